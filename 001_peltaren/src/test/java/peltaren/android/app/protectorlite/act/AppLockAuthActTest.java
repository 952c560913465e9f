/*
 * Builds the whole lock path in Robolectric. It stores a PIN and a locked app, starts
 * AppLockService, makes bindService return that service's binder, and feeds the service's handler
 * the message that a locked app came to the front. The lock screen is then built from the very
 * intent the service sent. The PIN entered on it therefore acts on the same AppLockManager and
 * service that the assertions read.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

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
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * The lock screen the service opens for a locked app: the right PIN marks the app unlocked in
 * the service (until it leaves), a wrong one leaves it locked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockAuthActTest {

	private static final String MAIL = "com.example.mail";

	private Application app;
	private ServiceController<AppLockService> service;
	private AppLockAuthAct act;
	private Intent lockScreen;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
				Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.GET_ACCOUNTS);
		AppPreferences prefs = AppPreferences.getSharedInstance(app);
		// The stored password is the digest of 1234 made by the app's MessageDigester, so the keys
		// 1, 2, 3, 4 match it.
		prefs.setAppProtectorPasswd(new MessageDigester("MD5").hashString("1234", "UTF-8"));
		// Marked as seen so that the first-run hint dialog does not open over the pad.
		prefs.setPasswdHintViewed(true);
		prefs.setAuthViewBackground("black");

		DatabaseManager db = new DatabaseManager(app);
		// The Mail row is written and the database closed before the service is created.
		db.open(true);
		AppInfo mail = new AppInfo();
		mail.setPackageName(MAIL);
		mail.setName("Mail");
		new AppProtectDao(db.getDatabase()).insert(mail);
		db.close();

		// startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
		// Without this, the activity's bindService would not reach this service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppLockService.class), service.get().onBind(null));

		// Mail comes to the front: what LollipopTaskThread posts to the service's handler
		Message msg = Message.obtain();
		msg.what = R.id.msg_start_activity;
		Bundle bundle = new Bundle();
		bundle.putString("start.package", MAIL);
		msg.setData(bundle);
		// Called directly, so the message is handled synchronously rather than queued.
		service.get().getHandler().handleMessage(msg);

		lockScreen = shadowOf(app).getNextStartedActivity();
		assertEquals(AppLockAuthAct.class.getName(), lockScreen.getComponent().getClassName());
		act = Robolectric.buildActivity(AppLockAuthAct.class, lockScreen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// Runs onDestroy so the service does not outlive the test.
		service.destroy();
	}

	private void enter(int... buttonIds) {
		for (int id : buttonIds) {
			act.findViewById(id).performClick();
			// Idles after each key so the click's posted work runs before the next one.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void rightPinUnlocksTheApp() {
		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));

		enter(R.id.btnPasswdNo1, R.id.btnPasswdNo2, R.id.btnPasswdNo3, R.id.btnPasswdNo4);

		assertTrue(AppLockManager.peekInstance().isTempUnlocked(MAIL));
		assertTrue(service.get().getUnlocked());
	}

	@Test
	public void theAppInfoStaysHiddenWhenSetSo() {
		assertEquals(View.VISIBLE, act.findViewById(R.id.viewLockAppInfo).getVisibility());
		AppPreferences.getSharedInstance(app).setLockedAppInfoHidden(true);

		// A second activity built after the setting changed hides the view; the first act was
		// created before the change.
		AppLockAuthAct hidden = Robolectric.buildActivity(AppLockAuthAct.class, lockScreen).setup().get();

		assertEquals(View.GONE, hidden.findViewById(R.id.viewLockAppInfo).getVisibility());
	}

	@Test
	public void wrongPinKeepsItLocked() {
		// The same digits reversed, 4, 3, 2, 1, make the wrong PIN; the screen stays open for
		// another try.
		enter(R.id.btnPasswdNo4, R.id.btnPasswdNo3, R.id.btnPasswdNo2, R.id.btnPasswdNo1);

		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));
		assertFalse(act.isFinishing());
	}
}
