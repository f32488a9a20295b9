package com.fentadex.simplehud_ad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import uploadserver.UploadServer;

/**
 * The phone the app runs on under Robolectric, shared by the tests and the start: the landscape
 * screen of robolectric.properties, a device id, an orientation sensor, GPS fixes, granted
 * permissions, and the upload server replacement that the JVM's HTTP proxy setting points the
 * app's URLs at.
 */
public class Phone {
	public static final String DEVICE_ID = "356938035643809";
	static Sensor orientation;
	static UploadServer server;

	/** A phone as it is switched on: the app's static state as a new process has it. */
	public static void setUp() throws IOException {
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

		if (server == null)
			server = new UploadServer(0, new File("target/upload-server"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Starts the app from its launcher, waits out the splash, taps Agree and opens the main pager. */
	public static ViewPagerActivity start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		splash.btnAgree.performClick();
		return Robolectric.buildActivity(ViewPagerActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static ShadowGpsLocationManager gps() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A GPS fix at that place and speed (m/s), one second after the last. */
	public static void fix(double latitude, double longitude, float speed) {
		SystemClock.sleep(1000);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		location.setTime(System.currentTimeMillis());
		gps().simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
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
