/*
 * Lets the user pick the backplate color with a ColorPickerView. The picker starts at
 * getBackplateColor(), and every selection is passed to setBackplateColorValue. The screen closes
 * right away when the backplate is editable but getSettings() returns null, so the picker is only
 * wired when there are settings to edit or editing is turned off.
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

import unnamed.ColorSettingsScreen;
import unnamed.AnalyticsHelper;
import unnamed.ColorChangeListener;

public class BkpColorSettingsActivity extends WidgetPreviewActivity implements ColorSettingsScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Translucent status bar enable
        enableTranslucentStatusBar();


        // The finish branch runs only when isBackplateEditable() is true and getSettings() is
        // null. The default is true, so subclasses can override it to skip that requirement.
        if (!isBackplateEditable() || getSettings() != null) {

            ((TextView) findViewById(R.id.tv_radio_title)).setText(getResources().getString(R.string.backplate_color_title));

            ColorPickerView colorView = ((ColorPickerView)findViewById(R.id.colorpicker));
            colorView.setListener(new ColorChangeListener() {
                @Override
                public void onColorChanged(int color, String colorHex) {
                    setBackplateColorValue(color);
                }
            });
            colorView.setColor(getBackplateColor());
        } else {
            finish();
        }
    }

    /**
     * Subclasses override this to change the finish condition in onCreate.
     */
    public boolean isBackplateEditable() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes back and also finishes, so the screen closes even if back
        // handling keeps it open.
        if(item.getItemId() == android.R.id.home) {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_colorpicker;
    }

    @Override
    public String getTrackingName() {
        return "BackplateColorAct";
    }
}
