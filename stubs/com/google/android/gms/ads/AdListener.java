/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, 19.x API, which still
 * has the deprecated onAdFailedToLoad(int) and onAdLeftApplication()). Only failures are ever
 * reported in this build.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of a banner or (legacy) interstitial ad; all do nothing by default.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	/**
	 * @deprecated use {@link #onAdFailedToLoad(LoadAdError)}
	 */
	@Deprecated
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdFailedToLoad(LoadAdError adError) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
