/*
 * Clears the instance fields of a fixed list of singleton classes by reflection, then calls the
 * current Application's onCreate so that rebuilt singletons hold this test's context.
 */
package peltaren.android.app.protectorlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric gives every test a new Application, while the app's singletons keep the context of
 * the first one that built them. Tests call {@link #reset()} first: it clears them and runs the
 * test's Application.onCreate again, so that each test builds its own.
 */
public final class SingletonReset {

	/**
	 * Kept as strings, so the list compiles even when a class is absent; clear() skips any class
	 * that fails to load.
	 */
	private static final String[] HOLDERS = {
		"app.common.TaskManager",
		"peltaren.android.app.protectorlite.resource.preferences.AppPreferences",
		"peltaren.android.app.protectorlite.image.ImageLoader",
		"peltaren.android.app.protectorlite.act.ActivityNavigator",
		"peltaren.android.app.protectorlite.data.AppLockManager",
		"peltaren.android.app.protectorlite.data.AdSettings",
		"peltaren.android.app.protectorlite.service.ServiceThreadManager",
		"peltaren.android.common.net.http.HttpClientManager",
	};

	private SingletonReset() {
	}

	/** Clears each holder's static field of its own type, then recreates the app's own. */
	public static void reset() {
		// Clearing must come first, so that onCreate builds fresh instances instead of finding the
		// old ones.
		clear();
		RuntimeEnvironment.getApplication().onCreate();
	}

	private static void clear() {
		for (String name : HOLDERS) {
			try {
				Class<?> type = Class.forName(name);
				for (Field field : type.getDeclaredFields()) {
					// Only static fields whose type is exactly the class itself match, so
					// constants and fields of other types or subtypes are left alone. If a static
					// final field matches, set() throws, and that ends in IllegalStateException.
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			} catch (ClassNotFoundException e) {
				// not in the build
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
