/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK). Never
 * called in this build, since no full-screen ad is ever loaded.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of a shown full-screen ad; all do nothing by default.
 */
public abstract class FullScreenContentCallback {

	public void onAdClicked() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdImpression() {
	}

	public void onAdShowedFullScreenContent() {
	}
}
