/*
 * Checks how GPSModule turns GpsStatus events into its status text and fixes into a speed. Both
 * values are read back through ViewPagerActivity's static gps once the app has started.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;

import android.location.GpsStatus;
import android.preference.PreferenceManager;

import com.fentadex.simplehud_ad.util.GPSModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPSModuleTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void theStatusFollowsTheGpsEventsAndNeedsFourSatellitesInTheFix() {
		Phone.start();
		GPSModule gps = ViewPagerActivity.gps;
		assertEquals("Prepare initialization...", gps.GetStatus());
		Phone.gpsStatus(GpsStatus.GPS_EVENT_STARTED, 0);
		assertEquals("Initializing", gps.GetStatus());
		Phone.gpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, 3);
		assertEquals("Initializing", gps.GetStatus());
		Phone.gpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, 4);
		assertEquals("Ready", gps.GetStatus());
		// Stopping drops the status to NoData. A first fix then brings it straight back to Ready,
		// with no satellite count needed.
		Phone.gpsStatus(GpsStatus.GPS_EVENT_STOPPED, 0);
		assertEquals("NoData", gps.GetStatus());
		Phone.gpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX, 0);
		assertEquals("Ready", gps.GetStatus());
	}

	@Test
	public void withoutAReportedSpeedTheSpeedComesFromSuccessiveFixesInTheUnit() {
		// The commit runs before the app starts, so the app's first read already sees unit "1",
		// the knots of the worked speed below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("unit", "1").commit();
		Phone.start();
		Phone.fix(37.5, 127.0, Float.NaN);
		// The first fix has no earlier fix to measure from, so the speed stays 0.
		assertEquals(0, ViewPagerActivity.gps.GetSpeed());
		// 0.0001 degree of latitude is 11.112 m, in one second: 21.6 knots.
		Phone.fix(37.5001, 127.0, Float.NaN);
		assertEquals(21, ViewPagerActivity.gps.GetSpeed());
		// Once a speed is reported it wins over the distance: 10 m/s is 19.4 knots, truncated to
		// 19.
		Phone.fix(37.5001, 127.0, 10);
		assertEquals(19, ViewPagerActivity.gps.GetSpeed());
	}
}
