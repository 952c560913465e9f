/*
 * Two shared display option sets, which the loader's methods copy before adding rotation. Both
 * keep images in memory only, ignore EXIF, decode as RGB_565 and scale by integer sampling.
 */
package peltaren.android.app.protectorlite.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public interface SmartLockImageLoaderConstants {

	public static final DisplayImageOptions CAMERA_ROLL_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(false)
	.considerExifParams(false)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	/**
	 * Its settings match the set above; callers still pick between the two by name.
	 */
	public static final DisplayImageOptions LOCK_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(false)
	.considerExifParams(false)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
}
