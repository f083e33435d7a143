package com.tellalia.rainbowclockwidget;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;
import unnamed.WidgetRepository;

/**
 * Chooses the date format, each shown as today's date in the date language
 * (DateOptionsFragment, "format" row).
 */
public class DateFormatsSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DateFormatsAct";
    }

    @Override
    public int getTitleId() {
        return R.string.date_format_title;
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateDates(WidgetRepository.getInstance(this).getThemes(), getDateFormatOption().getId(),
                getDateLanguage());
    }

    @Override
    public void applyOption(ConfigChange option) {
        setDateFormat(option);
    }
}
