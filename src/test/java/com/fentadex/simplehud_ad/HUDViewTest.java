/*
 * Checks the HUD page, the pager's first view, under three sets of preferences written before the
 * app starts: unit and colour, the linear compass strip, and the camera viewfinder.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.GpsStatus;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import com.fentadex.simplehud_ad.util.Define;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HUDViewTest {
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void showsTheSpeedInTheChosenColourAndUnitWithTheGpsStatus() {
		// Unit "2" is mph and colour "6" is red, 0xFFE51400. At 20 m/s the speed is 44.7 mph,
		// shown as 44.
		prefs.edit().putString("unit", "2").putString("color", "6").commit();
		HUDLayout page = (HUDLayout) Phone.start().viewList.get(0);
		Phone.gpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX, 0);
		Phone.fix(37.5665, 126.978, 20);
		String drawn = Phone.drawn(page.hudView);
		// Each label, digit and status appears twice in the drawn text. No compass bitmap is drawn
		// while the linear compass is off.
		assertTrue(drawn, drawn.startsWith("|mph|mph|4|4|4|4|Ready|Ready|"));
		assertEquals(0xFFE51400, page.hudView.paint.getColor());
		assertFalse(drawn, drawn.contains("compass_"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theLinearCompassStripCentresOnTheHeading() {
		prefs.edit().putBoolean("uselinearcompass", true).commit();
		HUDLayout page = (HUDLayout) Phone.start().viewList.get(0);
		page.hudView.setDrawingCacheEnabled(true);
		page.hudView.setDrawingCacheEnabled(false);
		Phone.heading(0);
		// At the top centre of the 1280-wide screen, the pixel is 0xFFC62828 facing north and
		// 0xFF00838F facing south, which shows the strip has moved under the centre.
		assertEquals(0xFFC62828, Phone.picture(page.hudView).getPixel(640, 40));
		Phone.heading(180);
		assertEquals(0xFF00838F, Phone.picture(page.hudView).getPixel(640, 40));
	}

	@Test
	public void theViewfinderShowsTheCameraPreviewBehindTheDigits() {
		prefs.edit().putBoolean("useviewfinder", true).commit();
		HUDLayout page = (HUDLayout) Phone.start().viewList.get(0);
		// The preview is the first child so that the HUD draws on top of it.
		assertSame(page.preView, page.getChildAt(0));
		assertSame(page.hudView, page.getChildAt(1));
		// Robolectric gives the SurfaceView no real surface, so the surface callbacks are called
		// by hand with a 1280x960 size to start the preview.
		page.preView.surfaceCreated(page.preView.getHolder());
		page.preView.surfaceChanged(page.preView.getHolder(), 0, 1280, 960);
		ShadowCamera camera = Shadow.extract(page.preView.mCamera);
		assertTrue(camera.isPreviewing());
		assertTrue(camera.hasRequestedAutoFocus());
		// With the viewfinder on, the canvas records no draw color call, so nothing paints over
		// the preview behind the digits.
		assertFalse(Phone.drawn(page.hudView).contains("draw color"));
	}
}
