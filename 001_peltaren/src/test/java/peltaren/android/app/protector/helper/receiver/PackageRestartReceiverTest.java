/*
 * Calls PackageRestartReceiver directly with package-restarted intents. Through Robolectric's
 * shadow of the Application, it checks which broadcasts the receiver sends and which service gets
 * started. Each test resets the singletons first so that they bind to that test's Application.
 */
package peltaren.android.app.protector.helper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * The helper app hears that the protector was restarted (force stop, update) and sends the
 * restart broadcast to it; the protector's AppLockServiceStartReceiver then brings back the lock
 * service that was running.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageRestartReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private void restarted(String packageName) {
		new PackageRestartReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + packageName)));
		// Runs the work posted to the main looper, so broadcasts and service starts have happened
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void protectorRestartBringsBackItsRunningService() {
		// commit() writes synchronously, so the flag is stored before the receiver reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("preferences.service.is.running", true).commit();

		restarted(app.getPackageName());

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The first broadcast must carry this action and be limited to the app's own package.
		assertEquals("peltaren.protector.action.SERVICE_RESTART_PACKAGE", sent.get(0).getAction());
		assertEquals(app.getPackageName(), sent.get(0).getPackage());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void serviceThatWasOffStaysOff() {
		restarted(app.getPackageName());

		// Without the running flag, no service start is recorded.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void otherPackagesAreIgnored() {
		restarted("com.example.mail");

		// A package other than the app's own produces no broadcast at all.
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());
	}
}
