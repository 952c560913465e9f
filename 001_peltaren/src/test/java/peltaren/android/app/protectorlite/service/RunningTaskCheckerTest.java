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

	private Application app;
	private ServiceController<AppLockService> service;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		AppInfo mail = new AppInfo();
		mail.setPackageName(MAIL);
		mail.setName("Mail");
		new AppProtectDao(db.getDatabase()).insert(mail);
		db.close();
		service = Robolectric.buildService(AppLockService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	@Test
	public void unlockedAppThatLeftIsLockedAgain() throws Exception {
		long now = System.currentTimeMillis();
		// the locked app is in front when the user unlocks it
		inFront(MAIL, now);
		service.startCommand(0, 1);
		// the first checker finds nothing unlocked and reports back: let that pass first
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();

		AppLockService2.Stub.asInterface(service.get().onBind(null)).isAppLocked(MAIL);
		assertTrue(AppLockManager.peekInstance().isTempUnlocked(MAIL));

		// then the user leaves it: only another app has been used in the last minute; the
		// checker polls once a second
		ShadowUsageStatsManager.reset();
		inFront("com.example.notes", now + 1000);
		for (int i = 0; i < 100 && AppLockManager.peekInstance().isTempUnlocked(MAIL); i++) {
			Thread.sleep(100);
		}
		assertFalse(AppLockManager.peekInstance().isTempUnlocked(MAIL));
	}

	private void inFront(String packageName, long time) {
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
				.setPackageName(packageName).setFirstTimeStamp(time - 5000).setLastTimeStamp(time)
				.setLastTimeUsed(time).build());
	}
}
