/*
 * Holds only the Context and opens the StatePreferences file on each call through that class's
 * package-private name and key constants, so both classes always name the same file and key.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * Records the end of the lock media migration, in the file and key StatePreferences.isStorageChecked
 * reads.
 */
public class Settings2 {
	private Context context = null;

	private Settings2(Context context) {
		this.context = context;
	}

	public static Settings2 getInstance(Context context) {
		return new Settings2(context);
	}

	public void setLockMediaMigrated(boolean migrated) {
		Editor editor = this.context.getSharedPreferences(StatePreferences.PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(StatePreferences.PREF_LOCK_MEDIA_MIGRATED, migrated);
		editor.commit();
	}
}
