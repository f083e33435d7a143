/*
 * Timing runs on a main-thread handler. Each resume posts openNext after 800 ms and each pause
 * removes it, so the next screen opens only if the splash stays visible for the whole delay;
 * coming back restarts the wait.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import unnamed.AnalyticsHelper;

// A short splash (app name and a spinner) that then opens the screen its subclass names, passing its extras on.
public abstract class SplashActivity extends BaseActivity {
    public static final long SPLASH_MILLIS = 800;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable openNext = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, getNextActivity()).putExtras(getIntent()));
            // Finished so that back from the next screen does not return to the splash.
            finish();
        }
    };

    public abstract Class<?> getNextActivity();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
        handler.postDelayed(openNext, SPLASH_MILLIS);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(openNext);
    }
}
