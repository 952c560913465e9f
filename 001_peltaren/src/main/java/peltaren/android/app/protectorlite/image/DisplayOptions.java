/*
 * Two shared image-loader option sets, built once when the interface is initialized and configured
 * identically; ImageLoader clones them before adding a rotation step.
 */
package peltaren.android.app.protectorlite.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @desc Display Options
 * 
 */
public interface DisplayOptions {

	/**
	 * Image Options
	 */
	public final static DisplayImageOptions imageOptions = buildImageOptions();
	public static DisplayImageOptions buildImageOptions(){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Decoded bitmaps are kept in memory but never written to the disk cache.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(false);
		builder.considerExifParams(false);
		// RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		// IN_SAMPLE_INT downsamples by a whole-number factor while decoding.
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		
		return builder.build();
	}
	
	/**
	 * Thumbnail Image Options
	 */
	public final static DisplayImageOptions thumbnailOptions = buildThumbnailOptions();
	public static DisplayImageOptions buildThumbnailOptions(){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(false);
		builder.considerExifParams(false);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		
		return builder.build();
	}

}
