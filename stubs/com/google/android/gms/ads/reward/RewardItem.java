/*
 * Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK 19.x). No
 * reward is ever granted in this build.
 */
package com.google.android.gms.ads.reward;

/**
 * Reward of a watched rewarded video.
 */
public interface RewardItem {
	String getType();
}
