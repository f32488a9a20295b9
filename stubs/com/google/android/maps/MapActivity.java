// Stand-in for the old Google Maps add-on: a plain Activity, no map.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
