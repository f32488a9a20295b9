/*
 * Checks the dashboard page, the pager's second view: the text it draws, the bearing name for each
 * heading, its dial after a cache reset, and the dial's colour on either side of the speed limit.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;

import android.location.GpsStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DashBoardViewTest {
	DashBoardView page;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		page = (DashBoardView) Phone.start().viewList.get(1);
	}

	@Test
	public void showsSpeedClockBearingAltitudePositionAndStatus() {
		Phone.gpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX, 0);
		Phone.heading(100);
		Phone.fix(37.5665, 126.978, 16.7f);
		String drawn = Phone.drawn(page);
		// The position reads as 37.566 and 126.978 written backwards, so the latitude keeps three
		// decimals; E is the name the page gives heading 100.
		assertTrue(drawn, drawn.matches(
				"(?s)\\|0\\|6\\|km/h\\|\\d\\|\\d\\|:\\|\\d\\|\\d\\|:\\|\\d\\|\\d\\|E\\|8\\|3\\|m\\|6\\|6\\|5\\|\\.\\|7\\|3\\|8\\|7\\|9\\|\\.\\|6\\|2\\|1\\|Ready\\|Ready\\|.*"));
	}

	@Test
	public void theBearingNamesEachEighthOfTheCircle() {
		// The sectors are 45 degrees wide and centred on the names: 22.5 already counts as NE,
		// while 342.5 and 359 both fall back to N.
		float[] headings = { 0, 22.5f, 67.5f, 112.5f, 157.5f, 202.5f, 247.5f, 292.5f, 342.5f, 359 };
		String[] names = { "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N", "N" };
		for (int i = 0; i < headings.length; i++) {
			Phone.heading(headings[i]);
			assertTrue(headings[i] + "", Phone.drawn(page).contains("|" + names[i] + "|0|m|"));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aResetOfItsDrawingCacheLeavesTheDialToDraw() {
		page.setDrawingCacheEnabled(true);
		page.setDrawingCacheEnabled(false);
		assertEquals(0xFF424242, Phone.picture(page).getPixel(789, 150));
	}

	@Test
	public void theDialTurnsRedAboveTheSpeedLimit() {
		// 27.8 m/s is 100.08 km/h and keeps the white dial; 28.1 m/s is 101.16 km/h and turns it
		// red, so the limit falls between the two.
		Phone.fix(37.5665, 126.978, 27.8f);
		Phone.drawn(page);
		assertTrue(Phone.drawn(page).contains("dashboard_bg_white"));
		Phone.fix(37.5665, 126.978, 28.1f);
		Phone.drawn(page);
		assertTrue(Phone.drawn(page).contains("dashboard_bg_red"));
	}
}
