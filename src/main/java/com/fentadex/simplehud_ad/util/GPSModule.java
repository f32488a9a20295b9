/*
 * Turns location and GPS-status callbacks into a whole-number speed, a status string and cached
 * coordinates. StartRequest or onResume registers this object and the status listener, and onPause
 * removes them. Fixes go into a two-slot ring buffer so speed can come from the previous fix when
 * a fix has none. Every callback ends by calling the ChangeStatusCallback without a null check, so
 * setCallback must run first.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.Iterator;

public class GPSModule implements LocationListener {
	
	private LocationManager lm;
	private Context gpsContext;
	private LocationListener locationListener;
	/**
	 * Two-slot ring buffers of [latitude, longitude] and fix time in ms, indexed by counter; slots
	 * stay null until a fix fills them.
	 */
	private Double[][] positions;
	private Long[] times;
	private Integer data_points = 2;
	private static final int GPS_TYPE = 0;
	private static final int NETWORK_TYPE = 1;
	
	Location gpsLocation;
	String providerName;
	String sStatus = "Prepare initialization...";
	public int currentSpeed = 0;
	Integer counter = 0;
	int unitType = 0;
	
	public static final int KMH = 0;
	public static final int KNOT = 1;
	public static final int MPH = 2;
	
	ChangeStatusCallback gpsCallback;
	
	public void setCallback(ChangeStatusCallback callback) {
		gpsCallback = callback;
	}
	
	public GPSModule(Context context) {
		gpsContext = context;
		positions = new Double[data_points][2];
		times = new Long[data_points];
		
		setProvider(GPS_TYPE);
		
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_COARSE);
		crit.setPowerRequirement(Criteria.POWER_MEDIUM);
		
		unitType = Setting.LoadSettings(gpsContext).getUnit();
		
		lm = (LocationManager) gpsContext.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Any code other than NETWORK_TYPE falls back to GPS; the choice only affects later
	 * registrations and last-known lookups.
	 */
	public void setProvider(int providerType) {
		switch(providerType) {
			case GPS_TYPE:	 providerName = LocationManager.GPS_PROVIDER; 	break;
			case NETWORK_TYPE: providerName = LocationManager.NETWORK_PROVIDER; break;
			default: providerName = LocationManager.GPS_PROVIDER;
		}
	}
	
	public void setUnit(int unitNum) {
		unitType = unitNum;
	}
	
	public Location GetLocation() {
		if(gpsLocation == null) {
			gpsLocation = lm.getLastKnownLocation(providerName);
		}
		return gpsLocation;
	}
	
	public void StartRequest() {
		lm.requestLocationUpdates(providerName, 0, 0, this);
		lm.addGpsStatusListener(gpsStatus);
	}
	
	public int GetSpeed() {
		return currentSpeed;
	}
	
	/**
	 * Falls back to the provider's last known fix and caches it; with neither it returns 0.
	 * GetLongitude and GetAltitude follow the same rule.
	 */
	public double GetLatitude() {
		if (gpsLocation == null) {
			gpsLocation = lm.getLastKnownLocation(providerName);
			if( gpsLocation == null ) {
				return 0;
			}
		}
		return gpsLocation.getLatitude();
	}
	
	public double GetLongitude() {
		if(gpsLocation == null) {
			gpsLocation = lm.getLastKnownLocation(providerName);
			if (gpsLocation == null) {
				return 0;
			}
		}
		return gpsLocation.getLongitude();
	}
	
	public double GetAltitude() {
		if(gpsLocation == null) {
			gpsLocation = lm.getLastKnownLocation(providerName);
			if (gpsLocation == null) {
				return 0;
			}
		}
		return gpsLocation.getAltitude();
	}
	
	public String GetStatus() {
		return sStatus;
	}
	
	public void onPause() {
		if(locationListener != null) {
			lm.removeUpdates(locationListener);
		}
		lm.removeUpdates(this);
		lm.removeGpsStatusListener(gpsStatus);
	}
	
	/**
	 * Re-registers location updates and the status listener that onPause removed.
	 */
	public void onResume() {
		lm.requestLocationUpdates(providerName, 0, 0, this);
		lm.addGpsStatusListener(gpsStatus);
	}
	
	GpsStatus.Listener gpsStatus = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			// count is reset on every event and only filled for satellite-status events.
			int count = 0;
			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				sStatus = "Initializing";
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				sStatus = "NoData";
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				sStatus = "Ready";
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus status = lm.getGpsStatus(null);
				Iterable<GpsSatellite> sats = status.getSatellites();
				Iterator<GpsSatellite> satl = sats.iterator();
				while (satl.hasNext()) {
					GpsSatellite gpssatellite = satl.next();
					if (gpssatellite.usedInFix()) {
						count++;
					}
				}
				// At least 4 satellites in the fix marks Ready; with fewer the earlier status is
				// kept.
				if (count > 3) {
					sStatus = "Ready";
				}
				break;
			}
			gpsCallback.UpDateUI();
		}
	};
	
	/**
	 * Spherical law of cosines: the central angle in degrees times 60 gives arc minutes, each 1852
	 * m. Example: one degree of latitude on one meridian gives 60 × 1852 = 111120 m.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) 
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				*Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1852;
		
		return dist;	//Unit meter
	}
	
	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}
	
	private double rad2deg(double rad) {
		return (rad * 180 / Math.PI);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		gpsLocation = location;
		if(gpsLocation != null) {
			// Calculation broken GPS
			double _speed, _dist=0.0;
			Long _time = 0L;
			
			// The slot (counter + 1) % 2 holds the previous fix, e.g. counter 0 pairs with slot 1.
			positions[counter][0] = gpsLocation.getLatitude();
			positions[counter][1] = gpsLocation.getLongitude();
			times[counter] = gpsLocation.getTime();
			
			if(gpsLocation.hasSpeed() ) {
				_speed = gpsLocation.getSpeed();
			} else {
				
				// On the first fix without speed the previous slot is null, so unboxing throws;
				// _dist and _time stay 0, 0 / 0.0 gives NaN, and the int cast turns it into 0.
				try {
					_dist = distance( positions[counter][0], positions[counter][1], 
							positions[ (counter + (data_points - 1)) % data_points ][0], 
							positions[ (counter + (data_points-1)) % data_points ][1] );
					_time = times[counter] - times[ (counter + (data_points-1)) % data_points ];
				}
				catch (NullPointerException e){
					
				}
				
				// fix times are in milliseconds, speed is in meters per second
				_speed = _dist / (_time / 1000.0);
			}
			
			// Advances after the read, so the next fix overwrites the oldest slot.
			counter = (counter + 1) % data_points;
			
			// Converts m/s: 10 m/s becomes 36 km/h, 22.37 mph or 19.44 knots; an unknown code
			// leaves m/s.
			switch(unitType) {
			case KMH:
				_speed = _speed * 3.6;
				break;
			case MPH:
				_speed = _speed * 2.23693629;
				break;
			case KNOT:
				_speed = _speed * 1.94384449;
				break;
			}
			
			// The cast truncates, so 36.9 km/h shows as 36.
			currentSpeed = (int)_speed;
			gpsCallback.UpDateUI();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Other status codes keep the last text but still refresh the UI.
		switch(status) {
			case LocationProvider.OUT_OF_SERVICE: sStatus = "GPS Status : Out of range";	break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE: sStatus = "GPS Status : Temporarily not available"; break;
			case LocationProvider.AVAILABLE: sStatus = "Available";	break;
		}
		gpsCallback.UpDateUI();
	}
}
