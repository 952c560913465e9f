package peltaren.android.app.protectorlite.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowContentResolver;

import app.media.FolderInfo;
import app.media.ImageInfo;
import app.media.MediaInfo;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * Test helper: hides pictures the way the app does, through MediaLocker, which also deletes the
 * gallery rows of the originals; Robolectric has no MediaStore, so an empty one is registered.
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
		ShadowContentResolver.registerProviderInternal("media", new EmptyMediaStore());
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
		dir.mkdirs();
		FolderInfo folder = new FolderInfo(dir.getAbsolutePath());
		for (int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i]);
			Files.write(file.toPath(), contents[i]);
			ImageInfo image = new ImageInfo();
			image.setId(Long.valueOf(i + 1));
			image.setTitle(names[i]);
			image.setType(MediaInfo.MediaType.IMAGE_MEDIA);
			image.setPath(file.getAbsolutePath());
			folder.getChildren().add(image);
		}
		ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
		items.add(folder);
		new MediaLocker(activity, new Handler(Looper.getMainLooper())).lockMedia(items);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		AppLockManager.peekInstance().reloadLockedFolders();
		for (LockMediaFolder locked : AppLockManager.peekInstance().getLockedFolders()) {
			if (album.equals(locked.getDisplayName())) {
				return locked;
			}
		}
		throw new IllegalStateException("not hidden: " + album);
	}

	/** A MediaStore with no rows. */
	static class EmptyMediaStore extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
