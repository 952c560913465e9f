/*
 * Square image view that loads a locked file's thumbnail from its thumbnail path, applying the
 * file's rotation. It is its own loading listener: a loading drawable shows while the load runs,
 * and a no-thumbnail drawable replaces it on failure. setInfo must come before loadThumbnail.
 */
package peltaren.android.app.protectorlite.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import lib.android.common.widget.image.SquareImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.image.ImageLoader;
import peltaren.android.app.protectorlite.model.LockMediaFile;

public class LockMediaCachedSquareImageView extends SquareImageView implements ImageLoadingListener {
    private LockMediaFile info = null;

    public LockMediaCachedSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockMediaFile getInfo() {
        return info;
    }

    public void setInfo(LockMediaFile info) {
        this.info = info;
    }

    /**
     * Without info no load starts. The scale type is forced to CENTER_CROP before each load.
     */
    public void loadThumbnail() {
        if (info != null) {
            setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.displayFileImage(info.getThumbnailPath(), info.getRotate(), this, this, null);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setImageResource(R.drawable.ic_image_loading);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Completion and cancellation leave the image as it is; only failure swaps in the fallback.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setImageResource(R.drawable.ic_no_thumbnail);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
