/*
 * Keeps the app's GpsStatus listeners in a list and lets a test fire events at them.
 * simulateGpsStatus stores the new GnssStatus before it notifies anyone, so a listener that calls
 * getGpsStatus inside the callback already sees the new satellites.
 */
package com.fentadex.simplehud_ad;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The platform's GpsStatus listeners as an app targeting SDK 30 or lower gets them, where
 * Robolectric refuses them above API 30 whatever the target.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
	final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();
	GnssStatus gnssStatus = new GnssStatus.Builder().build();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		gpsListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		gpsListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		// GpsStatus has no public constructor, so its hidden static create is called reflectively
		// to build one from the current GnssStatus, with 0 as the int argument.
		return ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
				ClassParameter.from(GnssStatus.class, gnssStatus), ClassParameter.from(int.class, 0));
	}

	/** Sends a GpsStatus event; a satellite status event reports that many satellites used in the fix. */
	public void simulateGpsStatus(int event, int usedInFix) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 1; i <= usedInFix; i++)
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
		gnssStatus = builder.build();
		// Iterating over a copy lets a listener remove itself during the callback without breaking
		// the loop.
		for (GpsStatus.Listener listener : new ArrayList<>(gpsListeners))
			listener.onGpsStatusChanged(event);
	}
}
