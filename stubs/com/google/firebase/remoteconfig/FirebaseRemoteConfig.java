/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config SDK),
 * which is not on Maven Central. There is no Remote Config server here; a fetch reads the values
 * from a local file instead. Point it at one with the system property firebase.remoteconfig.file:
 * a Java properties file (UTF-8) of key=value lines, for example sl_invalid_version_codes=5:12. With
 * the property unset or the file absent, the fetch fails. activate() makes the fetched values
 * visible to the getters, which otherwise give the SDK's static defaults (the app sets no in-app
 * defaults).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Remote Config entry point reading a local file in place of the server.
 */
public class FirebaseRemoteConfig {

	public static final long DEFAULT_VALUE_FOR_LONG = 0L;
	public static final String DEFAULT_VALUE_FOR_STRING = "";
	public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

	/** The system property naming the file that a fetch reads. */
	public static final String FILE_PROPERTY = "firebase.remoteconfig.file";

	private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
	private static final Pattern FALSE_VALUES = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

	private static FirebaseRemoteConfig instance;

	private FirebaseRemoteConfigSettings configSettings;
	private Properties fetched;
	private Properties active = new Properties();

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
		// The settings are stored but nothing reads them, while in the SDK they set the fetch
		// timeout and the minimum fetch interval.
		this.configSettings = settings;
		return Tasks.forResult(null);
	}

	/**
	 * Reads the file that firebase.remoteconfig.file names; fails when the property is unset or
	 * the file can't be read.
	 */
	public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		// minimumFetchIntervalInSeconds is ignored and the file is read on the caller's thread
		// before fetch returns, while the SDK throttles fetches by that interval and completes the
		// task later.
		String file = System.getProperty(FILE_PROPERTY);
		if (file == null || file.isEmpty()) {
			return Tasks.forException(new Exception("Remote Config is not available: " + FILE_PROPERTY + " is not set"));
		}
		Properties values = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			values.load(in);
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		fetched = values;
		return Tasks.forResult(null);
	}

	/**
	 * Makes the last fetched values the active ones; false when there was nothing new to activate.
	 */
	public synchronized Task<Boolean> activate() {
		if (fetched == null) {
			return Tasks.forResult(false);
		}
		active = fetched;
		fetched = null;
		return Tasks.forResult(true);
	}

	/**
	 * The active value as a long; the default when it is absent or not a whole number.
	 */
	public synchronized long getLong(String key) {
		try {
			return Long.parseLong(active.getProperty(key));
		} catch (NumberFormatException e) {
			return DEFAULT_VALUE_FOR_LONG;
		}
	}

	public synchronized String getString(String key) {
		return active.getProperty(key, DEFAULT_VALUE_FOR_STRING);
	}

	/**
	 * The active value read as the SDK reads booleans (1, true, t, yes, y, on and their opposites,
	 * in any case); the default when it is absent or neither.
	 */
	public synchronized boolean getBoolean(String key) {
		String value = active.getProperty(key);
		if (value != null && TRUE_VALUES.matcher(value).matches()) {
			return true;
		}
		if (value != null && FALSE_VALUES.matcher(value).matches()) {
			return false;
		}
		return DEFAULT_VALUE_FOR_BOOLEAN;
	}
}
