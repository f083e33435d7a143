package com.tellalia.rainbowclockwidget;

import android.appwidget.AppWidgetManager;

// Splash before the settings: a widget's own settings when it carries a widget id, else the defaults.
public class SplashSettingsActivity extends SplashActivity {
    @Override
    public Class<?> getNextActivity() {
        return getIntent().hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID) ? TabSettingsActivity.class
                : DefaultSettingsActivity.class;
    }
}
