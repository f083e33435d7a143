/*
 * Shows a countdown to the birthday saved in the PrefsForWidget preferences. The countdown reads
 * in days, in hours on the last day, or in minutes in the final hour. Views are bound and the
 * countdown is computed on every resume. While the screen is resumed, a receiver for time ticks
 * and clock, date and timezone changes recomputes it. A button opens WallpaperActivity, and the
 * screen also sets up the banner from its parent classes.
 */
package com.tellalia.rainbowclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.AnalyticsHelper;
import unnamed.LocaleUtils;

public class BirthdayActivity extends WidgetPreviewActivity {

    public TextView countdownView;
    public TextView countdownTextView;

    public BroadcastReceiver timeReceiver;
    public SharedPreferences widgetPrefs;

    @Override
    public void enableTranslucentStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public final void setupViews() {
        countdownView = (TextView) findViewById(R.id.birthday_countdown);
        countdownTextView = (TextView) findViewById(R.id.birthday_countdown_text);

        LinearLayout btn = (LinearLayout) findViewById(R.id.wallpapers_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("BirthdayAct", "ClickButton", "ShowWallpapers");
                Intent wallpapersActivityIntent = new Intent(BirthdayActivity.this, WallpaperActivity.class);
                startActivity(wallpapersActivityIntent);
            }
        });

        updateCountdown();
    }

    /**
     * Returns without changing the text when no birthday was saved, meaning all three stored
     * values are 0. The year is read but is not used in the calculation.
     */
    public final void updateCountdown() {
        int bdYear = widgetPrefs.getInt("BirthdayYear", 0);
        int bdMon = widgetPrefs.getInt("BirthdayMon", 0);
        int bdDay = widgetPrefs.getInt("BirthdayDay", 0);

        if ((bdYear == 0) && (bdMon == 0) && (bdDay == 0))
            return;

        int birthdays = 0;
        int hours = 0;
        int minutes = 0;

        Calendar bdCal = Calendar.getInstance();
        bdCal.setTimeInMillis(System.currentTimeMillis());
        // The stored month is passed straight to Calendar.MONTH, so it must use Calendar's
        // zero-based month numbering.
        bdCal.set(Calendar.MONTH, bdMon);
        bdCal.set(Calendar.DAY_OF_MONTH, bdDay);

        // Both calendars are set to midnight, so the day count compares whole dates regardless of
        // the current time.
        bdCal.set(Calendar.HOUR_OF_DAY, 0);
        bdCal.set(Calendar.MINUTE, 0);
        bdCal.set(Calendar.SECOND, 0);
        bdCal.set(Calendar.MILLISECOND, 0);

        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(System.currentTimeMillis());
        baseCal.set(Calendar.HOUR_OF_DAY, 0);
        baseCal.set(Calendar.MINUTE, 0);
        baseCal.set(Calendar.SECOND, 0);
        baseCal.set(Calendar.MILLISECOND, 0);

        birthdays = LocaleUtils.daysBetween(baseCal.getTime(), bdCal.getTime());

        // Birthday already passed this year: count to next year's
        if (birthdays < 0) {
            bdCal.add(Calendar.YEAR, 1);
            birthdays = LocaleUtils.daysBetween(baseCal.getTime(), bdCal.getTime());
        }

        // On the day before the birthday, the count switches to hours from the current hour, with
        // minutes dropped, to the birthday's midnight. At 22:40 this gives 2 hours to midnight.
        if (birthdays == 1) {
            baseCal.setTimeInMillis(System.currentTimeMillis());
            baseCal.set(Calendar.MINUTE, 0);
            baseCal.set(Calendar.SECOND, 0);
            baseCal.set(Calendar.MILLISECOND, 0);
            hours = LocaleUtils.hoursBetween(baseCal.getTime(), bdCal.getTime());
        }

        // In the last hour, exact minutes are counted instead. At 23:40 this gives 20 minutes,
        // shown with the plural word.
        if (hours == 1) {
            baseCal.setTimeInMillis(System.currentTimeMillis());
            baseCal.set(Calendar.SECOND, 0);
            baseCal.set(Calendar.MILLISECOND, 0);
            minutes = LocaleUtils.minutesBetween(baseCal.getTime(), bdCal.getTime());
        }

        String strTodayHappy = this.getString(R.string.happy_birthday);

        String strMinute = this.getString(R.string.minute);
        String strMinutes = this.getString(R.string.minutes);
        String strHours = this.getString(R.string.hours);
        String strDays = this.getString(R.string.days);

        String supplementalText;
        // A count of 0 means today is the birthday, so the greeting replaces the number and the
        // countdown label is hidden.
        if (birthdays == 0) {
            supplementalText = strTodayHappy;
        } else if (birthdays == 1) {
            if (hours > 1) {
                supplementalText = hours + " " + strHours;
            } else {
                if (minutes == 1) {
                    supplementalText = minutes + " " + strMinute;
                } else {
                    supplementalText = minutes + " " + strMinutes;
                }
            }
        } else {
            supplementalText = birthdays + " " + strDays;
        }
        countdownView.setText(supplementalText);
        countdownTextView.setVisibility(birthdays == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean shouldFinishOnPause() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        widgetPrefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);

        // Back
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setColorFilter(getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Translucent status bar enable
        enableTranslucentStatusBar();

        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCountdown();
            }
        };
        setupBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so updates run only while
        // the screen is visible.
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this);
        setupViews();
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_birthday;
    }

    @Override
    public String getTrackingName() {
        return "BirthdayAct";
    }
}
