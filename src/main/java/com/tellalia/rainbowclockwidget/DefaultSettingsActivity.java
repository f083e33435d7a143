package com.tellalia.rainbowclockwidget;

import android.os.Bundle;

import unnamed.SettingsProvider;
import unnamed.WidgetHelper;
import unnamed.WidgetRepository;
import unnamed.WidgetSettings;

/**
 * The launcher screen: the same tabs as a widget's settings, editing the defaults that new
 * widgets get. "Save as defaults" and the tap action are hidden, "Reset tap action" is shown.
 */
public class DefaultSettingsActivity extends TabSettingsActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Without a widget id the preview would otherwise edit the settings last shared by another screen.
		SettingsProvider.getInstance().setCurrentSettings(null);
		super.onCreate(savedInstanceState);
	}

	// The defaults belong to no installed widget: they are saved as the default row and no widget is updated.
	@Override
	public void finishEditing() {
		WidgetSettings settings = getSettings();
		WidgetHelper.initWidgetSettings(settings);
		WidgetRepository.getInstance(getApplicationContext()).saveDefaultWidget(settings);
		snapshotSettings();
	}

	@Override
	public boolean isPremiumRequired() {
		return true;
	}

	@Override
	public boolean isNavigationEnabled() {
		return false;
	}

	// The default row keeps no tap action (WidgetDatabase.saveDefaultWidget): the row is hidden here.
	@Override
	public boolean isSearchEnabled() {
		return false;
	}
}
