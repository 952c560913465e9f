/*
 * Checks the default-app list in settings: setUp installs a package installer and a market in the
 * shadow package manager, resets singletons, and waits until AppLockManager has found both, since
 * it looks them up on a pool thread. The test stops MainAct, opens the list dialog from a
 * PreferenceAct, ticks the market row, waits for its label, and confirms with the neutral button.
 * It then reads the protected-app table and resumes MainAct to see the reloaded list.
 */
package peltaren.android.app.protectorlite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.act.PreferenceAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.list.AppCheckView;

/**
 * Settings' default apps: the package installer and the market are offered; the ticked one is
 * stored as a default app (no time window) and listed when the user is back on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultProtectAppViewTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		// Installed before the reset so the manager created by it finds both packages.
		install(spm, "com.android.packageinstaller", "Package installer");
		install(spm, "com.android.vending", "Market");
		// the manager looks the two packages up on a pool thread when it is created
		SingletonReset.reset();
		// Ten-second deadline so a lookup that never finishes fails the test instead of hanging
		// it.
		long end = System.currentTimeMillis() + 10000;
		while (defaultAppCount() < 2) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			sleep();
		}
	}

	/**
	 * Sums the installer and market lists, each null until the lookup sets it; 2 means one of each
	 * was found.
	 */
	private static int defaultAppCount() {
		AppLockManager manager = AppLockManager.peekInstance();
		int count = 0;
		if (manager.getInstallerApps() != null) {
			count += manager.getInstallerApps().size();
		}
		if (manager.getMarketApps() != null) {
			count += manager.getMarketApps().size();
		}
		return count;
	}

	private void install(ShadowPackageManager spm, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// A non-localized label gives the app name without resources; this is the "Market" the
		// stored row and the list show.
		info.applicationInfo.nonLocalizedLabel = label;
		spm.installPackage(info);
	}

	private static void sleep() {
		// Idles the main looper so callbacks posted by worker threads run while waiting.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupt ends the test as an assertion failure.
			throw new AssertionError(e);
		}
	}

	@Test
	public void tickedDefaultAppIsStoredAsDefaultAndListedBackOnTheMainScreen() {
		ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
		// MainAct is stopped as if the user left it for settings; it is restarted at the end.
		main.pause().stop();
		PreferenceAct settings = Robolectric.buildActivity(PreferenceAct.class).setup().get();
		DialogUtils.showDefaultProtectAppList(settings, false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listDefaultProtectApp);
		// Only the two installed packages are offered.
		assertEquals(2, list.getAdapter().getCount());

		AppCheckView market = null;
		// Rows are matched by package name, so their order doesn't matter.
		for (int i = 0; i < 2; i++) {
			AppCheckView row = (AppCheckView) list.getAdapter().getItem(i);
			if ("com.android.vending".equals(row.getAppVo().getPackageName())) {
				market = row;
			}
		}
		market.performClick();
		// the label is read on a background thread
		long end = System.currentTimeMillis() + 10000;
		while (market.getAppVo().getName() == null) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			sleep();
		}
		// The neutral button stores the ticked apps.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			List<AppInfo> stored = new AppProtectDao(db.getDatabase()).selectAll();
			assertEquals(1, stored.size());
			assertEquals("com.android.vending", stored.get(0).getPackageName());
			assertEquals("Market", stored.get(0).getName());
			// The row is marked as a default app, and a protect time of FALSE means no time
			// window.
			assertTrue(stored.get(0).getDefault());
			assertEquals(Boolean.FALSE, stored.get(0).getProtectTime());
		} finally {
			db.close();
		}

		// Coming back to MainAct makes it load the protected list again.
		main.restart().start().resume();
		ListView locked = (ListView) main.get().getAppLockView().findViewById(R.id.listProtectApps);
		// the list is loaded again on a worker thread
		end = System.currentTimeMillis() + 10000;
		// This wait has no failure of its own; the count assert after it reports a timeout.
		while (locked.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			sleep();
		}
		assertEquals(1, locked.getAdapter().getCount());
		assertEquals("Market", ((AppInfo) locked.getAdapter().getItem(0)).getName());
	}
}
