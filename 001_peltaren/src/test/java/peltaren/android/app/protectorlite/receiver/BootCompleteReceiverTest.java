/*
 * Simulates a boot by storing the start-on-boot preference and broadcasting BOOT_COMPLETED, then
 * reads the next started service from the application shadow. With the preference true the lock
 * service starts; with it false no service start is recorded.
 */
package peltaren.android.app.protectorlite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * After boot the lock service comes back when "start on boot" is on.
 */
@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private void boot(boolean autoStart) {
		// commit is synchronous, so the value is stored before the receiver reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("preferences.appprotector.service.booting.starting", autoStart).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the receiver on the main looper before the test checks started services.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootWithAutoStartStartsTheService() {
		boot(true);

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void bootWithoutAutoStartLeavesItOff() {
		boot(false);

		assertNull(shadowOf(app).getNextStartedService());
	}
}
