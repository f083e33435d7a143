/*
 * Binds the colour picker screen to the date colour: getCurrentColor gives the picker its start
 * colour, and applyColor stores each pick.
 */
package com.tellalia.rainbowclockwidget;

/**
 * Picks the colour of the date (DateOptionsFragment, "date colour" row).
 */
public class DateColorSettingsActivity extends ColorPickerSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DateColorAct";
    }

    @Override
    public int getTitleId() {
        return R.string.date_color_title;
    }

    @Override
    public int getCurrentColor() {
        return getDateColor();
    }

    @Override
    public void applyColor(int color) {
        setDateColor(color);
    }
}
