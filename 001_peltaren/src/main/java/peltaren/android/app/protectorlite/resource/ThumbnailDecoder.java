/*
 * Makes small bitmaps from image files for lock-file thumbnails. It first reads only the image
 * bounds, then divides the larger side by the thumbnail size in pixels to pick an even sample
 * size. Finally it decodes in RGB_565, which needs half the memory of ARGB_8888.
 */
package peltaren.android.app.protectorlite.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

import app.util.DisplayUtils;
import app.util.FileUtils;

/**
 * Decodes an image file down-sampled to about an 80 dp square, for the thumbnail stored next to a
 * lock file.
 */
public class ThumbnailDecoder {
	public final static int DEFAULT_THUMBNAIL_SIZE_DIP = 80;		  // default thumbnail size

	private int thumbnailSizePixel  = 0;

	public ThumbnailDecoder(Context context) {
		thumbnailSizePixel = DisplayUtils.dipToPx(context, DEFAULT_THUMBNAIL_SIZE_DIP);
	}

	/**
	 * Returns the down-sampled bitmap, or null when the file cannot be decoded.
	 */
	public Bitmap decodeThumbnail(String imagePath) throws FileNotFoundException {
		// A missing file throws before any decoding; a file that exists but is not an image
		// returns null.
		if (!FileUtils.exists(imagePath)) {
			throw new FileNotFoundException("image file not found : " + imagePath);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;      // not load bitmap, only load options value
		BitmapFactory.decodeFile(imagePath, options);

		int widthRatio  = options.outWidth  / thumbnailSizePixel;
		int heightRatio = options.outHeight / thumbnailSizePixel;

		// The larger ratio wins. A 4000x3000 image with a 240 px target gives 16 and 12, so 16 is
		// used and the result is about 250x187.
		int ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		if (ratio == 0) {
			ratio = 1;
		}

		// Odd ratios drop by one, so 5 becomes 4; 1 becomes 0, which BitmapFactory treats as 1.
		options.inSampleSize = (ratio % 2 == 1 ? ratio - 1 : ratio);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imagePath, options);
	}
}
