/*
 * Starts ViewPagerActivity through Phone and checks its pager: the start page, paging locked until
 * the ad banner is dismissed, and wrap-around. It also checks which page a GPS fix or heading
 * redraws, the page title fade, the options menu, and the speed-limit alert across a pause. Tests
 * write preferences through prefs before Phone.start(), so the activity opens with them.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
	/**
	 * These are the app's default preferences, the ones the startmode, usepagetitle and limit
	 * tests change before starting the activity.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads the activity's mPager field by reflection; the other test classes reuse this helper.
	 */
	static ViewPager pager(ViewPagerActivity activity) {
		return ReflectionHelpers.getField(activity, "mPager");
	}

	@Test
	public void opensOnHudAndPagesAroundOnlyOnceTheBannerIsDismissed() {
		ViewPagerActivity activity = Phone.start();
		ViewPager pager = pager(activity);
		// The pager opens on item 5, not 0, and item 5 shows viewList entry 0, the HUD.
		assertEquals(5, pager.getCurrentItem());
		assertSame(pager, activity.viewList.get(0).getParent());
		assertTrue(activity.viewList.get(0) instanceof HUDLayout);

		// While the banner is up, a left swipe leaves the page where it is.
		Phone.swipe(pager, 1000, 360, 200, 360);
		assertEquals(5, pager.getCurrentItem());
		// Nor does a drag that no page takes and that reaches the pager itself.
		Phone.drag(pager::onTouchEvent, 1000, 360, 200, 360);
		assertEquals(5, pager.getCurrentItem());

		// The activity is called directly as the banner's listener. After dismissal the banner is
		// hidden and swipes page.
		activity.onDismissScreen(null);
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		Phone.swipe(pager, 1000, 360, 200, 360);
		// A right-to-left swipe moves forward one item, from 5 to 6, the DashBoard.
		assertEquals(6, pager.getCurrentItem());
		assertEquals("DashBoard:Mode", activity.titleView.sTitle);
		Phone.swipe(pager, 200, 360, 1000, 360);
		Phone.swipe(pager, 200, 360, 1000, 360);
		// Two backward swipes from 6 end on 9, not 4: going back from the HUD wraps round to the
		// last page, Zero 100.
		assertEquals(9, pager.getCurrentItem());
		assertEquals("Zero 100:Mode", activity.titleView.sTitle);
	}

	@Test
	public void opensOnTheStartModeSetting() {
		prefs.edit().putString("startmode", "7").commit();
		ViewPagerActivity activity = Phone.start();
		// The string preference "7" becomes item 7, which shows viewList entry 2.
		assertEquals(7, pager(activity).getCurrentItem());
		assertTrue(activity.viewList.get(2) instanceof CompassView);
		assertEquals("Compass:Mode", activity.titleView.sTitle);
	}

	@Test
	public void gpsAndHeadingRedrawThePageShown() {
		ViewPagerActivity activity = Phone.start();
		View hud = ((HUDLayout) activity.viewList.get(0)).hudView, dashboard = activity.viewList.get(1);
		Phone.drawn(hud);
		Phone.drawn(dashboard);
		Phone.fix(37.5665, 126.978, 10);
		assertTrue(hud.isDirty());
		// Only the page shown is invalidated by a fix; the DashBoard, not on screen, stays clean.
		assertFalse(dashboard.isDirty());
		Phone.drawn(hud);
		Phone.heading(90);
		assertTrue(hud.isDirty());
	}

	@Test
	public void withPageCoverTheModeTitleFadesInAndOutAfterAPageChange() {
		prefs.edit().putBoolean("usepagetitle", true).commit();
		ViewPagerActivity activity = Phone.start();
		activity.onDismissScreen(null);
		Phone.swipe(pager(activity), 1000, 360, 200, 360);
		boolean shown = false;
		// Advances the main looper 100 ms at a time for 3 s in all, noting whether the title was
		// ever visible. It must then be hidden again, so it both appears and fades within that
		// time.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			shown |= activity.titlelayout.getVisibility() == View.VISIBLE;
		}
		assertTrue(shown);
		assertEquals(View.INVISIBLE, activity.titlelayout.getVisibility());
	}

	@Test
	public void theMenuOpensSettingsOrAbout() {
		ViewPagerActivity activity = Phone.start();
		// A RoboMenu lets the test call onCreateOptionsMenu itself and read the items it adds.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertEquals("About", menu.getItem(1).getTitle());
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		Phone.open(SettingsActivity.class, activity);
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		Phone.open(AboutActivity.class, activity);
	}

	@Test
	public void theAlertLoopsFromTheLimitUpAndStopsBelowIt() {
		ViewPagerActivity activity = Phone.start();
		SoundPool sounds = ReflectionHelpers.getField(activity, "mSoundPool");
		// 30 m/s is 108 km/h, yet nothing sounds while uselimitspeed is off.
		Phone.fix(37.5665, 126.978, 30);
		assertFalse(activity.isPlay);

		prefs.edit().putBoolean("uselimitspeed", true).putString("limitspeed", "60").commit();
		// Speeds are in m/s: 16.4 is 59.04 km/h, under the limit of 60, while 16.7 is 60.12 km/h,
		// over it.
		Phone.fix(37.5665, 126.978, 16.4f);
		assertFalse(activity.isPlay);
		Phone.fix(37.5665, 126.978, 16.7f);
		assertTrue(activity.isPlay);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.alert));
		// After a pause the new pool sounds it while the speed stays over the limit.
		Phone.pager.pause().resume();
		Phone.fix(37.5665, 126.978, 16.7f);
		// The field is read again because the pool after resume is the new one; the old pool's
		// record would not prove the new one played.
		sounds = ReflectionHelpers.getField(activity, "mSoundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.alert));
		// 10 m/s is 36 km/h, below the limit, so the loop stops.
		Phone.fix(37.5665, 126.978, 10);
		assertFalse(activity.isPlay);
	}
}
