// Stand-in for the old Google Maps add-on: a point in microdegrees.
package com.google.android.maps;

public class GeoPoint {
	/**
	 * No getLatitudeE6 or getLongitudeE6 here, unlike the Maps GeoPoint.
	 */
	final int latitudeE6, longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
