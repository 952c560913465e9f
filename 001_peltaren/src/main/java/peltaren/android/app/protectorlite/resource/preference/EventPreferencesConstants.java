/*
 * Declares the preference file name and a single event flag key.
 */
package peltaren.android.app.protectorlite.resource.preference;

public interface EventPreferencesConstants {
	public final static String PREF_NAME		                                   		    = "smart_lock_event";

	public final static String PREF_IS_CASTY_RECOMMEND                          			= "preferences.event.is.casty.recommend";
}
