/*
 * Lists the tap actions with the current one checked, and stores the picked option's id as the
 * widget's tap action.
 */
package com.tellalia.rainbowclockwidget;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ConfigChange;

/**
 * Chooses what tapping the widget does (SettingsOptionsFragment, "tap action" row).
 */
public class ClockTapSettingsActivity extends RadioListSettingsActivity {

    @Override
    public String getTrackingName() {
        return "ClockTapAct";
    }

    @Override
    public int getTitleId() {
        return R.string.tap_action_title;
    }

    @Override
    public void populateList(CustomRadioButtonList list) {
        list.populateActions(getTapAction());
    }

    @Override
    public void applyOption(ConfigChange option) {
        // The action is kept by option id, not by its label.
        setTapAction(option.id);
    }
}
