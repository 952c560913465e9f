/*
 * Checks LockMediaViewerAct with real bitmap decoding against media hidden through the app's own
 * code: hide() runs MediaLocker on a picture from the fake media store, hideTwo() uses
 * HiddenMedia, and the video test writes folder and file rows directly. After any hiding,
 * AppLockManager reloads its locked folders so the ids used to open the viewer match the database.
 * Each test opens the viewer through intent extras for a folder and start index, drives its
 * options menu, and checks the title, the decoded bitmap, the stored rows, the result intent or
 * the intent sent to another app. Work off the main thread is awaited with waitUntil.
 */
package peltaren.android.app.protectorlite.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.media.FakeMediaStore;
import app.media.FolderInfo;
import app.media.MediaInfo;
import app.media.MediaLoader;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.image.AppImageDownloader;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.service.HiddenMedia;
import peltaren.android.app.protectorlite.service.MediaLocker;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;

/**
 * The viewer shows a hidden picture as the original: the lock file's content past its header is
 * the original file, decoded onto the page. A hidden video plays in an outside player through the
 * app's FileProvider, and a shared copy is handed out the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockMediaViewerActTest {

	/**
	 * Application context shared by the intents, the content resolver and the database.
	 */
	private Application app;
	/**
	 * External storage root; hidden and shared files are looked for under it.
	 */
	private File sdcard;
	/**
	 * The original bytes of the last picture hide() stored, compared with what the loader streams
	 * and what share writes.
	 */
	private byte[] hiddenBytes;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// Storage must be mounted for files to be written under the external directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		FakeMediaStore.install();
		// FileProvider keeps the roots it read in a static cache; each test has new storage dirs
		try {
			// sCache is a private static field, so it is cleared by reflection; if the field can't
			// be reached, setUp fails with IllegalStateException instead of running with stale
			// roots.
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
		// Up to 300 rounds, each advancing the main looper clock 100 ms and sleeping 20 ms so pool
		// threads can run; about 30 seconds of looper time in all, after which the assert fails
		// the test.
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	private LockMediaViewerAct open(int folderId) {
		return open(folderId, 0);
	}

	private LockMediaViewerAct open(int folderId, int index) {
		// The viewer reads the folder number and the start index from these two extras.
		Intent intent = new Intent(app, LockMediaViewerAct.class)
				.putExtra("smartlock.lock.media.fold.no", folderId)
				.putExtra("smartlock.lock.media.index", index);
		return Robolectric.buildActivity(LockMediaViewerAct.class, intent).setup().get();
	}

	/**
	 * Hides a new picture the way the app does (its bytes kept in hiddenBytes) and returns its
	 * folder as the media tab has it.
	 */
	private LockMediaFolder hide(File picture) throws Exception {
		// A plain host activity gives MediaLoader and MediaLocker a context.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The fake store adds a green picture and MediaLoader reads it back as a MediaInfo.
		MediaInfo info = new MediaLoader().getImageInfo(host,
				FakeMediaStore.addPicture(app.getContentResolver(), picture, Color.GREEN));
		// Read before locking, so the comparison uses the file as it was when hidden.
		hiddenBytes = Files.readAllBytes(picture.toPath());
		// lockMedia takes a list of folders, each holding the media inside it.
		FolderInfo folder = new FolderInfo(picture.getParent());
		folder.getChildren().add(info);
		ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
		items.add(folder);
		new MediaLocker(host, new Handler(Looper.getMainLooper())).lockMedia(items);

		// Reload so the manager's cached list has the new folder; get(0) is it, because the reset
		// leaves no other folder.
		AppLockManager.peekInstance().reloadLockedFolders();
		return AppLockManager.peekInstance().getLockedFolders().get(0);
	}

	@Test
	public void showsAHiddenPictureAsTheOriginal() throws Exception {
		File picture = new File(sdcard, "DCIM/Trip/beach.png");
		LockMediaFolder hidden = hide(picture);
		String lockPath = hidden.getMediaFile(0).getPath();

		// the image loader's stream for the lock file holds the original bytes
		InputStream in = new AppImageDownloader(app, 5000, 20000)
				.getStream(AppImageDownloader.Scheme.LOCK_IMAGE.wrap(lockPath), null);
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns -1 at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			read.write(buf, 0, n);
		}
		in.close();
		assertArrayEquals(hiddenBytes, read.toByteArray());

		// and the viewer's page shows it decoded
		LockMediaViewerAct viewer = open(hidden.getId());
		// The title is the display name without extension and the position over the count:
		// beach.png, first of one, gives "beach (1/1)".
		assertEquals("beach (1/1)", ((TextView) viewer.findViewById(R.id.textMediaName)).getText().toString());
		// The page's view exists only after the gallery builds it, and its image is decoded off
		// the main thread.
		waitUntil(() -> viewer.findViewById(R.id.photoView) != null
				&& ((ImageView) viewer.findViewById(R.id.photoView)).getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.photoView)).getDrawable()).getBitmap();
		// The decoded bitmap keeps the picture's 40 by 30 size, a black corner and a green centre.
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		assertEquals(Color.BLACK, shown.getPixel(0, 0));
		assertEquals(Color.GREEN, shown.getPixel(20, 15));
	}

	/** Hides two small files, a.jpg and b.jpg, in the folder Trip. */
	private static LockMediaFolder hideTwo() throws Exception {
		// Each hidden file holds just its one-letter name as content.
		return HiddenMedia.hide(Robolectric.buildActivity(Activity.class).setup().get(), "Trip",
				new String[] {"a.jpg", "b.jpg"}, new byte[][] {"a".getBytes(), "b".getBytes()});
	}

	@Test
	public void rotateTurnsThePictureShownOnOpeningAndAfterASlide() throws Exception {
		LockMediaFolder folder = hideTwo();
		LockMediaViewerAct viewer = open(folder.getId());

		// Rotates the first picture, starts the slide show, lets 3 seconds of looper time pass so
		// it moves to the second, stops it, and rotates the second.
		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_rotation);
		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_show);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_show);
		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_rotation);

		String second = folder.getMediaFile(1).getDisplayName();
		// "(2/2)" shows the slide moved before the second rotation.
		assertEquals(second + " (2/2)", ((TextView) viewer.findViewById(R.id.textMediaName)).getText().toString());
		DatabaseManager db = new DatabaseManager(app);
		db.open(false);
		try {
			List<LockMediaFile> stored = new MediaFileDao(db.getDatabase()).selectByFold(folder.getId());
			for (LockMediaFile file : stored) {
				// Both rows keep 90 degrees, so each rotation was stored for its own picture.
				assertEquals(file.getDisplayName(), 90, (int) file.getRotate());
			}
		} finally {
			db.close();
		}
	}

	@Test
	public void aClosedViewerStopsItsSlideShow() throws Exception {
		LockMediaFolder folder = hideTwo();
		ActivityController<LockMediaViewerAct> controller = Robolectric.buildActivity(LockMediaViewerAct.class,
				new Intent(app, LockMediaViewerAct.class).putExtra("smartlock.lock.media.fold.no", folder.getId())
						.putExtra("smartlock.lock.media.index", 0)).setup();
		LockMediaViewerAct viewer = controller.get();

		// The show is started and the activity destroyed before any looper time passes.
		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_show);
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		String first = folder.getMediaFile(0).getDisplayName();
		// Had the show kept running after destroy, the 3 seconds would have moved the title to
		// "(2/2)".
		assertEquals(first + " (1/2)", ((TextView) viewer.findViewById(R.id.textMediaName)).getText().toString());
	}

	@Test
	public void aDeleteFromTheViewerIsSummedUpWithItsCounts() throws Exception {
		LockMediaFolder folder = hideTwo();
		LockMediaViewerAct viewer = open(folder.getId());

		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_delete);
		// Confirms the delete; the file is removed off the main thread and a ConfirmDialog sums up
		// the result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

		// The summary counts files deleted out of those asked for, and failures.
		assertEquals("Deleted 1 of 1 files (0 failed).",
				((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
	}

	@Test
	public void deletingTheLastFileShowsTheOneBeforeIt() throws Exception {
		LockMediaFolder folder = hideTwo();
		String first = folder.getMediaFile(0).getDisplayName();
		// Opens at index 1, the last of the two files.
		LockMediaViewerAct viewer = open(folder.getId(), 1);

		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

		// With the last file gone, the viewer falls back to the one before it, now first of one.
		assertEquals(first + " (1/1)", ((TextView) viewer.findViewById(R.id.textMediaName)).getText().toString());
	}

	@Test
	public void leavingHandsBackTheIndexBrowsedTo() throws Exception {
		LockMediaViewerAct viewer = open(hideTwo().getId());

		((Gallery) viewer.findViewById(R.id.galleryThumb)).performItemClick(null, 1, 1);
		viewer.onBackPressed();

		// The viewer returns result code 1 with the browsed index; -1 as default tells a missing
		// extra apart from index 0.
		assertEquals(1, shadowOf(viewer).getResultCode());
		assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("smartlock.lock.media.index", -1));
	}

	@Test
	public void turningTheDeviceWhileTheNoFolderDialogShowsKeepsIt() {
		ActivityController<LockMediaViewerAct> controller = Robolectric.buildActivity(LockMediaViewerAct.class,
				new Intent(app, LockMediaViewerAct.class).putExtra("smartlock.lock.media.fold.no", 99)).setup();
		Configuration landscape = new Configuration(app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		// The dialog must survive the configuration change.
		controller.configurationChange(landscape);

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sharesACopyThroughTheFileProvider() throws Exception {
		LockMediaViewerAct viewer = open(hide(new File(sdcard, "DCIM/Trip/beach.png")).getId());
		// Wait until the page exists before sharing.
		waitUntil(() -> viewer.findViewById(R.id.photoView) != null);

		shadowOf(viewer).clickMenuItem(R.id.option_menu_lock_media_share);

		// Share goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The provider maps .SmartLock under storage to the path segment "smartlock"; the copy
		// sits in its share folder under the original name with the original bytes.
		assertEquals("content://" + app.getPackageName() + ".fileprovider/smartlock/share/beach.png", stream.toString());
		assertArrayEquals(hiddenBytes, Files.readAllBytes(new File(sdcard, ".SmartLock/share/beach.png").toPath()));
	}

	@Test
	public void playsAHiddenVideoThroughTheFileProvider() throws Exception {
		// The lock file lives under .SmartLock/media and keeps the .mp4 part before its own
		// extension.
		File video = new File(sdcard, ".SmartLock/media/20240101120000/1704100000000.mp4.slv");
		video.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(video);
		// Any non-empty content will do; only the file's length is compared with the provider's
		// SIZE below.
		out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		out.close();
		DatabaseManager db = new DatabaseManager(app);
		db.open(true);
		try {
			LockMediaFolder folder = new LockMediaFolder();
			folder.setDisplayName("Movies");
			folder.setOriginalFoldName(new File(sdcard, "Movies").getAbsolutePath());
			MediaFoldDao folders = new MediaFoldDao(db.getDatabase());
			// The folder is inserted first so its id can be looked up by display name for the file
			// row.
			folders.insert(folder);
			LockMediaFile file = new LockMediaFile();
			file.setFolderNo(folders.selectByName("Movies").getId());
			file.setType(2);
			file.setDisplayName("clip");
			file.setPath(video.getAbsolutePath());
			file.setOriginalPath(new File(sdcard, "Movies/clip.mp4").getAbsolutePath());
			new MediaFileDao(db.getDatabase()).insert(file);
		} finally {
			db.close();
		}
		// Reload so the manager lists the folder written straight to the database.
		AppLockManager.peekInstance().reloadLockedFolders();

		LockMediaViewerAct viewer = open(AppLockManager.peekInstance().getLockedFolders().get(0).getId());
		viewer.findViewById(R.id.btnPlay).performClick();

		Intent play = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		// The play URI points at the lock file itself, not a copy, under the same "smartlock"
		// root.
		assertEquals("content://" + app.getPackageName() + ".fileprovider/smartlock/media/20240101120000/1704100000000.mp4.slv",
				play.getData().toString());
		assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// the provider maps it back to the lock file
		Cursor found = app.getContentResolver().query(play.getData(), null, null, null, null);
		assertTrue(found.moveToFirst());
		assertEquals(video.getName(), found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(video.length(), found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
		found.close();
	}
}
