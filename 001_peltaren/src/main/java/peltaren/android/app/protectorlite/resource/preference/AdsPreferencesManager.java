/*
 * Keeps ad-related state in one private SharedPreferences file through a lazily created shared
 * instance. Every setter writes a single key and commits it at once, and every getter returns a
 * fixed default when the key is missing. The ad-free deadline methods combine the stored timestamp
 * with the current time, and extending the deadline also raises the remain-dialog flag.
 */
package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AdsPreferencesManager implements AdsPreferencesConstants {
	/**
	 * Created by the first getManager call and returned from then on. Context arguments passed to
	 * later calls are ignored.
	 */
	private static AdsPreferencesManager manager 				= null;
	
	private SharedPreferences pref 								= null;
	/**
	 * Keeps only the SharedPreferences handle, not the context itself.
	 */
	private AdsPreferencesManager(Context context) {
		pref = context.getSharedPreferences(AdsPreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
	}
	public static AdsPreferencesManager getManager(Context context) {
		if (manager == null) {
			manager = new AdsPreferencesManager(context);
		}
		return manager;
	}
	
	/**
	 * Sequence getters default to 0 when nothing is stored.
	 */
	public int getSeqBannerView() {
		return pref.getInt(PREF_APP_INFO_SEQ_BANNER_VIEW, 0);
	}
	public void setSeqBannerView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_BANNER_VIEW, seq);
		// commit writes synchronously and returns a success flag, which is ignored here and in the
		// other setters.
		editor.commit();
	}
	public int getSeqBannerMediumView() {
		return pref.getInt(PREF_APP_INFO_SEQ_BANNER_MEDIUM_VIEW, 0);
	}
	public void setSeqBannerMediumView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_BANNER_MEDIUM_VIEW, seq);
		editor.commit();
	}

	public int getSeqInterstitialView() {
		return pref.getInt(PREF_APP_INFO_SEQ_INTERSTITIAL_VIEW, 0);
	}
	public void setSeqInterstitialView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_INTERSTITIAL_VIEW, seq);
		editor.commit();
	}
	public int getSeqInterstitialMainView() {
		return pref.getInt(PREF_APP_INFO_SEQ_INTERSTITIAL_MAIN_VIEW, 0);
	}
	public void setSeqInterstitialMainView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_INTERSTITIAL_MAIN_VIEW, seq);
		editor.commit();
	}
	
	public int getSeqKindBannerView() {
		return pref.getInt(PREF_APP_INFO_SEQ_KIND_BANNER_VIEW, 0);
	}
	public void setSeqKindBannerView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_KIND_BANNER_VIEW, seq);
		editor.commit();
	}
	public int getSeqKindBannerMediumView() {
		return pref.getInt(PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_VIEW, 0);
	}
	public void setSeqKindBannerMediumView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_VIEW, seq);
		editor.commit();
	}
	public int getSeqKindBannerMediumSecondView() {
		return pref.getInt(PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_SECOND_VIEW, 0);
	}
	public void setSeqKindBannerMediumSecondView(int seq) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_SEQ_KIND_BANNER_MEDIUM_SECOND_VIEW, seq);
		editor.commit();
	}
	
	/**
	 * Frequency getters default to 1, not 0, when nothing is stored.
	 */
	public int getFreqInterstitialViewer() {
		return pref.getInt(PREF_APP_INFO_FREQ_INTERSTITIAL_VIEWER, 1);
	}
	public void setFreqInterstitialViewer(int f) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_FREQ_INTERSTITIAL_VIEWER, f);
		editor.commit();
	}
	public int getFreqInterstitialMainView() {
		return pref.getInt(PREF_APP_INFO_FREQ_INTERSTITIAL_MAIN_VIEW, 1);
	}
	public void setFreqInterstitialMainView(int f) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_FREQ_INTERSTITIAL_MAIN_VIEW, f);
		editor.commit();
	}
	public int getFreqInterstitialAppLockView() {
		return pref.getInt(PREF_APP_INFO_FREQ_INTERSTITIAL_LOCK_APP_VIEW, 1);
	}
	public void setFreqInterstitialAppLockView(int f) {
		Editor editor = pref.edit();
		editor.putInt(PREF_APP_INFO_FREQ_INTERSTITIAL_LOCK_APP_VIEW, f);
		editor.commit();
	}
	
	public long getAdsFreeUseLimitTime() {
		return pref.getLong(PREF_ADS_FREE_USE_LIMIT_TIME, 0L);
	}
	public void setAdsFreeUseLimitTime(long time) {
		Editor editor = pref.edit();
		editor.putLong(PREF_ADS_FREE_USE_LIMIT_TIME, time);
		editor.commit();
	}
	/**
	 * Example with plusTime 3,600,000 and freeUseTime 8,000: a stored limit of 10,000 becomes
	 * 3,610,000, while a stored limit of 5,000 or the default 0 becomes 3,608,000. The limit is
	 * read twice and written once, in separate steps.
	 */
	public void addAdsFreeUseLimitTime(long plusTime, long freeUseTime) {
		// extend the stored limit if it is still later than freeUseTime, otherwise start from freeUseTime
		if (this.getAdsFreeUseLimitTime() - freeUseTime > 0) {
			this.setAdsFreeUseLimitTime(this.getAdsFreeUseLimitTime() + plusTime);
		} else {
			this.setAdsFreeUseLimitTime(freeUseTime + plusTime);
		}
		// Runs on both branches, so every extension requests the remain dialog.
		this.setShowAdFreeUseRemainDialog(true);
	}
	/**
	 * Negative once the deadline has passed. With nothing stored this is 0 minus now, a large
	 * negative number.
	 */
	public long getAdFreeUseRemainTime() {
		return this.getAdsFreeUseLimitTime() - System.currentTimeMillis();
	}
	
	/**
	 * All the message and dialog flags default to false until set.
	 */
	public boolean isShowRewardAdsConfirmMsg() {
		return pref.getBoolean(PREF_ADS_SHOW_REWARD_ADS_CONFIRM_MSG, false);
	}
	public void setShowRewardAdsConfirmMsg(boolean isShow) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_ADS_SHOW_REWARD_ADS_CONFIRM_MSG, isShow);
		editor.commit();
	}
	
	public boolean isShowRewardAdsPolicyMsg() {
		return pref.getBoolean(PREF_ADS_SHOW_REWARD_ADS_POLICY_MSG, false);
	}
	public void setShowRewardAdsPolicyMsg(boolean isShow) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_ADS_SHOW_REWARD_ADS_POLICY_MSG, isShow);
		editor.commit();
	}
	
	public boolean isShowAdFreeUseRemainDialog() {
		return pref.getBoolean(PREF_ADS_SHOW_AD_FREE_USE_REMAIN_DIALOG, false);
	}
	public void setShowAdFreeUseRemainDialog(boolean isShow) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_ADS_SHOW_AD_FREE_USE_REMAIN_DIALOG, isShow);
		editor.commit();
	}
	
	public boolean isDontShowAdFreeUseRemainDialog() {
		return pref.getBoolean(PREF_ADS_DONT_SHOW_AD_FREE_USE_REMAIN_DIALOG, false);
	}
	public void setDontShowAdFreeUseRemainDialog(boolean isDontShow) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_ADS_DONT_SHOW_AD_FREE_USE_REMAIN_DIALOG, isDontShow);
		editor.commit();
	}
}
