/*
 * Keeps one boolean in its own preferences file: the getter falls back to true when nothing is
 * stored, so a new install shows the notice, and setShowNotice(false) commits the choice that
 * hides it.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Whether the app notice dialog is shown, kept in the "smart_lock_guide" file under the key of the
 * older GuidePreferencesManager.
 */
public class NoticePrefs {
	private static final String PREF_NAME = "smart_lock_guide";
	private static final String PREF_APP_NOTICE = "preferences.guide.app.notice";

	private SharedPreferences prefs = null;

	private NoticePrefs(Context context) {
		this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same file; the framework keeps one SharedPreferences object per file.
	 */
	public static NoticePrefs getInstance(Context context) {
		return new NoticePrefs(context);
	}

	/**
	 * True until the user chooses "don't show" on the notice.
	 */
	public boolean isNoticeEnabled() {
		return this.prefs.getBoolean(PREF_APP_NOTICE, true);
	}

	public void setShowNotice(boolean show) {
		Editor editor = this.prefs.edit();
		editor.putBoolean(PREF_APP_NOTICE, show);
		// commit() writes synchronously, so the choice is on disk before this method returns.
		editor.commit();
	}
}
