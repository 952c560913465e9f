package peltaren.android.app.protectorlite.image;

import android.graphics.Bitmap;

import j.a.a.g.a.b.c_2;
import j.a.a.g.a.b.j.d_2;

/**
 * @desc Display Options
 * 
 */
public interface DisplayOptions {

	/**
	 * Image Options
	 */
	public final static c_2 imageOptions = buildImageOptions();
	/**
	 * Each options object has its own builder, so either can change without touching the other.
	 */
	public static c_2 buildImageOptions(){
		c_2.b builder = new c_2.b();
		builder.v(true);
		builder.w(false);
		builder.y(false);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of an alpha
		// channel.
		builder.t(Bitmap.Config.RGB_565);
		builder.z(d_2.IN_SAMPLE_INT);
		
		return builder.u();
	}
	
	/**
	 * Thumbnail Image Options
	 */
	public final static c_2 thumbnailOptions = buildThumbnailOptions();
	public static c_2 buildThumbnailOptions(){
		c_2.b builder = new c_2.b();
		builder.v(true);
		builder.w(false);
		builder.y(false);
		builder.t(Bitmap.Config.RGB_565);
		builder.z(d_2.IN_SAMPLE_INT);
		
		return builder.u();
	}

}
