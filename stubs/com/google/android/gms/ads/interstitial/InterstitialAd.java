/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK),
 * which is not on Maven Central. load never gives an ad: it tells the callback the load failed.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Full-screen interstitial ad; no instance is ever created in this build.
 */
public abstract class InterstitialAd {

	/**
	 * Reports a failed load (no fill) to the callback on the main thread.
	 */
	public static void load(Context context, String adUnitId, AdRequest adRequest,
			final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
						"Google Mobile Ads SDK is not included in this build", "com.google.android.gms.ads"));
			}
		});
	}

	public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

	public abstract void show(Activity activity);
}
