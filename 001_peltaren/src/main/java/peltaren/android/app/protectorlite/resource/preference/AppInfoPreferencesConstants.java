/*
 * Declares the private preference file name and the keys for app configuration, version notices,
 * promotion number and in-app ad-free status, used by AppInfoPreferencesManager.
 */
package peltaren.android.app.protectorlite.resource.preference;

public interface AppInfoPreferencesConstants {
	public final static String PREF_NAME                                     = "smart_lock_app_info";
	
	public final static String PREF_APP_INFO_JSON                            = "preferences.app_info.json";
	public final static String PREF_APP_INFO_PROMOTION_NO                    = "preferences.app_info.promotion.no";
	public final static String PREF_APP_INFO_ADS_FREE			             = "preferences.app_info.ads.free";
	public final static String PREF_APP_INFO_ADS_FREE_SELECT_DIALOG_SHOWN    = "preferences.app_info.ads.free.select.dialog.shown";
	/**
	 * Kept as a long, read with default 0.
	 */
	public final static String PREF_APP_INFO_CONFIG_FETCH_DATE               = "preferences.app_info.config.fetch.date";
	public final static String PREF_APP_INFO_LATEST_VERSION_CODE             = "preferences.app_info.latest.version.code";
	public final static String PREF_APP_INFO_UPDATE_NOTICE_IGNORE            = "preferences.app_info.update.notice.ignore";
	/**
	 * Raw JSON text that getAppConfig turns into an AppConfig.
	 */
	public final static String PREF_APP_INFO_CONFIG_JSON                     = "preferences.app_info.config.json";
}
