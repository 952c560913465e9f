/*
 * Holds one event flag in a private SharedPreferences file through a lazily created shared
 * instance. The getter returns false until the flag is set, and the setter commits at once.
 */
package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class EventPreferencesManager implements EventPreferencesConstants {
	/**
	 * Built on the first getManager call. Later context arguments are ignored.
	 */
	private static EventPreferencesManager manager = null;
	
	private SharedPreferences pref = null;
	private EventPreferencesManager(Context context) {
		pref = context.getSharedPreferences(EventPreferencesConstants.PREF_NAME, Context.MODE_PRIVATE);
	}
	public static EventPreferencesManager getManager(Context context) {
		if (manager == null) {
			manager = new EventPreferencesManager(context);
		}
		return manager;
	}
	
	public boolean isRecommendCasty() {
		return pref.getBoolean(PREF_IS_CASTY_RECOMMEND, false);
	}
	public void setRecommendCasty(boolean isRecommend) {
		Editor editor = pref.edit();
		editor.putBoolean(PREF_IS_CASTY_RECOMMEND, isRecommend);
		editor.commit();
	}
}
