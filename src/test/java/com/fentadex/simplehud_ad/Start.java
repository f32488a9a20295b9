/*
 * Runs the app's start-up path end to end and writes a PNG of the activity's decor view at three
 * points. The pictures are for a person to look at; nothing is asserted.
 */
package com.fentadex.simplehud_ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (see README): the splash, Agree, then the main pager on its start
 * page with GPS fixes and a heading, saving a picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.setUp();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The first picture is taken only after setupActivity, because the splash is what sets the
		// Define.Width and Height that picture needs.
		save(splash, "1-splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		save(splash, "2-splash-agree");
		splash.btnAgree.performClick();
		ViewPagerActivity pager = Phone.open(ViewPagerActivity.class, splash).get();
		Phone.gpsStatus(GpsStatus.GPS_EVENT_FIRST_FIX, 0);
		Phone.heading(45);
		// The fix with speed 0 gives the second fix a point to measure from. The second fix, at
		// 16.7 m/s, shows 60 km/h in the default unit.
		Phone.fix(37.5665, 126.978, 0);
		Phone.fix(37.5670, 126.979, 16.7f);
		save(pager, "3-main-pager");
	}

	static void save(Activity activity, String name) throws Exception {
		Bitmap bitmap = Phone.picture(activity.getWindow().getDecorView());
		File dir = new File("target/screens");
		dir.mkdirs();
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screens/" + name + ".png");
	}
}
