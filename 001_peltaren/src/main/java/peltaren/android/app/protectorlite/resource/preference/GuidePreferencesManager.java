/*
 * Holds one guide flag in a private SharedPreferences file through a lazily created shared
 * instance. The setter commits at once.
 */
package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class GuidePreferencesManager implements GuidePreferencesConstants {
	/**
	 * Built on the first getManager call. Later context arguments are ignored.
	 */
	private static GuidePreferencesManager manager = null;
	
	private SharedPreferences pref = null;
	private GuidePreferencesManager(Context context) {
		pref = context.getSharedPreferences(GuidePreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
	}
	public static GuidePreferencesManager getManager(Context context) {
		if (manager == null) {
			manager = new GuidePreferencesManager(context);
		}
		return manager;
	}
	
	/**
	 * Defaults to true, so the notice shows until something stores false.
	 */
	public boolean isShowAppNotice() {
		return pref.getBoolean(PREF_GUIDE_APP_NOTICE, true);
	}
	public void setShowAppNotice(boolean isShowAppNotice) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_GUIDE_APP_NOTICE, isShowAppNotice);
		editor.commit();
	}
}
