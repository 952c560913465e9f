/*
 * Drives the 1x1 widget through Robolectric's app-widget shadow. tapWidget creates a widget from
 * the real layout, clicks its image and idles the main looper so the result of the click is
 * recorded. The two tests differ only in whether the shadow activity manager reports
 * AppLockService as running. That decides whether the tap starts the service or opens
 * WidgetServiceStartAuthAct.
 */
package peltaren.android.app.protectorlite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.WidgetServiceStartAuthAct;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * A tap on the 1x1 widget starts the stopped lock service; while it runs, the tap asks for the
 * password first (WidgetServiceStartAuthAct stops it).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockWidget1x1Test {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * A fresh widget is created on every call, so each test taps a newly built view.
	 */
	private void tapWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(SmartLockWidget1x1.class, R.layout.widget_1x1);
		shadowOf(manager).getViewFor(id).findViewById(R.id.imgWidget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapWhileStoppedStartsTheService() {
		tapWidget();

		// The first started service must be the lock service itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void tapWhileRunningAsksForThePassword() {
		// Listing AppLockService among the running services is what makes the widget treat the
		// service as already running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, AppLockService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));

		tapWidget();

		// No service is started; the only effect is that the authentication activity opens.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(WidgetServiceStartAuthAct.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
