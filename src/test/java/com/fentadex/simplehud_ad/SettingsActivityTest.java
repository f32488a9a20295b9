/*
 * Changes settings through the real preference screen, opened from the main pager's menu. It then
 * checks that the default SharedPreferences hold the new values and that the HUD page uses them
 * once the pager resumes.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aChangeIsStoredWhereSettingReadsItAndThePagesShowItOnReturn() {
		ViewPagerActivity activity = Phone.start();
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		// The pager is paused here, as the system would pause it under the settings screen, so
		// that the resume later runs its return path.
		Phone.pager.pause();
		SettingsActivity settings = Phone.open(SettingsActivity.class, activity).get();
		// These are the defaults from the preference XML: start mode 5 and both checkboxes off.
		assertEquals("5", ((ListPreference) settings.findPreference("startmode")).getValue());
		assertFalse(((CheckBoxPreference) settings.findPreference("useviewfinder")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("usepagetitle")).isChecked());
		((ListPreference) settings.findPreference("unit")).setValue("2");
		assertEquals("Red", ((ListPreference) settings.findPreference("color")).getEntries()[6]);
		((ListPreference) settings.findPreference("color")).setValue("6");
		((CheckBoxPreference) settings.findPreference("uselimitspeed")).setChecked(true);
		((ListPreference) settings.findPreference("limitspeed")).setValue("60");
		((CheckBoxPreference) settings.findPreference("uselinearcompass")).setChecked(true);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("2", prefs.getString("unit", null));
		assertEquals("60", prefs.getString("limitspeed", null));
		settings.finish();

		Phone.pager.resume();
		HUDView hud = ((HUDLayout) activity.viewList.get(0)).hudView;
		Phone.fix(37.5665, 126.978, 26.4f);
		// 26.4 m/s is 59.05 mph, shown as 59 and below the 60 limit, so isPlay stays false. 26.9
		// m/s is 60.2 mph, and that fix sets it.
		assertEquals("mph", hud.sUnit);
		assertEquals(59, ViewPagerActivity.gps.GetSpeed());
		assertEquals(0xFFE51400, hud.paint.getColor());
		assertTrue(hud.isCompassView);
		assertFalse(activity.isPlay);
		Phone.fix(37.5665, 126.978, 26.9f);
		assertTrue(activity.isPlay);
	}
}
