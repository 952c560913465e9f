/*
 * Turns a gallery image into the app's own lock-screen background file. loadFromPath decodes the
 * picked image at no less than screen size through BackgroundLoader.decode. saveBitmap then writes
 * that bitmap to one fixed file in private storage and returns its path.
 */
package peltaren.android.app.protectorlite.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * For the lock-screen editor: decodes an image picked from the gallery and saves it as the
 * app's own background file, so the background stays when the original is moved or deleted.
 */
public class BackgroundImageLoader {
	/** The saved background, in the app's private files directory. */
	private static final String BACKGROUND_FILE_NAME = "auth_view_bg";

	private final Context context;

	public BackgroundImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * @return the image at path sampled down to about the screen size, or null if it cannot be
	 *         decoded
	 */
	public Bitmap loadFromPath(String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return BackgroundLoader.decode(path, metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Writes the bitmap over the saved background file, as PNG when the source is a PNG and as
	 * JPEG otherwise.
	 *
	 * @param sourcePath the path the bitmap was loaded from
	 * @return the saved file's path, to be stored with AppPreferences.setAuthViewBackground
	 * @throws IOException when the file cannot be written
	 */
	public String saveBitmap(String sourcePath, Bitmap bitmap) throws IOException {
		// The extension test ignores case, so "photo.PNG" is saved as PNG, while "photo.jpg" or a
		// path without an extension becomes JPEG. A null sourcePath throws NullPointerException.
		Bitmap.CompressFormat format = sourcePath.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		File file = new File(context.getFilesDir(), BACKGROUND_FILE_NAME);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(format, 100, out)) {
				throw new IOException("background image not saved : " + file);
			}
		} finally {
			// Closed even when compress fails, so the IOException above leaves no file handle
			// open.
			out.close();
		}
		return file.getAbsolutePath();
	}
}
