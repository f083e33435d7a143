package com.tellalia.rainbowclockwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.JalriRiaApi;

/*
 * The app's start in its host here (Robolectric): starts the stand-in web API server on 127.0.0.1
 * and points the app at it, places one clock widget of each size on the home screen through
 * AppWidgetManager, lets SWUpdateService draw them, and writes what each widget shows to
 * target/widgets/widget_NxN.png. Run: mvn -B test -Dtest=WidgetStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetStart {
    static final Class<?>[] PROVIDERS = {SWAppWidgetProvider1x1.class, SWAppWidgetProvider2x2.class,
            SWAppWidgetProvider3x3.class, SWAppWidgetProvider4x4.class, SWAppWidgetProvider5x4.class};
    static final String[] SIZES = {"1x1", "2x2", "3x3", "4x4", "5x4"};
    /* Width and height in dp that a launcher gives each size (the minimum sizes of res/xml/widget_info*). */
    static final int[][] DP = {{40, 40}, {110, 110}, {180, 180}, {250, 250}, {320, 250}};

    /* Places a widget of the given provider, with its size as the launcher reports it. */
    static int place(Application app, int index) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int layout = app.getResources().getIdentifier("widget_layout" + SIZES[index], "layout", app.getPackageName());
        int id = widgets.createWidget((Class) PROVIDERS[index], layout);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, DP[index][0]);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, DP[index][1]);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
        return id;
    }

    /* One JVM builds an application per test: no service runs for a new one, so drop what an earlier one left. */
    static void forgetService() {
        StateService.running = null;
        SWApplication.serviceMessenger = null;
        SWApplication.bindingService = false;
        SWApplication.pendingMessages.clear();
    }

    /* Lets the update service (started as the system would) draw what was sent to it. */
    static void drawAll() {
        if (StateService.running == null) {
            Robolectric.buildService(SWUpdateService.class).create().startCommand(0, 1);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /* What the widget shows on a plain grey home screen, at its minimum size; shown in a window, as
       on a home screen, so that its clock face reads the time. */
    static Bitmap snapshot(Application app, int id, int index) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        if (view.getParent() == null) {
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float density = app.getResources().getDisplayMetrics().density;
        int w = Math.round(DP[index][0] * density), h = Math.round(DP[index][1] * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(96, 110, 120));
        view.draw(canvas);
        return bitmap;
    }

    static File write(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target/widgets");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        JalriRiaApi.setBaseUrl(ApiServer.start(0).baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        int[] ids = new int[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            ids[i] = place(app, i);
        }
        drawAll();
        for (int i = 0; i < ids.length; i++) {
            System.out.println("widget " + SIZES[i] + ": " + write(snapshot(app, ids[i], i), "widget_" + SIZES[i] + ".png").getAbsolutePath());
        }
        ApiServer.stop();
    }
}
