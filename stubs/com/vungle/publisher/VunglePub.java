/*
 * Stand-in for com.vungle.publisher.VunglePub (Vungle Publisher SDK 4.x), which is not on Maven
 * Central. No ad is ever playable: playAd tells the listeners the ad is unavailable.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vungle entry point (a process-wide singleton).
 */
public class VunglePub {

	private static VunglePub instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private final AdConfig globalAdConfig = new AdConfig();

	private VunglePub() {
	}

	public static synchronized VunglePub getInstance() {
		if (instance == null) {
			instance = new VunglePub();
		}
		return instance;
	}

	/**
	 * Fails (false): there is no Vungle SDK to start.
	 */
	public boolean init(Context context, String appId) {
		return false;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		for (EventListener listener : eventListeners) {
			listeners.add(listener);
		}
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void playAd() {
		playAd(globalAdConfig);
	}

	/**
	 * Reports the ad as unavailable to the listeners registered when the report runs, on the main
	 * thread.
	 */
	public void playAd(AdConfig adConfig) {
		// The adConfig is ignored, since nothing is played.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : new ArrayList<EventListener>(listeners)) {
					listener.onAdUnavailable("Vungle SDK is not included in this build");
				}
			}
		});
	}
}
