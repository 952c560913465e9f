/*
 * Checks media hiding from the media tab against FakeMediaStore, whose entries are backed by real
 * files under the shadowed external storage. setUp mounts storage, registers free-space stats for
 * it and installs the fake store. Each test adds media, then lockTheOnlyFolder drives the select
 * dialog and MediaLockDialog until the confirm button appears. The first test reads back the
 * folder and file rows, the bytes of the lock files and the media store tables. The second makes
 * one picture's row unstorable and checks that the original stays. waitUntil is the shared wait,
 * because the lock work runs on pool threads and posts back to the main looper.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.media.FakeMediaStore;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * The media tab's add button: two pictures and a video of the device's media store are picked by
 * their folder and hidden. Each picture is copied behind a 1024-byte header into the app's lock
 * storage and the video moved there, the folder and file rows are stored, and the originals leave
 * the disk and the media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSelectDialogTest {

	private Application app;
	private File sdcard;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		// Registers block counts for the storage path, all 100000, so StatFs queries on that path
		// report space.
		ShadowStatFs.registerStats(sdcard, 100000, 100000, 100000);
		FakeMediaStore.install();
	}

	/** Runs posted work until cond holds; the lock work runs on pool threads. */
	private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		// At most 300 rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms:
		// about 6 s of real time and 30 s of looper time. If the condition still fails after that,
		// the final assert reports "timed out".
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	@Test
	public void hidesThePicturesAndTheVideoOfTheChosenFolder() throws Exception {
		File a = new File(sdcard, "DCIM/Camera/a.png");
		File b = new File(sdcard, "DCIM/Camera/b.png");
		File clip = new File(sdcard, "DCIM/Camera/clip.mp4");
		// Two pictures of different solid colours, so their bytes differ and each lock file can be
		// matched to its own original.
		FakeMediaStore.addPicture(app.getContentResolver(), a, Color.RED);
		FakeMediaStore.addPicture(app.getContentResolver(), b, Color.BLUE);
		// The video is a three-byte file registered by hand in the video table under bucket name
		// Camera, the same folder as the pictures.
		Files.write(clip.toPath(), new byte[] {1, 2, 3});
		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.DATA, clip.getAbsolutePath());
		video.put(MediaStore.Video.Media.TITLE, "clip");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
		video.put(MediaStore.Video.Media.SIZE, 3);
		video.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		// The original bytes are read before locking, since the originals are then deleted.
		byte[] bytesA = Files.readAllBytes(a.toPath());
		byte[] bytesB = Files.readAllBytes(b.toPath());

		View confirm = lockTheOnlyFolder();

		// rows
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		List<LockMediaFile> files;
		try {
			LockMediaFolder folder = new MediaFoldDao(db.getDatabase()).selectByName("Camera");
			assertNotNull(folder);
			// The folder row keeps the absolute path of the source directory as its original name.
			assertEquals(new File(sdcard, "DCIM/Camera").getAbsolutePath(), folder.getOriginalFoldName());
			files = new MediaFileDao(db.getDatabase()).selectByFold(folder.getId());
		} finally {
			db.close();
		}
		assertEquals(3, files.size());

		// each its own lock file: a picture behind a header naming the original, the video as it was
		String lockDir = new File(sdcard, ".SmartLock/media").getAbsolutePath();
		Set<String> paths = new HashSet<String>();
		for (LockMediaFile file : files) {
			// Each lock path must lie under .SmartLock/media on external storage and be unique;
			// paths.add returns false on a duplicate.
			assertTrue(file.getPath(), file.getPath().startsWith(lockDir) && paths.add(file.getPath()));
			byte[] stored = Files.readAllBytes(new File(file.getPath()).toPath());
			if (file.getOriginalPath().equals(clip.getAbsolutePath())) {
				// The video keeps its bytes unchanged and gets the .mp4.slv suffix.
				assertTrue(file.getPath(), file.getPath().endsWith(".mp4.slv"));
				assertArrayEquals(new byte[] {1, 2, 3}, stored);
				continue;
			}
			byte[] original = file.getOriginalPath().equals(a.getAbsolutePath()) ? bytesA : bytesB;
			// Field 0 of the header is the original path, and the bytes after the first 1024 equal
			// the picture. For example, a picture of n bytes gives a lock file of 1024 + n bytes.
			assertEquals(file.getOriginalPath(), SmartLockStorage.readHeaderFields(file.getPath())[0]);
			assertArrayEquals(original, Arrays.copyOfRange(stored, 1024, stored.length));
		}

		// originals gone from the disk and from the media store
		assertFalse(a.exists() || b.exists() || clip.exists());
		// Both the image table and the video table must end up empty.
		for (Uri table : new Uri[] {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
			Cursor rows = app.getContentResolver().query(table, null, null, null, null);
			assertEquals(table.toString(), 0, rows.getCount());
			rows.close();
		}

		// the summary counts all as done
		confirm.performClick();
		ConfirmDialog summary = (ConfirmDialog) ShadowDialog.getLatestDialog();
		// The completion summary must match the resource format filled with 3, 3 and 0 for the
		// three files locked.
		assertEquals(String.format(app.getString(R.string.str_dlg_message_lock_media_process_complate), 3, 3, 0),
				summary.getMessageView().getText().toString());
	}

	/** Locks the one gallery folder from the media tab and returns the confirm button once shown. */
	private View lockTheOnlyFolder() throws InterruptedException {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// btnLockImage switches to the media tab before btnAdd opens the select dialog.
		main.findViewById(R.id.btnLockImage).performClick();
		main.findViewById(R.id.btnAdd).performClick();

		MediaSelectDialog select = (MediaSelectDialog) ShadowDialog.getLatestDialog();
		final GridView grid = (GridView) select.findViewById(R.id.gridMedia);
		// A single grid entry means the store's media were grouped into one folder, Camera.
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		// the folder's check picks its pictures and its video
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkMedia).performClick();
		// btnLock of the select dialog opens MediaLockDialog, whose own btnLock starts the hiding.
		select.findViewById(R.id.btnLock).performClick();

		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock instanceof MediaLockDialog);
		lock.findViewById(R.id.btnLock).performClick();
		final View confirm = lock.findViewById(R.id.btnConfirm);
		// The confirm button's becoming visible is the signal waited on to know that locking has
		// finished.
		waitUntil(() -> confirm.getVisibility() == View.VISIBLE);
		return confirm;
	}

	@Test
	public void keepsThePictureInTheGalleryWhenItsRowCannotBeStored() throws Exception {
		File a = new File(sdcard, "DCIM/Camera/a.png");
		Uri row = FakeMediaStore.addPicture(app.getContentResolver(), a, Color.RED);
		// Nulling the title of the picture's row is what keeps its lock row from being stored. The
		// picture must then stay both on disk and in the store.
		ContentValues untitled = new ContentValues();
		untitled.putNull(MediaStore.Images.Media.TITLE);
		app.getContentResolver().update(row, untitled, null, null);

		lockTheOnlyFolder();

		assertTrue(a.exists());
		// A query on the row's own URI must still find it.
		Cursor rows = app.getContentResolver().query(row, null, null, null, null);
		assertEquals(row.toString(), 1, rows.getCount());
		rows.close();
	}
}
