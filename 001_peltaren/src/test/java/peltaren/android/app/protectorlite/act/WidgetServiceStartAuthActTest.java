/*
 * Checks that WidgetServiceStartAuthAct stops AppLockService only when the typed PIN matches the
 * stored one. setUp stores the hashed PIN and starts the service through a ServiceController. It
 * then registers the service's binder so that the activity's bindService reaches this same
 * instance, and only after that builds the activity and drains the main looper. The tests only set
 * the password field's text and press nothing, so the check is expected to run as the text
 * changes.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * The widget's password screen: the right PIN stops the running lock service on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetServiceStartAuthActTest {

	private Application app;
	private ServiceController<AppLockService> service;
	private WidgetServiceStartAuthAct act;
	/**
	 * rightPinStopsTheService destroys the service itself and sets this flag, so tearDown does not
	 * destroy it a second time.
	 */
	private boolean destroyed;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// The stored password is the MD5 hash of "1234" as MessageDigester computes it, so typing
		// "1234" has to match it and "4321" must not.
		AppPreferences.getSharedInstance(app).setAppProtectorPasswd(new MessageDigester("MD5").hashString("1234", "UTF-8"));
		service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
		// Without this mapping, Robolectric's bindService would not hand the activity the binder
		// of the service started above.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppLockService.class), service.get().onBind(null));
		act = Robolectric.buildActivity(WidgetServiceStartAuthAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		if (!destroyed) {
			service.destroy();
		}
	}

	@Test
	public void rightPinStopsTheService() {
		((EditText) act.findViewById(R.id.editPasswd)).setText("1234");

		assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric only records the stop request. destroy() is called here before the running
		// flag is read, and this flag keeps tearDown from calling it again.
		service.destroy();
		destroyed = true;
		// The default is true, so the assertion also fails if the key was never written.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences.service.is.running", true));
	}

	@Test
	public void wrongPinLeavesItRunning() {
		((EditText) act.findViewById(R.id.editPasswd)).setText("4321");

		// A null here means stopService was never called for any service.
		assertNull(shadowOf(app).getNextStoppedService());
	}
}
