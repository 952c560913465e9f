/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK 19.x). The rewarded
 * video ad it gives never loads: loadAd tells the listener that the load failed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Mobile Ads entry point.
 */
public class MobileAds {

	private MobileAds() {
	}

	/**
	 * @deprecated the rewarded video API is deprecated in the real SDK too
	 */
	@Deprecated
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		// Each call gives a fresh ad with no listener set, while the SDK hands out one shared
		// instance.
		return new NoRewardedVideoAd();
	}

	/**
	 * Rewarded video ad that never loads.
	 */
	private static class NoRewardedVideoAd implements RewardedVideoAd {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private RewardedVideoAdListener listener;

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void loadAd(String adUnitId, AdRequest adRequest) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					RewardedVideoAdListener current = listener;
					if (current != null) {
						current.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
					}
				}
			});
		}

		@Override
		public boolean isLoaded() {
			return false;
		}

		@Override
		public void show() {
		}
	}
}
