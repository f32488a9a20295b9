/*
 * Checks the trace map. It is opened from the activity holding the trace that TraceViewTest
 * builds; it shows that trace's times and distance, loads the web map for this device's KML,
 * follows new fixes, and opens the history. A second test follows the wake lock through the
 * activity's lifecycle.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.view.Menu;
import android.webkit.WebView;

import com.fentadex.simplehud_ad.util.Define;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class TraceMapActivityTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void showsTheTraceOnTheWebMapWithItsTimesAndDistance() throws Exception {
		TraceView trace = TraceViewTest.trace();
		// The map is opened from the trace view's own activity, which must be the one that started
		// it.
		TraceMapActivity map = Phone.open(TraceMapActivity.class, (Activity) trace.getContext()).get();
		assertEquals("Start Time : " + TraceView.sTime, map.tvStart.getText().toString());
		assertEquals("End Time : " + TraceView.dTime, map.tvEnd.getText().toString());
		assertEquals("Distance : 220m", map.info.getText().toString());
		WebView web = map.findViewById(R.id.myMap);
		// The URL carries the device id and Define's KML file name, so both have to be set before
		// the map loads.
		assertEquals("https://simplehud.example/simplehud_map.html?mykml=simplehud.example/KML/" + Phone.DEVICE_ID
				+ "/" + Define.kmlFileName, shadowOf(web).getLastLoadedUrl());

		// The fix reaches the open map, which stores its latitude.
		Phone.fix(37.51, 127.01, 0);
		assertEquals(37.51, map.Latitude, 1e-9);
		Menu menu = new RoboMenu(map);
		// The menu is built on a RoboMenu so the first item's title can be read; clicking MY_PLACE
		// afterwards must not throw.
		map.onCreateOptionsMenu(menu);
		assertEquals("현재위치", menu.getItem(0).getTitle());
		shadowOf(map).clickMenuItem(TraceMapActivity.MY_PLACE);

		map.btnTraceHistory.performClick();
		Phone.open(TraceHistoryActivity.class, map);
		assertTrue(map.isFinishing());
	}

	@Test
	public void keepsTheScreenOnOnlyWhileShownAndBackClosesIt() {
		ActivityController<TraceMapActivity> controller = Robolectric.buildActivity(TraceMapActivity.class).setup();
		// The latest wake lock is the one the map took when it resumed; it is released on pause
		// and taken again on resume.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		TraceMapActivity map = controller.get();
		map.btnBack.performClick();
		assertTrue(map.isFinishing());
	}
}
