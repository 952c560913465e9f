/*
 * Stand-in for com.google.ads.AdListener (legacy AdMob SDK 6.x). Only onFailedToReceiveAd is ever
 * called in this build.
 */
package com.google.ads;

/**
 * Callbacks of a legacy ad.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
