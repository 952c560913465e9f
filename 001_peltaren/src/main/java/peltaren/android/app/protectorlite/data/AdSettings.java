/*
 * Holds the app's ad configuration and its persistent ad counters as one process-wide object built
 * on BaseAdSettings. init builds it once: it takes the ads-disabled flag from ConfigStore, copies
 * ad networks, ad kinds, ad unit id arrays and timing values out of an AppConfig through
 * loadConfig, and restores six counters from AdPrefs. getInstance returns null until init has run.
 * Each counter lives in a field, and its setter writes it through to AdPrefs, so increments
 * survive restarts and are read back at the next init.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import lib.android.common.ad.BaseAdSettings;
import app.time.settings.AutoTimeSettings;
import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.resource.preferences.AdPrefs;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

public class AdSettings extends BaseAdSettings {

	/**
	 * Each call to init replaces this; it is never created lazily.
	 */
	private static AdSettings instance;

	/**
	 * loadConfig falls back to these arrays when the config supplies no array for that ad kind;
	 * each holds a single id taken from AuthAct.
	 */
	public static final String[] defaultBannerAdIds = {AuthAct.slockAa};
	public static final String[] defaultInterstitialAdIds = {AuthAct.slockAb};
	public static final String[] defaultBanner300AdIds = {AuthAct.slockAc};
	public static final String[] defaultBanner300SecondAdIds = {AuthAct.slockAd};
	public static final String[] defaultRewardVideoAdIds = {AuthAct.slockAe};

	private Context context = null;

	private int launchCount;
	private int bannerCount;
	private int rewardVideoCount;
	private int adViewCount;
	private int interstitialCount;
	private int appLockCount;

	private boolean adsDisabled = false;
	private boolean rewardAdsEnabled = true;

	/**
	 * adsDisabled is read before loadConfig, and loadConfig never touches that flag, while
	 * loadConfig always overwrites rewardAdsEnabled's default of true. isDelayPassed later casts
	 * the context to SmartLockApplication, so the context passed in must be that application
	 * object.
	 */
	private AdSettings(Context context, AppConfig config) {
		this.context = context;
		this.adsDisabled = ConfigStore.getInstance(context).isAdsDisabled();

		loadConfig(config);

		this.adViewCount = AdPrefs.getInstance(context).getAdViewCount();
		AdPrefs.getInstance(context).getBannerShown();
		this.appLockCount = AdPrefs.getInstance(context).getAppLockCount();
		this.interstitialCount = AdPrefs.getInstance(context).getInterstitialCount();
		AdPrefs.getInstance(context).getInterstitialShown();
		AdPrefs.getInstance(context).getRewardShown();
		AdPrefs.getInstance(context).getAdViewShown();
		this.rewardVideoCount = AdPrefs.getInstance(context).getRewardVideoCount();
		this.bannerCount = AdPrefs.getInstance(context).getBannerCount();
		this.launchCount = AdPrefs.getInstance(context).getLaunchCount();

	}

	public static void init(Context context, AppConfig config) {
		instance = new AdSettings(context, config);
	}

	public static AdSettings getInstance() {
		return instance;
	}

	/**
	 * True once more than the configured number of whole days has passed since the install time
	 * kept by SmartLockApplication. With interstitialDelayShowBaseInstalled of 2 the limit is 2 *
	 * 86400000 = 172800000 ms, so 172800001 ms after install returns true and exactly 172800000 ms
	 * returns false; the L suffix makes the product a long.
	 */
	public boolean isDelayPassed() {
		final long now = System.currentTimeMillis();
		final long interval = now - ((SmartLockApplication) context).getInstallTime();
		if(interval > interstitialDelayShowBaseInstalled * 86400000L) {
			return true;
		}
		return false;
	}

	/**
	 * Changes only the in-memory flag; ConfigStore is not written here, so the next init reads the
	 * stored value again.
	 */
	public void setAdsDisabled(boolean adsDisabled) {
		this.adsDisabled = adsDisabled;
	}

	/**
	 * When the config returns null for an id array, the matching default is used; a non-null
	 * array, even an empty one, is used as given. The other values are copied without range
	 * checks.
	 */
	public void loadConfig(AppConfig config) {
		adNetworkBanner = config.getAd_network_banner();

		adNetworkInterstitial = config.getAd_network_interstitial();
		adNetworkInterstitialMain = config.getAd_network_interstitial_main();

		adKindBanner = config.getAd_kind_banner();
		adKindBanner300250 = config.getAd_kind_banner_300_250();

		if(config.getAdmob_banner_ad_ids() != null) {
			admobBannerAdIds = config.getAdmob_banner_ad_ids();
		} else {
			admobBannerAdIds = defaultBannerAdIds;
		}

		if(config.getAdmob_interstitial_ad_ids() != null) {
			admobInterstitialAdIds = config.getAdmob_interstitial_ad_ids();
		} else {
			admobInterstitialAdIds = defaultInterstitialAdIds;
		}

		if(config.getAdmob_banner_300_250_ad_ids() != null) {
			admobBanner300250AdIds = config.getAdmob_banner_300_250_ad_ids();
		} else {
			admobBanner300250AdIds = defaultBanner300AdIds;
		}

		if(config.getAdmob_banner_300_250_second_ad_ids() != null) {
			admobBanner300250SecondAdIds = config.getAdmob_banner_300_250_second_ad_ids();
		} else {
			admobBanner300250SecondAdIds = defaultBanner300SecondAdIds;
		}

		if(config.getAdmob_reward_video_ad_ids() != null) {
			admobRewardVideoAdIds = config.getAdmob_reward_video_ad_ids();
		} else {
			admobRewardVideoAdIds = defaultRewardVideoAdIds;
		}

		interstitialRequestWithShow = config.isInterstitial_request_with_show();
		interstitialRequestWithShowMain = config.isInterstitial_request_with_show_main();
		interstitialRequestWithShowAppLock = config.isInterstitial_request_with_show_app_lock();

		rewardAdsEnabled = config.isReward_ads_enabled();
		interstitialDelayShowBaseInstalled = config.getInterstitial_delay_show_base_installed();
		interstitialShowDelayAfterLoading = config.getInterstitial_show_delay_after_loading();
	}

	/**
	 * Each setter stores the value and writes it to AdPrefs at once, so callers need no separate
	 * save step.
	 */
	public void setLaunchCount(int count) {
		this.launchCount = count;
		AdPrefs.getInstance(context).setLaunchCount(launchCount);
	}

	public void setBannerCount(int count) {
		this.bannerCount = count;
		AdPrefs.getInstance(context).setBannerCount(bannerCount);
	}

	public void setRewardVideoCount(int count) {
		this.rewardVideoCount = count;
		AdPrefs.getInstance(context).setRewardVideoCount(rewardVideoCount);
	}

	public void setAdViewCount(int count) {
		this.adViewCount = count;
		AdPrefs.getInstance(context).setAdViewCount(adViewCount);
	}

	public void setInterstitialCount(int count) {
		this.interstitialCount = count;
		AdPrefs.getInstance(context).setInterstitialCount(interstitialCount);
	}

	public void setAppLockCount(int count) {
		this.appLockCount = count;
		AdPrefs.getInstance(context).setAppLockCount(appLockCount);
	}

	/**
	 * A stored value of zero or below comes back as 0, which isAdsDisabled treats as no recorded
	 * install time.
	 */
	public long getInstallTime() {
		long installTime = AdPrefs.getInstance(context).getInstallTime();
		if(installTime <= 0) {
			installTime = 0;
		}
		return installTime;
	}

	public int getLaunchCount() {
		return this.launchCount;
	}

	public int getBannerCount() {
		return this.bannerCount;
	}

	public int getRewardVideoCount() {
		return this.rewardVideoCount;
	}

	public int getAdViewCount() {
		return this.adViewCount;
	}

	public int getInterstitialCount() {
		return this.interstitialCount;
	}

	public int getAppLockCount() {
		return this.appLockCount;
	}

	/**
	 * The counter wraps from Integer.MAX_VALUE to 0 rather than overflowing to a negative value,
	 * then persists through its setter: 2147483647 becomes 0, 5 becomes 6. The other increment
	 * methods follow the same rule.
	 */
	public void incrementLaunchCount() {
		if(this.launchCount == Integer.MAX_VALUE) {
			this.launchCount = 0;
		} else {
			this.launchCount += 1;
		}

		setLaunchCount(launchCount);
	}

	public void incrementBannerCount() {
		if(this.bannerCount == Integer.MAX_VALUE) {
			this.bannerCount = 0;
		} else {
			this.bannerCount += 1;
		}

		setBannerCount(bannerCount);
	}

	public void incrementRewardVideoCount() {
		if(this.rewardVideoCount == Integer.MAX_VALUE) {
			this.rewardVideoCount = 0;
		} else {
			this.rewardVideoCount += 1;
		}

		setRewardVideoCount(rewardVideoCount);
	}

	public void incrementAdViewCount() {
		if(this.adViewCount == Integer.MAX_VALUE) {
			this.adViewCount = 0;
		} else {
			this.adViewCount += 1;
		}

		setAdViewCount(adViewCount);
	}

	public void incrementInterstitialCount() {
		if(this.interstitialCount == Integer.MAX_VALUE) {
			this.interstitialCount = 0;
		} else {
			this.interstitialCount += 1;
		}

		setInterstitialCount(interstitialCount);
	}

	public void incrementAppLockCount() {
		if(this.appLockCount == Integer.MAX_VALUE) {
			this.appLockCount = 0;
		} else {
			this.appLockCount += 1;
		}

		setAppLockCount(appLockCount);
	}

	/**
	 * Ads count as disabled when the flag is set, or when automatic time is enabled and AdPrefs
	 * holds a positive install time; with the flag false and an install time of 0, the result is
	 * false whatever the time setting.
	 */
	public boolean isAdsDisabled() {
		return (this.adsDisabled || (AutoTimeSettings.isAutoTimeEnabled(context) && getInstallTime() > 0));
	}

	public boolean isRewardAdsEnabled() {
		return rewardAdsEnabled;
	}
}
