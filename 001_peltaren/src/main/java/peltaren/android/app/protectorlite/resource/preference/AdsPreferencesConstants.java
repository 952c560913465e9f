/*
 * Declares the private preference file name and the keys that AdsPreferencesManager reads and
 * writes. They cover reward-ad message flags, the ad-free-use dialog flags, the ad-free deadline,
 * and per-slot sequence and frequency counters.
 */
package peltaren.android.app.protectorlite.resource.preference;

public interface AdsPreferencesConstants {
	/**
	 * Name of the SharedPreferences file shared by every key below. Changing it leaves earlier
	 * saved values behind in the old file.
	 */
	public final static String PREF_NAME		                                   		= "smart_lock_ads";
	public final static String PREF_ADS_SHOW_REWARD_ADS_POLICY_MSG                  	= "preferences.ads.show.reward.ads.policy.msg";
	public final static String PREF_ADS_SHOW_REWARD_ADS_CONFIRM_MSG                 	= "preferences.ads.show.reward.ads.confirm.msg";
	public final static String PREF_ADS_SHOW_AD_FREE_USE_REMAIN_DIALOG              	= "preferences.ads.show.ad.free.use.remain.dialog";
	public final static String PREF_ADS_DONT_SHOW_AD_FREE_USE_REMAIN_DIALOG            	= "preferences.ads.dont.show.ad.free.use.remain.dialog";
	/**
	 * Holds a millisecond timestamp, because the manager subtracts System.currentTimeMillis from
	 * it to get the remaining time.
	 */
	public final static String PREF_ADS_FREE_USE_LIMIT_TIME                         	= "preferences.ads.free.use.limit.time";
	
	/**
	 * The app_info-prefixed keys are stored in the ads file above, not in the app-info file,
	 * because the manager opens only PREF_NAME.
	 */
	public final static String PREF_APP_INFO_SEQ_BANNER_VIEW                           	= "preferences.app_info.seq.banner.view";
	public final static String PREF_APP_INFO_SEQ_BANNER_MEDIUM_VIEW                   	= "preferences.app_info.seq.banner.medium.view";
	public final static String PREF_APP_INFO_SEQ_INTERSTITIAL_VIEW                    	= "preferences.app_info.seq.interstitial.view";
	public final static String PREF_APP_INFO_SEQ_INTERSTITIAL_MAIN_VIEW                 = "preferences.app_info.seq.interstitial.main.view";
	public final static String PREF_APP_INFO_SEQ_KIND_BANNER_VIEW                      	= "preferences.app_info.seq.kind.banner.view";
	public final static String PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_VIEW              	= "preferences.app_info.seq.kind.banner.medium.view";
	public final static String PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_SECOND_VIEW        	= "preferences.app_info.seq.kind.banner.medium.second.view";
	/**
	 * The stored key is the string value, which ends in "view" even though the constant ends in
	 * VIEWER. Renaming the constant is harmless, but editing the string loses saved values.
	 */
	public final static String PREF_APP_INFO_FREQ_INTERSTITIAL_VIEWER                  	= "preferences.app_info.freq.interstitial.view";
	public final static String PREF_APP_INFO_FREQ_INTERSTITIAL_MAIN_VIEW               	= "preferences.app_info.freq.interstitial.main.view";
	public final static String PREF_APP_INFO_FREQ_INTERSTITIAL_LOCK_APP_VIEW           	= "preferences.app_info.freq.interstitial.lock_app.view";
}
