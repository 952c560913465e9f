/*
 * Decodes a stored background path into a bitmap sized for the screen. load reads the display size
 * and passes it to decode. decode first reads only the image bounds, then decodes with a
 * power-of-two sample size; BackgroundImageLoader uses the same decode for newly picked images.
 */
package peltaren.android.app.protectorlite.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Loads the lock-screen background stored in AppPreferences.getAuthViewBackground(): the file
 * path BackgroundImageLoader.saveBitmap returned (older versions stored the picked image's own
 * path, which loads the same way).
 */
public class BackgroundLoader {

	/**
	 * @return the image sampled down to about the screen size, or null if the file cannot be
	 *         decoded
	 */
	public static Bitmap load(Context context, String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return decode(path, metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Same as load.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		return load(context, path);
	}

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps it at least
	 * width x height. For example a 4000x3000 image for 1000x700 is sampled by 4 to 1000x750.
	 */
	static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		// Each pass tests the next doubling, so the result never falls below the target. For
		// example, a 3000x4000 image on a 1080x1920 screen passes at 2 (1500x2000) and stops
		// before 4 (750x1000). An unreadable file leaves the bounds unset and the sample size at
		// 1.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
