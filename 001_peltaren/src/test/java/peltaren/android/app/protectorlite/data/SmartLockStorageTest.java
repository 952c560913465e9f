/*
 * Exercises SmartLockStorage on Robolectric's mounted external storage with a FakeMediaStore. A
 * picture or video is registered in the media store, turned into a MediaInfo by MediaLoader and
 * locked into an album. The resulting lock file is then read back byte by byte or copied out with
 * copyToShare. lockImage and lockVideo report their output through the MediaInfo: the lock file
 * path goes in its category, and its subtitle names a non-empty file. setUp resets singletons and
 * mounts storage before each test, because the SmartLockStorage constructor throws when storage is
 * unmounted.
 */
package peltaren.android.app.protectorlite.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.media.FakeMediaStore;
import app.media.MediaInfo;
import app.media.MediaLoader;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.common.resource.NotFoundExternalStorageException;

/**
 * The lock file format: a 1024-byte header "length|original path" padded with zeros, then the
 * picture's bytes; a thumbnail beside it. The share copy gets the original bytes back under the
 * original name. Nothing is stored without mounted storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartLockStorageTest {

	/**
	 * Root of the shadow external storage; every expected path in the tests is built from it, so
	 * the assertions hold wherever Robolectric places it.
	 */
	private File sdcard;

	@Before
	public void setUp() {
		// Clears singleton state left by an earlier test so each test starts from fresh instances.
		SingletonReset.reset();
		// Must be set before any SmartLockStorage is constructed; needsMountedStorage overrides it
		// with the unmounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		// Installed before any test adds pictures through FakeMediaStore.addPicture.
		FakeMediaStore.install();
	}

	@Test
	public void locksBehindAHeaderAndSharesTheOriginal() throws Exception {
		File picture = new File(sdcard, "DCIM/Camera/cat.png");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// addPicture writes a red picture at the given path and registers it, and MediaLoader
		// turns that entry into the MediaInfo that lockImage consumes.
		MediaInfo info = new MediaLoader().getImageInfo(host,
				FakeMediaStore.addPicture(RuntimeEnvironment.getApplication().getContentResolver(), picture, Color.RED));
		// Read before locking so both the stored payload and the share copy can be compared to the
		// exact original bytes.
		byte[] original = Files.readAllBytes(picture.toPath());

		SmartLockStorage storage = new SmartLockStorage();
		storage.lockImage(host, info, "album");

		// lockImage leaves the lock file's path in the MediaInfo's category field.
		File lockFile = new File(info.getCategory());
		assertEquals(new File(sdcard, ".SmartLock/media/album").getAbsolutePath(), lockFile.getParent());
		byte[] stored = Files.readAllBytes(lockFile.toPath());
		String path = picture.getAbsolutePath();
		// Example: for a 40-character path, the header text is "40|" followed by the path. The
		// length counts characters while the comparison is on UTF-8 bytes, so the two agree only
		// for ASCII paths like this one.
		byte[] header = (path.length() + "|" + path).getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(header, Arrays.copyOf(stored, header.length));
		// Everything after the header up to byte 1024 must be zero padding, so the picture always
		// starts at offset 1024.
		assertArrayEquals(new byte[1024 - header.length], Arrays.copyOfRange(stored, header.length, 1024));
		assertArrayEquals(original, Arrays.copyOfRange(stored, 1024, stored.length));
		assertTrue(new File(info.getSubtitle()).length() > 0);

		LockMediaFile locked = new LockMediaFile();
		// Type 1 is used for the image here and type 2 for the video below; the share file takes
		// its name from the original path.
		locked.setType(1);
		locked.setPath(lockFile.getAbsolutePath());
		locked.setOriginalPath(path);
		File share = storage.copyToShare(locked);
		assertEquals(new File(sdcard, ".SmartLock/share/cat.png").getAbsolutePath(), share.getAbsolutePath());
		assertArrayEquals(original, Files.readAllBytes(share.toPath()));
	}

	@Test
	public void sharesALockedVideoWhole() throws Exception {
		File clip = new File(sdcard, "DCIM/Camera/clip.mp4");
		clip.getParentFile().mkdirs();
		// 3000 bytes of the pattern 0 to 255 repeating, longer than the 1024-byte header, so any
		// shift or truncation in the copy changes the compared bytes.
		byte[] original = new byte[3000];
		for (int i = 0; i < original.length; i++) {
			original[i] = (byte) i;
		}
		Files.write(clip.toPath(), original);
		// The video is inserted straight into the media store's content provider, not through
		// FakeMediaStore, with its path, title and display name.
		ContentValues video = new ContentValues();
		video.put(MediaStore.Video.Media.DATA, clip.getAbsolutePath());
		video.put(MediaStore.Video.Media.TITLE, "clip");
		video.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MediaInfo info = new MediaLoader().getVideoInfo(host, RuntimeEnvironment.getApplication()
				.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video));

		SmartLockStorage storage = new SmartLockStorage();
		storage.lockVideo(host, info, "album");

		LockMediaFile locked = new LockMediaFile();
		locked.setType(2);
		// lockVideo, like lockImage, leaves the lock file path in the category field.
		locked.setPath(info.getCategory());
		locked.setOriginalPath(clip.getAbsolutePath());
		File share = storage.copyToShare(locked);
		assertEquals(new File(sdcard, ".SmartLock/share/clip.mp4").getAbsolutePath(), share.getAbsolutePath());
		assertArrayEquals(original, Files.readAllBytes(share.toPath()));
	}

	/** The data package is instrumented so that its clock stands still: both land in one millisecond. */
	@Test
	@Config(instrumentedPackages = "peltaren.android.app.protectorlite.data")
	public void picturesLockedInTheSameMillisecondGetFilesOfTheirOwn() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MediaInfo[] infos = new MediaInfo[2];
		SmartLockStorage storage = new SmartLockStorage();
		// Both pictures are locked one after the other into the same album, each with its own
		// colour, so their payloads differ.
		for (int i = 0; i < 2; i++) {
			File picture = new File(sdcard, "DCIM/Camera/" + i + ".png");
			infos[i] = new MediaLoader().getImageInfo(host, FakeMediaStore.addPicture(
					RuntimeEnvironment.getApplication().getContentResolver(), picture, i == 0 ? Color.RED : Color.BLUE));
			storage.lockImage(host, infos[i], "album");
		}

		// Distinct categories show the second lock did not reuse the first file name;
		// readHeaderFields then confirms each file still holds its own original path as field 0.
		assertNotEquals(infos[0].getCategory(), infos[1].getCategory());
		for (int i = 0; i < 2; i++) {
			assertEquals(new File(sdcard, "DCIM/Camera/" + i + ".png").getAbsolutePath(),
					SmartLockStorage.readHeaderFields(infos[i].getCategory())[0]);
		}
	}

	@Test
	public void needsMountedStorage() {
		// Overrides the mounted state from setUp before the constructor runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		try {
			new SmartLockStorage();
			// Reached only if the constructor did not throw.
			fail();
		} catch (NotFoundExternalStorageException expected) {
		}
	}
}
