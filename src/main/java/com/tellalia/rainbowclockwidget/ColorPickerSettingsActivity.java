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
import unnamed.ColorSettingsScreen;

/**
 * Base of the screens that edit one colour of the widget with a ColorPickerView over the live
 * preview. The picker starts at the current colour, and every pick is applied to the settings
 * being edited, which are saved on pause.
 */
public abstract class ColorPickerSettingsActivity extends WidgetPreviewActivity implements ColorSettingsScreen {

    public abstract int getTitleId();

    public abstract int getCurrentColor();

    public abstract void applyColor(int color);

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

        if (getSettings() == null) {
            finish();
            return;
        }

        TextView titleView = findViewById(R.id.tv_radio_title);
        titleView.setText(getTitleId());

        ColorPickerView colorPicker = findViewById(R.id.colorpicker);
        colorPicker.setListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color, String hex) {
                applyColor(color);
            }
        });
        colorPicker.setColor(getCurrentColor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
    }
}
