package peltaren.android.app.protectorlite.resource.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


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
		assertEquals(0L, AdPrefs.getInstance(RuntimeEnvironment.getApplication()).getInstallTime());
		assertFalse(prefs.isAdsEnabled());
		assertFalse(prefs.isExpiryChecked());
		assertEquals(0, prefs.getLaunchCount());
	}

	@Test
	public void removeAdsPromptFlagsAreReadBackByTheExpiryCheck() {
		AdPrefs prefs = AdPrefs.getInstance(RuntimeEnvironment.getApplication());

		prefs.setRemoveAdsPending(true);
		assertTrue(prefs.isAdsEnabled());
		prefs.setRemoveAdsPending(false);
		assertFalse(prefs.isAdsEnabled());

		prefs.setRemoveAdsHidden(true);
		assertTrue(AdPrefs.getInstance(RuntimeEnvironment.getApplication()).isExpiryChecked());
	}
}
