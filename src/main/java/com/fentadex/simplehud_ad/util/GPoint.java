/*
 * Holds two map GeoPoints, kept together as a pair.
 */
package com.fentadex.simplehud_ad.util;

import com.google.android.maps.GeoPoint;

public class GPoint {
	public GPoint(GeoPoint _gp1, GeoPoint _gp2) {
		gp1 = _gp1;
		gp2 = _gp2;
	}
	GeoPoint gp1, gp2;
}
