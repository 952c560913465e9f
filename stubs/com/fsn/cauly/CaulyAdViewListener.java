/*
 * Stand-in for com.fsn.cauly.CaulyAdViewListener (Cauly ad SDK). Only onFailedToReceiveAd is ever
 * called in this build.
 */
package com.fsn.cauly;

/**
 * Callbacks of a Cauly banner.
 */
public interface CaulyAdViewListener {
	void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

	void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg);

	void onShowLandingScreen(CaulyAdView adView);

	void onCloseLandingScreen(CaulyAdView adView);
}
