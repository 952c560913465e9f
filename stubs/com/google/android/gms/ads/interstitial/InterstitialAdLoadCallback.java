/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (Google Mobile
 * Ads SDK). Only onAdFailedToLoad is ever called in this build.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Result of InterstitialAd.load; both callbacks do nothing by default.
 */
public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(InterstitialAd interstitialAd) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
