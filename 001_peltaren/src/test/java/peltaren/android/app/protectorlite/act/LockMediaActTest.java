/*
 * Runs LockMediaAct on a SEND intent that carries a picture from a fake media store on a mounted
 * fake card. It then checks the result through the DAOs, the file system, the content resolver and
 * AppLockManager. setUp runs before each test and resets the singletons, mounts storage and
 * registers one picture, so every test starts with a single shared file and no locked rows. The
 * lock runs off the main thread, so the success test polls with waitUntil while stepping the main
 * looper.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import app.media.FakeMediaStore;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.view.dialog.MediaLockDialog;

/**
 * A picture shared in from another app (SEND with EXTRA_STREAM) is hidden like a picked one:
 * locked into the app's storage under its folder's name, its rows stored, the original removed.
 * Without mounted storage the lock is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockMediaActTest {

	private Application app;
	private File sdcard;
	private File shared;
	private Uri sharedUri;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		// Registers block counts for the card's path with ShadowStatFs, so any free-space query on
		// that path gets figures back.
		ShadowStatFs.registerStats(sdcard, 100000, 100000, 100000);
		FakeMediaStore.install();
		shared = new File(sdcard, "Download/shared.png");
		// The returned content URI is what the SEND intent carries. The file lies under Download,
		// and that name becomes the locked folder's name.
		sharedUri = FakeMediaStore.addPicture(app.getContentResolver(), shared, Color.GREEN);
	}

	/**
	 * Polls up to 300 rounds. Each round advances the main looper by 100 ms of fake time, so
	 * posted callbacks and delays run, then sleeps 20 ms of real time so worker threads can
	 * progress. After about 30 s of fake time the final assertion fails with "timed out".
	 */
	private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	private LockMediaAct share() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, sharedUri);
		// setup() runs create, start and resume, so the screen has read the intent and shown its
		// counts before the test uses it.
		return Robolectric.buildActivity(LockMediaAct.class, send).setup().get();
	}

	@Test
	public void hidesASharedPicture() throws Exception {
		// Read before locking, because a successful lock deletes this file.
		byte[] original = Files.readAllBytes(shared.toPath());
		LockMediaAct act = share();
		// The target message is formatted with the two counts the screen shows, here 1 and 1 for a
		// single shared picture.
		assertEquals(String.format(app.getString(R.string.str_dlg_media_lock_target_message), 1, 1),
				((TextView) act.findViewById(R.id.textLockTargetCount)).getText().toString());

		act.findViewById(R.id.btnLock).performClick();
		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock instanceof MediaLockDialog);
		// The dialog's own btnLock starts the work. btnConfirm only becomes visible once the work
		// has finished, which is why the test waits for it.
		lock.findViewById(R.id.btnLock).performClick();
		final View confirm = lock.findViewById(R.id.btnConfirm);
		waitUntil(() -> confirm.getVisibility() == View.VISIBLE);
		confirm.performClick();
		assertTrue(act.isFinishing());

		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		List<LockMediaFile> files;
		try {
			LockMediaFolder folder = new MediaFoldDao(db.getDatabase()).selectByName("Download");
			assertNotNull(folder);
			files = new MediaFileDao(db.getDatabase()).selectByFold(folder.getId());
		} finally {
			db.close();
		}
		assertEquals(1, files.size());
		assertEquals(shared.getAbsolutePath(), files.get(0).getOriginalPath());
		byte[] stored = Files.readAllBytes(new File(files.get(0).getPath()).toPath());
		// The lock file's first 1024 bytes are a header, and everything after them must equal the
		// original bytes.
		assertArrayEquals(original, Arrays.copyOfRange(stored, 1024, stored.length));
		assertFalse(shared.exists());
		Cursor row = app.getContentResolver().query(sharedUri, null, null, null, null);
		// An empty cursor shows that the media store row was removed along with the file.
		assertEquals(0, row.getCount());
		row.close();
		// the confirm button reloaded the folders the media tab shows
		assertEquals(1, AppLockManager.peekInstance().getLockedFolders().size());
	}

	@Test
	public void refusesWithoutMountedStorage() {
		LockMediaAct act = share();
		// Storage is unmounted after setup, so the refusal comes from the check made at click
		// time, not from anything done while the screen opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

		act.findViewById(R.id.btnLock).performClick();

		assertEquals(app.getString(R.string.str_not_available_ext_memory), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MediaLockDialog);
		// Nothing was touched: the picture stays on the card and no file rows exist.
		assertTrue(shared.exists());
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			assertEquals(0, new MediaFileDao(db.getDatabase()).countAll());
		} finally {
			db.close();
		}
	}
}
