package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.fentadex.simplehud_ad.util.Define;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceViewTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/**
	 * Starts the app on its Trace page and records a trace: a tap, fixes 0.001 degrees of latitude
	 * apart with the page redrawn after each, a tap; then waits for the upload to open the map.
	 */
	static TraceView trace() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("startmode", "8").commit();
		ViewPagerActivity activity = Phone.start();
		TraceView page = (TraceView) activity.viewList.get(3);
		Phone.tap(page, 640, 360);
		for (double latitude : new double[] { 37.501, 37.502, 37.503 }) {
			Phone.fix(latitude, 127.0, 10);
			Phone.drawn(page);
		}
		Phone.tap(page, 640, 360);
		Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return page;
	}

	@Test
	public void aTapStartsTracingAndTheNextSavesUploadsAndOpensTheMap() throws Exception {
		TraceView page = trace();
		assertEquals("Complete the Path Tracing.", page.status);
		assertTrue(page.kmlFileName, page.kmlFileName.matches("Tr_\\w+\\d{6}_\\w+\\d{6}_220"));
		File saved = new File(Environment.getExternalStorageDirectory(), "SimpleHUD/" + page.kmlFileName + ".kml");
		String kml = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(kml, kml.contains("<coordinates>127.0,37.502,0\n 127.0,37.503,0\n </coordinates>"));
		assertTrue(kml, kml.endsWith("</Document>\n</kml>"));

		File uploaded = new File("target/upload-server/KML/" + Phone.DEVICE_ID + "/" + Define.kmlFileName);
		assertEquals(kml, new String(Files.readAllBytes(uploaded.toPath())));
		Phone.open(TraceMapActivity.class, (android.app.Activity) page.getContext());
	}
}
