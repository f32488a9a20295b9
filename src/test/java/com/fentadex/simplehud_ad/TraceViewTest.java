/*
 * Drives the Trace page end to end under Robolectric. trace() opens the app on that page and hands
 * it to record(), which taps, feeds GPS fixes, taps again and waits until the map activity is
 * started. The tests then check three things: the page's status and file name, the KML that
 * saved() reads back from external storage, and the copy the upload left under
 * target/upload-server. Phone.setUp() must run before each test, as setUp does.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class TraceViewTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/** Starts the app on its Trace page and records a trace of fixes 0.001 degrees of latitude apart. */
	static TraceView trace() throws Exception {
		// The string "8" opens pager item 8. ViewPagerActivityTest shows item 5 holding viewList
		// entry 0 and item 7 holding entry 2, so item 8 holds entry 3, the TraceView cast below.
		// The preference is committed before Phone.start() so the activity sees it when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("startmode", "8").commit();
		TraceView page = (TraceView) Phone.start().viewList.get(3);
		// These three fixes, 0.001° of latitude apart (about 111 m each), make two steps; the _220
		// suffix checked below goes with them.
		record(page, 37.501, 37.502, 37.503);
		return page;
	}

	/** A tap, a fix at each latitude with the page redrawn after it, a tap; then waits for the upload to open the map. */
	static void record(TraceView page, double... latitudes) throws Exception {
		Activity activity = (Activity) page.getContext();
		// The same tap point both starts and stops a trace, so a second record() on the same page
		// starts a fresh one.
		Phone.tap(page, 640, 360);
		for (double latitude : latitudes) {
			Phone.fix(latitude, 127.0, 10);
			Phone.drawn(page);
		}
		Phone.tap(page, 640, 360);
		// Peeking leaves the map intent queued. The caller can still check it with Phone.open, or
		// must take it off before another record(), whose wait would otherwise pass at once.
		Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}

	static String saved(TraceView page) throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(), "SimpleHUD/" + page.kmlFileName + ".kml");
		// Fails unless the media scanner was asked to scan this exact path, so a file that is
		// written but never announced does not pass.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		return new String(Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void aTapStartsTracingAndTheNextSavesUploadsAndOpensTheMap() throws Exception {
		TraceView page = trace();
		assertEquals("Complete the Path Tracing.", page.status);
		// The name is also the failure message, so a mismatch shows it.
		assertTrue(page.kmlFileName, page.kmlFileName.matches("Tr_\\w+\\d{6}_\\w+\\d{6}_220"));
		String kml = saved(page);
		// KML writes each point as longitude,latitude,altitude, so 127.0 comes first. This ending
		// shows the last two fixes kept in order, each followed by a newline and a space.
		assertTrue(kml, kml.contains("<coordinates>127.0,37.502,0\n 127.0,37.503,0\n </coordinates>"));
		assertTrue(kml, kml.endsWith("</Document>\n</kml>"));

		// UploadServer.store saves under KML/<device id>/ with a name it makes itself, so the copy
		// is found by Define.kmlFileName rather than the page's own name.
		File uploaded = new File("target/upload-server/KML/" + Phone.DEVICE_ID + "/" + Define.kmlFileName);
		assertEquals(kml, new String(Files.readAllBytes(uploaded.toPath())));
		Phone.open(TraceMapActivity.class, (Activity) page.getContext());
	}

	@Test
	public void theNextTraceStartsFromAnEmptyPathAndNoDistance() throws Exception {
		TraceView page = trace();
		// Takes the first trace's map intent off the queue. Without this, record()'s wait would
		// see that old intent and return before the second upload.
		shadowOf((Activity) page.getContext()).getNextStartedActivity();
		record(page, 37.511, 37.512);
		// One 0.001° step, about 111 m, gives _110; had the first trace's distance carried over,
		// the suffix would be larger.
		assertTrue(page.kmlFileName, page.kmlFileName.endsWith("_110"));
		String kml = saved(page);
		// The opening tag in the expected text pins the whole list to one point, so neither the
		// first trace's points nor this trace's first fix at 37.511 remain.
		assertTrue(kml, kml.contains("<coordinates>127.0,37.512,0\n </coordinates>"));
	}
}
