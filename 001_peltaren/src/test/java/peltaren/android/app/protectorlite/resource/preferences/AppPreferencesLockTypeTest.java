package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.SingletonReset;

/**
 * The lock type is stored as the int codes 1, 2 and 10, not as LockType ordinals, and reads back
 * as the same LockType.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesLockTypeTest {

	@Test
	public void lockTypeIsStoredAsItsCodeAndReadBack() {
		SingletonReset.reset();
		Application app = RuntimeEnvironment.getApplication();
		AppPreferences prefs = AppPreferences.getSharedInstance(app);
		LockType[] types = { LockType.PASSWORD, LockType.TEXT_PASSWORD, LockType.PATTERN };
		int[] codes = { 1, 2, 10 };

		for (int i = 0; i < types.length; i++) {
			prefs.setAuthType(types[i]);
			assertEquals(codes[i], PreferenceManager.getDefaultSharedPreferences(app).getInt("preferences.auth.type", -1));
			assertEquals(types[i], prefs.getAuthType());
		}
	}
}
