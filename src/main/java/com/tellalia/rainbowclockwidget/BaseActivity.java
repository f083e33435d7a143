/*
 * Sets up the screen and inflates the layout that subclasses return from getLayoutId, where 0
 * skips inflation. It also keeps a resumed flag and reports pause and resume to the shared
 * ActivityStateTracker.
 */
package com.tellalia.rainbowclockwidget;

import android.os.Bundle;

import com.general.utils.android.VerboseActivity;

import unnamed.ActivityStateTracker;
import unnamed.ScreenUtils;

public abstract class BaseActivity extends VerboseActivity {
    public boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setupScreen(this);
        // Subclasses that set their own content view can return 0 here.
        final int contentView = getLayoutId();
        if (contentView != 0) {
            setContentView(contentView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        ActivityStateTracker.getInstance().onActivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        ActivityStateTracker.getInstance().onActivityResumed();


    }

    public abstract int getLayoutId();
}
