/*
 * Lists the case options with the current date case checked. A pick is written into the settings,
 * and the preview is refreshed and redrawn.
 */
package com.tellalia.rainbowclockwidget;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;
import unnamed.WidgetHelper;

/**
 * Chooses the letter case of the date (DateOptionsFragment, "letter case" row).
 */
public class DateStyleSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DateStyleAct";
    }

    @Override
    public int getTitleId() {
        return R.string.date_style_title;
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateCaseOptions(getDateCaseIndex());
    }

    @Override
    public void applyOption(ConfigChange option) {
        // Sets the setting directly, then recomputes the preview's date text before the redraw, so
        // the redraw shows the new case.
        getSettings().setDateCaps(WidgetHelper.getCaseModeName(option.type));
        preview.refreshDate();
        preview.redrawAfterChange();
    }
}
