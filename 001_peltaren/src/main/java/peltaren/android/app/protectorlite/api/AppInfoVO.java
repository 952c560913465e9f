/*
 * Holds one record of app settings: an app version, ad network selectors, interstitial show
 * values, per-network ad id arrays and a promotion, each with a plain getter and setter. Field
 * initializers supply defaults at construction, so any field a setter never touches keeps them.
 * toString joins the fields into one log line and uses arrayToString for the arrays.
 */
package peltaren.android.app.protectorlite.api;

import peltaren.android.app.protectorlite.data.AdSettings;

public class AppInfoVO {

	/**
	 * Stays null until set; toString then prints "null" for it.
	 */
	private AppVersionVO app_version;
	/**
	 * Both network selectors start at 1 unless set.
	 */
	private int ad_network_banner = 1;
	private int ad_network_interstitial = 1;
	/**
	 * Defaults are 35, 20 and 30 for the main, app lock and media lock values.
	 */
	private int interstitial_main_show_value = 35;
	private int interstitial_app_lock_show_value = 20;
	private int interstitial_media_lock_show_value = 30;
	/**
	 * These point at the AdSettings static arrays themselves, not at copies.
	 */
	private String[] admob_banner_ad_ids = AdSettings.defaultBannerAdIds;
	private String[] admob_interstitial_ad_ids = AdSettings.defaultInterstitialAdIds;
	private String[] admob_banner_300_250_ad_ids = AdSettings.defaultBanner300AdIds;
	/**
	 * This works only because admob_banner_ad_ids is declared above it; Java runs field
	 * initializers top to bottom, so moving this line up would leave it null. It shares the same
	 * array, and a later setAdmob_banner_ad_ids does not change it.
	 */
	private String[] mopub_banner_ad_ids = admob_banner_ad_ids;
	/**
	 * Same rule as the line above, with the interstitial default array.
	 */
	private String[] mopub_interstitial_ad_ids = admob_interstitial_ad_ids;
	/**
	 * Null unless set.
	 */
	private PromotionVO promotion;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("AppInfoVO :: app_version [").append(app_version).append("]");
		sb.append(", ad_network_banner [").append(ad_network_banner).append("]");
		sb.append(", ad_network_interstitial [").append(ad_network_interstitial).append("]");
		sb.append(", interstitial_main_show_value [").append(interstitial_main_show_value).append("]");
		sb.append(", interstitial_app_lock_show_value [").append(interstitial_app_lock_show_value).append("]");
		sb.append(", interstitial_media_lock_show_value [").append(interstitial_media_lock_show_value).append("]");
		sb.append(", admob_banner_ad_ids [").append(arrayToString(admob_banner_ad_ids)).append("]");
		sb.append(", admob_interstitial_ad_ids [").append(arrayToString(admob_interstitial_ad_ids)).append("]");
		sb.append(", admob_banner_300_250_ad_ids [").append(arrayToString(admob_banner_300_250_ad_ids)).append("]");
		// This label is followed at once by its closing bracket, so it prints no value.
		sb.append(", admob_native_express_banner_ad_ids [");
		// The value printed under this label is mopub_banner_ad_ids.
		sb.append("], admob_native_express_300_250_ad_ids [").append(arrayToString(mopub_banner_ad_ids)).append("]");
		sb.append(", mopub_interstitial_ad_ids [").append(arrayToString(mopub_interstitial_ad_ids)).append("]");
		sb.append(", promotion [").append(promotion).append("]");
		return sb.toString();
	}
	
	/**
	 * Produces text such as "Array : [a, b]" for {"a","b"}, and "Array : []" for an empty array. A
	 * null array makes the for-each throw NullPointerException, so toString fails after any array
	 * setter was given null.
	 */
	protected String arrayToString(Object[] array) {
		StringBuffer sb = new StringBuffer("Array : [");
		int index = 0;
		for (Object object : array) {
			sb.append(object);
			// Comparing with length - 1 adds the separator after every element but the last; null
			// elements print as "null".
			if (index != array.length - 1) {
				sb.append(", ");
			}
			index++;
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * @return the app_version
	 */
	public AppVersionVO getApp_version() {
		return app_version;
	}

	/**
	 * @param app_version the app_version to set
	 */
	public void setApp_version(AppVersionVO app_version) {
		this.app_version = app_version;
	}

	/**
	 * @return the ad_network_banner
	 */
	public int getAd_network_banner() {
		return ad_network_banner;
	}

	/**
	 * @param ad_network_banner the ad_network_banner to set
	 */
	public void setAd_network_banner(int ad_network_banner) {
		this.ad_network_banner = ad_network_banner;
	}

	/**
	 * @return the ad_network_interstitial
	 */
	public int getAd_network_interstitial() {
		return ad_network_interstitial;
	}

	/**
	 * @param ad_network_interstitial the ad_network_interstitial to set
	 */
	public void setAd_network_interstitial(int ad_network_interstitial) {
		this.ad_network_interstitial = ad_network_interstitial;
	}

	/**
	 * @return the interstitial_media_lock_show_value
	 */
	public int getInterstitial_media_lock_show_value() {
		return interstitial_media_lock_show_value;
	}

	/**
	 * @param interstitial_media_lock_show_value the interstitial_media_lock_show_value to set
	 */
	public void setInterstitial_media_lock_show_value(int interstitial_media_lock_show_value) {
		this.interstitial_media_lock_show_value = interstitial_media_lock_show_value;
	}

	public int getInterstitial_main_show_value() {
		return interstitial_main_show_value;
	}

	public void setInterstitial_main_show_value(int interstitial_main_show_value) {
		this.interstitial_main_show_value = interstitial_main_show_value;
	}

	public int getInterstitial_app_lock_show_value() {
		return interstitial_app_lock_show_value;
	}

	public void setInterstitial_app_lock_show_value(int interstitial_app_lock_show_value) {
		this.interstitial_app_lock_show_value = interstitial_app_lock_show_value;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this object. With the defaults,
	 * it also changes the AdSettings array and the mopub banner list that share it.
	 */
	public String[] getAdmob_banner_ad_ids() {
		return admob_banner_ad_ids;
	}

	public void setAdmob_banner_ad_ids(String[] admob_banner_ad_ids) {
		this.admob_banner_ad_ids = admob_banner_ad_ids;
	}

	/**
	 * Like the other array getters, this returns the stored array itself, so writes through it are
	 * seen by this object.
	 */
	public String[] getAdmob_interstitial_ad_ids() {
		return admob_interstitial_ad_ids;
	}

	public void setAdmob_interstitial_ad_ids(String[] admob_interstitial_ad_ids) {
		this.admob_interstitial_ad_ids = admob_interstitial_ad_ids;
	}
	
	public String[] getAdmob_banner_300_250_ad_ids() {
		return admob_banner_300_250_ad_ids;
	}

	public void setAdmob_banner_300_250_ad_ids(
			String[] admob_banner_300_250_ad_ids) {
		this.admob_banner_300_250_ad_ids = admob_banner_300_250_ad_ids;
	}

	/**
	 * With the defaults this is the same array object that getAdmob_banner_ad_ids returns.
	 */
	public String[] getMopub_banner_ad_ids() {
		return mopub_banner_ad_ids;
	}

	public void setMopub_banner_ad_ids(String[] mopub_banner_ad_ids) {
		// Stores the reference without copying; admob_banner_ad_ids is not touched.
		this.mopub_banner_ad_ids = mopub_banner_ad_ids;
	}

	public String[] getMopub_interstitial_ad_ids() {
		return mopub_interstitial_ad_ids;
	}

	public void setMopub_interstitial_ad_ids(String[] mopub_interstitial_ad_ids) {
		this.mopub_interstitial_ad_ids = mopub_interstitial_ad_ids;
	}

	/**
	 * @return the promotion
	 */
	public PromotionVO getPromotion() {
		return promotion;
	}

	/**
	 * @param promotion the promotion to set
	 */
	public void setPromotion(PromotionVO promotion) {
		this.promotion = promotion;
	}


}
