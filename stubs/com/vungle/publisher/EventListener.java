/*
 * Stand-in for com.vungle.publisher.EventListener (Vungle Publisher SDK 4.x). Only
 * onAdUnavailable is ever called in this build.
 */
package com.vungle.publisher;

/**
 * Callbacks of Vungle ad playback.
 */
public interface EventListener {
	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);

	@Deprecated
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
