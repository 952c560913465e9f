/*
 * Works out the lock folder paths on primary external storage and, when AppLockManager reports a
 * data root that exists, the same set under that second root. moveMedia moves a pair of files into
 * a per-name folder under the matching lock media directory. The constructor needs mounted
 * storage, and it sets the secondary fields to null when the data root cannot be used.
 * ensureMediaDir and createNoMediaDirs check dataRootUsable before using those fields, while
 * getDataHiddenDir returns null in that case.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.file.separators.PathSeparators;
import app.util.FileUtils;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.common.resource.NotFoundExternalStorageException;

public class StoragePaths {
	private final String separator = File.separator;

	private Context context = null;
	private final String externalRoot;
	private final String dataRoot;
	/**
	 * Fixed at construction: true only if the root is non-empty and existed then.
	 */
	private final boolean dataRootUsable;

	private final String hiddenDir;

	private final String lockDir;
	private final String lockMediaDir;

	private final String dataHiddenDir;

	private final String dataLockDir;
	private final String dataLockMediaDir;

	public StoragePaths(Context context) throws NotFoundExternalStorageException {
		this.context = context;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.externalRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			dataRoot = AppLockManager.peekInstance().getExternalStorageRoot();
			if (StringUtils.isNotEmpty(dataRoot) && FileUtils.exists(dataRoot)) {
				dataRootUsable = true;
			} else {
				dataRootUsable = false;
			}

			// internal storage file system
			this.hiddenDir = new StringBuffer(this.externalRoot)
					.append(separator).append(".smart_lock").toString();
			// the media path under the hidden folder is built but not kept
			new StringBuffer(hiddenDir)
					.append(separator).append("media").toString();

			// The ".SmartLock" tree holds lock media and is separate from the ".smart_lock" hidden
			// folder.
			this.lockDir = new StringBuffer(this.externalRoot)
					.append(separator).append(".SmartLock").toString();
			this.lockMediaDir = new StringBuffer(lockDir).append(separator)
					.append("media").toString();

			// secondary storage file system
			if (dataRootUsable) {
				this.dataHiddenDir = new StringBuffer(dataRoot)
						.append(separator).append(".smart_lock").toString();
				new StringBuffer(dataHiddenDir)
						.append(separator).append("media").toString();

				this.dataLockDir = new StringBuffer(dataRoot)
						.append(separator).append(".SmartLock").toString();
				this.dataLockMediaDir = new StringBuffer(dataLockDir)
						.append(separator).append("media").toString();
			} else {
				this.dataHiddenDir = null;

				this.dataLockDir = null;
				this.dataLockMediaDir = null;
			}

		} else {
			throw new NotFoundExternalStorageException(
					"external storage not found.");
		}
	}

	/**
	 * Picks the secondary lock media directory when srcPath starts with the data root, and
	 * otherwise the primary one, then appends mediaName with PathSeparators.SEPARATOR. For
	 * example, data root "/ext" and source "/ext/DCIM/a.jpg" give dataLockMediaDir plus "Photos".
	 * It returns null if the folder is missing and mkdirs fails.
	 */
	private String ensureMediaDir(String srcPath, String mediaName) {
		boolean inSecondary = dataRootUsable && srcPath.startsWith(dataRoot);

		StringBuffer sb = null;
		if (inSecondary) {
			sb = new StringBuffer(dataLockMediaDir).append(
					PathSeparators.SEPARATOR).append(mediaName);
		} else {
			sb = new StringBuffer(lockMediaDir).append(
					PathSeparators.SEPARATOR).append(mediaName);
		}

		File mediaDir = new File(sb.toString());
		if (mediaDir.exists()) {
			return sb.toString();
		} else {
			if (mediaDir.mkdirs()) {
				return sb.toString();
			} else {
				return null;
			}
		}
	}

	public String getDataHiddenDir() {
		return this.dataHiddenDir;
	}

	public String getHiddenDir() {
		return this.hiddenDir;
	}

	public int countLockedMedia() {
		int count = 0;
		DatabaseManager dm = new DatabaseManager(context);
		try {
			dm.open(false);
			MediaFileDao mediaFileDao = new MediaFileDao(dm.getDatabase());
			// Any error leaves the count at 0.
			count = mediaFileDao.countAll();
		} catch (Exception ex) {
		} finally {
			dm.close();
		}

		return count;
	}

	public void createNoMediaDirs() {
		File lockMedia = new File(lockMediaDir);
		// The .nomedia marker is made only when the folder is newly created, so a folder that
		// already exists without it gets none.
		if (!lockMedia.exists()) {
			lockMedia.mkdirs();
			StringBuffer sb = new StringBuffer(lockMediaDir)
					.append(separator).append(".nomedia");
			try {
				FileUtils.createFile(sb.toString());
			} catch (Exception ex) {
			}
		}

		if (dataRootUsable) {
			File dataLockMedia = new File(dataLockMediaDir);
			if (!dataLockMedia.exists()) {
				dataLockMedia.mkdirs();
				StringBuffer sb = new StringBuffer(dataLockMediaDir).append(
						separator).append(".nomedia");
				try {
					FileUtils.createFile(sb.toString());
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Moves srcPath and destPath into the same media folder and returns their new paths as [src,
	 * dest], or the original pair when it cannot. If the source name is already taken, it tries
	 * once with a folder named after the current milliseconds, then gives up. The dest name is not
	 * checked for clashes.
	 */
	public String[] moveMedia(String srcPath, String destPath, String mediaName) {
		File srcFile = new File(srcPath);
		File destFile = new File(destPath);

		String mediaDir = ensureMediaDir(srcPath, mediaName);
		if (StringUtils.isEmpty(mediaDir)) {
			return new String[] { srcPath, destPath };
		}

		StringBuffer sb = new StringBuffer(mediaDir).append(
				PathSeparators.SEPARATOR).append(srcFile.getName());
		if (new File(sb.toString()).exists()) {
			mediaDir = ensureMediaDir(srcPath,
					String.valueOf(System.currentTimeMillis()));
			if (StringUtils.isEmpty(mediaDir)) {
				return new String[] { srcPath, destPath };
			}

			sb = new StringBuffer(mediaDir).append(PathSeparators.SEPARATOR)
					.append(srcFile.getName());
			if (new File(sb.toString()).exists()) {
				return new String[] { srcPath, destPath };
			}
		}
		String srcDest = sb.toString();
		sb = new StringBuffer(mediaDir).append(PathSeparators.SEPARATOR)
				.append(destFile.getName());
		String destDest = sb.toString();

		if (!StringUtils.isNotEmpty(srcDest) || !StringUtils.isNotEmpty(destDest)) {
			return new String[] { srcDest, destDest };
		}

		// If the second rename fails, the first is undone so both files stay in their original
		// places.
		if (srcFile.renameTo(new File(srcDest))) {
			if (destFile.renameTo(new File(destDest))) {
				File parent = srcFile.getParentFile();
				// The source's old folder is deleted only once it is empty after the move.
				if (parent.listFiles().length == 0) {
					parent.delete();
				}
				return new String[] { srcDest, destDest };
			} else {
				new File(srcDest).renameTo(srcFile);
				return new String[] { srcPath, destPath };
			}
		} else {
			return new String[] { srcPath, destPath };
		}
	}

}
