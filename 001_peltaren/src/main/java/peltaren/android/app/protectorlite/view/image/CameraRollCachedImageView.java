/*
 * Square image view that displays the thumbnail of a MediaInfo entry through the app's
 * ImageLoader. It passes itself as both the target and the loading listener, so a loading drawable
 * appears when a load starts and a no-thumbnail drawable appears on failure. setInfo must be
 * called before loadThumbnail.
 */
package peltaren.android.app.protectorlite.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import app.media.MediaInfo;
import lib.android.common.widget.image.SquareImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.image.ImageLoader;

public class CameraRollCachedImageView extends SquareImageView implements ImageLoadingListener {
    private MediaInfo info = null;

    public CameraRollCachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaInfo getInfo() {
        return info;
    }

    public void setInfo(MediaInfo info) {
        this.info = info;
    }

    /**
     * Does nothing without info. It switches to CENTER_CROP, then picks the content image or
     * content video loader by id and orientation. Other types, such as folders, start no load.
     */
    public void loadThumbnail() {
        if (info != null) {
            setScaleType(ScaleType.CENTER_CROP);

            switch (info.getType()) {
                case IMAGE_MEDIA:
                    ImageLoader.displayContentImageThumbnail(info.getId(), info.getOrientation(),
                            this, this, null);
                    break;

                case VIDEO_MEDIA:
                    ImageLoader.displayContentVideoThumbnail(info.getId(), info.getOrientation(),
                            this, this, null);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Placeholder while the loader works. On failure it is replaced with the no-thumbnail image
     * below.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setImageResource(R.drawable.ic_image_loading);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setImageResource(R.drawable.ic_no_thumbnail);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
