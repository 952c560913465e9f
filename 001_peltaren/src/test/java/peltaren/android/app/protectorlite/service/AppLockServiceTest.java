/*
 * Drives the main screen's service checkbox under Robolectric against a lock service the test
 * builds itself, so the binder MainAct gets from bindService is that instance's onBind result.
 * setUp resets the shared singletons and grants overlay permission before the service is created.
 * The test reads the shadow application's queues of started and stopped service intents, then
 * calls startCommand and destroy by hand, because Robolectric records those intents without
 * delivering them. tearDown stops both threads through ServiceThreadManager's singleton.
 */
package peltaren.android.app.protectorlite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;

/**
 * The service switch on the main screen: checking it starts the lock service, which runs its
 * monitoring and marks itself running; unchecking tells it the stop is on purpose and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

	private Application app;
	private ServiceController<AppLockService> service;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// Granted before create(), so the service is built with drawing over other apps allowed.
		ShadowSettings.setCanDrawOverlays(true);
		service = Robolectric.buildService(AppLockService.class).create();
		// what bindService hands to MainAct
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppLockService.class), service.get().onBind(null));
	}

	@After
	public void tearDown() {
		ServiceThreadManager.getInstance().stopLollipopThread();
		ServiceThreadManager.getInstance().stopLockServiceThread();
	}

	/** The next started service of this app (MainAct also binds the billing service). */
	private Intent nextServiceIntent() {
		Intent intent;
		// The condition itself dequeues, so the loop body is empty. Intents with no component,
		// such as the billing bind MainAct also makes, are skipped. The method returns null once
		// the queue runs out.
		while ((intent = shadowOf(app).getNextStartedService()) != null && intent.getComponent() == null) {
		}
		return intent;
	}

	@Test
	public void mainScreenSwitchStartsAndStopsTheService() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		CheckBox box = (CheckBox) main.findViewById(R.id.checkServiceStatus);

		box.performClick();
		// Idling the main looper runs whatever the click posted, so the start intent is queued
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = nextServiceIntent();
		assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());

		// startCommand delivers onStartCommand to the controller's own instance. That call is what
		// produces the foreground notification and the running flag checked next.
		service.startCommand(0, 1);
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences.service.is.running", false));

		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AppLockService.class.getName(), stopped.getComponent().getClassName());
		// The stop intent is only recorded, so destroy() runs onDestroy itself. The flag is then
		// read with a default of true, so a missing key fails the assert just as a stale true
		// would.
		service.destroy();

		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences.service.is.running", true));
	}
}
