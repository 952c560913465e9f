/*
 * Thread that lists the lock files under the storage roots and collects those whose absolute path
 * has no row in MediaFileDao. Each such file becomes a FileItem that records whether it lies on
 * secondary storage. At most 200 are gathered, and then results and a hasMore flag go to the
 * ScanCallback on this thread.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.data.file.FileItem;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;

public class NotRegisterMediaScanner extends Thread {
	private Context context = null;
	/**
	 * Read only after a result is added; when false, run returns at once and the listener is never
	 * called.
	 */
	private boolean keepRunning = true;

	private ScanCallback listener = null;

	private List<FileItem> results = null;

	public NotRegisterMediaScanner(Context context, ScanCallback listener) {
		super("NotRegisterLockMediaDetailScanner");

		this.context = context;
		this.listener = listener;

		this.results = new ArrayList<FileItem>();
	}

	public void run() {

		this.results.clear();

		SmartLockStorage fileUtils = null;
		List<File> lockMediaFiles = new ArrayList<File>();

		try {
			fileUtils = new SmartLockStorage();
			lockMediaFiles.addAll(fileUtils.listRootLockFiles());
		} catch (Exception ex) {
			// If listing fails, lockMediaFiles stays empty and the callback still gets an empty
			// result.
			Log.e("smartlock", "lock media scanning error (not regist)", ex);
		}

		String mediaPath = null;

		boolean hasMore = false;

		// find unregistered media list
		if (lockMediaFiles.size() > 0) {

			DatabaseManager dm = new DatabaseManager(this.context);

			try {
				dm.open(false);
				MediaFileDao mediaFileDao = new MediaFileDao(dm.getDatabase());

				File lockMediaFile = null;
				for (int i = 0; i < lockMediaFiles.size(); i++) {
					lockMediaFile = lockMediaFiles.get(i);
					try {
						
						if(!mediaFileDao.existsByPath(lockMediaFile
								.getAbsolutePath())) {
							mediaPath = lockMediaFile.getAbsolutePath();
							// A file counts as secondary only when secondary storage is in use and
							// its path starts with that root.
							boolean inSecondary = fileUtils
									.isSecondaryStorageUsed()
									&& mediaPath.startsWith(fileUtils
											.getSecondaryRoot());
							this.results.add(new FileItem(inSecondary,
									lockMediaFile));

							// stop without reporting once cancelled
							if (!keepRunning) {
								return;
							}
						}
					} catch (Exception ex) {
					}

					// The cap is checked after every file; with 500 files and the 200th result
					// found at i = 250, hasMore becomes true, but if the 200th result is the last
					// file, hasMore stays false.
					if (this.results.size() >= 200) {
						if (i != lockMediaFiles.size() - 1) {
							hasMore = true;
						}
						break;
					}
				}
			} catch (Exception ex) {
				Log.e("smartlock", "lock media scanning error (not regist)",
						ex);
			} finally {
				dm.close();
			}
		}

		// The callback runs on this scanner thread, not on the UI thread.
		if (this.listener != null) {
			listener.onScanComplete(this.results, hasMore);
		}
	}

	public interface ScanCallback {
		public void onScanComplete(List<FileItem> fileItems, boolean hasMore);
	}
}
