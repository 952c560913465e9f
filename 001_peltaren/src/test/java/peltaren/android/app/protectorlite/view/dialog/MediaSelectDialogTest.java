package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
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
 * The media tab's add button: two pictures of the device's media store are picked by their folder
 * and hidden. Each file is copied behind a 1024-byte header into the app's lock storage, the folder
 * and file rows are stored, and the originals leave the disk and the media store.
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
		ShadowStatFs.registerStats(sdcard, 100000, 100000, 100000);
		FakeMediaStore.install();
	}

	/** Runs posted work until cond holds; the lock work runs on pool threads. */
	private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	@Test
	public void hidesPicturesOfTheChosenFolder() throws Exception {
		File a = new File(sdcard, "DCIM/Camera/a.png");
		File b = new File(sdcard, "DCIM/Camera/b.png");
		FakeMediaStore.addPicture(app.getContentResolver(), a, Color.RED, 1600, 1200);
		FakeMediaStore.addPicture(app.getContentResolver(), b, Color.BLUE, 1600, 1200);
		byte[] bytesA = Files.readAllBytes(a.toPath());
		byte[] bytesB = Files.readAllBytes(b.toPath());

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		main.findViewById(R.id.btnLockImage).performClick();
		main.findViewById(R.id.btnAdd).performClick();

		MediaSelectDialog select = (MediaSelectDialog) ShadowDialog.getLatestDialog();
		final GridView grid = (GridView) select.findViewById(R.id.gridMedia);
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		// the folder's check picks both of its pictures
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkMedia).performClick();
		select.findViewById(R.id.btnLock).performClick();

		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock instanceof MediaLockDialog);
		lock.findViewById(R.id.btnLock).performClick();
		final View confirm = lock.findViewById(R.id.btnConfirm);
		waitUntil(() -> confirm.getVisibility() == View.VISIBLE);

		// rows
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		List<LockMediaFile> files;
		try {
			LockMediaFolder folder = new MediaFoldDao(db.getDatabase()).selectByName("Camera");
			assertNotNull(folder);
			assertEquals(new File(sdcard, "DCIM/Camera").getAbsolutePath(), folder.getOriginalFoldName());
			files = new MediaFileDao(db.getDatabase()).selectByFold(folder.getId());
		} finally {
			db.close();
		}
		assertEquals(2, files.size());

		// lock files: header naming the original, then the original's bytes
		String lockDir = new File(sdcard, ".SmartLock/media").getAbsolutePath();
		for (LockMediaFile file : files) {
			assertTrue(file.getPath(), file.getPath().startsWith(lockDir) && file.getPath().endsWith(".slm"));
			byte[] stored = Files.readAllBytes(new File(file.getPath()).toPath());
			byte[] original = file.getOriginalPath().equals(a.getAbsolutePath()) ? bytesA : bytesB;
			assertEquals(file.getOriginalPath(), SmartLockStorage.readHeaderFields(file.getPath())[0]);
			assertArrayEquals(original, Arrays.copyOfRange(stored, 1024, stored.length));
		}
		assertFalse(files.get(0).getOriginalPath().equals(files.get(1).getOriginalPath()));

		// originals gone from the disk and from the media store
		assertFalse(a.exists());
		assertFalse(b.exists());
		Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(0, rows.getCount());
		rows.close();

		// the summary counts both as done
		confirm.performClick();
		ConfirmDialog summary = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(String.format(app.getString(R.string.str_dlg_message_lock_media_process_complate), 2, 2, 0),
				summary.getMessageView().getText().toString());
	}
}
