/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config SDK),
 * which is not on Maven Central. There is no Remote Config server here: a fetch fails, nothing
 * is ever activated, and the getters give the SDK's static defaults (no in-app defaults are set
 * by the app).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote Config entry point without a server.
 */
public class FirebaseRemoteConfig {

	public static final long DEFAULT_VALUE_FOR_LONG = 0L;
	public static final String DEFAULT_VALUE_FOR_STRING = "";
	public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

	private static FirebaseRemoteConfig instance;

	private FirebaseRemoteConfigSettings configSettings;

	private FirebaseRemoteConfig() {
	}

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	/**
	 * Keeps the settings locally; this needs no server, so the task succeeds.
	 */
	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		this.configSettings = settings;
		return Tasks.forResult(null);
	}

	/**
	 * Fails: there is no Remote Config server to fetch from.
	 */
	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		return Tasks.forException(new Exception("Remote Config is not available in this build"));
	}

	/**
	 * Nothing has been fetched, so nothing is activated (result false).
	 */
	public Task<Boolean> activate() {
		return Tasks.forResult(false);
	}

	public long getLong(String key) {
		return DEFAULT_VALUE_FOR_LONG;
	}

	public String getString(String key) {
		return DEFAULT_VALUE_FOR_STRING;
	}

	public boolean getBoolean(String key) {
		return DEFAULT_VALUE_FOR_BOOLEAN;
	}
}
