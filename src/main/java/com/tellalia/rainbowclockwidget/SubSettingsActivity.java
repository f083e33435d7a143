package com.tellalia.rainbowclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AnalyticsHelper;

/**
 * Base of the screens that edit one setting over the live preview (the colour-picker and the
 * radio-list screens): back row, title, and the settings being edited; they are saved on pause.
 * Subclasses go on in onCreate unless the screen is finishing (no settings to edit).
 */
public abstract class SubSettingsActivity extends WidgetPreviewActivity {

    public abstract int getTitleId();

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
