/*
 * Declares the preference file name and the keys for a scan timestamp and a migration-done flag.
 */
package peltaren.android.app.protectorlite.resource.preference;

public interface CheckPreferencesConstants {
	public final static String PREF_NAME		                                   		    = "safe_gallery_check";

	public final static String PREF_CHECK_NOT_REGISTER_LOCK_MEDIA_SCAN_DATE            	    = "preferences.check.not.register.lock.media.scan.date";
	public final static String PREF_CHECK_COMPLETED_MIGRATION_LOCK_DATA                    = "preferences.check.completed.migration.lock.data";
}
