package com.tellalia.rainbowclockwidget;

import android.os.Bundle;

import com.utils.colorpicker.ColorPickerView;

import unnamed.ColorChangeListener;
import unnamed.ColorSettingsScreen;

/**
 * Base of the screens that edit one colour of the widget with a ColorPickerView over the live
 * preview. The picker starts at the current colour, and every pick is applied to the settings
 * being edited, which are saved on pause.
 */
public abstract class ColorPickerSettingsActivity extends SubSettingsActivity implements ColorSettingsScreen {

    public abstract int getCurrentColor();

    public abstract void applyColor(int color);

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_colorpicker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        ColorPickerView colorPicker = findViewById(R.id.colorpicker);
        colorPicker.setListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color, String hex) {
                applyColor(color);
            }
        });
        colorPicker.setColor(getCurrentColor());
    }
}
