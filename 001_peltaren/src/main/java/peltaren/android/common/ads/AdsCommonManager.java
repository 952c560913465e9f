/*
 * Holds ad settings for several ad networks: chosen network and kind codes, per-network id arrays,
 * interstitial flags and delays. These are set through setters and read back through getters. The
 * two synchronized lookup methods hand out ids in round robin: each call pre-increments a rotation
 * counter and takes it modulo the length of the array picked by the network and place codes. Some
 * arrays share one counter, so calls for one network move the cycle of another. An array must be
 * set and non-empty before a lookup reaches it: null throws NullPointerException, and zero length
 * throws ArithmeticException from the modulo.
 */
package peltaren.android.common.ads;

public class AdsCommonManager implements AdsCommonConstants {

    /**
     * Network and kind codes start at 1 and are only stored and returned here; the lookup methods
     * take codes as parameters instead.
     */
    protected int adNetworkBanner = 1;
    protected int adNetworkInterstitial = 1;
    protected int adNetworkInterstitialMain = 1;

    protected int adKindBanner = 1;
    protected int adKindMediumBanner = 1;

    // Admob
    protected String[] admobBannerAdIds = null;
    protected String[] admobInterstitialAdIds = null;
    protected String[] admobBannerAdIds300x250 = null;
    protected String[] admobBannerAdIds300x250Second = null;
    protected String[] admobRewardVideoAdIds = null;

    // InMobi
    protected String inmobiAccountId;
    protected String[] inmobiBannerAdIds = null;
    protected String[] inmobiInterstitialAdIds = null;

    // Vungle
    protected String[] vungleInterstitialAdIds;

    /**
     * These flags are only stored and returned here; nothing in this class reads them.
     */
    protected boolean interstitialRequestWithShow = false;
    protected boolean interstitialRequestWithShowMain = false;
    protected boolean interstitialRequestWithShowAppLock = false;

    /**
     * Counters start at 0 and are incremented before use, so the first id handed out is at index
     * 1, or 0 for a one-element array. With three ids, calls return indexes 1, 2, 0, 1.
     */
    protected int bannerRotationIndex = 0;
    protected int banner300x250RotationIndex = 0;
    protected int banner300x250SecondRotationIndex = 0;
    /**
     * Shared by the InMobi, Vungle and AdMob interstitial branches of getAdId.
     */
    protected int interstitialRotationIndex = 0;
    /**
     * Only getAdIdForMain uses this, so its interstitials cycle independently of those from
     * getAdId.
     */
    protected int mainInterstitialRotationIndex = 0;
    /**
     * Shared by both reward branches: Vungle ids for place 4, AdMob ids otherwise.
     */
    protected int rewardVideoRotationIndex = 0;

    /** 설치 후 인터스티셜 기본 노출 간격 */
    protected int interstitialDelayShowBaseInstalled = 1;

    /** 인터스티셜 표시 지연 시간(millis-sec) */
    protected int interstitialShowDelayAfterLoading = 1000;

    // 광고 종류와 위치에 따라 아이디 목록을 순환하며 반환
    public synchronized String getAdId(int place, int addNetwork) {
        // Because the method is synchronized on the instance, each increment and its read happen
        // as one step, so concurrent callers get different counter values. The outer switch picks
        // by network code; place only matters inside the 2 and 6 branches and the default branch.
        switch (addNetwork) {
        // For code 2, place 3 draws from the InMobi ids, place 4 from Vungle, and any other place
        // from AdMob. All three advance one counter, so when calls alternate between places, each
        // array skips positions.
        case 2:
            switch (place) {
            case 3:
                return inmobiInterstitialAdIds[(++interstitialRotationIndex)
                        % inmobiInterstitialAdIds.length];
            case 4:
                return vungleInterstitialAdIds[(++interstitialRotationIndex)
                        % vungleInterstitialAdIds.length];
            default:
                return admobInterstitialAdIds[(++interstitialRotationIndex)
                        % admobInterstitialAdIds.length];
            }

        // Codes 3 and 13 ignore place and rotate separate medium-banner arrays, each with its own
        // counter.
        case 3:
            return admobBannerAdIds300x250[(++banner300x250RotationIndex)
                    % admobBannerAdIds300x250.length];

        // Place 4 reuses the Vungle interstitial ids but advances the reward counter, not the
        // interstitial one.
        case 6:
            if (place == 4) {
                return vungleInterstitialAdIds[(++rewardVideoRotationIndex) % vungleInterstitialAdIds.length];
            }
            return admobRewardVideoAdIds[(++rewardVideoRotationIndex) % admobRewardVideoAdIds.length];

        case 13:
            return admobBannerAdIds300x250Second[(++banner300x250SecondRotationIndex)
                    % admobBannerAdIds300x250Second.length];

        // Any other network code, including unlisted ones, falls back to banners: InMobi for place
        // 3, AdMob otherwise, both on the banner counter.
        default:
            if (place == 3) {
                return inmobiBannerAdIds[(++bannerRotationIndex) % inmobiBannerAdIds.length];
            }
            return admobBannerAdIds[(++bannerRotationIndex) % admobBannerAdIds.length];
        }
    }

    /**
     * Uses the same place mapping as the code 2 branch of getAdId but with its own counter, so
     * getAdId interstitial calls do not change which id this returns next.
     */
    public synchronized String getAdIdForMain(int place) {
        switch (place) {
        case 3:
            return inmobiInterstitialAdIds[(++mainInterstitialRotationIndex)
                    % inmobiInterstitialAdIds.length];
        case 4:
            return vungleInterstitialAdIds[(++mainInterstitialRotationIndex)
                    % vungleInterstitialAdIds.length];
        default:
            return admobInterstitialAdIds[(++mainInterstitialRotationIndex)
                    % admobInterstitialAdIds.length];
        }
    }

    public int getAdNetworkBanner() {
        return adNetworkBanner;
    }

    public void setAdNetworkBanner(int adNetworkBanner) {
        this.adNetworkBanner = adNetworkBanner;
    }

    public int getAdNetworkInterstitial() {
        return adNetworkInterstitial;
    }

    public void setAdNetworkInterstitial(int adNetworkInterstitial) {
        this.adNetworkInterstitial = adNetworkInterstitial;
    }

    public int getAdNetworkInterstitialMain() {
        return adNetworkInterstitialMain;
    }

    public void setAdNetworkInterstitialMain(int adNetworkInterstitialMain) {
        this.adNetworkInterstitialMain = adNetworkInterstitialMain;
    }

    public int getAdKindBanner() {
        return adKindBanner;
    }

    public void setAdKindBanner(int adKindBanner) {
        this.adKindBanner = adKindBanner;
    }

    public int getAdKindMediumBanner() {
        return adKindMediumBanner;
    }

    public void setAdKindMediumBanner(int adKindMediumBanner) {
        this.adKindMediumBanner = adKindMediumBanner;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in later
     * lookups.
     */
    public String[] getAdmobBannerAdIds() {
        return admobBannerAdIds;
    }

    /**
     * Replacing an array keeps the current counter: with the counter at 5 and a new two-element
     * array, the next id comes from index 6 % 2 = 0.
     */
    public void setAdmobBannerAdIds(String[] admobBannerAdIds) {
        this.admobBannerAdIds = admobBannerAdIds;
    }

    public String[] getAdmobInterstitialAdIds() {
        return admobInterstitialAdIds;
    }

    public void setAdmobInterstitialAdIds(String[] admobInterstitialAdIds) {
        this.admobInterstitialAdIds = admobInterstitialAdIds;
    }

    public String[] getAdmobBannerAdIds_300_250() {
        return admobBannerAdIds300x250;
    }

    public void setAdmobBannerAdIds_300_250(String[] admobBannerAdIds300x250) {
        this.admobBannerAdIds300x250 = admobBannerAdIds300x250;
    }

    public String getInmobiAccountId() {
        return inmobiAccountId;
    }

    public void setInmobiAccountId(String inmobiAccountId) {
        this.inmobiAccountId = inmobiAccountId;
    }

    public String[] getVungleInterstitialAdIds() {
        return vungleInterstitialAdIds;
    }

    public void setVungleInterstitialAdIds(String[] vungleInterstitialAdIds) {
        this.vungleInterstitialAdIds = vungleInterstitialAdIds;
    }

    public boolean isInterstitialRequestWithShow() {
        return interstitialRequestWithShow;
    }

    public void setInterstitialRequestWithShow(boolean interstitialRequestWithShow) {
        this.interstitialRequestWithShow = interstitialRequestWithShow;
    }

    public boolean isInterstitialRequestWithShowMain() {
        return interstitialRequestWithShowMain;
    }

    public void setInterstitialRequestWithShowMain(boolean interstitialRequestWithShowMain) {
        this.interstitialRequestWithShowMain = interstitialRequestWithShowMain;
    }

    public boolean isInterstitialRequestWithShowAppLock() {
        return interstitialRequestWithShowAppLock;
    }

    public void setInterstitialRequestWithShowAppLock(
            boolean interstitialRequestWithShowAppLock) {
        this.interstitialRequestWithShowAppLock = interstitialRequestWithShowAppLock;
    }

    public String[] getAdmobRewardVideoAdIds() {
        return admobRewardVideoAdIds;
    }

    public void setAdmobRewardVideoAdIds(String[] admobRewardVideoAdIds) {
        this.admobRewardVideoAdIds = admobRewardVideoAdIds;
    }

    public String[] getInmobiBannerAdIds() {
        return inmobiBannerAdIds;
    }

    public void setInmobiBannerAdIds(String[] inmobiBannerAdIds) {
        this.inmobiBannerAdIds = inmobiBannerAdIds;
    }

    public String[] getInmobiInterstitialAdIds() {
        return inmobiInterstitialAdIds;
    }

    public void setInmobiInterstitialAdIds(String[] inmobiInterstitialAdIds) {
        this.inmobiInterstitialAdIds = inmobiInterstitialAdIds;
    }

    public String[] getAdmobBannerAdIds_300_250_second() {
        return admobBannerAdIds300x250Second;
    }

    public void setAdmobBannerAdIds_300_250_second(String[] admobBannerAdIds_300_250_second) {
        this.admobBannerAdIds300x250Second = admobBannerAdIds_300_250_second;
    }

    public int getInterstitialDelayShowBaseInstalled() {
        return interstitialDelayShowBaseInstalled;
    }

    public void setInterstitialDelayShowBaseInstalled(
            int interstitialDelayShowBaseInstalled) {
        this.interstitialDelayShowBaseInstalled = interstitialDelayShowBaseInstalled;
    }

    public int getInterstitialShowDelayAfterLoading() {
        return interstitialShowDelayAfterLoading;
    }

    public void setInterstitialShowDelayAfterLoading(int interstitialShowDelayAfterLoading) {
        this.interstitialShowDelayAfterLoading = interstitialShowDelayAfterLoading;
    }
}
