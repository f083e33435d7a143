/*
 * Settings screen with a single color picker for the clock's name color. The picker starts from
 * getNameColor, and every change is stored at once through setNameColor, with no separate save
 * step.
 */
package com.tellalia.rainbowclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.colorpicker.ColorPickerView;

import unnamed.AnalyticsHelper;
import unnamed.ColorChangeListener;
import unnamed.ProStateListener;

public class ClockNameColorSettingsActivity extends WidgetPreviewActivity implements ProStateListener {

    @Override
    public String getTrackingName() {
        return "ClockColorAct";
    }

    /**
     * When true, onCreate closes the screen if the base class has no settings loaded.
     */
    public boolean requiresSettings() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_colorpicker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView backImageView = findViewById(R.id.iv_back);
        backImageView.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        enableTranslucentStatusBar();

        // Closes before the title and picker are bound when required settings are absent.
        if (requiresSettings() && getSettings() == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.tv_radio_title);
        titleView.setText(getResources().getString(R.string.name_color_title));

        ColorPickerView colorPicker = findViewById(R.id.colorpicker);
        colorPicker.setListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color, String hex) {
                // Writes straight to settings; this screen holds no pending color.
                setNameColor(color);
            }
        });
        colorPicker.setColor(getNameColor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up button acts like the back arrow and then finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsHelper.trackScreen(this);

    }
}
