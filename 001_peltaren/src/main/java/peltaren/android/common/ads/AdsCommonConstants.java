package peltaren.android.common.ads;

/**
 * Common ad constants of the ad classes. The implementing classes use the values as literals
 * (network types 1 AdMob, 3 InMobi, 4 Vungle; ad kinds 2 interstitial, 3 and 13 300x250 banner,
 * 6 reward video), so no constant is declared here.
 */
public interface AdsCommonConstants {
}
