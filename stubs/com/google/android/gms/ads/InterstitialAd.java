/*
 * Stand-in for the legacy com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK 19.x).
 * No ad is ever loaded: loadAd tells the listener that the load failed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Legacy full-screen ad that never loads.
 */
public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports a failed load (no fill) to the listener on the main thread.
	 */
	public void loadAd(AdRequest adRequest) {
		// The ad unit id is never checked, while the SDK's legacy interstitial throws
		// IllegalStateException from loadAd when none was set.
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					LoadAdError error = LoadAdError.noFill();
					listener.onAdFailedToLoad(error.getCode());
					listener.onAdFailedToLoad(error);
				}
			}
		});
	}

	/**
	 * Always false: nothing is ever loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing, as there is no loaded ad to show.
	 */
	public void show() {
	}
}
