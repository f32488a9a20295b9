/*
 * Exercises the Zero100View stopwatch page. run() taps to start the countdown, waits until
 * counting ends, then moves Robolectric's clock ahead. Each test reads the drawn output to check
 * the time shown, the stop at 100 km/h, a tap stop, the reset button or the 59-second timeout.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zero100ViewTest {
	Zero100View page;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		// Entry 4 of viewList is the Zero 100 page, the last one the pager shows.
		page = (Zero100View) Phone.start().viewList.get(4);
	}

	/** A tap, the 5-4-3-2-1-Go count, then the stopwatch running for that long. */
	void run(long millis) throws Exception {
		Phone.tap(page, 640, 200);
		Phone.waitFor(() -> page.timeStatus);
		assertTrue(Phone.drawn(page).startsWith("|5|"));
		Phone.waitFor(() -> Zero100View.tCount == 1);
		assertTrue(Phone.drawn(page).startsWith("|Go!!|"));
		Phone.waitFor(() -> !page.isCount);
		// The clock only moves when advanced, so the stopwatch shows exactly this much time once
		// the pending tasks have run.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		Phone.runTasks();
	}

	@Test
	public void countsDownThenTimesUntilSpeed100AndResets() throws Exception {
		run(4500);
		assertTrue(Phone.drawn(page).startsWith("|:|4|0|"));
		// 27.8 m/s is 100.08 km/h, just past 100, and the button drawn switches to its off image.
		Phone.fix(37.5665, 126.978, 27.8f);
		assertTrue(Phone.drawn(page).contains("zero100_btn_off"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Phone.runTasks();
		assertTrue(Phone.drawn(page).startsWith("|:|5|0|"));

		// A tap 10 px inside the reset button's corner clears isComplete and zeroes the display.
		Phone.tap(page, page.btn_X + 10, page.btn_Y + 10);
		assertFalse(page.isComplete);
		assertTrue(Phone.drawn(page).startsWith("|:|0|0|0|0|"));
	}

	@Test
	public void aTapStopsTheStopwatch() throws Exception {
		run(2000);
		Phone.tap(page, 640, 200);
		assertTrue(page.isComplete);
		// The clock moves on a further second after the tap, but the reading stays at the time
		// shown when stopped.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Phone.runTasks();
		assertTrue(Phone.drawn(page).startsWith("|:|2|0|"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aResetOfItsDrawingCacheLeavesTheResetButtonToDraw() throws Exception {
		Phone.tap(page, 640, 200);
		Phone.waitFor(() -> !page.isCount);
		Phone.tap(page, 640, 200);
		page.setDrawingCacheEnabled(true);
		page.setDrawingCacheEnabled(false);
		assertEquals(0xFF1565C0, Phone.picture(page).getPixel(page.btn_X + 5, page.btn_Y + 5));
	}

	@Test
	public void theStopwatchGivesUpAt59Seconds() throws Exception {
		// With 59 s on the clock, the next redraw ends the run on its own and shows the timeout
		// toast.
		run(59000);
		Phone.drawn(page);
		assertTrue(page.isComplete);
		assertEquals("Timeout !! And start again.", ShadowToast.getTextOfLatestToast());
	}
}
