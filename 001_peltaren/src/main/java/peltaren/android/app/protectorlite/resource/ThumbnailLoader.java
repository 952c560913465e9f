/*
 * Decodes an image file into a scaled-down RGB_565 bitmap in two passes: the first reads only the
 * image size, and the second decodes pixels using a sample size taken from that size.
 */
package peltaren.android.app.protectorlite.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

import app.util.DisplayUtils;
import peltaren.android.common.util.FileUtil;

public class ThumbnailLoader {
	public final static int DEFAULT_THUMBNAIL_SIZE_DIP = 80;		  // default thumbnail size

	private int thumbnailSizePixel  = 0;
	
	public ThumbnailLoader(Context context) {
		thumbnailSizePixel = DisplayUtils.dipToPx(context, ThumbnailLoader.DEFAULT_THUMBNAIL_SIZE_DIP);
	}

	/**
	 * Throws before any decoding if the path does not exist.
	 */
	public Bitmap loadThumbnailBitmap(String thumbnailFilePath) throws FileNotFoundException {
	    if (!FileUtil.exists(thumbnailFilePath)) {
	    	throw new FileNotFoundException("background-image file not found : " + thumbnailFilePath);
	    }

	    Bitmap bitmap;
	    BitmapFactory.Options options;
	   
	    options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inJustDecodeBounds = true;      // not load bitmap, only load options value
	    BitmapFactory.decodeFile(thumbnailFilePath, options);

	    // Both operands are int, so the quotient is cut to a whole number before it becomes a
	    // float. A 1000x600 image against 160 px gives 6 and 3, so the ratio is 6.
	    float widthRatio   = options.outWidth  / thumbnailSizePixel;
	    float heightRatio  = options.outHeight / thumbnailSizePixel;
	    
	    int ratio = (int)(widthRatio > heightRatio ? widthRatio : heightRatio);
	    if (ratio == 0) {
	    	ratio = 1;
	    }
	    
	    // Odd ratios drop by one, so 5 becomes 4 and 6 stays 6.
	    options.inSampleSize = (ratio % 2 == 1 ? ratio - 1 : ratio);
	    options.inJustDecodeBounds = false;
	    
	    bitmap = BitmapFactory.decodeFile(thumbnailFilePath, options);
	    
	    return bitmap;
	}
}
