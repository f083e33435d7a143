package com.tellalia.rainbowclockwidget;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;

/**
 * Chooses the font of the digital time, from a list that shows the current time in every font
 * (DigitalClockFragment, "digital font" row).
 */
public class DigitalFontSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DigitalFontAct";
    }

    @Override
    public int getTitleId() {
        return R.string.digital_font_title;
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateFonts(getDigitalFontSummary(), findFontIndex(getDigitalTypeface()));
    }

    @Override
    public void applyOption(ConfigChange option) {
        setDigitalFont(option.value);
    }
}
