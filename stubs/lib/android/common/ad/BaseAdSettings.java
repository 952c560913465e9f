/*
 * Stand-in for lib.android.common.ad.BaseAdSettings of the maker's unpublished Android library
 * (no public source or artifact). Base of the app's data/AdSettings; behaviour worked out from
 * AdSettings, its callers and the older AdsCommonManager.
 */
package lib.android.common.ad;

/**
 * Ad settings shared by the apps: ad networks and kinds, AdMob unit ids and interstitial options.
 * Subclasses fill the fields from their remote config and keep the display counters.
 * <p>
 * Network types: 1 AdMob, 3 InMobi, 4 Vungle; above 100 alternates two or three of them
 * (101 AdMob/InMobi, 102 AdMob/Vungle, 201 InMobi/Vungle, 10001 all three).
 * Ad kinds for {@link #getAdUnitId(int, int)}: 2 interstitial, 3 300x250 banner, 13 second
 * 300x250 banner, 6 reward video, anything else the standard banner.
 */
public abstract class BaseAdSettings {

	protected int adNetworkBanner = 1;
	protected int adNetworkInterstitial = 1;
	protected int adNetworkInterstitialMain = 1;

	protected int adKindBanner = 1;
	protected int adKindBanner300250 = 1;

	// AdMob unit ids, rotated by getAdUnitId
	protected String[] admobBannerAdIds = null;
	protected String[] admobInterstitialAdIds = null;
	protected String[] admobBanner300250AdIds = null;
	protected String[] admobBanner300250SecondAdIds = null;
	protected String[] admobRewardVideoAdIds = null;

	/** Show an interstitial as soon as it is loaded: other screens, main screen, app lock screen. */
	protected boolean interstitialRequestWithShow = false;
	protected boolean interstitialRequestWithShowMain = false;
	protected boolean interstitialRequestWithShowAppLock = false;

	/** Days after installation before interstitials are shown. */
	protected int interstitialDelayShowBaseInstalled = 1;

	/** Delay in milliseconds between an interstitial being loaded and shown. */
	protected int interstitialShowDelayAfterLoading = 1000;

	/**
	 * Rotation counters, incremented before use: with three ids the order is 1, 2, 0, 1...
	 */
	private int bannerRotationIndex = 0;
	private int banner300250RotationIndex = 0;
	private int banner300250SecondRotationIndex = 0;
	private int interstitialRotationIndex = 0;
	private int rewardVideoRotationIndex = 0;

	/**
	 * End of the ad-free period in milliseconds since the epoch, as the subclass stores it
	 * (0 when none).
	 */
	public abstract long getInstallTime();

	/**
	 * Banner network type.
	 */
	public int getAdType() {
		return adNetworkBanner;
	}

	/**
	 * Standard banner kind.
	 */
	public int getAdIndex() {
		return adKindBanner;
	}

	/**
	 * 300x250 banner kind.
	 */
	public int getMediumAdIndex() {
		return adKindBanner300250;
	}

	/**
	 * Interstitial network type for the viewer and app lock screens.
	 */
	public int getInterstitialNetworkType() {
		return adNetworkInterstitial;
	}

	/**
	 * Interstitial network type for the main screen.
	 */
	public int getMainAdNetworkType() {
		return adNetworkInterstitialMain;
	}

	/**
	 * Whether a loaded interstitial is shown on the main screen.
	 */
	public boolean isMainAdEnabled() {
		return interstitialRequestWithShowMain;
	}

	/**
	 * Whether a loaded interstitial is shown on the app lock screen.
	 */
	public boolean isAppLockAdEnabled() {
		return interstitialRequestWithShowAppLock;
	}

	/**
	 * Whether a loaded interstitial is shown on the other screens.
	 */
	public boolean isDefaultAdEnabled() {
		return interstitialRequestWithShow;
	}

	/**
	 * Next AdMob unit id of the given kind, rotating through its list. Only AdMob ids are held, so
	 * the network type does not change the result. The list must not be empty.
	 */
	public synchronized String getAdUnitId(int adType, int adKind) {
		switch (adKind) {
		case 2:
			return admobInterstitialAdIds[(++interstitialRotationIndex) % admobInterstitialAdIds.length];
		case 3:
			return admobBanner300250AdIds[(++banner300250RotationIndex) % admobBanner300250AdIds.length];
		case 6:
			return admobRewardVideoAdIds[(++rewardVideoRotationIndex) % admobRewardVideoAdIds.length];
		case 13:
			return admobBanner300250SecondAdIds[(++banner300250SecondRotationIndex)
					% admobBanner300250SecondAdIds.length];
		default:
			return admobBannerAdIds[(++bannerRotationIndex) % admobBannerAdIds.length];
		}
	}

	/**
	 * Milliseconds left in the ad-free period, 0 when none is left.
	 */
	public long getAdsFreeRemainingTime() {
		long remaining = getInstallTime() - System.currentTimeMillis();
		if (remaining <= 0) {
			return 0;
		}
		return remaining;
	}
}
