/*
 * Sends the schedule broadcasts to the app's own package, then checks through the application
 * shadow which service starts or stops follow. The stop test first runs the service, then delivers
 * the stop alarm and destroys the service by hand. It then confirms that the running flag in
 * default preferences is false and that the keep-alive check starts nothing.
 */
package peltaren.android.app.protectorlite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * The schedule's alarms start and stop the lock service; a scheduled stop is not undone by the
 * keep-alive check that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceScheduleReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** As the alarms of ProtectionRestorer and ServiceMonitor send them. */
	private void alarm(String action) {
		// Addressing the broadcast to this package reaches the app's registered receivers; idling
		// the main looper runs onReceive before the assertions.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scheduledStartStartsTheService() {
		alarm("peltaren.protector.action.SERVICE_START_SCHEDULE");

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void scheduledStopStopsTheServiceForGood() {
		// Creates and starts the service so the stop alarm acts on a running service.
		ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class)
				.create().startCommand(0, 1);

		alarm("peltaren.protector.action.SERVICE_STOP_SCHEDULE");
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AppLockService.class.getName(), stopped.getComponent().getClassName());
		// The shadow only records the stop request, so the service is destroyed by hand to run its
		// shutdown before the flag is read.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();

		// A default of true makes the assertion fail if the key is missing, so the flag must have
		// been written as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences.service.is.running", true));
		// a minute later the keep-alive check must not bring it back
		alarm("peltaren.protector.action.SERVICE_CHECK_ALARM");
		assertNull(shadowOf(app).getNextStartedService());
	}
}
