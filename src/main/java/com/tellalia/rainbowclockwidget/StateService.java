package com.tellalia.rainbowclockwidget;

import android.app.Service;

/* Base of the app's services: remembers the instance that is running, so in-process code can reach it,
   and hands it the messages SWApplication queued before it existed. */
public abstract class StateService extends Service {
    public static StateService running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        SWApplication.flushMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (running == this) {
            running = null;
        }
    }
}
