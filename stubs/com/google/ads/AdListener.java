// Stand-in for the old Google ads SDK: nothing here is the real SDK.
package com.google.ads;

/** The ad events; this stand-in never reports one. */
public interface AdListener {
	public void onReceiveAd(Ad ad);
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	public void onPresentScreen(Ad ad);
	public void onDismissScreen(Ad ad);
	public void onLeaveApplication(Ad ad);
}
