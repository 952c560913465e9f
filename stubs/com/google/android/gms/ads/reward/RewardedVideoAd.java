/*
 * Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads SDK 19.x).
 * The instance MobileAds gives never loads.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video ad.
 */
public interface RewardedVideoAd {
	void setRewardedVideoAdListener(RewardedVideoAdListener listener);

	void loadAd(String adUnitId, AdRequest adRequest);

	boolean isLoaded();

	void show();
}
