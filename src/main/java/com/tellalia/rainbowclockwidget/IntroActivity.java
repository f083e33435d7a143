package com.tellalia.rainbowclockwidget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.AnalyticsHelper;

/* Welcome screen: tells that the clock is a home-screen widget and opens the tutorial on how to add it. */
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
    }
}
