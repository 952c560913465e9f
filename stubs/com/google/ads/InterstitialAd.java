/*
 * Stand-in for com.google.ads.InterstitialAd (legacy AdMob SDK 6.x). No ad is ever received:
 * loadAd tells the listener so.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Legacy full-screen ad that never loads.
 */
public class InterstitialAd implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	/**
	 * The activity and ad unit id are ignored; the SDK class keeps them for loading.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports NO_FILL to the listener on the main thread.
	 */
	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/**
	 * Does nothing, as there is no received ad to show.
	 */
	public void show() {
	}
}
