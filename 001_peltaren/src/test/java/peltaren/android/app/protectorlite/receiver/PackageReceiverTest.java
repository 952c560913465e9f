/*
 * Calls PackageReceiver.onReceive directly with package intents and inspects the lock table
 * through DatabaseManager and AppProtectDao. A removal flagged as replacing leaves the app's row,
 * while a plain removal deletes it. A replacement of this app's own package sends a restart
 * broadcast addressed to that package.
 */
package peltaren.android.app.protectorlite.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * A removed app loses its lock row, an app being replaced keeps it; an update of this app asks for the service restart.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the database, reads every lock row and closes the database in finally even if the
	 * query throws, so each check sees the table as the receiver left it.
	 */
	private List<AppInfo> lockedRows() {
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			return new AppProtectDao(db.getDatabase()).selectAll();
		} finally {
			db.close();
		}
	}

	@Test
	public void removedAppLosesItsLockRowButAnUpdatedOneKeepsIt() {
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		AppInfo mail = new AppInfo();
		mail.setPackageName("com.example.mail");
		mail.setName("Mail");
		new AppProtectDao(db.getDatabase()).insert(mail);
		db.close();
		// Refreshes AppLockManager from the table so its locked apps include the row just
		// inserted.
		AppLockManager.peekInstance().reloadLockedApps();

		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
				Uri.parse("package:com.example.mail")).putExtra(Intent.EXTRA_REPLACING, true));

		assertEquals(1, lockedRows().size());

		new PackageReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));

		assertEquals(0, lockedRows().size());
	}

	@Test
	public void updateOfThisAppAsksForTheServiceRestart() {
		new PackageReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));

		// Takes the first recorded broadcast, so the restart must be the first broadcast the
		// receiver sends.
		Intent restart = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("peltaren.protector.action.SERVICE_RESTART_PACKAGE", restart.getAction());
		assertEquals(app.getPackageName(), restart.getPackage());
	}
}
