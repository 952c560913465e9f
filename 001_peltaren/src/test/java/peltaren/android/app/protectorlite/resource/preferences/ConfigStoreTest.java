/*
 * Checks ConfigStore's first-use defaults and its JSON round trip. A stored config is parsed back
 * by loadConfig, and unparsable JSON yields a default config instead of an error.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

	@Test
	public void defaultsAreUnpaidNoPromotionAndADefaultConfig() {
		ConfigStore store = ConfigStore.getInstance(RuntimeEnvironment.getApplication());

		assertFalse(store.isAdsDisabled());
		assertFalse(store.isUpdateSkipped());
		assertFalse(store.isInstallTimeChecked());
		// -1 stands for no promotion recorded yet.
		assertEquals(-1, store.getLastPromotionNo());
		assertEquals(0, store.getLastVersionCode());
		assertNotNull(store.loadConfig());
	}

	@Test
	public void savedConfigJsonLoadsBackAndBrokenJsonGivesADefault() {
		ConfigStore store = ConfigStore.getInstance(RuntimeEnvironment.getApplication());

		store.setAppConfigJson("{\"version_code\":42}");
		assertEquals(42, store.loadConfig().getVersion_code());

		store.setAppConfigJson("{not json");
		// The default config's version code is 0, so the broken JSON did not keep the earlier 42.
		assertEquals(0, store.loadConfig().getVersion_code());
	}
}
