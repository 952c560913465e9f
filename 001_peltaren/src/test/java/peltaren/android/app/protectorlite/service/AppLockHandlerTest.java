/*
 * Runs AppLockService under Robolectric with two apps locked in the database. AppLockHandler is
 * driven either through usage stats picked up by the service's polling, or by handing it
 * msg_start_activity messages directly. Calling isAppLocked through the bound AppLockService2
 * interface marks an app temporarily unlocked in AppLockManager. With the one-time unlock
 * preference, that unlock lets other locked apps through too, and screen off clears the marks. The
 * lock screen is AppLockAuthAct, started with the package and display name as extras and the
 * new-task flag.
 */
package peltaren.android.app.protectorlite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.AppLockAuthAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * While the lock service runs, a locked app coming to the front (as usage stats report it to
 * LollipopTaskThread) gets the lock screen from AppLockHandler; unlocks last until the screen goes
 * off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockHandlerTest {

	private static final String MAIL = "com.example.mail";
	private static final String CAMERA = "com.example.camera";

	private Application app;
	/**
	 * Created in setUp, started by each test with startCommand and destroyed in tearDown so it
	 * stops before the next test.
	 */
	private ServiceController<AppLockService> service;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// Both apps are locked in the table before the service is created.
		lock(MAIL, "Mail");
		lock(CAMERA, "Camera");
		service = Robolectric.buildService(AppLockService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private void lock(String packageName, String name) {
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		try {
			AppInfo info = new AppInfo();
			info.setPackageName(packageName);
			info.setName(name);
			new AppProtectDao(db.getDatabase()).insert(info);
		} finally {
			db.close();
		}
	}

	/** Usage stats showing the package used just now. */
	private void bringToFront(String packageName) {
		// A daily usage entry ending now, so the polling sees this package as the one used last.
		long now = System.currentTimeMillis();
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
				.setPackageName(packageName).setFirstTimeStamp(now - 5000).setLastTimeStamp(now)
				.setLastTimeUsed(now).build());
	}

	/** What the monitoring threads post for a package that came to the front. */
	private void reportStart(String packageName) {
		// Calls handleMessage directly instead of posting, so the handler's decision is made
		// before reportStart returns.
		Message msg = Message.obtain();
		msg.what = R.id.msg_start_activity;
		Bundle bundle = new Bundle();
		bundle.putString("start.package", packageName);
		msg.setData(bundle);
		service.get().getHandler().handleMessage(msg);
	}

	private Intent nextLockScreen() {
		Intent intent;
		// Skips any other started activities and returns the first lock screen, or null once none
		// are left; reading consumes the started activities.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null
				&& !AppLockAuthAct.class.getName().equals(intent.getComponent().getClassName())) {
		}
		return intent;
	}

	@Test
	public void lockedAppInFrontGetsTheLockScreen() throws InterruptedException {
		bringToFront(MAIL);
		// Usage stats are set before the start, so the first poll already sees Mail.
		service.startCommand(0, 1);

		Intent lockScreen = null;
		// the thread polls every 700 ms and posts with a 500 ms delay
		for (int i = 0; i < 50 && lockScreen == null; i++) {
			// Each round lets real time pass for the polling and advances the main looper 600 ms
			// so the delayed post runs; at most 50 rounds.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			lockScreen = nextLockScreen();
		}

		assertNotNull(lockScreen);
		assertEquals(MAIL, lockScreen.getStringExtra("peltaren.protector.intent.running.app.package"));
		assertEquals("Mail", lockScreen.getStringExtra("peltaren.protector.intent.running.app.name"));
		// A service has no activity task of its own, so the lock screen needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void appNotLockedOrUnlockedIsLetThrough() throws Exception {
		service.startCommand(0, 1);

		// A package without a lock row gets no lock screen.
		reportStart("com.example.notes");
		assertNull(nextLockScreen());

		// isAppLocked on the bound interface marks Mail unlocked, so reporting Mail next gets no
		// lock screen.
		AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(MAIL);
		reportStart(MAIL);
		assertNull(nextLockScreen());
	}

	@Test
	public void withUnlockOnceOneUnlockLetsTheOtherLockedAppsThrough() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("preferences.auth.onetime.unlock", true).commit();
		service.startCommand(0, 1);
		// Unlocks Mail once; with the one-time setting that also covers Camera, which is marked
		// temporarily unlocked yet stays in the locked list.
		AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(MAIL);

		reportStart(CAMERA);

		assertNull(nextLockScreen());
		assertTrue(AppLockManager.peekInstance().isTempUnlocked(CAMERA));
		assertNotNull(AppLockManager.peekInstance().getLockedApp(CAMERA));
	}

	@Test
	public void withoutUnlockOnceEachLockedAppAsks() throws Exception {
		service.startCommand(0, 1);
		AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(MAIL);

		reportStart(CAMERA);

		// Without the setting, Mail's unlock does not carry over and Camera gets its own lock
		// screen.
		assertEquals(CAMERA, nextLockScreen().getStringExtra("peltaren.protector.intent.running.app.package"));
	}

	@Test
	public void screenOffLocksUnlockedAppsAgain() throws Exception {
		service.startCommand(0, 1);
		AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(MAIL);
		assertTrue(AppLockManager.peekInstance().isTempUnlocked(MAIL));

		// Broadcasting screen off and idling the looper lets the service's receiver clear the
		// unlock marks before the checks.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));
		reportStart(MAIL);
		assertNotNull(nextLockScreen());
	}
}
