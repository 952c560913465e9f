/*
 * Hides pictures for tests the way the app does. It writes real files, wraps them in one
 * FolderInfo, hands that to MediaLocker on a main-looper handler, then advances the looper and
 * reads the result back through AppLockManager's loaded folder list. The returned LockMediaFolder
 * is what the other tests take hidden files from.
 */
package peltaren.android.app.protectorlite.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.media.FakeMediaStore;
import app.media.FolderInfo;
import app.media.ImageInfo;
import app.media.MediaInfo;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * Test helper: hides pictures the way the app does, through MediaLocker, which also deletes the
 * gallery rows of the originals (in the test FakeMediaStore, as Robolectric has no MediaStore).
 */
public final class HiddenMedia {

	private HiddenMedia() {
	}

	/**
	 * Writes the pictures to DCIM/album, hides them and returns the folder as AppLockManager loads
	 * it.
	 */
	public static LockMediaFolder hide(Activity activity, String album, String[] names, byte[][] contents)
			throws Exception {
		// Installed before any locking, so the gallery rows MediaLocker deletes are deleted from
		// the fake.
		FakeMediaStore.install();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
		dir.mkdirs();
		FolderInfo folder = new FolderInfo(dir.getAbsolutePath());
		// names and contents are parallel arrays, so contents needs at least names.length entries
		// or the indexing throws.
		for (int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i]);
			Files.write(file.toPath(), contents[i]);
			ImageInfo image = new ImageInfo();
			// Ids start at 1: three names get ids 1, 2 and 3.
			image.setId(Long.valueOf(i + 1));
			image.setTitle(names[i]);
			image.setType(MediaInfo.MediaType.IMAGE_MEDIA);
			image.setPath(file.getAbsolutePath());
			folder.getChildren().add(image);
		}
		ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
		items.add(folder);
		new MediaLocker(activity, new Handler(Looper.getMainLooper())).lockMedia(items);
		// Advances simulated main-looper time by 1.5 seconds, so work posted to the handler,
		// including messages delayed within that span, runs before the folders are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		// The folder list is reloaded so the one just written is seen. The match is on the display
		// name equal to the album, and the first match wins. With no match the method throws
		// instead of returning null.
		AppLockManager.peekInstance().reloadLockedFolders();
		for (LockMediaFolder locked : AppLockManager.peekInstance().getLockedFolders()) {
			if (album.equals(locked.getDisplayName())) {
				return locked;
			}
		}
		throw new IllegalStateException("not hidden: " + album);
	}
}
