/*
 * Tests BackupManager against a real MainAct, with external storage marked as mounted. store()
 * keeps the database and AppLockManager in step. setUp empties the .smart_lock/backup directory,
 * so each test sees only the backup files it creates. Restore is driven through the dialog itself:
 * pick the first backup, press the positive button, drain the looper. Then both the stored rows
 * and the in-memory locked list are compared with what was saved before.
 */
package peltaren.android.app.protectorlite.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * Backup writes the locked list to a file under .smart_lock/backup; restoring that file replaces
 * the list with it again. Without a backup file the restore says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

	private Application app;
	private MainAct main;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles returns null when the directory does not exist, so the null check covers the
		// first run.
		File[] old = new File(Environment.getExternalStorageDirectory(), ".smart_lock/backup").listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
		// MainAct is built only after the old backups are gone.
		main = Robolectric.buildActivity(MainAct.class).setup().get();
	}

	/**
	 * Opens a new manager each time, so it reads what is on disk now, and the finally block closes
	 * the manager even if selectAll throws.
	 */
	private List<AppInfo> stored() {
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			return new AppProtectDao(db.getDatabase()).selectAll();
		} finally {
			db.close();
		}
	}

	/**
	 * Replaces every row with the given apps. reloadLockedApps then brings AppLockManager's list
	 * in line with the new table, because the backup is taken from that list.
	 */
	private void store(AppInfo... apps) {
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		try {
			AppProtectDao dao = new AppProtectDao(db.getDatabase());
			dao.deleteAll();
			for (AppInfo info : apps) {
				dao.insert(info);
			}
		} finally {
			db.close();
		}
		AppLockManager.peekInstance().reloadLockedApps();
	}

	private static AppInfo app(String packageName, String name, String start, String end) {
		AppInfo info = new AppInfo();
		info.setPackageName(packageName);
		info.setName(name);
		info.setStartProtectTime(start);
		info.setEndProtectTime(end);
		return info;
	}

	/**
	 * Flattens each app into "package|name|start|end|dayType|stayAwake", covering the fields a
	 * backup must carry, so two lists compare as plain strings.
	 */
	private static List<String> describe(List<AppInfo> apps) {
		List<String> rows = new ArrayList<String>();
		for (AppInfo info : apps) {
			rows.add(info.getPackageName() + "|" + info.getName() + "|" + info.getStartProtectTime() + "|"
					+ info.getEndProtectTime() + "|" + info.getLockDayType() + "|" + info.getStayAwake());
		}
		return rows;
	}

	@Test
	public void restoreGivesBackTheBackedUpList() throws Exception {
		AppInfo camera = app("com.example.camera", "Camera", "0900", "1800");
		camera.setLockDayType(1);
		camera.setStayAwake(true);
		store(camera, app("com.example.mail", "Mail", "0000", "2359"));
		List<String> before = describe(stored());

		BackupManager backup = new BackupManager(main);
		// Saves AppLockManager's list; exactly one backup file must appear.
		backup.saveBackup(AppLockManager.peekInstance().getLockedApps());
		assertEquals(1, backup.listBackupFiles().size());

		// Overwrites the list with Bank only, so a restore that does nothing would fail the
		// comparison below.
		store(app("com.example.bank", "Bank", "0000", "2359"));

		backup.showRestoreDialog();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Picks the first entry, which is the only backup file, before confirming with the
		// positive button.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The stored rows must match in order. The in-memory list is compared as a set, so its
		// order is not checked.
		assertEquals(before, describe(stored()));
		assertEquals(new HashSet<String>(before), new HashSet<String>(describe(AppLockManager.peekInstance().getLockedApps())));
		assertEquals(app.getString(peltaren.android.app.protectorlite.R.string.str_restore_success),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreWithoutBackupFileSaysSo() throws Exception {
		store(app("com.example.mail", "Mail", "0000", "2359"));
		// The latest dialog is noted before the call, so the equality below shows that no new
		// dialog opened when there is no backup file.
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

		new BackupManager(main).showRestoreDialog();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(peltaren.android.app.protectorlite.R.string.str_not_found_save_backup_file),
				ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
		// The single stored row from store() is still there, so nothing was restored or cleared.
		assertEquals(1, stored().size());
	}
}
