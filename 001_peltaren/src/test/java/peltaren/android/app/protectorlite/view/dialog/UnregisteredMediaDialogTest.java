/*
 * Covers recovery of hidden media whose database row is missing. The first test hides a picture
 * with SmartLockStorage alone, so a hidden file exists with no row. It shows
 * UnregisteredMediaDialog, waits for the scan to replace it with a ConfirmDialog, accepts, and
 * runs the LockMediaRecoveryService the dialog started until a file row appears. The row must
 * carry the hidden path, the original path and display name, under a folder named after the
 * original directory. The second test scans with nothing hidden and expects a notice and no
 * service start.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.media.ImageInfo;
import app.media.MediaInfo;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.service.LockMediaRecoveryService;

/**
 * Recovering a hidden file whose database row was lost: the scan dialog, NotRegisterMediaScanner
 * and LockMediaRecoveryService.
 */
@RunWith(RobolectricTestRunner.class)
public class UnregisteredMediaDialogTest {

	private Activity activity;

	@Before
	public void setUp() {
		SingletonReset.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void hiddenFileWithoutRowIsFoundAndRecovered() throws Exception {
		// a file hidden by SmartLockStorage, with no database row
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
		// The mkdirs result is not checked; Files.write below throws if the directory is still
		// missing.
		dir.mkdirs();
		File original = new File(dir, "a.jpg");
		byte[] bytes = "picture bytes".getBytes();
		Files.write(original.toPath(), bytes);
		ImageInfo image = new ImageInfo();
		image.setId(1L);
		image.setType(MediaInfo.MediaType.IMAGE_MEDIA);
		image.setPath(original.getAbsolutePath());
		// lockImage records the hidden location in the image's category, which is the path every
		// later assertion compares against.
		new SmartLockStorage().lockImage(activity, image, "20240101");
		String hiddenPath = image.getCategory();
		assertTrue(new File(hiddenPath).exists());

		UnregisteredMediaDialog scan = new UnregisteredMediaDialog(activity);
		scan.show();
		// The scan finishes off the main looper; waits up to 100 rounds of 50 ms until a newer
		// dialog replaces the scan dialog.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == scan; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.positiveButton).performClick();
		// Accepting must queue a usage record for the hidden file before any service work runs.
		assertEquals(hiddenPath, AppLockManager.peekInstance().getUsageRecords().get(0).getFile().getAbsolutePath());

		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the start request; the service is then built from that same
		// intent and driven through create and startCommand with flags 0 and start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LockMediaRecoveryService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LockMediaRecoveryService.class, started).create().startCommand(0, 1);
		// Only sleeps, about 5 s at most, and never idles the main looper, so any recovery step
		// that needs the main looper would not run during this wait.
		for (int i = 0; i < 100 && countFiles() == 0; i++) {
			Thread.sleep(50);
		}

		DatabaseManager db = new DatabaseManager(activity);
		try {
			db.open(false);
			// A null folder here would throw on getId, so a missing "Trip" folder fails the test.
			LockMediaFolder folder = new MediaFoldDao(db.getDatabase()).selectByName("Trip");
			List<LockMediaFile> files = new MediaFileDao(db.getDatabase()).selectByFold(folder.getId());
			assertEquals(1, files.size());
			assertEquals(hiddenPath, files.get(0).getPath());
			assertEquals(original.getAbsolutePath(), files.get(0).getOriginalPath());
			assertEquals("a.jpg", files.get(0).getDisplayName());
		} finally {
			db.close();
		}
	}

	@Test
	public void scanWithNothingUnregisteredSaysSo() throws Exception {
		UnregisteredMediaDialog scan = new UnregisteredMediaDialog(activity);
		scan.show();
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == scan; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.str_dlg_empty_not_register_locked_media),
				((android.widget.TextView) notice.findViewById(R.id.tvMessage)).getText().toString());
		// No service start is recorded when the scan finds nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/**
	 * Counts file rows only, unlike folder rows, since the wait above is for the recovered file.
	 */
	private int countFiles() {
		DatabaseManager db = new DatabaseManager(activity);
		try {
			db.open(false);
			return new MediaFileDao(db.getDatabase()).countAll();
		} finally {
			db.close();
		}
	}
}
