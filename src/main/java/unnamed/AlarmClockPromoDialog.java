/*
 * Shows a promo dialog for an external alarm clock app and launches that app once it is installed.
 * The static entry points showPromo and showOrOpen build an instance, check isAlarmClockInstalled
 * and canShowPromo, then call showDialog. showDialog builds the window and hands it to setupViews,
 * which wires the two buttons. A presentation counter in the "PrefsForWidget" shared preferences
 * is raised by each showDialog call and read by canShowPromo, which caps how often the promo
 * appears.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

public class AlarmClockPromoDialog{
	public Context context;
	/**
	 * Created in showDialog; setupViews and both click handlers read it, so it must be set before
	 * setupViews runs.
	 */
	public Dialog dialog;
	public String source;
	/**
	 * Run by the back image's handler before the dialog is dismissed; when null, that handler
	 * skips it.
	 */
	public Runnable onNoThanks;

	/**
	 * Package name of the promoted app, used for the install check, the store page and the
	 * explicit launch component.
	 */
	private static final String alarmClockTrackingSource = "com.limitlessapps.alarmclock";
	public static final String PREF_ALARMCLOCK_CONNECTOR_PRESENTING_COUNT = "prefs_alarmclock_connector_presenting";
	/**
	 * Counts 0 through 4 pass canShowPromo, so the static entry points show the dialog at most
	 * five times.
	 */
	private static final int MAX_PRESENTING_COUNT = 5;

	
	public AlarmClockPromoDialog(Context context, String source, Runnable onNoThanks){
		this.context = context;
		this.source = source;
		this.onNoThanks = onNoThanks;
	}


	/**
	 * Needs dialog to already hold promo_dialog_layout, since every findViewById here targets a
	 * view of that layout. The message goes through Html.fromHtml, so the string resource may
	 * carry markup.
	 */
	public final void setupViews(){
		final Context context = this.context;
		TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
		TextView actionButton = (TextView) dialog.findViewById(R.id.tv_dialog_action_button);
		
		title.setText(context.getString(R.string.alarms_promo_title));
		message.setText(Html.fromHtml(context.getString(R.string.install_alarmclock_msg)));

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.logEvent(source, "AlarmClockDialog", "Install");
				LocaleUtils.openStorePage(context, alarmClockTrackingSource, context.getString(R.string.alarmclock_source_tracking));
				// Any exception from dismiss is swallowed, so a dismiss failure after the store
				// page has opened doesn't escape the click.
				try {
					dialog.dismiss();
				} catch (Exception ignored) {

				}
			}
		});

		ImageView iv_back = (ImageView) dialog.findViewById(R.id.iv_back);
		// SRC_IN keeps the back icon's shape and replaces its color with the theme title color.
		iv_back.setColorFilter(context.getResources().getColor(R.color.theme_settings_title_color), PorterDuff.Mode.SRC_IN);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.logEvent(source, "AlarmClockDialog", "NoThanks");
				// The dialog is not cancelable, so this image and the install button are the only
				// ways it closes; this is where the decline path continues.
				if (onNoThanks != null) {
					onNoThanks.run();
				}
				try {
					dialog.dismiss();
				} catch (Exception ignored) {

				}
			}
		});
	}

	/**
	 * Promo-only variant: nothing happens when the app is installed or canShowPromo fails, and no
	 * decline callback is attached.
	 */
	public static void showPromo(Context context, String source) {
		AlarmClockPromoDialog dialog = new AlarmClockPromoDialog(context, source, null);
		if (!dialog.isAlarmClockInstalled() && dialog.canShowPromo()) {
			dialog.showDialog();
		}
	}

	public final boolean isAlarmClockInstalled() {
		return LocaleUtils.isPackageInstalled(context, alarmClockTrackingSource);
	}

	public final void openAlarmClock() {
		AnalyticsHelper.logEvent(source, "OpenAlarmClock", null);
		Intent packageIntent = new Intent();
		packageIntent.setClassName(alarmClockTrackingSource,alarmClockTrackingSource + ".MainActivity");
		// Needed because context may not be an Activity, and starting an activity from such a
		// context requires a new task.
		packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(packageIntent);
	}

	/**
	 * The counter is raised before the showing check, so a call while this instance's dialog is
	 * already open still counts toward the cap. Example: a stored count of 4 becomes 5, after
	 * which canShowPromo returns false.
	 */
	public final void showDialog() {
		SharedPreferences prefs = context.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
		int presentingCount = prefs.getInt(PREF_ALARMCLOCK_CONNECTOR_PRESENTING_COUNT, 0);
		presentingCount++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_ALARMCLOCK_CONNECTOR_PRESENTING_COUNT, presentingCount).apply();

		AnalyticsHelper.logEvent(source, "AlarmClockDialog", "Show");
		// A fresh Dialog is built only when none exists or the previous one is hidden; an open one
		// is left as is.
		if(dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.promo_dialog_layout);
			// Back key and outside taps don't close it; only the two buttons wired in setupViews
			// do.
			dialog.setCancelable(false);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			// Starts from the window's current attributes, so only width and height change.
			lp.copyFrom(window.getAttributes());
			// Tablets get a fixed 400dp width converted to pixels; other devices span the full
			// width.
			if(ScreenUtils.isTablet(context))
				lp.width = LocaleUtils.dpToPx(context, 400);
			else
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			// Must follow setContentView, since setupViews looks up that layout's views.
			setupViews();
			dialog.show();
		}
	}

	/**
	 * When the app is installed it is launched and onNoThanks never runs. When the promo is
	 * allowed, onNoThanks runs later, only if the user taps back. Otherwise it runs at once, so
	 * callers must pass a non-null Runnable.
	 */
	public static void showOrOpen(Context context, String source, Runnable onNoThanks) {
		AlarmClockPromoDialog dialog = new AlarmClockPromoDialog(context, source, onNoThanks);
		if (dialog.isAlarmClockInstalled()) {
			dialog.openAlarmClock();
		} else {
			if (dialog.canShowPromo()) {
				dialog.showDialog();
			} else {
				onNoThanks.run();
			}
		}
	}

	public final boolean canShowPromo() {
		// Only an Activity context passes, since the dialog is built on this context; any other
		// context returns false without reading preferences.
		if (!(context instanceof Activity)) {
			return false;
		}
		SharedPreferences prefs = context.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
		int presentingCount = prefs.getInt(PREF_ALARMCLOCK_CONNECTOR_PRESENTING_COUNT, 0);
		return presentingCount < MAX_PRESENTING_COUNT;
	}
}
