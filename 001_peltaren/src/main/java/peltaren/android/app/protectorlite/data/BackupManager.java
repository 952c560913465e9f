/*
 * Saves the protected-app list as a timestamped ".bak" text file in a hidden folder on external
 * storage, and restores a file the user picks from a dialog. saveBackup writes a header line
 * "lock_app|<count>" and then one line per app from AppInfo.toSaveString. restoreBackup reads the
 * count from that header and parses that many lines with AppInfo.parse. It then empties the app
 * table and inserts the parsed apps inside one transaction, and asks AppLockManager to reload.
 * showRestoreDialog gets its choices from listBackupFiles and holds the user's pick in
 * selectedBackupIndex until the restore button is pressed.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import app.util.DateUtils;
import app.util.FileUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.common.resource.NotFoundExternalStorageException;

public class BackupManager {
	private Activity activity = null;
	/**
	 * -1 means nothing is chosen; showRestoreDialog resets it each time, so a pick left over from
	 * an earlier dialog is never used.
	 */
	private int selectedBackupIndex = -1;

	private final String separator = File.separator;

	private final String lineSeparator = System.getProperty("line.separator");

	private String backupDir = null;

	public BackupManager(Activity activity) throws NotFoundExternalStorageException {
		this.activity = activity;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.backupDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Gives the storage root plus "/.smart_lock/backup"; the result of mkdirs is not
			// checked, so a failed create shows up only when saving or listing.
			this.backupDir += separator + ".smart_lock/backup";

			if (!FileUtils.exists(this.backupDir)) {
				File backupDir = new File(this.backupDir);
				backupDir.mkdirs();
			}
		} else {
			throw new NotFoundExternalStorageException("external storage not found.");
		}
	}

	/**
	 * Puts a line separator after every item, including the last, so two apps give "a" separator
	 * "b" separator and line count equals list size.
	 */
	private String buildBackupText(List<AppInfo> items) {
		StringBuffer result = new StringBuffer();
		for (AppInfo item : items) {
			result.append(item.toSaveString());
			result.append(this.lineSeparator);
		}

		return result.toString();
	}

	public List<File> listBackupFiles() {
		List<File> backupList = new ArrayList<File>();
		File backupDir = new File(this.backupDir);
		File[] files = backupDir.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Matches ".bak" anywhere in the name, not only as a suffix; the order is whatever
				// listFiles returns, with no sorting.
				if (files[i].getName().contains(".bak")) {
					backupList.add(files[i]);
				}
			}
		}
		return backupList;
	}

	public void showRestoreDialog() {
		List<File> backupList = listBackupFiles();

		final BackupManager self = this;

		if (backupList.size() > 0) {
			// labels and paths are parallel arrays in dialog order, so the position reported by
			// the single-choice listener indexes straight into paths.
			final String[] labels = new String[backupList.size()];
			final String[] paths = new String[backupList.size()];
			int cnt = 0;
			for (File file : backupList) {
				labels[cnt] = file.getName();
				paths[cnt] = file.getAbsolutePath();
				cnt++;
			}

			selectedBackupIndex = -1;

			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle("Backup List");
			// Passing -1 as the checked item shows the list with nothing ticked.
			builder.setSingleChoiceItems(labels, selectedBackupIndex,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							selectedBackupIndex = which;
						}
					});
			builder.setPositiveButton(this.activity.getResources().getString(R.string.str_btn_restore),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {

							// Pressing restore without a pick only dismisses the dialog.
							if (selectedBackupIndex != -1) {

								try {
									self.restoreBackup(activity,
											paths[selectedBackupIndex]);
									Toast.makeText(activity,
											R.string.str_restore_success,
											Toast.LENGTH_SHORT).show();

									// Only a MainAct host gets its lock data reloaded; other
									// activities see just the toast.
									if (activity instanceof MainAct) {
										((MainAct) activity).reloadLockData();
									}
								} catch (Exception ex) {

									DialogUtils.showMessageDialog(activity,
											activity.getString(R.string.str_error),
											activity.getString(R.string.str_restore_error));
								}
							}

							dialog.dismiss();
						}
					});
			builder.setNegativeButton(this.activity.getResources().getString(R.string.str_btn_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else {
			Toast.makeText(this.activity,
					R.string.str_not_found_save_backup_file,
					Toast.LENGTH_SHORT).show();
		}

	}

	public void restoreBackup(Context context, String backupPath)
			throws Exception {
		BackupLists restoreLists = new BackupLists();

		LineNumberReader reader = null;
		try {
			reader = new LineNumberReader(new FileReader(new File(backupPath)));

			// The first line is the header: its first "|" token is skipped and the second is the
			// count, so "lock_app|3" gives appCount 3. A missing or non-numeric token throws, and
			// restoreBackup passes that to its caller.
			String line = reader.readLine();
			if (line == null) {
				throw new Exception("empty backup file.");
			} else {
				StringTokenizer st = new StringTokenizer(line, "|");
				st.nextToken();
				int appCount = Integer.parseInt(st.nextToken());
				for (int i = 0; i < appCount; i++) {
					// If the file ends before appCount lines, readLine returns null and that null
					// is handed to parse.
					line = reader.readLine();

					AppInfo appInfo = new AppInfo();
					appInfo.parse(line);

					// getDefault picks the list, and each insert goes to index 0, so the order
					// within each list is the reverse of the file order.
					if (appInfo.getDefault()) {
						restoreLists.addLocked(0, appInfo);
					} else {
						restoreLists.addUnlocked(0, appInfo);
					}
				}

				{
					// rewrite database data...
					DatabaseManager dm = new DatabaseManager(context);
					// Database errors are caught here and shown as a dialog, not rethrown, so
					// restoreBackup still returns normally to its caller; the cast needs context
					// to be an Activity.
					try {
						dm.open(true);
						dm.beginTransaction();

						AppProtectDao mLockedAppDao = new AppProtectDao(
								dm.getDatabase());

						// table init
						mLockedAppDao.deleteAll();

						// insert to table
						for (AppInfo item : restoreLists.getLockedItems()) {
							// Every restored row gets the restore time as its registration date,
							// not the date it had when saved; locked items are inserted before
							// unlocked ones.
							item.setRegDt(new Date());
							mLockedAppDao.insert(item);
						}

						for (AppInfo item : restoreLists.getUnlockedItems()) {
							item.setRegDt(new Date());
							mLockedAppDao.insert(item);
						}

						dm.setTransactionSuccessful();

					} catch (Exception ex) {
						DialogUtils.showMessageDialog(
								(Activity) context,
								context.getString(R.string.str_dlg_error_title),
								context.getString(R.string.str_dlg_detect_app_add_error));
					} finally {
						// endTransaction, close and the lock-app reload run whether or not the
						// inserts succeeded.
						dm.endTransaction();
						dm.close();

						AppLockManager.peekInstance().reloadLockedApps();
					}
				}
			}
		} catch (Throwable th) {
			throw th;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void saveBackup(List<AppInfo> lockAppList)
			throws IOException {
		// The name has one-second resolution, so a save at 09:05:07 ends in "_090507.bak" and a
		// second save in that same second writes to the same path.
		String filename = DateUtils.formatDateWithPattern(new Date(),
				"yyyyMMdd_HHmmss");
		filename = new StringBuffer(this.backupDir).append(this.separator)
				.append(filename).append(".bak").toString();

		StringBuffer backupText = new StringBuffer();
		// The header count is the list size, which matches the number of lines buildBackupText
		// writes.
		backupText.append("lock_app|").append(lockAppList.size())
				.append(this.lineSeparator);
		String lockApps = buildBackupText(lockAppList);
		backupText.append(lockApps);

		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(filename));
			writer.write(backupText.toString());
			writer.flush();
		} catch (Throwable ex) {
			throw ex;
		} finally {
			if (writer != null) {
				// An IOException from close here is thrown out of saveBackup.
				writer.close();
			}
		}
	}

	/**
	 * Inner holder that restoreBackup fills; the getters return the live lists, not copies.
	 */
	public class BackupLists {
		private List<AppInfo> lockedItems = null;
		private List<AppInfo> unlockedItems = null;

		public BackupLists() {
			this.lockedItems = new ArrayList<AppInfo>();
			this.unlockedItems = new ArrayList<AppInfo>();
		}

		public void addLocked(int index, AppInfo data) {
			this.lockedItems.add(index, data);
		}

		public void addUnlocked(int index, AppInfo data) {
			this.unlockedItems.add(index, data);
		}

		public List<AppInfo> getLockedItems() {
			return this.lockedItems;
		}

		public List<AppInfo> getUnlockedItems() {
			return this.unlockedItems;
		}
	}
}
