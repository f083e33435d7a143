/*
 * Offers an app update through a dialog, with the last answered day kept in shared preferences.
 * The single shared instance holds the current activity and the pending VersionChecker.
 * checkForUpdate stores the activity and returns early if the saved day equals today's date
 * string. Otherwise it cancels any earlier check and starts a new JSON check against the API
 * address. checkListener shows a dialog that cannot be cancelled when an update exists, and both
 * of its buttons save today's date. Because the date is saved only on a button press, later calls
 * check again until the user answers. reset drops the pending check and the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

public class UpdateChecker {

    /**
     * Created eagerly, so every caller shares the same activity and checker fields.
     */
    public static UpdateChecker instance = new UpdateChecker();
    public VersionChecker updateChecker;
    public Activity activity;

    public static UpdateChecker getInstance() {
        return instance;
    }


    public void checkForUpdate(Activity activity) {
        // This must be set before checkedToday, because the preference lookup goes through the
        // activity.
        this.activity = activity;
        if (checkedToday()) return;

        //cancel previous check
        if (updateChecker != null) updateChecker.cancel();

        // A new checker is created on each call instead of reusing the cancelled one.
        updateChecker = new VersionChecker(activity);
        updateChecker.setResponseType(ResponseType.JSON);
        updateChecker.setUrl(JalriRiaApi.baseUrl + "api/update_check.json");
        updateChecker.setListener(checkListener);
        updateChecker.check();

    }


    public VersionChecker.UpdateListener checkListener = new VersionChecker.UpdateListener() {
        @Override
        public void onUpdateResult(final UpdateInfo info, Boolean hasUpdate) {
            // After reset both fields are null, so a result that arrives late shows no dialog.
            if (hasUpdate && updateChecker != null && activity != null) {
                final Dialog confirmDialog = new Dialog(activity);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setContentView(R.layout.update_dialog_layout);
                // Back presses and outside taps can't close the dialog, so only the two buttons
                // dismiss it, and both of them save the day.
                confirmDialog.setCancelable(false);
                // Get the desired layout parameters
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = confirmDialog.getWindow();
                // The window's current attributes are copied first, so only the width and height
                // change.
                params.copyFrom(window.getAttributes());
                // Tablets get a fixed width of 400 dp, and other devices fill the screen width.
                if (ScreenUtils.isTablet((Context) activity))
                    params.width = LocaleUtils.dpToPx(activity, 400);
                else
                    params.width = WindowManager.LayoutParams.FILL_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(params);

                String titlu = activity.getString(R.string.new_update_title);
                TextView titleView = (TextView) confirmDialog.findViewById(R.id.titlu_dialog);
                titleView.setText(titlu);

                // The version name fills the format string, and the result is rendered as HTML.
                String description = String.format(activity.getString(R.string.new_update_body), info.getVersionName());
                TextView descView = (TextView) confirmDialog.findViewById(R.id.message_dialog);
                descView.setText(Html.fromHtml(description));

                LinearLayout cancelBut = (LinearLayout) confirmDialog.findViewById(R.id.cancel_button);
                cancelBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An exception here is swallowed, and one thrown by dismiss also skips
                        // storeCheckDay.
                        try {
                            confirmDialog.dismiss();
                            storeCheckDay();
                            AnalyticsHelper.logEvent("General", "ShowUpdateDialog", "Cancel");
                        } catch (Exception e) {
                        }
                    }
                });
                LinearLayout okbut = (LinearLayout) confirmDialog.findViewById(R.id.ok_button);
                okbut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            confirmDialog.dismiss();
                            storeCheckDay();
                            // The day is saved before the store opens, so a failure while opening
                            // the store still counts as answered today.
                            LocaleUtils.openStore(activity, activity.getPackageName());
                            AnalyticsHelper.logEvent("General", "ShowUpdateDialog", "Update");
                        } catch (Exception e) {
                        }
                    }
                });

                confirmDialog.show();
            }
        }

        // On an error no dialog is shown and no day is saved, so the next call checks again.
        @Override
        public void onUpdateError(UpdateError updateError) {
        }
    };

    public final boolean checkedToday() {
        SharedPreferences pref = activity.getSharedPreferences("update_checker", Context.MODE_PRIVATE);
        String savedDay = pref.getString("check_day", "");
        String today = LocaleUtils.getTodayDate();
        // This is an exact string match, so any change in the date format returned counts as a new
        // day.
        return savedDay.equals(today);
    }

    public final void storeCheckDay() {
        SharedPreferences pref = activity.getSharedPreferences("update_checker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String today = LocaleUtils.getTodayDate();
        editor.putString("check_day", today);
        // apply writes in the background, so the new value is visible to later reads through this
        // same preferences object.
        editor.apply();
    }


    public void reset() {
        if (updateChecker != null) {
            // The check is cancelled before the reference is dropped, so it can no longer be
            // reached.
            updateChecker.cancel();
            updateChecker = null;
        }
        activity = null;
    }
}
