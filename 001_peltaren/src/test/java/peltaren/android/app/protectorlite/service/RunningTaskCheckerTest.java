/*
 * Stores two apps as protected, starts AppLockService, fakes what UsageStatsManager reports, and
 * checks that a temporarily unlocked app loses that state once the stats stop showing it in front.
 * unlockInFront makes apps look foreground, starts the service, lets the first checker report
 * pass, then calls the binder's isAppLocked, after which each app must be temp-unlocked in
 * AppLockManager. Each test then resets the shadow's stats, feeds new ones and polls
 * AppLockManager from the test thread while the service's checker polls on its own thread.
 */
package peltaren.android.app.protectorlite.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * An unlocked app that has left (no longer among the recently used apps) is locked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningTaskCheckerTest {

	private static final String MAIL = "com.example.mail";
	private static final String PHOTOS = "com.example.photos";

	private Application app;
	private ServiceController<AppLockService> service;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// Both packages are written through AppProtectDao before the service exists.
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		AppInfo mail = new AppInfo();
		mail.setPackageName(MAIL);
		mail.setName("Mail");
		new AppProtectDao(db.getDatabase()).insert(mail);
		AppInfo photos = new AppInfo();
		photos.setPackageName(PHOTOS);
		photos.setName("Photos");
		new AppProtectDao(db.getDatabase()).insert(photos);
		db.close();
		service = Robolectric.buildService(AppLockService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** Starts the service with the locked apps in front and unlocks them. */
	private void unlockInFront(long now, String... packageNames) throws Exception {
		for (String packageName : packageNames) {
			// Each package gets a daily entry ending at now, with a span of five seconds.
			inFront(packageName, now);
		}
		service.startCommand(0, 1);
		// the first checker finds nothing unlocked and reports back: let that pass first
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();

		for (String packageName : packageNames) {
			// Within the same process asInterface hands back the service's own stub, so
			// isAppLocked runs directly on the test thread.
			AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(packageName);
			assertTrue(AppLockManager.peekInstance().isTempUnlocked(packageName));
		}
	}

	@Test
	public void unlockedAppThatLeftIsLockedAgain() throws Exception {
		long now = System.currentTimeMillis();
		// the locked app is in front when the user unlocks it
		unlockInFront(now, MAIL);

		// then the user leaves it: only another app has been used in the last minute; the
		// checker polls once a second
		ShadowUsageStatsManager.reset();
		// After the reset the only entry is notes, one second after now, so MAIL has no usage at
		// all in the window the checker reads.
		inFront("com.example.notes", now + 1000);
		// Up to 100 times 100 ms, about ten seconds, which spans several of the checker's polls.
		for (int i = 0; i < 100 && AppLockManager.peekInstance().isTempUnlocked(MAIL); i++) {
			Thread.sleep(100);
		}
		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));
	}

	@Test
	public void appStillListedInTodaysStatsButLeftMinutesAgoIsLockedAgain() throws Exception {
		long now = System.currentTimeMillis();
		unlockInFront(now, MAIL, PHOTOS);

		// both apps stay in today's daily stats: mail was left three minutes ago, photos has
		// been in front since two minutes ago
		ShadowUsageStatsManager.reset();
		// Both entries span now minus one hour to now, so both packages stay in the daily list.
		// Only lastTimeUsed tells them apart: MAIL at 180000 ms before now, PHOTOS at 120000 ms.
		// The test requires MAIL to be relocked and PHOTOS, the later one, to stay unlocked.
		usedToday(MAIL, now - 180000, now);
		usedToday(PHOTOS, now - 120000, now);
		for (int i = 0; i < 100 && AppLockManager.peekInstance().isTempUnlocked(MAIL); i++) {
			Thread.sleep(100);
		}
		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));
		assertTrue(AppLockManager.peekInstance().isTempUnlocked(PHOTOS));
	}

	/**
	 * The entry runs from time minus 5000 to time and was last used at time. With time = now, that
	 * is now-5000 to now.
	 */
	private void inFront(String packageName, long time) {
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
				.setPackageName(packageName).setFirstTimeStamp(time - 5000).setLastTimeStamp(time)
				.setLastTimeUsed(time).build());
	}

	/**
	 * The span covers the last hour and lastUsed is set on its own, so a package can be listed
	 * today while its last use lies minutes back.
	 */
	private void usedToday(String packageName, long lastUsed, long now) {
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
				.setPackageName(packageName).setFirstTimeStamp(now - 3600000).setLastTimeStamp(now)
				.setLastTimeUsed(lastUsed).build());
	}
}
