/*
 * Runs InstalledAppLoader against packages registered in Robolectric's shadow package manager,
 * plus one locked app written to the database. load() sets a listener, calls loadApps and polls
 * until onLoaded fires. Between polls it drains the main looper and sleeps 10 ms, and it fails
 * after 10 s. It then checks the group reported and returns the package names from getApps().
 */
package peltaren.android.app.protectorlite.data;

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

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import lib.android.common.loader.DataLoader;
import lib.android.common.loader.LoadResult;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * The apps offered for locking: launchable apps other than this one that are not locked yet, each
 * package once.
 */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppLoaderTest {

	private Application app;
	private ShadowPackageManager spm;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		spm = shadowOf(app.getPackageManager());
	}

	/**
	 * Installs the package once and adds one launcher ResolveInfo per activity name. Several
	 * activities give several resolve entries for the same package.
	 */
	private void install(String packageName, String... activities) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		spm.installPackage(info);
		for (String activity : activities) {
			ResolveInfo launcher = new ResolveInfo();
			launcher.activityInfo = new ActivityInfo();
			launcher.activityInfo.packageName = packageName;
			launcher.activityInfo.name = activity;
			launcher.activityInfo.applicationInfo = info.applicationInfo;
			// The activity name doubles as the label, since only package names are checked.
			launcher.nonLocalizedLabel = activity;
			spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		}
	}

	private List<String> load() {
		final InstalledAppLoader loader = new InstalledAppLoader(app);
		// A list is used because the anonymous listener can only capture final locals. It records
		// each group passed to onLoaded, and being non-empty ends the wait.
		final List<Integer> done = new ArrayList<Integer>();
		loader.setListener(new DataLoader.OnLoadListener() {
			@Override
			public void onLoaded(int group, LoadResult data) {
				done.add(group);
			}
		});
		loader.loadApps();
		long end = System.currentTimeMillis() + 10000;
		while (done.isEmpty()) {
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
		// The first callback must carry group 1.
		assertEquals(Integer.valueOf(1), done.get(0));
		List<String> packages = new ArrayList<String>();
		for (AppInfo info : loader.getApps()) {
			packages.add(info.getPackageName());
		}
		return packages;
	}

	@Test
	public void ownAndLockedAppsAreLeftOutAndEachPackageListedOnce() {
		// This application's own package is installed with a launcher activity, so leaving it out
		// is a real check.
		install(app.getPackageName(), "own.Main");
		// Two launcher activities for one package, which must still be listed once.
		install("com.example.camera", "com.example.camera.Main", "com.example.camera.Video");
		install("com.example.mail", "com.example.mail.Main");
		install("com.example.bank", "com.example.bank.Main");

		AppInfo bank = new AppInfo();
		bank.setPackageName("com.example.bank");
		bank.setName("Bank");
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		try {
			new AppProtectDao(db.getDatabase()).insert(bank);
		} finally {
			db.close();
		}
		// reloadLockedApps makes AppLockManager see the Bank row just stored, so the loader can
		// leave it out.
		AppLockManager.peekInstance().reloadLockedApps();

		List<String> packages = load();

		// Four packages are installed. Dropping this app and the locked bank leaves camera,
		// counted once, and mail: 2.
		assertEquals(2, packages.size());
		assertTrue(packages.contains("com.example.camera"));
		assertTrue(packages.contains("com.example.mail"));
	}
}
