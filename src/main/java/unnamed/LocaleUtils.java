package unnamed;

import java.util.Locale;

public class LocaleUtils {
    /* The device's language, as the date language id kept in the database. */
    public static String getDateLangId() {
        return Locale.getDefault().toString();
    }

    /* The device's language, by its name as the language list shows it. */
    public static String getDateLang() {
        return Locale.getDefault().getDisplayName();
    }

    /* The text as a bitmap just large enough for it: size in sp, color ARGB, font as stored in the
       settings ("" or null = default), alphaPercent 0..100 applied on top of the colour's alpha. */
    public static android.graphics.Bitmap renderText(android.content.Context context, String text, int size, int color,
                                                     String font, int alphaPercent) {
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(com.jalriria.customviews.TypefaceCache.get(font, context));
        paint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setAlpha(android.graphics.Color.alpha(color) * alphaPercent / 100);
        android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /* A w x h bitmap filled with one ARGB colour. */
    public static android.graphics.Bitmap createColorBitmap(android.content.Context context, int argb, int w, int h) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(argb);
        return bitmap;
    }

    public static int dpToPx(android.content.Context context, float dp) {
        return Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(android.content.Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /* {width, height} in px of a placed widget, from the launcher's minimum size options; null when it gave none. */
    public static int[] getWidgetSize(android.content.Context context, int appWidgetId) {
        android.os.Bundle options = android.appwidget.AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
        int width = options.getInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        int height = options.getInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        if (width == 0 || height == 0) {
            return null;
        }
        return new int[]{dpToPx(context, width), dpToPx(context, height)};
    }

    /* The size key of a widget provider class, "1x1".."5x4", the end of its name (SWAppWidgetProvider4x4). */
    public static String providerName(Class cls) {
        String name = cls.getSimpleName();
        return name.substring(name.length() - 3);
    }

    /* Every word with its first letter upper case and the rest lower case. */
    public static String toInitCap(String text) {
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /* Whole days from one midnight to another (rounded, so a daylight-saving day of 23 or 25 hours counts as one). */
    public static int daysBetween(java.util.Date from, java.util.Date to) {
        return (int) Math.round((to.getTime() - from.getTime()) / 86400000.0);
    }

    /* Whole hours from one time to another. */
    public static int hoursBetween(java.util.Date from, java.util.Date to) {
        return (int) ((to.getTime() - from.getTime()) / 3600000L);
    }

    /* Whole minutes from one time to another. */
    public static int minutesBetween(java.util.Date from, java.util.Date to) {
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }

    /* A setting string for comparison: null as "", without surrounding blanks. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /* The one-line sample text a font-list row shows; a stand-in sample when there is no text. */
    public static String formatSample(String text) {
        if (text == null || text.trim().length() == 0) {
            return "Aa Bb Cc 123";
        }
        return text.replace('\n', ' ').trim();
    }

    /* Font-dependent text transform: a capitals-only font ("caps" in its name) shows the text upper-cased. */
    public static String transform(String text, String font) {
        if (text != null && font != null && font.toLowerCase(Locale.ROOT).contains("caps")) {
            return text.toUpperCase();
        }
        return text;
    }

    /* The locale of a date language id: a language tag ("en-US") or a Locale.toString() key ("en_US"). */
    public static Locale getLocale(String langId) {
        return Locale.forLanguageTag(langId.replace("_#", "-").replace('_', '-'));
    }

    /* The current time, 12-hour. */
    public static String getTimeText() {
        return new java.text.SimpleDateFormat("h:mm", Locale.getDefault()).format(new java.util.Date());
    }

    /* The current time, 24-hour. */
    public static String getAlternateTimeText() {
        return new java.text.SimpleDateFormat("HH:mm", Locale.getDefault()).format(new java.util.Date());
    }

    public static class ScreenSize {
        public int width;
        public int height;
    }

    /* The size of the device's screen in pixels. */
    public static ScreenSize getScreenSize() {
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }

    /* renderText, with the font's text transform applied first when transform is set. */
    public static android.graphics.Bitmap createTextBitmap(android.content.Context context, String text, int size, int color,
                                                            String font, int alphaPercent, boolean transform) {
        return renderText(context, transform ? transform(text, font) : text, size, color, font, alphaPercent);
    }

    /* Whether an app is installed (API 30+: the package is listed in the manifest's <queries>). */
    public static boolean isPackageInstalled(android.content.Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /* Package of the default home screen app; "" when there is none or the user has not chosen one. */
    public static String getDefaultLauncher(android.content.Context context) {
        android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN);
        home.addCategory(android.content.Intent.CATEGORY_HOME);
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(home,
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    /* The store app's page of a package. */
    public static String getMarketUrl(String pkg) {
        return "market://details?id=" + pkg;
    }

    /* The store web page of a package. */
    public static String getStoreWebUrl(String pkg) {
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }

    /* The store web page of a package, with the source that sent the user there. */
    public static String getTrackedStoreLink(String pkg, String source) {
        return getStoreWebUrl(pkg) + "&referrer=utm_source%3D" + source;
    }

    /* Opens a package's store page, with the source that sent the user there; the web page when there is no store app. */
    public static void openStorePage(android.content.Context context, String pkg, String source) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(getMarketUrl(pkg) + "&referrer=utm_source%3D" + source));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setData(android.net.Uri.parse(getTrackedStoreLink(pkg, source)));
            context.startActivity(intent);
        }
    }

    /* Keeps the promotion icon size on the application. */
    public static void setIconSize(com.tellalia.rainbowclockwidget.SWApplication app, int size) {
        app.promoIconSize = size;
    }

    /* Opens a package's page in the store app, or the store web page when there is no store app. */
    public static void openStore(android.app.Activity activity, String pkg) {
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(getMarketUrl(pkg))));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(getStoreWebUrl(pkg))));
        }
    }

    /* The last path segment of a URL, without its query. */
    public static String fileNameFromUrl(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        return path == null ? "image" : path;
    }

    /* Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
    }

    public static class DeviceInfo {
        public int dpi;

        public int getDpi() {
            return dpi;
        }
    }

    /* The screen density (dpi). */
    public static DeviceInfo getDeviceInfo(android.content.Context context) {
        DeviceInfo info = new DeviceInfo();
        info.dpi = context.getResources().getDisplayMetrics().densityDpi;
        return info;
    }
}
