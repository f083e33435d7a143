/*
 * Settings screen that hosts a SettingsFragment, shows an optional back control, and records
 * analytics under a screen name chosen by the concrete class. Config loads are turned into
 * PromoEvent posts on the EventBus, and config is kept only while the promotion is complete.
 * Receivers are registered through ReceiverManager on resume and unregistered on pause. Leaving by
 * back may post a notification first when the PrefsForWidget flag ShowAgain is on.
 */
package com.tellalia.rainbowclockwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalriria.model.ConfigModel;

import java.util.Date;

import unnamed.AnalyticsHelper;
import unnamed.ConfigListener;
import unnamed.EventBus;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NotificationCompat;
import unnamed.PromoEvent;
import unnamed.ReceiverManager;
import unnamed.SettingsFragment;

public class TabSettingsActivity extends WidgetPreviewProActivity implements ConfigListener {

	public boolean showBackButton;
	public SettingsFragment fragment;
	public ConfigModel config;

	public LinearLayout backLayout;

	public final void showNotification() {
		NotificationCompat.Builder mBuilder;
		if (Build.VERSION.SDK_INT >= 26) {
			// API 26 and up need a channel id for the builder.
			mBuilder = new NotificationCompat.Builder(this, "SW_CHANNEL");
		} else {
			mBuilder = new NotificationCompat.Builder(this);
		}

		mBuilder.setSmallIcon(getNotificationIcon());
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
		mBuilder.setContentTitle(getResources().getString(R.string.app_name));
		mBuilder.setContentText(getResources().getString(R.string.notification_message));
		mBuilder.setAutoCancel(true);
		mBuilder.setOnlyAlertOnce(true);
		mBuilder.setColor(getResources().getColor(R.color.theme_dominant_color));
		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		Intent resultIntent = new Intent(this, SplashRateActivity.class);
		// Tapping the notification opens SplashRateActivity; FLAG_UPDATE_CURRENT updates an
		// existing pending intent with the same request code 0 instead of making a new one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String ss = String.valueOf(new Date().getTime());
		int mId = Integer.valueOf(ss.substring(ss.length() - 5));
		// The fixed id 0 means each new notification replaces the one before.
		mNotificationManager.notify(0, mBuilder.build());
	}

	public final int getNotificationIcon() {
		return R.drawable.clock_icon_small;
	}

	@Override
	public String getTrackingName() {
		return getSettingsScreenName();
	}

	public String getSettingsScreenName() {
		// Matches only the exact DefaultSettingsActivity class by name; any other class, including
		// a subclass of it, is reported as SettingsAct.
		if (getClass().toString().equalsIgnoreCase(DefaultSettingsActivity.class.toString())) {
			return "DefaultSettingsAct";
		} else {
			return "SettingsAct";
		}
	}

	/**
	 * Expects at least two String arguments, a path and an action; fewer makes the logging line
	 * throw. Only calls with exactly two arguments can count toward interstitial ads:
	 * ("SetTapAction", "ShowAlarms") is skipped, ("SetTapAction", "Other") counts, and SetAlarms
	 * or BirthdayButton never count.
	 */
	public void trackEvent(final Object... params) {
		if (params.length == 2) {
			String path = (String) params[0];
			String action = (String) params[1];
			if (!path.equals("SetAlarms")
					&& !(path.equals("SetTapAction") && action.equals("ShowAlarms"))
					&& !path.equals("BirthdayButton")) {
				interstitialAds.onUserAction();
			}
		}
		AnalyticsHelper.logEvent(getSettingsScreenName(), (String) params[0], (String) params[1]);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_settings;
	}

	public boolean requiresConfig() {
		return true;
	}

	public ConfigModel getConfig() {
		return config;
	}

	@Override
	public void onConfigLoaded(final ConfigModel config) {
		super.onConfigLoaded(config);
		// Config is kept only for a completed promotion, so getConfig returns null otherwise.
		if (config.getPromotion().isPromoComplete()) {
			EventBus.getInstance().post(new PromoEvent(true, config));
			this.config = config;
		} else {
			EventBus.getInstance().post(new PromoEvent(false, config));
			this.config = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Register and unregister share the same flag so the two calls stay paired.
		if (isTrackingEnabled()) {
			ReceiverManager.getInstance().unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(this);
		if (isTrackingEnabled()) {
			ReceiverManager.getInstance().register(this);
		}
	}

	public boolean isTrackingEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		SharedPreferences sp = TabSettingsActivity.this.getSharedPreferences("PrefsForWidget", MODE_PRIVATE);
		// When shouldFinishOnPause is false the back press is consumed and the activity stays
		// open, since super is not called.
		if (shouldFinishOnPause()) {
			// ShowAgain defaults to true, so the notification is posted unless the stored value is
			// false.
			if (sp.getBoolean("ShowAgain", true)) {
				showNotification();
			}
			finish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackButton = false;
		if (getIntent() != null) {
			// An intent without the extra still shows the back control, since the default is true.
			showBackButton = getIntent().getBooleanExtra("ShowBackButton", true);
		}
		backLayout = findViewById(R.id.ll_back);

		if (isBackNavigationLocked() || showBackButton) {
			((ImageView) findViewById(R.id.iv_back)).setColorFilter(getResources().getColor(R.color.theme_settings_title_color),
					android.graphics.PorterDuff.Mode.SRC_IN);
			backLayout.setVisibility(View.VISIBLE);
			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					onBackPressed();
				}
			});
		} else {
			// INVISIBLE keeps the control's space in the layout, and disabling it blocks clicks.
			backLayout.setVisibility(View.INVISIBLE);
			backLayout.setEnabled(false);
		}

		enableTranslucentStatusBar();

		// Without settings the activity finishes before adding a fragment, leaving fragment null;
		// refreshProButton checks for that.
		if (requiresConfig() && getSettings() == null) {
			finish();
		} else {
			fragment = new SettingsFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ll_frag_container, fragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The home button is handled only when the back control is visible.
		if (isBackNavigationLocked() || showBackButton) {
			if (item.getItemId() == android.R.id.home) {
				onBackPressed();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	public boolean isPremiumRequired() {
		return false;
	}

	@Override
	public void clearPromoDeferred() {
		super.clearPromoDeferred();
		// Listeners get a non-promo event with a null config, matching the cleared field.
		EventBus.getInstance().post(new PromoEvent(false, null));
		config = null;
	}

	@Override
	public void refreshProButton() {
		super.refreshProButton();
		if (fragment != null) {
			fragment.refresh();
		}
	}

	public boolean isNavigationEnabled() {
		return true;
	}

	public boolean isSearchEnabled() {
		return true;
	}

	public boolean isBackNavigationLocked() {
		return false;
	}
}
