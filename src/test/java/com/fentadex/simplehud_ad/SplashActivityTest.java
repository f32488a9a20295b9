/*
 * Checks the splash. On create it records the device id and screen size in Define and shows the
 * logo; only after 1500 ms does it swap the logo for Agree, which starts the pager and finishes
 * the splash.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentadex.simplehud_ad.util.Define;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void agreeShowsAfterTheLogoAndOpensThePager() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(Phone.DEVICE_ID, Define.DEVICE_ID);
		// 1280 is the width of the landscape screen, and for that screen the ratio comes out at
		// exactly 1.0.
		assertEquals(1280, Define.Width);
		assertEquals(1.0, Define.Ratio, 0);
		assertEquals(View.INVISIBLE, splash.btnAgree.getVisibility());
		assertEquals(View.VISIBLE, splash.imgLogo.getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.INVISIBLE, splash.imgLogo.getVisibility());
		assertEquals(View.VISIBLE, splash.btnAgree.getVisibility());

		splash.btnAgree.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
