package com.tellalia.rainbowclockwidget;

/**
 * Picks the colour of the digital time (DigitalClockFragment, "digital colour" row).
 */
public class DigitalColorSettingsActivity extends ColorPickerSettingsActivity {

    @Override
    public String getTrackingName() {
        return "DigitalColorAct";
    }

    @Override
    public int getTitleId() {
        return R.string.digital_color_title;
    }

    @Override
    public int getCurrentColor() {
        return getDigitalColor();
    }

    @Override
    public void applyColor(int color) {
        setDigitalColor(color);
    }
}
