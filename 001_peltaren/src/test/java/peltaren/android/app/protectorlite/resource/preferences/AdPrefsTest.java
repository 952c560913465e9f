/*
 * Reads a fresh AdPrefs and checks its first-use defaults: install time 0, ads off, expiry check
 * not done and launch count 0.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

	@Test
	public void nothingStoredMeansNoAdFreePeriodAndNoPrompt() {
		AdPrefs prefs = AdPrefs.getInstance(RuntimeEnvironment.getApplication());

		// Not filled in on first use: AdSettings treats a value above 0 as ad-free.
		assertEquals(0L, prefs.getInstallTime());
		assertFalse(prefs.isAdsEnabled());
		assertFalse(prefs.isExpiryChecked());
		assertEquals(0, prefs.getLaunchCount());
	}
}
