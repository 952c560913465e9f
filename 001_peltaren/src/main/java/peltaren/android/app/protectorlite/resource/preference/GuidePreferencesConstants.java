/*
 * Declares the preference file name and a single guide notice key.
 */
package peltaren.android.app.protectorlite.resource.preference;

public interface GuidePreferencesConstants {
	public final static String PREF_NAME		                                   		    = "smart_lock_guide";
	
	public final static String PREF_GUIDE_APP_NOTICE                    			   	        = "preferences.guide.app.notice";
}
