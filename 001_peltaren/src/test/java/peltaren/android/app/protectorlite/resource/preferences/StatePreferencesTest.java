package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatePreferencesTest {

	@Test
	public void nothingStoredMeansNotMigratedAndNeverScanned() {
		StatePreferences prefs = StatePreferences.getInstance(RuntimeEnvironment.getApplication());

		assertFalse(prefs.isStorageChecked());
		assertEquals(0L, prefs.getLastScanTime());
	}

	@Test
	public void finishedMigrationEndsTheStorageCheck() {
		Application app = RuntimeEnvironment.getApplication();

		Settings2.getInstance(app).setLockMediaMigrated(true);

		assertTrue(StatePreferences.getInstance(app).isStorageChecked());
	}
}
