package com.tellalia.rainbowclockwidget;

import android.app.Application;
import android.content.Context;

public class SWApplication extends Application {
    public static SWApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
    }
}
