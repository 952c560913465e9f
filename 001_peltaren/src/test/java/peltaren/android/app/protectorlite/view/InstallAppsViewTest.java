/*
 * Tests the installed-app picker opened by the main tab's add action. install registers each fake
 * package twice, as an installed package and as a launcher activity for MAIN/LAUNCHER, so it is
 * found by lookups of either kind. waitFor is the shared polling helper: it idles the main looper
 * and sleeps until a condition holds or ten seconds pass. openPicker uses it to wait for the
 * picker's list, which fills later. The tests then tick rows, press Lock and inspect the database,
 * the sent broadcasts, the locked list or the manager.
 */
package peltaren.android.app.protectorlite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * Main screen "+" in app mode: the installed-app list opens, two apps are ticked and "Lock" stores
 * them, tells the service to reload and shows them in the locked list.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAppsViewTest {

	private Application app;

	@Before
	public void setUp() {
		// Here the reset comes first, before the packages exist. setUp then waits only for the
		// installer list to be non-null, not for any particular count.
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		install(spm, "com.example.camera", "Camera");
		install(spm, "com.example.mail", "Mail");
		// the manager's package lists are filled on a pool thread
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-null list means the pool thread has filled the manager's lists.
				return AppLockManager.peekInstance().getInstallerApps() != null;
			}
		});
	}

	private void install(ShadowPackageManager spm, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		spm.installPackage(info);

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		launcher.nonLocalizedLabel = label;
		// The intent carries only ACTION_MAIN and CATEGORY_LAUNCHER, so a query for launcher
		// activities returns one entry per installed test app.
		spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
	}

	/**
	 * Static so it needs no test instance. Checked exceptions from the condition or the sleep,
	 * including InterruptedException, become AssertionError, while runtime exceptions such as a
	 * failed assertion pass through unchanged. The final idle runs callbacks posted after the last
	 * check.
	 */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the picker from the main tab and waits until it lists the given number of apps. */
	private AlertDialog openPicker(MainAct main, final int count) {
		// addLockItem opens the picker as the latest AlertDialog. Its list fills later, so the
		// count is awaited rather than read at once.
		main.addLockItem();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		final ListView installed = (ListView) dialog.findViewById(R.id.listInatallApps);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return installed.getAdapter().getCount() == count;
			}
		});
		return dialog;
	}

		@Test
	public void twoChosenAppsAreStoredAndListed() {
		final MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

		AlertDialog dialog = openPicker(main, 2);
		ListView installed = (ListView) dialog.findViewById(R.id.listInatallApps);

		ListAdapter adapter = installed.getAdapter();
		// Each row view is built through the adapter and clicked at its position, the way a tap
		// reaches the list's item-click listener; both apps are ticked.
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, installed);
			installed.performItemClick(row, i, i);
		}
		// Lock stores the ticked apps, and idling runs the posted work before the checks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		List<String> stored = new ArrayList<String>();
		try {
			for (AppInfo info : new AppProtectDao(db.getDatabase()).selectAll()) {
				stored.add(info.getPackageName());
			}
		} finally {
			db.close();
		}
		assertEquals(2, stored.size());
		assertTrue(stored.contains("com.example.camera"));
		assertTrue(stored.contains("com.example.mail"));

		boolean refreshSent = false;
		// The app must have broadcast the refresh action at least once; any matching intent among
		// all recorded broadcasts counts.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			refreshSent |= "peltaren.protector.action.REFRESH_APPPROTECTOR_DATA".equals(sent.getAction());
		}
		assertTrue(refreshSent);

		final ListView locked = (ListView) main.getAppLockView().findViewById(R.id.listProtectApps);
		// The locked list reloads asynchronously, so it is polled until it holds both apps.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return locked.getAdapter().getCount() == 2;
			}
		});
		List<String> listed = new ArrayList<String>();
		// Names are checked with contains because the order of the locked list is not asserted.
		for (int i = 0; i < 2; i++) {
			listed.add(((AppInfo) locked.getAdapter().getItem(i)).getName());
		}
		assertTrue(listed.contains("Camera"));
		assertTrue(listed.contains("Mail"));
	}

	@Test
	public void installedAppsAreListedByName() {
		ShadowPackageManager spm = shadowOf(app.getPackageManager());
		// Added after setUp, so four apps exist. They are installed out of order to show that the
		// picker sorts by label: Banana and Apple join Camera and Mail, and the list must read
		// Apple, Banana, Camera, Mail.
		install(spm, "com.example.banana", "Banana");
		install(spm, "com.example.apple", "Apple");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

		ListView installed = (ListView) openPicker(main, 4).findViewById(R.id.listInatallApps);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			names.add(((AppInfo) installed.getAdapter().getItem(i)).getName());
		}
		assertEquals(Arrays.asList("Apple", "Banana", "Camera", "Mail"), names);
	}

	@Test
	public void appChosenBeforeTheDefaultAppsAreKnownIsLocked() throws Exception {
		// Clears the manager's private installer and market lists by reflection. This recreates
		// the state before the pool thread filled them, so the test covers locking while those
		// lists are null.
		for (String list : new String[] {"installerApps", "marketApps"}) {
			Field field = AppLockManager.class.getDeclaredField(list);
			field.setAccessible(true);
			field.set(AppLockManager.peekInstance(), null);
		}
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

		AlertDialog dialog = openPicker(main, 2);
		ListView installed = (ListView) dialog.findViewById(R.id.listInatallApps);
		View row = installed.getAdapter().getView(0, null, installed);
		// Ticks the first row, which the sorted order makes Camera, then locks it.
		installed.performItemClick(row, 0, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The manager must count the chosen app as locked even though its default-app lists were
		// null at that time.
		assertTrue(AppLockManager.peekInstance().isLockedApp("com.example.camera"));
	}
}
