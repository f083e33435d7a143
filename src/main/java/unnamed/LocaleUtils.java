package unnamed;

import java.util.Locale;

public class LocaleUtils {
    /* The device's language, as the date language id kept in the database. */
    public static String getDateLangId() {
        return Locale.getDefault().toLanguageTag();
    }

    /* The device's language, by its own name. */
    public static String getDateLang() {
        Locale locale = Locale.getDefault();
        return locale.getDisplayName(locale);
    }
}
