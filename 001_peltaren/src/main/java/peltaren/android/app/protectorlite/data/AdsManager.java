/*
 * Keeps the app's advertising settings and view counters in one process-wide instance built on
 * AdsCommonManager. createManager must run before getManager returns anything but null. The
 * constructor loads the in-app ads-free flag and ten persisted counters from preferences, then
 * applies an AppConfig through setAppConfig, which copies network choices, ad kinds, ID lists and
 * interstitial timing into inherited fields. Each counter lives in memory and is written through
 * to AdsPreferencesManager on every change, wrapping to 0 after Integer.MAX_VALUE. isAdsFree and
 * isShowInterstitial answer gating questions from the purchase flag, the stored ad-free time, the
 * device time setting and the time since install.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.resource.preference.AdsPreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.AppInfoPreferencesManager;
import peltaren.android.common.ads.AdsCommonManager;
import app.time.settings.AutoTimeSettings;
import app.util.StringUtils;

public class AdsManager extends AdsCommonManager {

	public static final String[] ADMOB_BANNER_AD_IDS = {"YOUR_ADMOB_BANNER_AD_ID"};

	public static final String[] ADMOB_INTERSTITIAL_AD_IDS = {"YOUR_ADMOB_INTERSTITIAL_AD_ID"};

	public static final String[] ADMOB_BANNER_300_250_AD_IDS = {"YOUR_ADMOB_BANNER_300_250_AD_ID"};

	public static final String[] ADMOB_BANNER_300_250_SECOND_AD_IDS = {"YOUR_ADMOB_BANNER_300_250_SECOND_AD_ID"};

	public static final String[] ADMOB_REWARD_VIDEO_AD_IDS = {"YOUR_ADMOB_REWARD_VIDEO_AD_ID"};

	/**
	 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
	 */
	public static final long ADMOB_REWARD_AD_FREE_TIME = 1000 * 60 * 60 * 24;

	/**
	 * Each inner array holds a pair of strings rather than a single ID; setAppConfig does not copy
	 * this array into any inherited field.
	 */
	public static final String[][] ADCOLONY_INTERSTITIAL_AD_IDS = {{"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"}};

	/**
	 * The config most recently passed to setAppConfig; the whole object is replaced on each call.
	 */
	private AppConfig appConfig;

	/**
	 * Fallback account ID, used when the config's value is null or empty.
	 */
	public static final String INMOBI_ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";

	public static final String[] INMOBI_BANNER_AD_IDS = {"YOUR_INMOBI_BANNER_AD_ID"};

	public static final String[] INMOBI_INTERSTITIAL_AD_IDS = {"YOUR_INMOBI_INTERSTITIAL_AD_ID"};

	public static final String[] VUNGLE_INTERSTITIAL_AD_IDS = {"YOUR_VUNGLE_INTERSTITIAL_AD_ID"};

	public static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

	/**
	 * The two placement names below are fixed constants; setAppConfig does not override them.
	 */
	public static final String TAPJOY_OFFERWALL_PLACEMENT_NAME = "offerwall_ads_free";

	public static final String TAPJOY_VIDEO_PLACEMENT_NAME = "video_ads_free";

	/**
	 * Null until createManager runs; each createManager call replaces it with a fresh instance.
	 */
	private static AdsManager manager;

	/**
	 * Must be the SmartLockApplication instance, because isShowInterstitial casts it to that class
	 * to read the install time.
	 */
	private Context context;

	/**
	 * Starts from AppInfoPreferencesManager; the setter changes only this in-memory copy.
	 */
	private boolean adsFreeByInApp = false;

	/**
	 * The seq and freq counters below mirror values in AdsPreferencesManager and are kept in step
	 * by their setters.
	 */
	private int seqBannerView;

	private int seqBannerMediumView;

	private int seqInterstitialView;

	private int seqInterstitialMainView;

	private int seqKindBannerView;

	private int seqKindBannerMediumView;

	private int seqKindBannerMediumSecondView;

	private int freqInterstitialViewer;

	private int freqInterstitialMainView;

	private int freqInterstitialAppLockView;

	/**
	 * The default true is replaced during construction, because the constructor calls
	 * setAppConfig, which sets this from the config.
	 */
	private boolean rewardAdsEnabled = true;

	private AdsManager(Context context, AppConfig appConfig) {
		this.context = context;

		// The purchase flag is read once here; later reads use the field, not preferences.
		this.adsFreeByInApp = AppInfoPreferencesManager.getManager(context).isAdsFreeByInApp();
		// setAppConfig dereferences the config at once, so a null appConfig throws
		// NullPointerException during construction.
		this.setAppConfig(appConfig);

		// Each counter is loaded once; after this, the getters return the cached field and each
		// setter writes the new value back.
		this.seqBannerView = AdsPreferencesManager.getManager(context).getSeqBannerView();
		this.seqBannerMediumView = AdsPreferencesManager.getManager(context).getSeqBannerMediumView();
		this.seqInterstitialView = AdsPreferencesManager.getManager(context).getSeqInterstitialView();
		this.seqInterstitialMainView = AdsPreferencesManager.getManager(context).getSeqInterstitialMainView();
		this.seqKindBannerView = AdsPreferencesManager.getManager(context).getSeqKindBannerView();
		this.seqKindBannerMediumView = AdsPreferencesManager.getManager(context).getSeqKindBannerMediumView();
		this.seqKindBannerMediumSecondView = AdsPreferencesManager.getManager(context).getSeqKindBannerMediumSecondView();
		this.freqInterstitialViewer = AdsPreferencesManager.getManager(context).getFreqInterstitialViewer();
		this.freqInterstitialMainView = AdsPreferencesManager.getManager(context).getFreqInterstitialMainView();
		this.freqInterstitialAppLockView = AdsPreferencesManager.getManager(context).getFreqInterstitialAppLockView();
	}

	/**
	 * Builds the instance eagerly and overwrites any earlier one, so counters are reloaded from
	 * preferences on each call.
	 */
	public static void createManager(Context context, AppConfig appConfig) {
		manager = new AdsManager(context, appConfig);
	}

	/**
	 * Returns null if createManager has not run yet.
	 */
	public static AdsManager getManager() {
		return manager;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	/**
	 * Can be called again later with a new config; every field below is overwritten, including
	 * rewardAdsEnabled.
	 */
	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;

		// The network, kind and ID fields assigned here are declared in AdsCommonManager, which
		// reads them when it loads ads.
		this.adNetworkBanner = appConfig.getAd_network_banner();
		this.adNetworkInterstitial = appConfig.getAd_network_interstitial();
		this.adNetworkInterstitialMain = appConfig.getAd_network_interstitial_main();

		this.adKindBanner = appConfig.getAd_kind_banner();
		this.adKindMediumBanner = appConfig.getAd_kind_banner_300_250();

		// A non-null config array is used as is, even if it is empty; only a null array falls back
		// to the matching constant.
		if (appConfig.getAdmob_banner_ad_ids() != null) {
			this.admobBannerAdIds = appConfig.getAdmob_banner_ad_ids();
		} else {
			this.admobBannerAdIds = ADMOB_BANNER_AD_IDS;
		}
		if (appConfig.getAdmob_interstitial_ad_ids() != null) {
			this.admobInterstitialAdIds = appConfig.getAdmob_interstitial_ad_ids();
		} else {
			this.admobInterstitialAdIds = ADMOB_INTERSTITIAL_AD_IDS;
		}
		if (appConfig.getAdmob_banner_300_250_ad_ids() != null) {
			this.admobBannerAdIds300x250 = appConfig.getAdmob_banner_300_250_ad_ids();
		} else {
			this.admobBannerAdIds300x250 = ADMOB_BANNER_300_250_AD_IDS;
		}
		if (appConfig.getAdmob_banner_300_250_second_ad_ids() != null) {
			this.admobBannerAdIds300x250Second = appConfig.getAdmob_banner_300_250_second_ad_ids();
		} else {
			this.admobBannerAdIds300x250Second = ADMOB_BANNER_300_250_SECOND_AD_IDS;
		}
		if (appConfig.getAdmob_reward_video_ad_ids() != null) {
			this.admobRewardVideoAdIds = appConfig.getAdmob_reward_video_ad_ids();
		} else {
			this.admobRewardVideoAdIds = ADMOB_REWARD_VIDEO_AD_IDS;
		}

		// Unlike the arrays, this check also rejects an empty string, so both null and "" fall
		// back to INMOBI_ACCOUNT_ID.
		if (StringUtils.isNotEmpty(appConfig.getInmobi_account_id())) {
			this.inmobiAccountId = appConfig.getInmobi_account_id();
		} else {
			this.inmobiAccountId = INMOBI_ACCOUNT_ID;
		}
		if (appConfig.getInmobi_banner_ad_ids() != null) {
			this.inmobiBannerAdIds = appConfig.getInmobi_banner_ad_ids();
		} else {
			this.inmobiBannerAdIds = INMOBI_BANNER_AD_IDS;
		}
		if (appConfig.getInmobi_interstitial_ad_ids() != null) {
			this.inmobiInterstitialAdIds = appConfig.getInmobi_interstitial_ad_ids();
		} else {
			this.inmobiInterstitialAdIds = INMOBI_INTERSTITIAL_AD_IDS;
		}
		if (appConfig.getVungle_interstitial_ad_ids() != null) {
			this.vungleInterstitialAdIds = appConfig.getVungle_interstitial_ad_ids();
		} else {
			this.vungleInterstitialAdIds = VUNGLE_INTERSTITIAL_AD_IDS;
		}

		this.interstitialRequestWithShow = appConfig.isInterstitial_request_with_show();
		this.interstitialRequestWithShowMain = appConfig.isInterstitial_request_with_show_main();
		this.interstitialRequestWithShowAppLock = appConfig.isInterstitial_request_with_show_app_lock();

		// Overwrites any value set through setRewardAdsEnabled.
		this.rewardAdsEnabled = appConfig.isReward_ads_enabled();

		// isShowInterstitial treats the first value as a count of days.
		this.interstitialDelayShowBaseInstalled = appConfig.getInterstitial_delay_show_base_installed();
		this.interstitialShowDelayAfterLoading = appConfig.getInterstitial_show_delay_after_loading();
	}

	/**
	 * The purchase flag wins outright. Otherwise stored ad-free time counts only when the device
	 * uses automatic time. Example: flag false, auto time on, 3,600,000 ms left gives true; with
	 * auto time off it gives false whatever time is stored.
	 */
	public boolean isAdsFree() {
		if (this.adsFreeByInApp) {
			return true;
		} else if (AutoTimeSettings.isAutoTimeEnabled(this.context)) {
			if (this.getAdFreeRemainTime() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Clamps the stored value at zero, so a negative value such as -500 is returned as 0 and
	 * callers can test remaining time with > 0.
	 */
	public long getAdFreeRemainTime() {
		long remainTime = AdsPreferencesManager.getManager(this.context).getAdFreeUseRemainTime();
		if (remainTime <= 0) {
			return 0;
		} else {
			return remainTime;
		}
	}

	/**
	 * Compares elapsed time since install with the configured delay in days. Example: delay 2
	 * gives a threshold of 2 × 86,400,000 = 172,800,000 ms; an install 3 days ago (259,200,000 ms)
	 * returns true. The test is strict, so exactly 2 days returns false. The 1000L literal keeps
	 * the product in long arithmetic.
	 */
	public boolean isShowInterstitial() {
		long timeBaseInstall = System.currentTimeMillis() - ((SmartLockApplication) this.context).getInstallTime();
		if (timeBaseInstall > (this.interstitialDelayShowBaseInstalled * 1000L * 60 * 60 * 24)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAdsFreeByInApp() {
		return this.adsFreeByInApp;
	}

	/**
	 * Changes memory only; no preference is written here, so the stored flag must be updated
	 * elsewhere if it is to survive a restart.
	 */
	public void setAdsFreeByInApp(boolean adsFreeByInApp) {
		this.adsFreeByInApp = adsFreeByInApp;
	}

	public int getSeqBannerView() {
		return this.seqBannerView;
	}

	/**
	 * Write-through setter: updates the field, then persists the same value so a new instance
	 * reloads it.
	 */
	public void setSeqBannerView(int seqBannerView) {
		this.seqBannerView = seqBannerView;
		AdsPreferencesManager.getManager(this.context).setSeqBannerView(this.seqBannerView);
	}

	/**
	 * Wraps to 0 at Integer.MAX_VALUE instead of overflowing to Integer.MIN_VALUE, which keeps the
	 * counter non-negative; the setter then persists the result.
	 */
	public void increaseSeqBannerView() {
		if (this.seqBannerView == Integer.MAX_VALUE) {
			this.seqBannerView = 0;
		} else {
			this.seqBannerView = this.seqBannerView + 1;
		}
		this.setSeqBannerView(this.seqBannerView);
	}

	public int getSeqBannerMediumView() {
		return this.seqBannerMediumView;
	}

	public void setSeqBannerMediumView(int seqBannerMediumView) {
		this.seqBannerMediumView = seqBannerMediumView;
		AdsPreferencesManager.getManager(this.context).setSeqBannerMediumView(this.seqBannerMediumView);
	}

	/**
	 * Same wrap-then-persist pattern as increaseSeqBannerView, for the medium banner counter.
	 */
	public void increaseSeqBannerMediumView() {
		if (this.seqBannerMediumView == Integer.MAX_VALUE) {
			this.seqBannerMediumView = 0;
		} else {
			this.seqBannerMediumView = this.seqBannerMediumView + 1;
		}
		this.setSeqBannerMediumView(this.seqBannerMediumView);
	}

	public int getSeqInterstitialView() {
		return this.seqInterstitialView;
	}

	public void setSeqInterstitialView(int seqInterstitialView) {
		this.seqInterstitialView = seqInterstitialView;
		AdsPreferencesManager.getManager(this.context).setSeqInterstitialView(this.seqInterstitialView);
	}

	/**
	 * Wraps at Integer.MAX_VALUE like the banner counters and persists the result through
	 * setSeqInterstitialView.
	 */
	public void increaseSeqInterstitialView() {
		if (this.seqInterstitialView == Integer.MAX_VALUE) {
			this.seqInterstitialView = 0;
		} else {
			this.seqInterstitialView = this.seqInterstitialView + 1;
		}
		this.setSeqInterstitialView(this.seqInterstitialView);
	}

	public int getSeqInterstitialMainView() {
		return this.seqInterstitialMainView;
	}

	public void setSeqInterstitialMainView(int seqInterstitialMainView) {
		this.seqInterstitialMainView = seqInterstitialMainView;
		AdsPreferencesManager.getManager(this.context).setSeqInterstitialMainView(this.seqInterstitialMainView);
	}

	/**
	 * Counter for interstitials on the main view; it wraps and persists the same way.
	 */
	public void increaseSeqInterstitialMainView() {
		if (this.seqInterstitialMainView == Integer.MAX_VALUE) {
			this.seqInterstitialMainView = 0;
		} else {
			this.seqInterstitialMainView = this.seqInterstitialMainView + 1;
		}
		this.setSeqInterstitialMainView(this.seqInterstitialMainView);
	}

	public int getSeqKindBannerView() {
		return this.seqKindBannerView;
	}

	public void setSeqKindBannerView(int seqKindBannerView) {
		this.seqKindBannerView = seqKindBannerView;
		AdsPreferencesManager.getManager(this.context).setSeqKindBannerView(this.seqKindBannerView);
	}

	/**
	 * Counter for banner kinds; wraps to 0 and persists through its setter.
	 */
	public void increaseSeqKindBannerView() {
		if (this.seqKindBannerView == Integer.MAX_VALUE) {
			this.seqKindBannerView = 0;
		} else {
			this.seqKindBannerView = this.seqKindBannerView + 1;
		}
		this.setSeqKindBannerView(this.seqKindBannerView);
	}

	public int getSeqKindBannerMediumView() {
		return this.seqKindBannerMediumView;
	}

	public void setSeqKindBannerMediumView(int seqKindBannerMediumView) {
		this.seqKindBannerMediumView = seqKindBannerMediumView;
		AdsPreferencesManager.getManager(this.context).setSeqKindBannerMediumView(this.seqKindBannerMediumView);
	}

	/**
	 * The medium-banner kind counter follows the same wrap and persist rules.
	 */
	public void increaseSeqKindBannerMediumView() {
		if (this.seqKindBannerMediumView == Integer.MAX_VALUE) {
			this.seqKindBannerMediumView = 0;
		} else {
			this.seqKindBannerMediumView = this.seqKindBannerMediumView + 1;
		}
		this.setSeqKindBannerMediumView(this.seqKindBannerMediumView);
	}

	public int getSeqKindBannerMediumSecondView() {
		return seqKindBannerMediumSecondView;
	}

	public void setSeqKindBannerMediumSecondView(int seqKindBannerMediumSecondView) {
		this.seqKindBannerMediumSecondView = seqKindBannerMediumSecondView;
		AdsPreferencesManager.getManager(this.context).setSeqKindBannerMediumSecondView(this.seqKindBannerMediumSecondView);
	}

	/**
	 * A separate counter for the second medium banner slot, kept apart from
	 * seqKindBannerMediumView.
	 */
	public void increaseSeqKindBannerMediumSecondView() {
		if (this.seqKindBannerMediumSecondView == Integer.MAX_VALUE) {
			this.seqKindBannerMediumSecondView = 0;
		} else {
			this.seqKindBannerMediumSecondView = this.seqKindBannerMediumSecondView + 1;
		}
		this.setSeqKindBannerMediumSecondView(this.seqKindBannerMediumSecondView);
	}

	public int getFreqInterstitialViewer() {
		return this.freqInterstitialViewer;
	}

	public void setFreqInterstitialViewer(int freqInterstitialViewer) {
		this.freqInterstitialViewer = freqInterstitialViewer;
		AdsPreferencesManager.getManager(this.context).setFreqInterstitialViewer(this.freqInterstitialViewer);
	}

	/**
	 * The freq counters count up and wrap exactly like the seq counters; any threshold that uses
	 * them lies outside this class.
	 */
	public void increaseFreqInterstitialViewer() {
		if (this.freqInterstitialViewer == Integer.MAX_VALUE) {
			this.freqInterstitialViewer = 0;
		} else {
			this.freqInterstitialViewer = this.freqInterstitialViewer + 1;
		}
		this.setFreqInterstitialViewer(this.freqInterstitialViewer);
	}

	public int getFreqInterstitialMainView() {
		return this.freqInterstitialMainView;
	}

	public void setFreqInterstitialMainView(int freqInterstitialMainView) {
		this.freqInterstitialMainView = freqInterstitialMainView;
		AdsPreferencesManager.getManager(this.context).setFreqInterstitialMainView(this.freqInterstitialMainView);
	}

	/**
	 * Wraps at Integer.MAX_VALUE, then persists through setFreqInterstitialMainView.
	 */
	public void increaseFreqInterstitialMainView() {
		if (this.freqInterstitialMainView == Integer.MAX_VALUE) {
			this.freqInterstitialMainView = 0;
		} else {
			this.freqInterstitialMainView = this.freqInterstitialMainView + 1;
		}
		this.setFreqInterstitialMainView(this.freqInterstitialMainView);
	}

	public int getFreqInterstitialAppLockView() {
		return this.freqInterstitialAppLockView;
	}

	public void setFreqInterstitialAppLockView(int freqInterstitialAppLockView) {
		this.freqInterstitialAppLockView = freqInterstitialAppLockView;
		AdsPreferencesManager.getManager(this.context).setFreqInterstitialAppLockView(this.freqInterstitialAppLockView);
	}

	/**
	 * Counter for the app-lock interstitial; it wraps and persists the same way.
	 */
	public void increaseFreqInterstitialAppLockView() {
		if (this.freqInterstitialAppLockView == Integer.MAX_VALUE) {
			this.freqInterstitialAppLockView = 0;
		} else {
			this.freqInterstitialAppLockView = this.freqInterstitialAppLockView + 1;
		}
		this.setFreqInterstitialAppLockView(this.freqInterstitialAppLockView);
	}

	public boolean isRewardAdsEnabled() {
		return this.rewardAdsEnabled;
	}

	/**
	 * Changes memory only and is not persisted; the next setAppConfig call replaces it with the
	 * config's value.
	 */
	public void setRewardAdsEnabled(boolean rewardAdsEnabled) {
		this.rewardAdsEnabled = rewardAdsEnabled;
	}
}
