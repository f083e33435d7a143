package com.tellalia.rainbowclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ClockSettingType;
import unnamed.UpdateOptions;
import unnamed.WidgetList;
import unnamed.WidgetRepository;
import unnamed.WidgetSettings;

/*
 * Base of the five clock widget providers (SWAppWidgetProvider1x1..5x4). It also receives the daily
 * alarms SWUpdateService schedules: ITS_TIME (day period or midnight) and HAPPY_BIRTHDAY.
 */
public class SWAppWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_ITS_TIME = "com.tellalia.rainbowclockwidget.ITS_TIME";
    public static final String ACTION_HAPPY_BIRTHDAY = "com.tellalia.rainbowclockwidget.HAPPY_BIRTHDAY";

    // The tap target for tap actions 0 (this widget's settings), 1 (wallpapers) and 3 (alarms).
    public static PendingIntent createClickIntent(Context context, WidgetSettings settings) {
        Intent intent;
        switch (settings.getTapAction()) {
            case 1:
                intent = new Intent(context, SplashWallpaperActivity.class);
                break;
            case 3:
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                break;
            default:
                return createSettingsIntent(context, settings, 0);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, settings.getAppWidgetId(), intent, 0);
    }

    // Opens the settings of this widget (through the splash); the request code is the widget id, so each widget keeps its own extras.
    public static PendingIntent createSettingsIntent(Context context, WidgetSettings settings, int flags) {
        Intent intent = new Intent(context, SplashSettingsActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.getAppWidgetId());
        intent.putExtra("EXTRA_WIDGET_TYPE", settings.getGridSize());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, settings.getAppWidgetId(), intent, flags);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_ITS_TIME.equals(intent.getAction())) {
            // A new day period recolours the dial; at midnight the date changes too. Redrawing the
            // dial also redraws a date drawn inside it.
            SWApplication.sendUpdate(null, new ArrayList<>(Arrays.asList(ClockSettingType.Date, ClockSettingType.DialHSVA)));
        } else if (ACTION_HAPPY_BIRTHDAY.equals(intent.getAction())) {
            SWApplication.sendUpdate(null, new ArrayList<>(Arrays.asList(ClockSettingType.ClockName, ClockSettingType.Date)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SWApplication.sendUpdate(WidgetList.fromIds(appWidgetIds, context), UpdateOptions.all());
        SWApplication.sendRefresh(WidgetList.loadInstalled(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetRepository repository = WidgetRepository.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            repository.deleteById(appWidgetId);
        }
        // The removed widget may have been the last one with a second hand.
        SWApplication.sendRefresh(WidgetList.loadInstalled(context));
    }

    @Override
    public void onEnabled(Context context) {
        SWApplication.startUpdateService(context);
        SWUpdateService.scheduleAllAlarms(context);
    }
}
