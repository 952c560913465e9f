/*
 * Stores ad counters, last-shown times, the ad-free end time and the remove-ads prompt flags in a
 * private preferences file. Each getter reads its key with a default of 0 or false. Each setter
 * writes one key with a synchronous commit, so the value is on disk when the setter returns.
 * getInstance builds a new wrapper on every call, so no state is shared except the file itself.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Ad display counters and the remove-ads prompt state, kept in the "smart_lock_ads" file. Where a
 * value has the same role as one of the older AdsPreferencesManager, its key is reused, so values
 * stored by that version are still read.
 */
public class AdPrefs {
	/**
	 * Renaming the file or any key below would make stored counters and flags read as their
	 * defaults again.
	 */
	private static final String PREF_NAME = "smart_lock_ads";

	/**
	 * The count keys hold ints and the shown keys hold longs. Reading a key with the other type's
	 * getter throws ClassCastException.
	 */
	private static final String PREF_COUNT_LAUNCH = "preferences.ads.count.launch";
	private static final String PREF_COUNT_BANNER = "preferences.ads.count.banner";
	private static final String PREF_COUNT_REWARD_VIDEO = "preferences.ads.count.reward.video";
	private static final String PREF_COUNT_AD_VIEW = "preferences.ads.count.ad.view";
	private static final String PREF_COUNT_INTERSTITIAL = "preferences.ads.count.interstitial";
	private static final String PREF_COUNT_APP_LOCK = "preferences.ads.count.app.lock";

	private static final String PREF_SHOWN_BANNER = "preferences.ads.shown.banner";
	private static final String PREF_SHOWN_INTERSTITIAL = "preferences.ads.shown.interstitial";
	private static final String PREF_SHOWN_REWARD = "preferences.ads.shown.reward";
	private static final String PREF_SHOWN_AD_VIEW = "preferences.ads.shown.ad.view";

	/** The end of the ad-free period (AdsPreferencesManager's free-use limit time). */
	private static final String PREF_ADS_FREE_LIMIT_TIME = "preferences.ads.free.use.limit.time";
	/** The remove-ads prompt is due (AdsPreferencesManager's show-remain-dialog flag). */
	private static final String PREF_REMOVE_ADS_PENDING = "preferences.ads.show.ad.free.use.remain.dialog";
	/** The user chose "don't show" on the remove-ads prompt. */
	private static final String PREF_REMOVE_ADS_HIDDEN = "preferences.ads.dont.show.ad.free.use.remain.dialog";

	private SharedPreferences prefs = null;

	/**
	 * MODE_PRIVATE makes the file readable only by this app.
	 */
	private AdPrefs(Context context) {
		this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same file; the framework keeps one SharedPreferences object per file.
	 */
	public static AdPrefs getInstance(Context context) {
		return new AdPrefs(context);
	}

	/**
	 * Shared by all int setters, with one key per commit, so setting several counters costs one
	 * write each.
	 */
	private void putInt(String key, int value) {
		Editor editor = this.prefs.edit();
		editor.putInt(key, value);
		// commit writes on the calling thread, so each setter call made on the main thread waits
		// for a disk write.
		editor.commit();
	}

	private void putBoolean(String key, boolean value) {
		Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	// The counters start at 0; AdSettings wraps them back to 0 at Integer.MAX_VALUE.
	public int getLaunchCount() {
		return this.prefs.getInt(PREF_COUNT_LAUNCH, 0);
	}

	public void setLaunchCount(int count) {
		putInt(PREF_COUNT_LAUNCH, count);
	}

	public int getBannerCount() {
		return this.prefs.getInt(PREF_COUNT_BANNER, 0);
	}

	public void setBannerCount(int count) {
		putInt(PREF_COUNT_BANNER, count);
	}

	public int getRewardVideoCount() {
		return this.prefs.getInt(PREF_COUNT_REWARD_VIDEO, 0);
	}

	public void setRewardVideoCount(int count) {
		putInt(PREF_COUNT_REWARD_VIDEO, count);
	}

	public int getAdViewCount() {
		return this.prefs.getInt(PREF_COUNT_AD_VIEW, 0);
	}

	public void setAdViewCount(int count) {
		putInt(PREF_COUNT_AD_VIEW, count);
	}

	public int getInterstitialCount() {
		return this.prefs.getInt(PREF_COUNT_INTERSTITIAL, 0);
	}

	public void setInterstitialCount(int count) {
		putInt(PREF_COUNT_INTERSTITIAL, count);
	}

	public int getAppLockCount() {
		return this.prefs.getInt(PREF_COUNT_APP_LOCK, 0);
	}

	public void setAppLockCount(int count) {
		putInt(PREF_COUNT_APP_LOCK, count);
	}

	// Last time each ad kind was shown, 0 if never; this version only reads them.
	public long getBannerShown() {
		// 0 marks "never shown", which is earlier than any real time.
		return this.prefs.getLong(PREF_SHOWN_BANNER, 0L);
	}

	public long getInterstitialShown() {
		return this.prefs.getLong(PREF_SHOWN_INTERSTITIAL, 0L);
	}

	public long getRewardShown() {
		return this.prefs.getLong(PREF_SHOWN_REWARD, 0L);
	}

	public long getAdViewShown() {
		return this.prefs.getLong(PREF_SHOWN_AD_VIEW, 0L);
	}

	/**
	 * The stored ad-free end time, 0 until one is stored. It is not filled in on first use:
	 * AdSettings.isAdsDisabled() counts any value above 0 (with automatic time on) as ad-free, so
	 * only a granted ad-free period may set it.
	 */
	public long getInstallTime() {
		return this.prefs.getLong(PREF_ADS_FREE_LIMIT_TIME, 0L);
	}

	/**
	 * True while the remove-ads prompt is due; false until set. The prompt's buttons clear it with
	 * setRemoveAdsPending(false).
	 */
	public boolean isAdsEnabled() {
		return this.prefs.getBoolean(PREF_REMOVE_ADS_PENDING, false);
	}

	/**
	 * isAdsEnabled reads the value written here; true marks the prompt as due.
	 */
	public void setRemoveAdsPending(boolean pending) {
		putBoolean(PREF_REMOVE_ADS_PENDING, pending);
	}

	/**
	 * True once the user chose "don't show" on the remove-ads prompt; the expiry check then stops.
	 */
	public boolean isExpiryChecked() {
		return this.prefs.getBoolean(PREF_REMOVE_ADS_HIDDEN, false);
	}

	/**
	 * isExpiryChecked reads the value written here.
	 */
	public void setRemoveAdsHidden(boolean hidden) {
		putBoolean(PREF_REMOVE_ADS_HIDDEN, hidden);
	}
}
