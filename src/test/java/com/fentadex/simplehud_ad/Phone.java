/*
 * Sets up and drives the app's phone under Robolectric. Every test calls setUp first, usually
 * start next, and then feeds GPS fixes, status events, headings and touches before reading back
 * the drawn text or pixels. The helpers share the orientation sensor, the pager controller that
 * start opened, and one upload server kept for the whole JVM. The drawing helpers depend on
 * Define.Width and Define.Height, which stay 0 until the splash has measured the screen.
 */
package com.fentadex.simplehud_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import uploadserver.UploadServer;

/**
 * The phone the app runs on under Robolectric, shared by the tests and the start: the landscape
 * screen of robolectric.properties, a device id, an orientation sensor, GPS fixes, granted
 * permissions, and the upload server replacement that the JVM's HTTPS proxy setting points the
 * app's URLs at.
 */
public class Phone {
	public static final String DEVICE_ID = "356938035643809";
	/**
	 * Registered afresh by each setUp; heading addresses its events to this sensor.
	 */
	static Sensor orientation;
	/**
	 * Set by start, so a test can pause and resume the pager it opened.
	 */
	static ActivityController<ViewPagerActivity> pager;
	static UploadServer server;

	/** A phone as it is switched on: the app's static state as a new process has it. */
	public static void setUp() throws Exception {
		// Clears Setting's static instance so nothing read in an earlier test carries over into
		// this one.
		ReflectionHelpers.setStaticField(Setting.class, "setting", null);
		Define.Width = Define.Height = 0;
		Define.Ratio = 0;
		Define.isHUD = Define.isConvert = Define.bAniComplete = false;
		Define.current_Y = 1.0f;
		TraceView.mMyDistance = 0;

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors()).addSensor(orientation);

		// Started once, on any free port, and reused by every later test in the same JVM.
		if (server == null)
			server = new UploadServer(0, new File("target/upload-server"));
		// The proxy properties are set on every call, which also undoes a test that pointed them
		// at a closed port.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
	}

	/** Starts the app from its launcher, waits out the splash, taps Agree and opens the main pager. */
	public static ViewPagerActivity start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Letting 1500 ms of main-thread time pass takes the splash past its logo, after which
		// Agree is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		splash.btnAgree.performClick();
		pager = open(ViewPagerActivity.class, splash);
		return pager.get();
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the sender's intent, so whatever the sender put
		// in the intent reaches the new activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main thread's due tasks, at most 200 of them, as the app's own loops never end. */
	public static void runTasks() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 200; i++) {
			long next = looper.getNextScheduledTaskTime().toMillis();
			// A time of 0 means nothing is queued, and a time ahead of the clock means nothing is
			// due yet; in both cases the loop stops without moving time forward.
			if (next == 0 || next > SystemClock.uptimeMillis())
				return;
			looper.runOneTask();
		}
	}

	/** Runs the main thread until the condition holds, giving background threads up to 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms add up to 10 s. Each round also runs due main-thread tasks, which is
		// where results posted from background threads are delivered.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			runTasks();
		}
		assertTrue(condition.getAsBoolean());
	}

	public static void tap(View view, float x, float y) {
		swipe(view, x, y, x, y);
	}

	/** A finger down at (x0, y0), moved to (x1, y1) in ten steps and lifted, over 110 ms. */
	public static void swipe(View view, float x0, float y0, float x1, float y1) {
		drag(view::dispatchTouchEvent, x0, y0, x1, y1);
		// A ViewPager settles through its Scroller, so 50 steps of 20 ms (1 s in all) let
		// computeScroll finish the page change.
		if (view instanceof ViewPager)
			for (int i = 0; i < 50; i++) {
				SystemClock.sleep(20);
				view.computeScroll();
			}
		runTasks();
	}

	/** The events of that swipe, each handed to {@code to}. */
	public static void drag(Consumer<MotionEvent> to, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		to.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Moves come 10 ms apart at tenths of the way: from (0, 0) to (100, 0) they land at x =
		// 10, 20 and so on up to 100, and the lift follows at 110 ms.
		for (int i = 1; i <= 10; i++)
			to.accept(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		to.accept(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Draws the view as the screen would and returns what it drew: "|text|text|...|" then the bitmaps. */
	public static String drawn(View view) {
		// The bitmap takes its size from Define, so this works only after the splash has set it;
		// with a size of 0, createBitmap throws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Define.Width, Define.Height, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		StringBuilder text = new StringBuilder("|");
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			text.append(drawn.getDrawnTextEvent(i).text).append('|');
		// After the newline comes the legacy canvas's description of everything else it drew, such
		// as bitmap names, which tests search with contains.
		return text + "\n" + drawn.getDescription();
	}

	/** The view as the screen shows it, under {@code @GraphicsMode(NATIVE)}. */
	public static Bitmap picture(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Define.Width, Define.Height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static ShadowGpsLocationManager gps() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A GPS fix at that place, 38 m up, and speed (m/s; NaN for none), one second after the last. */
	public static void fix(double latitude, double longitude, float speed) {
		// Sleeping moves Robolectric's clock on by 1 s, so a speed worked out from two fixes is
		// the distance per one second.
		SystemClock.sleep(1000);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(38);
		// With NaN the location carries no speed at all, so the app has to work one out from the
		// distance.
		if (!Float.isNaN(speed))
			location.setSpeed(speed);
		location.setTime(SystemClock.elapsedRealtime());
		gps().simulateLocation(location);
		// Running the due tasks delivers the location, and any work it posts, before the test
		// reads the result.
		runTasks();
	}

	/** The orientation sensor turned to that heading, in degrees from north. */
	public static void heading(float degrees) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(orientation).setValues(new float[] { degrees, 0, 0 }).build());
	}

	/** A GpsStatus event with that many satellites used in the fix. */
	public static void gpsStatus(int event, int usedInFix) {
		gps().simulateGpsStatus(event, usedInFix);
	}
}
