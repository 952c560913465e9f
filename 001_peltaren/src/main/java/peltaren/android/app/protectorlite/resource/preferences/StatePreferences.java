/*
 * Reads the migration flag and reads and writes the last scan time in one preferences file,
 * committing each write before returning. The flag itself is never written here; the constants it
 * lives under are package-private so another class in this package can write it.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Check state kept in the "safe_gallery_check" file under the keys of the older
 * CheckPreferencesManager: the last unregistered-media scan and whether the lock media
 * migration is done.
 */
public class StatePreferences {
	/**
	 * Package-private so Settings2 opens this same file; both classes use the constant, so the
	 * name changes in one place only.
	 */
	static final String PREF_NAME = "safe_gallery_check";

	private static final String PREF_LAST_SCAN_TIME = "preferences.check.not.register.lock.media.scan.date";
	/** Written by Settings2.setLockMediaMigrated. */
	static final String PREF_LOCK_MEDIA_MIGRATED = "preferences.check.completed.migration.lock.data";

	private SharedPreferences prefs = null;

	private StatePreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same file; the framework keeps one SharedPreferences object per file.
	 */
	public static StatePreferences getInstance(Context context) {
		return new StatePreferences(context);
	}

	/**
	 * True once the lock media migration has run, so the storage check is no longer needed.
	 */
	public boolean isStorageChecked() {
		return this.prefs.getBoolean(PREF_LOCK_MEDIA_MIGRATED, false);
	}

	/**
	 * When the unregistered-media scan was last scheduled, 0 if never.
	 */
	public long getLastScanTime() {
		return this.prefs.getLong(PREF_LAST_SCAN_TIME, 0L);
	}

	/**
	 * Overwrites the previous time; the value is stored exactly as passed, with no unit
	 * conversion.
	 */
	public void setLastScanTime(long time) {
		Editor editor = this.prefs.edit();
		editor.putLong(PREF_LAST_SCAN_TIME, time);
		editor.commit();
	}
}
