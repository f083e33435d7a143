/*
 * Fills the radio list with the case options, with the current clock-name case checked. A pick
 * turns the option's type into a case-mode name and stores it as the clock name case.
 */
package com.tellalia.rainbowclockwidget;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;
import unnamed.WidgetHelper;

/**
 * Chooses the letter case of the clock name (NameOptionsFragment, "letter case" row).
 */
public class ClockNameStyleSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "ClockNameStyleAct";
    }

    @Override
    public int getTitleId() {
        return R.string.name_style_title;
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateCaseOptions(getClockNameCaseIndex());
    }

    @Override
    public void applyOption(ConfigChange option) {
        // option.type is a case index; WidgetHelper maps it to the stored name.
        setClockNameCase(WidgetHelper.getCaseModeName(option.type));
    }
}
