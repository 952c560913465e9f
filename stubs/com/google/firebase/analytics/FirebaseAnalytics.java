/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK), which is
 * not on Maven Central. It logs nothing: no event leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Analytics entry point that drops every event.
 */
public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/**
	 * Does nothing: there is no analytics backend in this build.
	 */
	public void logEvent(String name, Bundle params) {
	}
}
