/*
 * Checks the compass page, the third view in the pager's list, by its pixels and by the text it
 * draws after a first fix.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.location.GpsStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CompassViewTest {
	CompassView page;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		page = (CompassView) Phone.start().viewList.get(2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theArrowTurnsToNorthAgainstTheHeading() {
		// The dial's centre on a 1280x720 screen: (1280 - 299 - 925 + 100) / 2 - 50 + 299 + 925 / 2.
		int x = 789, y = 360, orange = 0xFFFF6F00;
		// Turning the drawing cache on and off, as the system may, must still leave the arrow to
		// draw, or no orange would be found below.
		page.setDrawingCacheEnabled(true);
		page.setDrawingCacheEnabled(false);
		Phone.heading(0);
		Bitmap north = Phone.picture(page);
		assertEquals(orange, north.getPixel(x, y - 150));
		assertNotEquals(orange, north.getPixel(x - 150, y));
		// Facing east, north lies to the left, so the orange moves from 150 px above the centre to
		// 150 px left of it.
		Phone.heading(90);
		Bitmap east = Phone.picture(page);
		assertEquals(orange, east.getPixel(x - 150, y));
		assertNotEquals(orange, east.getPixel(x, y - 150));
	}

	@Test
	public void showsClockSpeedAltitudePositionAndStatus() {
		Phone.gpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX, 0);
		Phone.fix(37.5665, 126.978, 16.7f);
		String drawn = Phone.drawn(page);
		// Digits are drawn one at a time, right to left: 16.7 m/s × 3.6 = 60.1 km/h comes out as 0
		// then 6, and the 38 m altitude comes out as 8 then 3.
		assertTrue(drawn, drawn.matches("(?s)\\|\\d\\|\\d\\|:\\|\\d\\|\\d\\|:\\|\\d\\|\\d\\|"
				+ "0\\|6\\|km/h\\|8\\|3\\|m\\|6\\|6\\|5\\|\\.\\|7\\|3\\|8\\|7\\|9\\|\\.\\|6\\|2\\|1\\|Ready\\|Ready\\|.*"));
	}
}
