/*
 * Stand-in for com.vungle.publisher.AdConfig (Vungle Publisher SDK 4.x), which is not on Maven
 * Central.
 */
package com.vungle.publisher;

/**
 * Play options of a Vungle ad.
 */
public class AdConfig {

	private boolean soundEnabled;

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
