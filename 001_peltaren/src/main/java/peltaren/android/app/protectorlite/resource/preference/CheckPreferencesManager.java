/*
 * Keeps two check markers in a private SharedPreferences file through a lazily created shared
 * instance. One is a long scan date that defaults to 0, and the other is a migration-completed
 * flag that defaults to false. Each setter commits at once.
 */
package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CheckPreferencesManager implements CheckPreferencesConstants {
	/**
	 * Built on the first getManager call. Later context arguments are ignored.
	 */
	private static CheckPreferencesManager manager = null;
	
	private SharedPreferences pref = null;
	private CheckPreferencesManager(Context context) {
		pref = context.getSharedPreferences(CheckPreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
	}
	public static CheckPreferencesManager getManager(Context context) {
		if (manager == null) {
			manager = new CheckPreferencesManager(context);
		}
		return manager;
	}
	
	/**
	 * Returns 0 until a date has been saved.
	 */
	public long getNotRegisterLockMediaScanDate() {
		return pref.getLong(PREF_CHECK_NOT_REGISTER_LOCK_MEDIA_SCAN_DATE, 0L);
	}
	public void setNotRegisterLockMediaScanDate(long scanDate) {
		Editor editor = pref.edit();
		editor.putLong(PREF_CHECK_NOT_REGISTER_LOCK_MEDIA_SCAN_DATE, scanDate);
		editor.commit();
	}
	
	public boolean isCompletedMigrationLockData() {
		return pref.getBoolean(PREF_CHECK_COMPLETED_MIGRATION_LOCK_DATA, false);
	}
	public void setCompletedMigrationLockData(boolean completed) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_CHECK_COMPLETED_MIGRATION_LOCK_DATA, completed);
		editor.commit();
	}
}
