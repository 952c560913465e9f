/*
 * Builds the old layout by hand, then runs LockMediaMigrationService and checks that the files
 * moved and that the row now points at them. The layout is a file and a thumbnail under
 * .smart_lock/media/Trip, plus matching folder and file rows. StorageCheckTask runs before and
 * after as the start-up check: its callback must fire while old data exists and stay silent once
 * migration is done. The service works off the main thread, so the test polls the database row
 * instead of relying on the looper alone.
 */
package peltaren.android.app.protectorlite.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.task.StorageCheckTask;

/**
 * Migration of hidden files from the old ".smart_lock" place to ".SmartLock/media", started when
 * StorageCheckTask finds the old place.
 */
@RunWith(RobolectricTestRunner.class)
public class LockMediaMigrationServiceTest {

	private Context context;
	private File root;

	@Before
	public void setUp() {
		SingletonReset.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
	}

	@Test
	public void migrationMovesTheFileAndUpdatesItsPath() throws Exception {
		// The folder is named "Trip" to match the display name the rows use, because selectFile
		// finds the row through that name.
		File oldDir = new File(root, ".smart_lock/media/Trip");
		oldDir.mkdirs();
		File oldFile = new File(oldDir, "123.slm");
		File oldThumb = new File(oldDir, "123.slt");
		byte[] bytes = "hidden picture".getBytes();
		Files.write(oldFile.toPath(), bytes);
		Files.write(oldThumb.toPath(), "thumb".getBytes());
		// The row holds the old absolute paths, which is the state the migration reads and
		// rewrites.
		int id = insertRow(oldFile.getAbsolutePath(), oldThumb.getAbsolutePath());
		assertTrue(storageFound());

		ServiceController<LockMediaMigrationService> service =
				Robolectric.buildService(LockMediaMigrationService.class).create().startCommand(0, 1);
		// Polls up to 100 times at 50 ms until the stored path differs from the old one. If the
		// migration never finishes, the loop ends and the asserts below fail on the old path.
		for (int i = 0; i < 100 && oldFile.getAbsolutePath().equals(selectFile(id).getPath()); i++) {
			Thread.sleep(50);
		}
		// Idled before destroy, so anything the service posted back to the main thread has run.
		shadowOf(Looper.getMainLooper()).idle();
		service.destroy();

		// moved into a folder named after the run's date under the new place
		LockMediaFile moved = selectFile(id);
		// The date-based folder name is not predicted. The test takes whatever parent the moved
		// file has and checks that its parent is .SmartLock/media, giving for example
		// .SmartLock/media/<run folder>/123.slm.
		File dir = new File(moved.getPath()).getParentFile();
		assertEquals(new File(root, ".SmartLock/media"), dir.getParentFile());
		assertEquals(new File(dir, "123.slm").getAbsolutePath(), moved.getPath());
		assertEquals(new File(dir, "123.slt").getAbsolutePath(), moved.getThumbnailPath());
		// The content is compared byte for byte, so a move that rewrites or truncates the file
		// fails here.
		assertArrayEquals(bytes, Files.readAllBytes(new File(moved.getPath()).toPath()));
		assertFalse(oldFile.exists());
		assertFalse(oldThumb.exists());
		// once migrated, the start-up check no longer asks for it
		assertFalse(storageFound());
	}

	private boolean storageFound() throws Exception {
		// An AtomicBoolean, since onFound is set from the task's side while this thread reads the
		// result.
		final AtomicBoolean found = new AtomicBoolean(false);
		StorageCheckTask task = new StorageCheckTask(context, new StorageCheckTask.StorageCallback() {
			@Override
			public void onFound() {
				found.set(true);
			}
		});
		task.executeOnExecutor(StorageCheckTask.THREAD_POOL_EXECUTOR);
		// Waits up to about five seconds for FINISHED. The main looper is idled each time so the
		// task's main-thread steps, including the callback, run.
		for (int i = 0; i < 100 && task.getStatus() != StorageCheckTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return found.get();
	}

	private int insertRow(String path, String thumbPath) {
		DatabaseManager db = new DatabaseManager(context);
		try {
			db.open(true);
			LockMediaFolder folder = new LockMediaFolder();
			folder.setDisplayName("Trip");
			folder.setOriginalFoldName(root.getAbsolutePath() + "/DCIM/Trip");
			MediaFoldDao foldDao = new MediaFoldDao(db.getDatabase());
			foldDao.insert(folder);
			LockMediaFile file = new LockMediaFile();
			// The folder's id is read back by name after insert. The file must carry that folder
			// number for selectByFold to find it.
			file.setFolderNo(foldDao.selectByName("Trip").getId());
			file.setDisplayName("a.jpg");
			file.setPath(path);
			file.setThumbnailPath(thumbPath);
			file.setOriginalPath(root.getAbsolutePath() + "/DCIM/Trip/a.jpg");
			MediaFileDao fileDao = new MediaFileDao(db.getDatabase());
			fileDao.insert(file);
			// The folder holds only this one file, so the first row is the one just inserted.
			return fileDao.selectByFold(file.getFolderNo()).get(0).getId();
		} finally {
			db.close();
		}
	}

	private LockMediaFile selectFile(int id) {
		DatabaseManager db = new DatabaseManager(context);
		try {
			db.open(false);
			// Searches the Trip folder's files for the id and returns null when none matches.
			for (LockMediaFile file : new MediaFileDao(db.getDatabase()).selectByFold(
					new MediaFoldDao(db.getDatabase()).selectByName("Trip").getId())) {
				if (file.getId() == id) {
					return file;
				}
			}
			return null;
		} finally {
			db.close();
		}
	}
}
