/*
 * Stand-in for com.inmobi.ads.InMobiInterstitial (InMobi SDK), which is not on Maven Central. No
 * ad is ever loaded: load tells the listener the request got no fill.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * InMobi full-screen ad that never loads.
 */
public final class InMobiInterstitial {

	/**
	 * Callbacks of an InMobi interstitial; only onAdLoadFailed is ever called here.
	 */
	public interface InterstitialAdListener2 {
		void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

		void onAdReceived(InMobiInterstitial ad);

		void onAdLoadSucceeded(InMobiInterstitial ad);

		void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

		void onAdDisplayFailed(InMobiInterstitial ad);

		void onAdWillDisplay(InMobiInterstitial ad);

		void onAdDisplayed(InMobiInterstitial ad);

		void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

		void onAdDismissed(InMobiInterstitial ad);

		void onUserLeftApplication(InMobiInterstitial ad);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InterstitialAdListener2 listener;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
		// The context and placement id are ignored, since no request is ever made.
		this.listener = listener;
	}

	/**
	 * Reports NO_FILL to the listener on the main thread.
	 */
	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoadFailed(InMobiInterstitial.this,
						new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
			}
		});
	}

	/**
	 * Always false: nothing is ever loaded.
	 */
	public boolean isReady() {
		return false;
	}

	/**
	 * Does nothing, as there is no loaded ad to show.
	 */
	public void show() {
	}
}
