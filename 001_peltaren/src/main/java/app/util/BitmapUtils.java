/*
 * Holds shared decode options and rotates bitmaps. Rotation returns a new rotated copy, or the
 * input bitmap itself whenever rotation is skipped or fails.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtils {
    public static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();


    public static Bitmap rotateBitmap(Bitmap paramBitmap, int paramInt) {
        if (paramInt != 0)
            if (paramBitmap != null) {
                if (!paramBitmap.isRecycled()) {

                    Matrix localMatrix = new Matrix();
                    // For 90 or 270 degrees the copy has width and height swapped; the filter flag
                    // smooths the resampled pixels.
                    localMatrix.postRotate(paramInt);
                    try {
                        Bitmap localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
                        return localBitmap;
                    } catch (Error localError) {
                        return paramBitmap;
                    } catch (Exception localException) {
                        return paramBitmap;
                    }
                }

            }

        return paramBitmap;
    }


    static {
        DECODE_OPTIONS.inPurgeable = true;
        DECODE_OPTIONS.inInputShareable = false;
    }
}
