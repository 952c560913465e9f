/*
 * Holds the app's remote settings as one Serializable value object: numeric ad network and ad kind
 * selectors, interstitial show frequencies and delays, ad unit id lists, reward-ad switches,
 * version codes and an optional promotion. A new instance starts with the field defaults, and
 * convert(FirebaseRemoteConfig) then overwrites them from the activated Remote Config values. It
 * keeps a default wherever a guarded numeric value is not positive or a string is empty. The
 * populated object is turned into JSON with Gson, so its instance field names are also the stored
 * JSON keys. Static members, such as the md5 helper and the constant strings, stay out of that
 * JSON. The getters and setters hand out and store field values by reference.
 */
package peltaren.android.app.protectorlite.config;

import static peltaren.android.app.protectorlite.config.AppConfigConstants.*;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.util.StringUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import peltaren.android.app.protectorlite.data.AdSettings;

/**
 * 앱설정정보를 정의한 도메인 객체(VO)
 *
 */
public class AppConfig implements Serializable {

	public static final String MSG = "SLOCK";
	
	public static final boolean DEBUG_LOG = false;
	/**
	 * The body is empty, so any message passed here is dropped whatever DEBUG_LOG holds.
	 */
	public static void debugLog(String msg) {
	}

	/**
	 * Not final, so any caller can reassign it; SLOCK_STR_ADS writes the literal back before
	 * returning it.
	 */
	public static String SLOCK_ADS = "str_ads.json";
	public static String SLOCK_STR_ADS() {
		// Restoring the literal on each call means the returned name is the same even if the
		// public field was reassigned.
		SLOCK_ADS = "str_ads.json";
		return SLOCK_ADS;
	}
	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes of input as 32 lowercase hex characters. Any
	 * exception, including the NullPointerException from a null input, is printed and an empty
	 * string is returned instead.
	 */
	public static String md5(String input) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input.getBytes("UTF-8"));
			final byte[] resultByte = messageDigest.digest();
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < resultByte.length; ++i) {
				// The & 0xff turns the signed byte into 0..255, and adding 0x100 forces three hex
				// digits so substring(1) keeps exactly two with any leading zero. For example,
				// byte 0x0A gives 10 + 256 = 266, hex "10a", kept as "0a"; byte 0xFF gives 511,
				// "1ff", kept as "ff".
				sb.append(Integer.toString((resultByte[i] & 0xff) + 0x100,
						16).substring(1));
			}
			return sb.toString();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static final String SLOCK_AA = "slock-aa";
	public static final String SLOCK_AB = "slock-ab";
	public static final String SLOCK_AC = "slock-ac";
	public static final String SLOCK_AD = "slock-ad";
	public static final String SLOCK_AE = "slock-ae";
	public static final String SLOCK_DALL = "slock-dall";

	public static final String SLOCK_PNAME = "slock-pname";

	/**
	 * convert assigns this and version_code without a positivity check, so an absent remote key
	 * leaves 0 rather than a kept default.
	 */
	private int app_type = 0;
	
	private int version_code = 0;
	
	/**
	 * Null until convert runs. Afterwards it is always a list, which is empty when the remote
	 * string is blank.
	 */
	private List<Integer> invalid_version_codes;

	/**
	 * Network and kind selectors default to 1. convert replaces each one only with a positive
	 * remote value.
	 */
	private int ad_network_banner = 1;
	private int ad_network_interstitial = 1;
	private int ad_network_interstitial_main = 1;
	private int ad_kind_banner = 1;
	private int ad_kind_banner_300_250 = 1;

	/**
	 * Frequencies default to 5, 5 and 7, and only a positive remote value replaces them.
	 */
	private int interstitial_main_show_frequency = 5;
	private int interstitial_viewer_show_frequency = 5;
	private int interstitial_app_lock_show_frequency = 7;
	
	// banner ids
	private String[] admob_banner_ad_ids = AdSettings.defaultBannerAdIds;
	/**
	 * Each id array starts as the matching AdSettings default array, held by reference. convert
	 * replaces it with a new array only when it finds a non-empty colon-separated remote string.
	 */
	private String[] admob_interstitial_ad_ids = AdSettings.defaultInterstitialAdIds;
	private String[] admob_banner_300_250_ad_ids = AdSettings.defaultBanner300AdIds;
	private String[] admob_banner_300_250_second_ad_ids = AdSettings.defaultBanner300SecondAdIds;
	private String[] admob_reward_video_ad_ids = AdSettings.defaultRewardVideoAdIds;
	
	/**
	 * These three flags are overwritten directly from getBoolean, so an absent key makes them
	 * false.
	 */
	private boolean interstitial_request_with_show = false;
	private boolean interstitial_request_with_show_main = false;
	private boolean interstitial_request_with_show_app_lock = false;

	/**
	 * Defaults to true, but convert assigns it straight from getBoolean, so after convert an
	 * absent key yields false. reward_ads_free_days instead keeps 1 unless the remote value is
	 * positive.
	 */
	private boolean reward_ads_enabled = true;
	private int reward_ads_free_days = 1;

	/**
	 * Both delays keep their defaults of 1 and 1000 unless Remote Config supplies a positive
	 * value.
	 */
	private int interstitial_delay_show_base_installed = 1;
	private int interstitial_show_delay_after_loading = 1000;
	
	/**
	 * Stays null unless the remote promotion string is non-empty and parses into
	 * AppConfigPromotion.
	 */
	private AppConfigPromotion promotion;
	
	/**
	 * Copies the currently activated Remote Config values into this object. Firebase returns 0 for
	 * an absent long, false for an absent boolean and an empty string for an absent string. So the
	 * guarded numeric fields use > 0 to keep their defaults, while booleans and the two version
	 * fields are assigned as read. Longs are cast to int, which drops the high bits of values
	 * outside the int range. Unparsable list entries and malformed promotion JSON are skipped
	 * rather than thrown.
	 */
	public void convert(FirebaseRemoteConfig remoteConfig) {
		app_type = (int) remoteConfig.getLong(CONFIG_NAME_APP_TYPE);
		version_code = (int) remoteConfig.getLong(CONFIG_NAME_VERSION_CODE);
		
		// A fresh list on each call, so calling convert twice does not accumulate codes.
		invalid_version_codes = new ArrayList<Integer>();
		String invalid_version_codes_str = remoteConfig.getString(CONFIG_NAME_INVALID_VERSION_CODES);
		if (StringUtils.isNotEmpty(invalid_version_codes_str)) {
			// Colon-separated integers: "101:x:103" yields [101, 103], because the empty catch
			// drops the non-numeric "x". Entries with spaces such as " 103" also fail parseInt and
			// are dropped, and duplicates are kept.
			String[] invalid_version_codes_str_array = invalid_version_codes_str.split(":");
			for (String ivc : invalid_version_codes_str_array) {
				try {
					invalid_version_codes.add(Integer.parseInt(ivc));
				} catch (Exception e) {
				}
			}
		}

		// ad settings
		int ad_network_banner_tmp = (int) remoteConfig.getLong(CONFIG_NAME_AD_NETWORK_BANNER);
		// A remote value of 0 or less, including an absent key, keeps the default of 1. For
		// example, 2 replaces it but -1 does not.
		if (ad_network_banner_tmp > 0) ad_network_banner = ad_network_banner_tmp;
		int ad_network_interstitial_tmp = (int) remoteConfig.getLong(CONFIG_NAME_AD_NETWORK_INTERSTITIAL);
		if (ad_network_interstitial_tmp > 0) ad_network_interstitial = ad_network_interstitial_tmp;
		int ad_network_interstitial_main_tmp = (int) remoteConfig.getLong(CONFIG_NAME_AD_NETWORK_INTERSTITIAL_MAIN);
		if (ad_network_interstitial_main_tmp > 0) ad_network_interstitial_main = ad_network_interstitial_main_tmp;
		int ad_kind_banner_tmp = (int) remoteConfig.getLong(CONFIG_NAME_AD_KIND_BANNER);
		if (ad_kind_banner_tmp > 0) ad_kind_banner = ad_kind_banner_tmp;
		int ad_kind_banner_300_250_tmp = (int) remoteConfig.getLong(CONFIG_NAME_AD_KIND_BANNER_300_250);
		if (ad_kind_banner_300_250_tmp > 0) ad_kind_banner_300_250 = ad_kind_banner_300_250_tmp;
		
		// Same rule as the selectors: a remote 1 replaces the default 5, while 0 leaves 5 in
		// place.
		int interstitial_main_show_frequency_tmp = (int) remoteConfig.getLong(CONFIG_NAME_INTERSTITIAL_MAIN_SHOW_FREQUENCY);
		if (interstitial_main_show_frequency_tmp > 0) interstitial_main_show_frequency = interstitial_main_show_frequency_tmp;
		int interstitial_viewer_show_frequency_tmp = (int) remoteConfig.getLong(CONFIG_NAME_INTERSTITIAL_VIEWER_SHOW_FREQUENCY);
		if (interstitial_viewer_show_frequency_tmp > 0) interstitial_viewer_show_frequency = interstitial_viewer_show_frequency_tmp;
		int interstitial_app_lock_show_frequency_tmp = (int) remoteConfig.getLong(CONFIG_NAME_INTERSTITIAL_APP_LOCK_SHOW_FREQUENCY);
		if (interstitial_app_lock_show_frequency_tmp > 0) interstitial_app_lock_show_frequency = interstitial_app_lock_show_frequency_tmp;
		
		String admob_banner_ad_ids_tmp = remoteConfig.getString(CONFIG_NAME_ADMOB_BANNER_AD_IDS);
		if (StringUtils.isNotEmpty(admob_banner_ad_ids_tmp)) {
			// Splitting "idA:idB" gives ["idA", "idB"]. String.split drops trailing empty
			// segments, but "idA::idB" keeps an empty middle entry, giving ["idA", "", "idB"].
			admob_banner_ad_ids = admob_banner_ad_ids_tmp.split(":");
		}
		String admob_interstitial_ad_ids_tmp = remoteConfig.getString(CONFIG_NAME_ADMOB_INTERSTITIAL_AD_IDS);
		if (StringUtils.isNotEmpty(admob_interstitial_ad_ids_tmp)) {
			admob_interstitial_ad_ids = admob_interstitial_ad_ids_tmp.split(":");
		}
		String admob_banner_300_250_ad_ids_tmp = remoteConfig.getString(CONFIG_NAME_ADMOB_BANNER_300_250_AD_IDS);
		if (StringUtils.isNotEmpty(admob_banner_300_250_ad_ids_tmp)) {
			admob_banner_300_250_ad_ids = admob_banner_300_250_ad_ids_tmp.split(":");
		}
		String admob_banner_300_250_second_ad_ids_tmp = remoteConfig.getString(CONFIG_NAME_ADMOB_BANNER_300_250_SECOND_AD_IDS);
		if (StringUtils.isNotEmpty(admob_banner_300_250_second_ad_ids_tmp)) {
			admob_banner_300_250_second_ad_ids = admob_banner_300_250_second_ad_ids_tmp.split(":");
		}
		String admob_reward_video_ad_ids_tmp = remoteConfig.getString(CONFIG_NAME_ADMOB_REWARD_VIDEO_AD_IDS);
		if (StringUtils.isNotEmpty(admob_reward_video_ad_ids_tmp)) {
			admob_reward_video_ad_ids = admob_reward_video_ad_ids_tmp.split(":");
		}
		
		// No guard here: each flag takes the remote boolean as is.
		interstitial_request_with_show = remoteConfig.getBoolean(CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW);
		interstitial_request_with_show_main = remoteConfig.getBoolean(CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW_MAIN);
		interstitial_request_with_show_app_lock = remoteConfig.getBoolean(CONFIG_NAME_INTERSTITIAL_REQUEST_WITH_SHOW_APP_LOCK);

		// This overwrites the true default, so reward ads stay off unless the key is set to true
		// remotely.
		reward_ads_enabled = remoteConfig.getBoolean(CONFIG_NAME_REWARD_ADS_ENABLED);
		
        // promotion settings
        String promotion_str = remoteConfig.getString(CONFIG_NAME_PROMOTION);
    	if (StringUtils.isNotEmpty(promotion_str)) {
    		try {
	    		// Gson maps JSON keys to AppConfigPromotion field names: {"no":3,"title":"T"} sets
	    		// no=3 and title="T". Unknown keys are ignored and absent ones keep Java defaults.
	    		// A parse failure is swallowed and leaves promotion as it was.
	    		Gson gson = new Gson();
	    		promotion = gson.fromJson(promotion_str, AppConfigPromotion.class);
    		} catch (Exception e) {
    		}
    	}
		
		int interstitial_delay_show_base_installed_tmp = (int) remoteConfig.getLong(CONFIG_NAME_INTERSTITIAL_DELAY_SHOW_BASE_INSTALLED);
		if (interstitial_delay_show_base_installed_tmp > 0) interstitial_delay_show_base_installed = interstitial_delay_show_base_installed_tmp;
		
		int reward_ads_free_days_tmp = (int) remoteConfig.getLong(CONFIG_NAME_REWARD_ADS_FREE_DAYS);
		if (reward_ads_free_days_tmp > 0) reward_ads_free_days = reward_ads_free_days_tmp;
		
		// The default of 1000 stays for an absent key or any value of 0 or less.
		int interstitial_show_delay_after_loading_tmp = (int) remoteConfig.getLong(CONFIG_NAME_INTERSTITIAL_SHOW_DELAY_AFTER_LOADING);
		if (interstitial_show_delay_after_loading_tmp > 0) interstitial_show_delay_after_loading = interstitial_show_delay_after_loading_tmp;
	}
	
///// setter & getter ///////////////////////////////////////////////////////////////////////////////////////////////

	public int getApp_type() {
		return app_type;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public List<Integer> getInvalid_version_codes() {
		// Returns the live list, not a copy, and null before convert has run.
		return invalid_version_codes;
	}

	public void setInvalid_version_codes(List<Integer> invalid_version_codes) {
		this.invalid_version_codes = invalid_version_codes;
	}

	public int getAd_network_banner() {
		return ad_network_banner;
	}

	public void setAd_network_banner(int ad_network_banner) {
		this.ad_network_banner = ad_network_banner;
	}

	public int getAd_network_interstitial() {
		return ad_network_interstitial;
	}

	public void setAd_network_interstitial(int ad_network_interstitial) {
		this.ad_network_interstitial = ad_network_interstitial;
	}

	public int getAd_network_interstitial_main() {
		return ad_network_interstitial_main;
	}

	public void setAd_network_interstitial_main(int ad_network_interstitial_main) {
		this.ad_network_interstitial_main = ad_network_interstitial_main;
	}

	public int getAd_kind_banner() {
		return ad_kind_banner;
	}

	public void setAd_kind_banner(int ad_kind_banner) {
		this.ad_kind_banner = ad_kind_banner;
	}

	public int getAd_kind_banner_300_250() {
		return ad_kind_banner_300_250;
	}

	public void setAd_kind_banner_300_250(int ad_kind_banner_300_250) {
		this.ad_kind_banner_300_250 = ad_kind_banner_300_250;
	}

	public int getInterstitial_main_show_frequency() {
		return interstitial_main_show_frequency;
	}

	public void setInterstitial_main_show_frequency(int interstitial_main_show_frequency) {
		this.interstitial_main_show_frequency = interstitial_main_show_frequency;
	}

	public int getInterstitial_viewer_show_frequency() {
		return interstitial_viewer_show_frequency;
	}

	public void setInterstitial_viewer_show_frequency(int interstitial_viewer_show_frequency) {
		this.interstitial_viewer_show_frequency = interstitial_viewer_show_frequency;
	}

	public int getInterstitial_app_lock_show_frequency() {
		return interstitial_app_lock_show_frequency;
	}

	public void setInterstitial_app_lock_show_frequency(int interstitial_app_lock_show_frequency) {
		this.interstitial_app_lock_show_frequency = interstitial_app_lock_show_frequency;
	}

	public String[] getAdmob_banner_ad_ids() {
		// Returns the stored array itself, which may be the same array object as
		// AdSettings.defaultBannerAdIds, so element writes through it reach that array too.
		return admob_banner_ad_ids;
	}

	public void setAdmob_banner_ad_ids(String[] admob_banner_ad_id) {
		this.admob_banner_ad_ids = admob_banner_ad_id;
	}

	public String[] getAdmob_interstitial_ad_ids() {
		return admob_interstitial_ad_ids;
	}

	public void setAdmob_interstitial_ad_ids(String[] admob_interstitial_ad_ids) {
		this.admob_interstitial_ad_ids = admob_interstitial_ad_ids;
	}

	public String[] getAdmob_banner_300_250_ad_ids() {
		return admob_banner_300_250_ad_ids;
	}

	public void setAdmob_banner_300_250_ad_ids(String[] admob_banner_300_250_ad_id) {
		this.admob_banner_300_250_ad_ids = admob_banner_300_250_ad_id;
	}

	public String[] getAdmob_banner_300_250_second_ad_ids() {
		return admob_banner_300_250_second_ad_ids;
	}

	public void setAdmob_banner_300_250_second_ad_ids(String[] admob_banner_300_250_second_ad_id) {
		this.admob_banner_300_250_second_ad_ids = admob_banner_300_250_second_ad_id;
	}

	public String[] getAdmob_reward_video_ad_ids() {
		return admob_reward_video_ad_ids;
	}

	public void setAdmob_reward_video_ad_ids(String[] admob_reward_video_ad_ids) {
		this.admob_reward_video_ad_ids = admob_reward_video_ad_ids;
	}

	public boolean isInterstitial_request_with_show() {
		return interstitial_request_with_show;
	}

	public void setInterstitial_request_with_show(boolean interstitial_request_with_show) {
		this.interstitial_request_with_show = interstitial_request_with_show;
	}

	public boolean isInterstitial_request_with_show_main() {
		return interstitial_request_with_show_main;
	}

	public void setInterstitial_request_with_show_main(boolean interstitial_request_with_show_main) {
		this.interstitial_request_with_show_main = interstitial_request_with_show_main;
	}

	public boolean isInterstitial_request_with_show_app_lock() {
		return interstitial_request_with_show_app_lock;
	}

	public void setInterstitial_request_with_show_app_lock(boolean interstitial_request_with_show_app_lock) {
		this.interstitial_request_with_show_app_lock = interstitial_request_with_show_app_lock;
	}

	public boolean isReward_ads_enabled() {
		return reward_ads_enabled;
	}

	public void setReward_ads_enabled(boolean reward_ads_enabled) {
		this.reward_ads_enabled = reward_ads_enabled;
	}

	public int getReward_ads_free_days() {
		return reward_ads_free_days;
	}

	public void setReward_ads_free_days(int reward_ads_free_days) {
		this.reward_ads_free_days = reward_ads_free_days;
	}

	public int getInterstitial_delay_show_base_installed() {
		return interstitial_delay_show_base_installed;
	}

	public void setInterstitial_delay_show_base_installed(int interstitial_delay_show_base_installed) {
		this.interstitial_delay_show_base_installed = interstitial_delay_show_base_installed;
	}

	public int getInterstitial_show_delay_after_loading() {
		return interstitial_show_delay_after_loading;
	}

	public void setInterstitial_show_delay_after_loading(int interstitial_show_delay_after_loading) {
		this.interstitial_show_delay_after_loading = interstitial_show_delay_after_loading;
	}

	public AppConfigPromotion getPromotion() {
		// Null when no promotion was parsed.
		return promotion;
	}

	public void setPromotion(AppConfigPromotion promotion) {
		this.promotion = promotion;
	}

	@Override
	public String toString() {
		// Arrays go through Arrays.toString because an array's own toString shows only type and
		// identity hash. A null list or promotion prints as "null".
		StringBuffer buffer = new StringBuffer();
		buffer.append("AppConfig :: ")
		.append("app_type [").append(app_type).append("], ")
		.append("version_code [").append(version_code).append("], ")
		.append("invalid_version_codes [").append(invalid_version_codes).append("], ")
		.append("ad_network_banner [").append(ad_network_banner).append("], ")
		.append("ad_network_interstitial [").append(ad_network_interstitial).append("], ")
		.append("ad_network_interstitial_main [").append(ad_network_interstitial_main).append("], ")
		.append("ad_kind_banner [").append(ad_kind_banner).append("], ")
		.append("ad_kind_banner_300_250 [").append(ad_kind_banner_300_250).append("], ")
		.append("interstitial_main_show_frequency [").append(interstitial_main_show_frequency).append("], ")
		.append("interstitial_viewer_show_frequency [").append(interstitial_viewer_show_frequency).append("], ")
		.append("interstitial_app_lock_show_frequency [").append(interstitial_app_lock_show_frequency).append("], ")
		.append("admob_banner_ad_ids [").append(Arrays.toString(admob_banner_ad_ids)).append("], ")
		.append("admob_interstitial_ad_ids [").append(Arrays.toString(admob_interstitial_ad_ids)).append("], ")
		.append("admob_banner_300_250_ad_ids [").append(Arrays.toString(admob_banner_300_250_ad_ids)).append("], ")
		.append("admob_banner_300_250_second_ad_ids [").append(Arrays.toString(admob_banner_300_250_second_ad_ids)).append("], ")
		.append("admob_reward_video_ad_ids [").append(Arrays.toString(admob_reward_video_ad_ids)).append("], ")
		.append("interstitial_request_with_show [").append(interstitial_request_with_show).append("], ")
		.append("interstitial_request_with_show_main [").append(interstitial_request_with_show_main).append("], ")
		.append("interstitial_request_with_show_app_lock [").append(interstitial_request_with_show_app_lock).append("], ")
		.append("reward_ads_enabled [").append(reward_ads_enabled).append("], ")
		.append("reward_ads_free_days [").append(reward_ads_free_days).append("], ")
		.append("interstitial_delay_show_base_installed [").append(interstitial_delay_show_base_installed).append("], ")
		.append("interstitial_show_delay_after_loading [").append(interstitial_show_delay_after_loading).append("], ")
		.append("promotion [").append(promotion).append("]");
		return buffer.toString();
	}
}
