/*
 * Checks the trace history list, which is built from the .kml files in the SimpleHUD folder of
 * external storage. Tapping a trace uploads it and opens the map, modify mode checks rows for
 * deletion, and a failed upload ends in a toast. Uploads run on background threads, so each upload
 * test polls with waitFor before looking at what was started.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TraceHistoryActivityTest {
	/**
	 * Names follow Tr_<start>_<end>_<metres>.kml, and the last six digits of each stamp are the
	 * clock time, so FIRST yields 20:15:30, 20:15:45 and 123 m.
	 */
	static final String FIRST = "Tr_Dec152026201530_Dec152026201545_123.kml", SECOND = "Tr_Dec152026203000_Dec152026204510_9876.kml";
	File dir;
	TraceHistoryActivity history;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		dir = new File(Environment.getExternalStorageDirectory(), "SimpleHUD");
		dir.mkdirs();
		// The files are written before the activity is created, because the list is read from the
		// folder when the activity starts.
		for (String name : new String[] { FIRST, SECOND })
			Files.write(new File(dir, name).toPath(), "<kml/>".getBytes());
		history = Robolectric.setupActivity(TraceHistoryActivity.class);
	}

	void tap(String name) {
		// The index is looked up in the activity's own list, so the test doesn't depend on the
		// order in which files are listed.
		shadowOf(history.listTraceHistory).performItemClick(history.aryTraceHistory.indexOf(name));
	}

	@Test
	public void aTappedTraceIsUploadedAndOpensTheMapWithItsTimesAndDistance() throws Exception {
		assertEquals(2, history.listTraceHistory.getAdapter().getCount());
		tap(FIRST);
		Phone.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		TraceMapActivity map = Phone.open(TraceMapActivity.class, history).get();
		assertEquals("Start Time : 20:15:30", map.tvStart.getText().toString());
		assertEquals("End Time : 20:15:45", map.tvEnd.getText().toString());
		assertEquals("Distance : 123m", map.info.getText().toString());
		assertTrue(history.isFinishing());
	}

	@Test
	public void aFileNamedWithoutTimesStillOpensTheMap() throws Exception {
		Files.write(new File(dir, "trace.kml").toPath(), "<kml/>".getBytes());
		// A file added after creation shows up only once SetKmlList reads the folder again.
		history.SetKmlList();
		tap("trace.kml");
		Phone.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		TraceMapActivity map = Phone.open(TraceMapActivity.class, history).get();
		// A name without the Tr_ fields leaves the times empty and the distance at 0.
		assertEquals("Start Time : ", map.tvStart.getText().toString());
		assertEquals("Distance : 0m", map.info.getText().toString());
	}

	@Test
	public void theServersErrorIsShownAndOpensNoMap() throws Exception {
		String empty = "Tr_Dec152026210000_Dec152026210000_0.kml";
		// The upload of an empty file gets an error back from the server, and the app shows it as
		// a toast.
		Files.write(new File(dir, empty).toPath(), new byte[0]);
		history.SetKmlList();
		tap(empty);
		Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		// Running the remaining tasks makes sure no map starts after the toast either.
		Phone.runTasks();
		assertNull(shadowOf(history).peekNextStartedActivity());
	}

	@Test
	public void modifyChecksTracesForDeleteAndCancelKeepsThem() {
		// Modify switches the list into edit mode, where a tap checks a row instead of uploading
		// it.
		history.btnModify.performClick();
		assertEquals(View.GONE, history.btnModify.getVisibility());
		assertEquals(View.VISIBLE, history.btnCancel.getVisibility());
		tap(SECOND);
		// The adapter builds the row for that position, so the checkbox state can be read from it.
		View row = history.fileList.getView(history.aryTraceHistory.indexOf(SECOND), null, history.listTraceHistory);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chkItem).getVisibility());
		assertTrue(((CheckBox) row.findViewById(R.id.chkItem)).isChecked());
		history.btnDelete.performClick();
		// Deleting removes only the checked file, from both the folder and the list, and then
		// hides the Delete button.
		assertArrayEquals(new String[] { FIRST }, dir.list());
		assertEquals(1, history.listTraceHistory.getAdapter().getCount());
		assertEquals(View.GONE, history.btnDelete.getVisibility());

		history.btnModify.performClick();
		tap(FIRST);
		// Cancel leaves edit mode, and FIRST stays on disk even though it was checked.
		history.btnCancel.performClick();
		assertEquals(View.VISIBLE, history.btnModify.getVisibility());
		assertArrayEquals(new String[] { FIRST }, dir.list());
	}

	@Test
	public void withTheServerDownAnUploadEndsInTheAppsMessage() throws Exception {
		// Binding port 0 picks a free port, and closing it straight away leaves nothing listening
		// there, so the app's connection is refused. The next setUp puts the server's port back.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		tap(FIRST);
		Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("인터넷연결이 끊겼거나 불안정합니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(history).peekNextStartedActivity());
	}

	@Test
	public void backOpensTheMap() {
		history.btnBack.performClick();
		// open asserts that back started TraceMapActivity.
		Phone.open(TraceMapActivity.class, history);
		assertTrue(history.isFinishing());
	}
}
