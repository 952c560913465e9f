/*
 * Drives SelectInstallAppsAct under Robolectric from start to finish. setUp registers one fake
 * launchable package with the shadow package manager. The test waits for the activity's list to
 * show that package, ticks the row and presses the add button. It then checks three places the
 * choice must reach: the database table read through AppProtectDao, the in-memory lock set read
 * through AppLockManager.peekInstance(), and the last broadcast the application sent.
 * SingletonReset.reset() runs first in setUp, before any shared instance is fetched.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * The 2x1 widget's "+" screen: the ticked app is stored, added to the locked apps in memory and
 * the service is told to reload, then the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInstallAppsActTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// installPackage makes the package known to the package manager. The ResolveInfo built
		// below is what a query for MAIN/LAUNCHER activities returns, so the package needs both
		// steps.
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.camera";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.camera";
		spm.installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.camera";
		launcher.activityInfo.name = "com.example.camera.Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		// ResolveInfo.loadLabel returns nonLocalizedLabel when it is set, which is why the stored
		// name is expected to be "Camera".
		launcher.nonLocalizedLabel = "Camera";
		spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
	}

	@Test
	public void tickedAppIsLockedAndServiceToldToReload() {
		SelectInstallAppsAct act = Robolectric.buildActivity(SelectInstallAppsAct.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.listInatallApps);
		// The adapter is not filled when setup() returns, so this loop polls. idle() runs the work
		// posted to the main looper, and the 10 ms sleep leaves time in between. After 10000 ms
		// the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter().getCount() < 1) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// performItemClick needs a row view, so getView builds one for position 0, the only app;
		// the id passed is 0.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		act.findViewById(R.id.btnAddProtectApp).performClick();

		// A new DatabaseManager reads back what the activity wrote, so the checks go through the
		// stored rows and not through the activity's own state.
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			List<AppInfo> stored = new AppProtectDao(db.getDatabase()).selectAll();
			assertEquals(1, stored.size());
			assertEquals("com.example.camera", stored.get(0).getPackageName());
			assertEquals("Camera", stored.get(0).getName());
		} finally {
			db.close();
		}
		assertTrue(AppLockManager.peekInstance().isLockedApp("com.example.camera"));
		// Only the last broadcast is taken, so the check holds even if other broadcasts were sent
		// earlier.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA", sent.getAction());
		// isFinishing() is true once finish() has been called, which is how the screen closing
		// shows up here.
		assertTrue(act.isFinishing());
	}
}
