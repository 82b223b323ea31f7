/*
 * Preference fragment that builds its whole screen from the preferences XML resource when it is
 * created, and holds no state or logic of its own.
 */
package com.teldevio.android.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import co.cloudman.android.app.R;

/**
 * The preference list of the settings screen: the notification settings that push messages read.
 */
public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
