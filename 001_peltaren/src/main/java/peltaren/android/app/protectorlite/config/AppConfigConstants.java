/*
 * Names the Firebase Remote Config parameters that AppConfig.convert reads through a static
 * import. The string values are the parameter keys on the Remote Config side, so changing one cuts
 * the app off from that remote parameter. Every key carries the sl_ prefix.
 */
package peltaren.android.app.protectorlite.config;

/**
 * 앱설정정보에 사용하는 상수를 정의한 인터페이스
 *
 */
public interface AppConfigConstants {
	
	/**
	 * Read with getLong and stored without a positivity check, so an absent key gives 0.
	 */
	public static final String CONFIG_NAME_APP_TYPE = "sl_app_type";
	
	public static final String CONFIG_NAME_VERSION_CODE = "sl_version_code";
	
	/**
	 * The value is a colon-separated list of integers, for example "101:103".
	 */
	public static final String CONFIG_NAME_INVALID_VERSION_CODES = "sl_invalid_version_codes";

	/**
	 * Network, kind, frequency and delay keys are read as longs and cast to int, and only positive
	 * values override the AppConfig defaults.
	 */
	public static final String CONFIG_NAME_AD_NETWORK_BANNER = "sl_ad_network_banner";
	public static final String CONFIG_NAME_AD_NETWORK_INTERSTITIAL = "sl_ad_network_interstitial";
	public static final String CONFIG_NAME_AD_NETWORK_INTERSTITIAL_MAIN = "sl_ad_network_interstitial_main";
	
	public static final String CONFIG_NAME_AD_KIND_BANNER = "sl_ad_kind_banner";
	public static final String CONFIG_NAME_AD_KIND_BANNER_300_250 = "sl_ad_kind_banner_300_250";

	public static final String CONFIG_NAME_INTERSTITIAL_MAIN_SHOW_FREQUENCY = "sl_interstitial_main_show_frequency";
	public static final String CONFIG_NAME_INTERSTITIAL_VIEWER_SHOW_FREQUENCY = "sl_interstitial_viewer_show_frequency";
	public static final String CONFIG_NAME_INTERSTITIAL_APP_LOCK_SHOW_FREQUENCY = "sl_interstitial_app_lock_show_frequency";
	/**
	 * Boolean keys, taken as is and false when absent.
	 */
	public static final String CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW = "sl_interstitial_request_with_show";
	public static final String CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW_MAIN = "sl_interstitial_request_with_show_main";
	public static final String CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW_APP_LOCK = "sl_interstitial_request_with_show_app_lock";
	
	public static final String CONFIG_NAME_INTERSTITIAL_DELAY_SHOW_BASE_INSTALLED = "sl_interstitial_delay_show_base_installed";
	public static final String CONFIG_NAME_REWARD_ADS_ENABLED = "sl_reward_ads_enabled";
	public static final String CONFIG_NAME_REWARD_ADS_FREE_DAYS = "sl_reward_ads_free_days";
	public static final String CONFIG_NAME_INTERSTITIAL_SHOW_DELAY_AFTER_LOADING = "sl_interstitial_show_delay_after_loading";

	/**
	 * Each holds colon-separated ad unit ids; an empty value keeps the default ids from
	 * AdSettings.
	 */
	public static final String CONFIG_NAME_ADMOB_BANNER_AD_IDS = "sl_admob_banner_ad_ids";
	public static final String CONFIG_NAME_ADMOB_INTERSTITIAL_AD_IDS = "sl_admob_interstitial_ad_ids";
	public static final String CONFIG_NAME_ADMOB_BANNER_300_250_AD_IDS = "sl_admob_banner_300_250_ad_ids";
	public static final String CONFIG_NAME_ADMOB_BANNER_300_250_SECOND_AD_IDS = "sl_admob_banner_300_250_second_ad_ids";
	public static final String CONFIG_NAME_ADMOB_REWARD_VIDEO_AD_IDS = "sl_admob_reward_video_ad_ids";

	/**
	 * Account ids, placement ids and SDK settings for further ad networks; convert reads none of
	 * them.
	 */
	public static final String CONFIG_NAME_INMOBI_ACCOUNT_ID = "sl_inmobi_account_id";
	public static final String CONFIG_NAME_INMOBI_BANNER_AD_IDS = "sl_inmobi_banner_ad_ids";
	public static final String CONFIG_NAME_INMOBI_INTERSTITIAL_AD_IDS = "sl_inmobi_interstitial_ad_ids";
	public static final String CONFIG_NAME_MOPUB_BANNER_AD_IDS = "sl_mopub_banner_ad_ids";
	public static final String CONFIG_NAME_MOPUB_INTERSTITIAL_AD_IDS = "sl_mopub_interstitial_ad_ids";
	public static final String CONFIG_NAME_VUNGLE_INTERSTITIAL_AD_IDS = "sl_vungle_interstitial_ad_ids";
	public static final String CONFIG_NAME_ADCOLONY_INTERSTITIAL_AD_IDS = "sl_adcolony_interstitial_ad_ids";
	
	public static final String CONFIG_NAME_TAPJOY_SDK_KEY = "sl_tapjoy_sdk_key";
	public static final String CONFIG_NAME_TAPJOY_VIDEO_PLACEMENT_NAME = "sl_tapjoy_video_placement_name";
	public static final String CONFIG_NAME_TAPJOY_OFFERWAL_PLACEMENT_NAME = "sl_tapjoy_offerwal_placement_name";
	
	/**
	 * A JSON object whose keys match the AppConfigPromotion field names.
	 */
	public static final String CONFIG_NAME_PROMOTION = "sl_promotion";
}
