/*
 * Wires three buttons. Each logs an "IntroAct" analytics event, then opens its screen: the
 * tutorial, the settings for new widgets or sharing. onResume reports the screen view.
 */
package com.tellalia.rainbowclockwidget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.AnalyticsHelper;

// Welcome screen: tells that the clock is a home-screen widget; opens the tutorial on how to add it, the settings
// for new widgets and the sharing screen.
public class IntroActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_show_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("IntroAct", "ShowTutorial");
                startActivity(new Intent(IntroActivity.this, WidgetTutorialActivity.class));
            }
        });
        findViewById(R.id.btn_open_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("IntroAct", "OpenSettings");
                // DefaultSettingsActivity edits the defaults for new widgets, not any placed
                // widget.
                startActivity(new Intent(IntroActivity.this, DefaultSettingsActivity.class));
            }
        });
        findViewById(R.id.btn_open_sharing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("IntroAct", "OpenSharing");
                startActivity(new Intent(IntroActivity.this, SharingActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted on every resume, so coming back from one of the opened screens counts as a new
        // view.
        AnalyticsHelper.trackScreen(this);
    }
}
