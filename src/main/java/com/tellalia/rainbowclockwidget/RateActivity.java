/*
 * Wires two buttons. Each one logs an analytics event, clears the reminder flag and closes the
 * screen, and the rate button also opens this package's store listing before closing.
 */
package com.tellalia.rainbowclockwidget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import unnamed.AnalyticsHelper;
import unnamed.LocaleUtils;

/*
 * Asks for a rating in the store. Rating or declining stops the rate reminder ("ShowAgain" in
 * PrefsForWidget, which TabSettingsActivity reads); back just leaves.
 */
public class RateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("RateAct", "Rate", "Ok");
                // The flag is cleared before the store opens, so the reminder stops even if the
                // user leaves the store without rating.
                stopReminder();
                try {
                    // The market link is tried first. It throws ActivityNotFoundException when no
                    // installed app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleUtils.getMarketUrl(getPackageName()))));
                } catch (ActivityNotFoundException e) {
                    // Fallback: the same listing as a web page, opened by whatever app handles web
                    // links.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleUtils.getStoreWebUrl(getPackageName()))));
                }
                finish();
            }
        });
        findViewById(R.id.btn_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("RateAct", "Rate", "NoThanks");
                stopReminder();
                finish();
            }
        });
    }

    public final void stopReminder() {
        // apply writes the flag asynchronously, so the finish that follows does not wait on disk.
        getSharedPreferences("PrefsForWidget", MODE_PRIVATE).edit().putBoolean("ShowAgain", false).apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rate;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
    }
}
