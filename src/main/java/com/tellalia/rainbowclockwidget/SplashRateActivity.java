package com.tellalia.rainbowclockwidget;

// Splash before the rate screen; the rate reminder notification opens it.
public class SplashRateActivity extends SplashActivity {
    @Override
    public Class<?> getNextActivity() {
        return RateActivity.class;
    }
}
