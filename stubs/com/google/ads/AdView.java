// Stand-in for the old Google ads SDK: a banner view that a layout holds and that shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	/**
	 * Unlike the SDK's AdView, this reads no ad unit or size from attrs.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: no ad is shown and no event follows. */
	public void loadAd(AdRequest request) {
	}

	/** Keeps no listener: this stand-in reports no event. */
	public void setAdListener(AdListener adListener) {
	}
}
