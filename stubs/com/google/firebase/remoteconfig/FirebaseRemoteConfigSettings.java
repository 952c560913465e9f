/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote
 * Config SDK). Only the builder the app uses.
 */
package com.google.firebase.remoteconfig;

/**
 * Remote Config settings; the app builds them with defaults only.
 */
public class FirebaseRemoteConfigSettings {

	private FirebaseRemoteConfigSettings() {
	}

	public static class Builder {
		public FirebaseRemoteConfigSettings build() {
			// Holds no values, unlike Firebase's settings, which carry a fetch timeout and a
			// minimum fetch interval.
			return new FirebaseRemoteConfigSettings();
		}
	}
}
