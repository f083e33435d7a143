/*
 * Alarms tab of the settings screen. It has a summary row that opens the promoted alarm clock app,
 * its promo dialog or the system alarm screen, and a promo row that links to that app's store
 * page. onCreateView inflates the layout, then bindViews finds and fills the views, then
 * setupListeners attaches click handlers to the fields bindViews assigned.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewSummaryAndDialog;

public class AlarmsOptionsFragment extends BaseOptionsFragment {

    public CustomViewSummaryAndDialog summaryView;
    public TabSettingsActivity activity;
    public CustomPromoView promoView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after bindViews, as both listeners are set on views that bindViews assigns.
     */
    public final void setupListeners(){
        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This Runnable is the fallback: AlarmClockPromoDialog runs it when the promo
                // can't be shown or the user declines it. It is skipped when the alarm app is
                // installed, since that app is launched instead.
                AlarmClockPromoDialog.showOrOpen(activity, "SettingsAct", new Runnable() {
                    @Override
                    public void run() {
                        activity.trackEvent(new Object[]{"SetAlarms", "Ok"});
                        Intent mIntent;
                        // SHOW_ALARMS exists only from KitKat (API 19), so older releases get
                        // SET_ALARM instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                            mIntent = new Intent("android.intent.action.SET_ALARM");
                        } else{
                            mIntent = new Intent("android.intent.action.SHOW_ALARMS");
                        }
                        // The flag starts the alarm screen in its own task rather than on top of
                        // the settings task.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // If no installed app handles the intent, a short toast reports it instead
                        // of the exception propagating.
                        try {
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(activity, getResources().getString(R.string.no_alarm_app), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        promoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent(new Object[]{"ClickButton", "DownloadAlarm"});
                // Uses the same package name as AlarmClockPromoDialog, so the promo row and the
                // dialog point to the same store page.
                LocaleUtils.openStorePage(activity, "com.limitlessapps.alarmclock", activity.getString(R.string.alarmclock_source_tracking));
                // Either shimmer may be absent, so each one starts only when non-null.
                ShimmerAnimation anim = promoView.getShimmerAnimation();
                ShimmerAnimation shimmerAnimation = promoView.getShimmerSummaryAnimation();
                if(anim!=null) anim.start();
                if(shimmerAnimation != null) shimmerAnimation.start();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.alarms_options_fragment, container, false);
        bindViews(root);
        setupListeners();
        return root;
    }

    public final void bindViews(View root){
        // getActivity is cast to TabSettingsActivity, so this fragment only works inside that
        // host; later listeners use this field for events and strings.
        activity = (TabSettingsActivity) getActivity();
        summaryView = (CustomViewSummaryAndDialog) root.findViewById(R.id.cvsd_set_alarms);
        summaryView.setSummaryText(activity.getResources().getString(R.string.settings_set_alarms_summary));
        promoView = (CustomPromoView) root.findViewById(R.id.cvsd_alarm_promo);
        promoView.setSummaryText(getContext().getString(R.string.install_alarmclock_promo_msg));
        promoView.setIconDrawable(activity.getResources().getDrawable(R.drawable.alarm_icon));
        // The promo row is hidden when the promoted package is installed and shown otherwise; this
        // is checked only when the view is created.
        promoView.setVisibility(LocaleUtils.isPackageInstalled(activity, "com.limitlessapps.alarmclock") ? View.GONE : View.VISIBLE);
    }
}
