package com.tellalia.rainbowclockwidget;

import android.text.format.DateFormat;

import com.jalriria.customviews.CustomRadioButtonList;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ConfigChange;
import unnamed.LocaleUtils;
import unnamed.WidgetHelper;

/**
 * Chooses the font of the date, from a list that shows today's date in every font
 * (DateOptionsFragment, "date font" row).
 */
public class DateFontSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DateFontAct";
    }

    @Override
    public int getTitleId() {
        return R.string.date_font_title;
    }

    /**
     * Today's date in the chosen format, language and letter case, as the widget writes it.
     */
    public final String getSampleDate() {
        String pattern = getDateFormatOption().getPattern();
        Date now = new Date();
        String date = pattern.equalsIgnoreCase("System") ? DateFormat.getDateFormat(this).format(now)
                : new SimpleDateFormat(pattern, LocaleUtils.getLocale(getDateLanguage())).format(now);
        return WidgetHelper.applyCaseMode(date, getDateCaseMode());
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateFonts(getSampleDate(), findFontIndex(getDateTypeface()));
    }

    @Override
    public void applyOption(ConfigChange option) {
        setDateFont(option.value);
    }
}
