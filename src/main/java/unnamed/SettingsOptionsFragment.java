/*
 * Builds the settings tab's list of option rows. onCreateView inflates the layout, initViews looks
 * up each custom row and fills in its summary text, and bindClickListeners then decides which rows
 * are visible and attaches their click handlers. Most handlers log an event through the hosting
 * TabSettingsActivity held in settingsActivity, then start another activity or an external intent,
 * falling back to a browser URL or a toast when no app can handle it. initViews must run before
 * bindClickListeners because it assigns settingsActivity and every view field the listeners read.
 * onResume refreshes the tap-action summary so a change made on the tap settings screen shows when
 * the user comes back.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellalia.rainbowclockwidget.ClockTapSettingsActivity;
import com.tellalia.rainbowclockwidget.DefaultSettingsActivity;
import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.tellalia.rainbowclockwidget.WallpaperActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;

public class SettingsOptionsFragment extends BaseOptionsFragment {
    /**
     * Assigned in initViews by casting getActivity(), so the host must be a TabSettingsActivity or
     * a ClassCastException is thrown; it is null until onCreateView has run.
     */
    public TabSettingsActivity settingsActivity;
    /**
     * Each row field below is looked up by id in initViews, and each is null before onCreateView.
     */
    public CustomViewCheckBox defaultSaveCheckBox;
    public CustomViewSummaryAndDialog tapActionView;
    public CustomViewSummaryAndDialog resetTapActionView;
    public CustomViewSummaryAndDialog setDateAndTimeView;
    public CustomViewSummaryAndDialogWithIcon wallpaperView;
    public CustomViewSummaryAndDialog setAlarmsView;
    public CustomViewSummaryAndDialogWithIcon alarmPromoView;
    public CustomViewSummaryAndDialog moreClocksView;
    public CustomViewSummaryAndDialog rateView;
    public CustomViewSummaryAndDialog sendMailView;
    public CustomViewSummaryAndDialog checkUpdateView;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay;
     * newInstance simply wraps it.
     */
    public SettingsOptionsFragment(){}

    public static SettingsOptionsFragment newInstance(){
        return new SettingsOptionsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the current tap action and its title from the host, because it can change in
        // ClockTapSettingsActivity while this fragment is paused; this depends on initViews having
        // already set tapActionView and settingsActivity.
        tapActionView.setSummaryText(settingsActivity.getActionTitle(settingsActivity.getTapAction()));
    }

    /**
     * Decides visibility of the reset-tap-action row from the host's isPremiumRequired, using the
     * DefaultSettingsActivity cast when the host is one and settingsActivity otherwise.
     */
    public final boolean isResetTapActionEnabled(){
        if(getActivity() instanceof DefaultSettingsActivity){
            return ((DefaultSettingsActivity)getActivity()).isPremiumRequired();
        }else{
            return settingsActivity.isPremiumRequired();
        }
    }

    /**
     * Same host lookup as above, but reads isNavigationEnabled to decide whether the
     * save-as-defaults checkbox is shown.
     */
    public final boolean isDefaultSaveEnabled(){
        if(getActivity() instanceof DefaultSettingsActivity){
            return ((DefaultSettingsActivity)getActivity()).isNavigationEnabled();
        }else{
            return settingsActivity.isNavigationEnabled();
        }
    }

    /**
     * Same host lookup again, reading isSearchEnabled to decide whether the tap-action row is
     * shown.
     */
    public final boolean isTapActionEnabled(){
        if(getActivity() instanceof DefaultSettingsActivity){
            return ((DefaultSettingsActivity)getActivity()).isSearchEnabled();
        }else{
            return settingsActivity.isSearchEnabled();
        }
    }

    /**
     * Used by both the rate row and the check-update row: first tries the market URL for this
     * package, and if no app handles it, the ActivityNotFoundException leads to a second
     * ACTION_VIEW with the store web URL.
     */
    public final void openAppRating(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(LocaleUtils.getMarketUrl(settingsActivity.getPackageName())));
        try{
            startActivity(i);
        }catch (ActivityNotFoundException exNotFound){
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(LocaleUtils.getStoreWebUrl(settingsActivity.getPackageName()))));
        }
    }

    public final void bindClickListeners() {
        // When save-as-defaults is off, the checkbox is hidden and gets no listener at all.
        if(isDefaultSaveEnabled()){
            defaultSaveCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomViewCheckBox checkBox = (CustomViewCheckBox)view;
                    // The click lands on the whole custom view, so the inner checkbox is flipped
                    // by hand and its new state is then read back and stored. For example,
                    // unchecked becomes checked, which calls setSaveAsDefaultsEnabled(true) and
                    // logs "true".
                    checkBox.checkBox.setChecked(!checkBox.isChecked());
                    settingsActivity.setSaveAsDefaultsEnabled(checkBox.isChecked());
                    settingsActivity.trackEvent("SaveAsDefaults",defaultSaveCheckBox.isChecked() ? "true" : "false");
                }
            });
        }else{
            defaultSaveCheckBox.setVisibility(View.GONE);
        }

        if(isTapActionEnabled()){
            tapActionView.setVisibility(View.VISIBLE);
        }else{
            tapActionView.setVisibility(View.GONE);
        }

        if(isResetTapActionEnabled()){
            resetTapActionView.setVisibility(View.VISIBLE);
        }else{
            resetTapActionView.setVisibility(View.GONE);
        }

        // The listener is attached even while the row is hidden; hidden views receive no clicks,
        // so it only acts when the row is visible.
        resetTapActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetTapAction reports back through ResetTapCallback. Both outcomes log the
                // result, show a toast and write ShowAgainWarning=false to PrefsForWidget, so the
                // warning flag is cleared whether the reset succeeds or fails.
                settingsActivity.resetTapAction(new ResetTapCallback() {
                    @Override
                    public void onSuccess() {
                        settingsActivity.trackEvent("ResetTapAction","Success");
                        showToast(getContext().getString(R.string.success), getContext().getString(R.string.message_reset_tap_action_success_dialog));
                        SharedPreferences dataPrefs = settingsActivity.getSharedPreferences("PrefsForWidget", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor dataPrefsEditor = dataPrefs.edit();
                        dataPrefsEditor.putBoolean("ShowAgainWarning", false);
                        // apply() writes the preference asynchronously and does not block the
                        // click handler.
                        dataPrefsEditor.apply();
                    }

                    @Override
                    public void onError() {
                        settingsActivity.trackEvent("ResetTapAction","Error");
                        showToast(getContext().getString(R.string.error), getContext().getString(R.string.message_reset_tap_action_error_dialog));
                        SharedPreferences dataPrefs = settingsActivity.getSharedPreferences("PrefsForWidget", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor dataPrefsEditor = dataPrefs.edit();
                        dataPrefsEditor.putBoolean("ShowAgainWarning", false);
                        dataPrefsEditor.apply();
                    }
                });
            }
        });

        tapActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen action is shown on return because onResume re-reads it.
                startActivity(new Intent(getActivity(), ClockTapSettingsActivity.class));
            }
        });

        setDateAndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsActivity.trackEvent("SetDateAndTime","Ok");
                // Opens the system date and time settings, using request code 0.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
            }
        });

        wallpaperView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     settingsActivity.trackEvent("ClickButton","WallpapersButton");

                     Intent selectIntent = new Intent(getActivity(), WallpaperActivity.class);
                     // These extras make WallpaperActivity show its back button and hide its
                     // settings button.
                     selectIntent.putExtra("ShowBackButton", true);
                     selectIntent.putExtra("ShowSettingsButton", false);
                     startActivity(selectIntent);
                 }
             });

        setAlarmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Runnable contains the code that opens the alarm app, and it is handed to
                // AlarmClockPromoDialog.showOrOpen together with the "SettingsAct" source label.
                AlarmClockPromoDialog.showOrOpen(settingsActivity, "SettingsAct", new Runnable() {
                    @Override
                    public void run() {
                        settingsActivity.trackEvent("SetAlarms","Ok");
                        Intent alarms;
                        // ACTION_SHOW_ALARMS exists only from KitKat on, so older devices fall
                        // back to ACTION_SET_ALARM.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                            alarms = new Intent(AlarmClock.ACTION_SET_ALARM);
                        }else{
                            alarms = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                        }
                        // NEW_TASK lets the external alarm app start in its own task.
                        alarms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(alarms);
                        } catch (ActivityNotFoundException ex) {
                            // If no installed app handles the alarm intent, a toast is shown
                            // instead of crashing.
                            Toast.makeText(settingsActivity, getContext().getString(R.string.no_alarm_app), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alarmPromoView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 settingsActivity.trackEvent("ClickButton", "DownloadAlarm");
                 // Opens the store page for the alarm clock package with a tracking string;
                 // initViews hides this row once that package is installed.
                 LocaleUtils.openStorePage(settingsActivity, "com.limitlessapps.alarmclock", settingsActivity.getString(R.string.alarmclock_source_tracking));
             }
         });

        moreClocksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsActivity.trackEvent("MoreClocks", getContext().getString(R.string.more_by));
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Tries developer_link first; if nothing can open it, it falls back to
                // developer_link_browser.
                i.setData(Uri.parse(getContext().getString(R.string.developer_link)));
                try{
                    startActivity(i);
                }catch (ActivityNotFoundException exNotFound){
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(getContext().getString(R.string.developer_link_browser))));
                }
            }
        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsActivity.trackEvent("Rate", settingsActivity.getPackageName());
                openAppRating();
            }
        });

        sendMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsActivity.trackEvent("Send us feedback mail", settingsActivity.getPackageName());
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type restricts the chooser to apps that can send mail; the
                // subject is mail_subject, a space, then app_name.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{getContext().getString(R.string.our_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.mail_subject) + " " + getContext().getString(R.string.app_name));
                try {
                    // A chooser is always shown, and a toast replaces it when no mail client can
                    // take the intent.
                    startActivity(Intent.createChooser(emailIntent, getContext().getString(R.string.send_mail)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(settingsActivity, getContext().getString(R.string.no_mail_clients),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        checkUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsActivity.trackEvent("CheckUpdate", settingsActivity.getPackageName());
                // Check-update reuses openAppRating, so it leads to the same store listing as the
                // rate row.
                openAppRating();
            }
        });
    }

    public final void initViews(View rootView) {
        settingsActivity = (TabSettingsActivity) getActivity();

        setDateAndTimeView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_set_date_and_time);
        // Summary texts are filled in here once; only the tap-action summary is refreshed later,
        // in onResume.
        setDateAndTimeView.setSummaryText(getContext().getString(R.string.set_date_and_time_summary));

        wallpaperView  = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.cvsd_set_wallpaper);
        wallpaperView.setSummaryText(getContext().getString(R.string.summary_for_set_wallpaper));

        //Tap Action Buttons
        tapActionView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_set_tap_action);
        tapActionView.setSummaryText(settingsActivity.getActionTitle(settingsActivity.getTapAction()));
        resetTapActionView  = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_reset_tap_action);
        resetTapActionView.setSummaryText(getContext().getString(R.string.summary_reset_tap_action));

        defaultSaveCheckBox = (CustomViewCheckBox)rootView.findViewById(R.id.check_default_save);
        // This reads the visibility set by the layout, because bindClickListeners hides the
        // checkbox only afterwards; the stored save-as-defaults state is loaded only if the
        // checkbox is visible here.
        if (defaultSaveCheckBox.getVisibility() == View.VISIBLE) {
            defaultSaveCheckBox.checkBox.setChecked(settingsActivity.isSaveAsDefaultsEnabled());
        }

        setAlarmsView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_set_alarms);
        setAlarmsView.setSummaryText(settingsActivity.getResources().getString(R.string.settings_set_alarms_summary));

        alarmPromoView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.cvsd_alarm_promo);
        alarmPromoView.setSummaryText(getContext().getString(R.string.install_alarmclock_promo_msg));
        // The promo row appears only when the alarm clock package is not installed.
        alarmPromoView.setVisibility(LocaleUtils.isPackageInstalled(settingsActivity, "com.limitlessapps.alarmclock") ? View.GONE : View.VISIBLE);

        moreClocksView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_more_analog_widgets);
        moreClocksView.setSummaryText(getContext().getString(R.string.more_summary));
        moreClocksView.setEnabled(true);

        rateView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_rate_widget);
        rateView.setSummaryText(getContext().getString(R.string.rate_summary));
        // The title becomes the rate string, a space, app_name and "!".
        rateView.setTvText(getContext().getString(R.string.rate) + " " + getContext().getString(R.string.app_name) + "!");
        rateView.setEnabled(true);

        sendMailView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_send_mail);
        sendMailView.setSummaryText(getContext().getString(R.string.mail_summary));
        sendMailView.setEnabled(true);

        checkUpdateView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.cvsd_check_update);
        // check_update_summary is a format string whose placeholder receives the version text
        // given here.
        checkUpdateView.setSummaryText(String.format(getContext().getString(R.string.check_update_summary),
                "7.5.3"));
        checkUpdateView.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void showToast(String title, String message){
        // Shows the message as a short toast over the host activity.
        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.settings_options_fragment, container, false);
        // initViews must come first, because bindClickListeners reads settingsActivity and the
        // view fields it assigns.
        initViews(view);
        bindClickListeners();
        return view;
    }



}
