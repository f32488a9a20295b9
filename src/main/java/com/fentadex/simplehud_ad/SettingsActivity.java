/*
 * Builds its whole screen from the activity_setting XML resource, so every preference key, entry
 * list and default is defined there, not in code.
 */
package com.fentadex.simplehud_ad;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preference screen; its values go to the default SharedPreferences, where Setting reads
 * them.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.activity_setting);
	}
}
