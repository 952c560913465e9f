/*
 * Stores app-info values in one private SharedPreferences file through a lazily created shared
 * instance. Each setter commits one key at once. getAppConfig reads the saved JSON text and turns
 * it into an AppConfig, falling back to a default object.
 */
package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import peltaren.android.app.protectorlite.config.AppConfig;
import app.util.StringUtils;

public class AppInfoPreferencesManager implements AppInfoPreferencesConstants {
	/**
	 * Created by the first getManager call and reused after that. Later context arguments are
	 * ignored.
	 */
	private static AppInfoPreferencesManager manager = null;
	
	private SharedPreferences pref = null;
	private AppInfoPreferencesManager(Context context) {
		pref = context.getSharedPreferences(AppInfoPreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
	}
	public static AppInfoPreferencesManager getManager(Context context) {
		if (manager == null) {
			manager = new AppInfoPreferencesManager(context);
		}
		return manager;
	}
	
	public long getAppConfigFetchDate() {
		return pref.getLong(PREF_APP_INFO_CONFIG_FETCH_DATE, 0L);
	}
	public void setAppConfigFetchDate(long date) {
		Editor editor = pref.edit();
		editor.putLong(PREF_APP_INFO_CONFIG_FETCH_DATE, date);
		editor.commit();
	}
	
	public int getAppInfoLatestVersionCode() {
		return pref.getInt(PREF_APP_INFO_LATEST_VERSION_CODE, 0);
	}
	public void setAppInfoLatestVersionCode(int code) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_LATEST_VERSION_CODE, code);
		editor.commit();
	}
	
	public boolean isIgnoreAppInfoUpdateNotice() {
		return pref.getBoolean(PREF_APP_INFO_UPDATE_NOTICE_IGNORE, false);
	}
	public void setIgnoreAppInfoUpdateNotice(boolean ignore) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_APP_INFO_UPDATE_NOTICE_IGNORE, ignore);
		editor.commit();
	}
	
	public String getAppConfigJson() {
		return pref.getString(PREF_APP_INFO_CONFIG_JSON, null);
	}
	public void setAppConfigJson(String json) {
		Editor editor = pref.edit();
		editor.putString(PREF_APP_INFO_CONFIG_JSON, json);
		editor.commit();
	}
	/**
	 * Parses the stored JSON again on every call, so each caller gets its own object, and changes
	 * to it are not written back. A null or empty string, or any exception during parsing, yields
	 * a new default AppConfig.
	 */
	public AppConfig getAppConfig() {
		String configJson = this.getAppConfigJson();
		try {
			if (StringUtils.isNotEmpty(configJson)) {
				return new Gson().fromJson(configJson, AppConfig.class);
			}
		} catch (Exception e) {}
		return new AppConfig();
	}
	
	/**
	 * Defaults to -1, unlike the other ints here, which default to 0.
	 */
	public int getAppInfoPromotionNo() {
		return pref.getInt(PREF_APP_INFO_PROMOTION_NO, -1);
	}
	public void setAppInfoPromotionNo(int no) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_PROMOTION_NO, no);
		editor.commit();
	}
	
	/**
	 * False until a purchase sets it.
	 */
	public boolean isAdsFreeByInApp() {
		return pref.getBoolean(PREF_APP_INFO_ADS_FREE, false);
	}
	public void setAdsFreeByInApp(boolean isFree) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_APP_INFO_ADS_FREE, isFree);
		editor.commit();
	}	
	
	public boolean isAdsFreeSelectDialogShown() {
		return pref.getBoolean(PREF_APP_INFO_ADS_FREE_SELECT_DIALOG_SHOWN, false);
	}
	public void setAdsFreeSelectDialogShown(boolean isShown) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(PREF_APP_INFO_ADS_FREE_SELECT_DIALOG_SHOWN, isShown);
		editor.commit();
	}
}
