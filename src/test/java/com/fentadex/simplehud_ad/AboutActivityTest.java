/*
 * Opens About from the main pager's menu and drives its ViewFlipper by taps: the two help pages,
 * the privacy page, the store link and close. Each check reads which flipper child is shown: 0 is
 * About, 1 and 2 are the help pages, and 3 is the privacy policy.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	AboutActivity about;
	ViewFlipper pages;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		ViewPagerActivity activity = Phone.start();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		about = Phone.open(AboutActivity.class, activity).get();
		pages = about.findViewById(R.id.viewFlipper);
	}

	/**
	 * The tap lands 10 px inside the top-left corner of the button's Rect, in flipper coordinates,
	 * so the point falls inside the Rect and not on its border.
	 */
	void tap(Rect button) {
		Phone.tap(pages, button.left + 10, button.top + 10);
	}

	@Test
	public void howToUseLeadsThroughBothHelpPagesBackToAbout() {
		String drawn = Phone.drawn(about.about);
		assertTrue(drawn, drawn.startsWith("|About|Simple HUD|Ver. 1.0|Question or bug report : support@appmaker.example|"));
		tap(about.rtHelp);
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(Phone.drawn(about.help1).startsWith("|How to Use|"));
		tap(about.help1.rtNext);
		assertEquals(2, pages.getDisplayedChild());
		tap(about.help2.rtNext);
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void privacyShowsThePolicyAndBackReturns() {
		tap(about.rtPrivacy);
		assertEquals(3, pages.getDisplayedChild());
		assertTrue(Phone.drawn(about.privacy).startsWith("|Privacy Policy|This privacy informs your GPS module|"));
		tap(about.privacy.rtClose);
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void buyOpensThePaidAppsStorePageAndBackCloses() {
		tap(about.rtBuyApp);
		// Buying only records a VIEW intent on the paid app's market URI, and the test reads that
		// intent back; no store is opened.
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fentadex.simplehud", store.getDataString());
		tap(about.rtClose);
		assertTrue(about.isFinishing());
	}
}
