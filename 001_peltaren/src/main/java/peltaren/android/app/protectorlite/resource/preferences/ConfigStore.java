/*
 * Keeps app-wide config and state in one SharedPreferences file through typed getters and setters.
 * Each setter opens a new Editor and calls commit(), which writes to disk before returning, so any
 * later read in the process sees the value. The remote config is stored as raw JSON text by
 * setAppConfigJson and parsed again with Gson on every loadConfig call, so each call returns a new
 * AppConfig object. Each getter supplies a fixed default (0, -1 or false) for a key that has never
 * been written.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.util.StringUtils;
import peltaren.android.app.protectorlite.config.AppConfig;

/**
 * The fetched remote config, version and promotion state and the ad-free purchase flag, kept in
 * the "smart_lock_app_info" file. Keys with the same role as the older AppInfoPreferencesManager
 * are reused, so values stored by that version are still read.
 */
public class ConfigStore {
	private static final String PREF_NAME = "smart_lock_app_info";

	/**
	 * Changing any of these key strings makes the value stored under the old key unreadable, so
	 * its getter returns the default.
	 */
	private static final String PREF_CONFIG_JSON = "preferences.app_info.config.json";
	private static final String PREF_CONFIG_EXPIRE_TIME = "preferences.app_info.config.expire.time";
	private static final String PREF_LATEST_VERSION_CODE = "preferences.app_info.latest.version.code";
	private static final String PREF_VERSION_NOTIFIED = "preferences.app_info.version.notified";
	private static final String PREF_UPDATE_NOTICE_IGNORE = "preferences.app_info.update.notice.ignore";
	private static final String PREF_PROMOTION_NO = "preferences.app_info.promotion.no";
	private static final String PREF_ADS_FREE = "preferences.app_info.ads.free";
	private static final String PREF_ADS_FREE_SELECT_DIALOG_SHOWN = "preferences.app_info.ads.free.select.dialog.shown";

	/**
	 * Assigned once in the constructor; every method reads or writes through it.
	 */
	private SharedPreferences prefs = null;

	private ConfigStore(Context context) {
		this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same file; the framework keeps one SharedPreferences object per file.
	 */
	public static ConfigStore getInstance(Context context) {
		return new ConfigStore(context);
	}

	/**
	 * Shared by the int setters; like every writer here it commits synchronously on the calling
	 * thread.
	 */
	private void putInt(String key, int value) {
		Editor editor = this.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void putBoolean(String key, boolean value) {
		Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * The config saved by setAppConfigJson. Nothing stored, or JSON that does not parse, gives a
	 * default AppConfig, never null.
	 */
	public AppConfig loadConfig() {
		String json = this.prefs.getString(PREF_CONFIG_JSON, null);
		if (StringUtils.isNotEmpty(json)) {
			try {
				// Malformed text throws JsonSyntaxException, a subclass of JsonParseException,
				// which is caught below and leads to the default.
				AppConfig config = new Gson().fromJson(json, AppConfig.class);
				// fromJson can also return null, for example for the JSON literal null, so that
				// case falls through to the default as well.
				if (config != null) {
					return config;
				}
			} catch (JsonParseException e) {
			}
		}
		return new AppConfig();
	}

	/**
	 * @param json an AppConfig as written by Gson
	 */
	public void setAppConfigJson(String json) {
		// The text is stored unchecked; a string that does not parse is only noticed when
		// loadConfig falls back to a default AppConfig.
		Editor editor = this.prefs.edit();
		editor.putString(PREF_CONFIG_JSON, json);
		editor.commit();
	}

	public void setAppConfigExpireTime(long time) {
		Editor editor = this.prefs.edit();
		editor.putLong(PREF_CONFIG_EXPIRE_TIME, time);
		editor.commit();
	}

	/**
	 * The version code of the last fetched config, 0 until one is fetched.
	 */
	public int getLastVersionCode() {
		return this.prefs.getInt(PREF_LATEST_VERSION_CODE, 0);
	}

	public void setLastVersionCode(int versionCode) {
		putInt(PREF_LATEST_VERSION_CODE, versionCode);
	}

	public void setVersionNotified(boolean notified) {
		putBoolean(PREF_VERSION_NOTIFIED, notified);
	}

	/**
	 * True once the user chose "don't show" on the update dialog.
	 */
	public boolean isUpdateSkipped() {
		return this.prefs.getBoolean(PREF_UPDATE_NOTICE_IGNORE, false);
	}

	/**
	 * Writes the same key isUpdateSkipped reads, so passing true makes it return true.
	 */
	public void setUpdateDialogDisabled(boolean disabled) {
		putBoolean(PREF_UPDATE_NOTICE_IGNORE, disabled);
	}

	/**
	 * The number of the last promotion shown, -1 until one is shown.
	 */
	public int getLastPromotionNo() {
		// The default is -1 rather than 0, so a promotion numbered 0 still differs from none
		// shown: after markPromotionShown(0) this returns 0.
		return this.prefs.getInt(PREF_PROMOTION_NO, -1);
	}

	/**
	 * Overwrites the previous number; only the last promotion shown is kept.
	 */
	public void markPromotionShown(int promotionNo) {
		putInt(PREF_PROMOTION_NO, promotionNo);
	}

	/**
	 * True only after a verified ad-free purchase was stored; false (unpaid) until then.
	 */
	public boolean isAdsDisabled() {
		return this.prefs.getBoolean(PREF_ADS_FREE, false);
	}

	/**
	 * Stores the ad-free purchase state; callers pass true only for a verified purchase.
	 */
	public void setAdFreePurchased(boolean purchased) {
		putBoolean(PREF_ADS_FREE, purchased);
	}

	/**
	 * True once the install-time ad-free offer has been handled; false until then.
	 */
	public boolean isInstallTimeChecked() {
		return this.prefs.getBoolean(PREF_ADS_FREE_SELECT_DIALOG_SHOWN, false);
	}

	public void setInstallTimeChecked(boolean checked) {
		putBoolean(PREF_ADS_FREE_SELECT_DIALOG_SHOWN, checked);
	}
}
