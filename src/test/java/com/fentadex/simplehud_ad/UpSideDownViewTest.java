/*
 * Checks that a long vertical swipe on the pager flips Define.isHUD and animates Define.current_Y
 * to -1 and back to 1, with a single animation thread kept across redraws.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;

import android.view.View;

import com.fentadex.simplehud_ad.util.Define;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpSideDownViewTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void aVerticalSwipeMirrorsTheDisplayAndAnotherTurnsItBack() throws Exception {
		ViewPagerActivity activity = Phone.start();
		View pager = ViewPagerActivityTest.pager(activity), hud = ((HUDLayout) activity.viewList.get(0)).hudView;
		// A downward swipe of 500 px, from y 100 to 600, turns the mirror on.
		Phone.swipe(pager, 640, 100, 640, 600);
		assertTrue(Define.isHUD);
		Phone.drawn(hud);
		// The thread is read by reflection; a redraw during the animation must leave this same
		// thread in place.
		Thread animation = ReflectionHelpers.getField(hud, "aniThread");
		Phone.drawn(hud);
		assertSame(animation, ReflectionHelpers.getField(hud, "aniThread"));
		Phone.waitFor(() -> Define.bAniComplete);
		assertEquals(-1, Define.current_Y, 0.06);
		Phone.drawn(hud);
		// A redraw after the animation has completed must not start a new thread either.
		assertSame(animation, ReflectionHelpers.getField(hud, "aniThread"));

		// A short vertical swipe leaves the mirror as it is.
		Phone.swipe(pager, 640, 300, 640, 420);
		assertTrue(Define.isHUD);

		// The upward swipe over the same 500 px turns the mirror off, unlike the 120 px one just
		// before.
		Phone.swipe(pager, 640, 600, 640, 100);
		assertFalse(Define.isHUD);
		Phone.drawn(hud);
		Phone.waitFor(() -> Define.bAniComplete);
		assertEquals(1, Define.current_Y, 0.06);
	}
}
