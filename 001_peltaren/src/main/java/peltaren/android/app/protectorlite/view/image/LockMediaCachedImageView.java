/*
 * An ImageView that owns a Handler which, on either of two load-complete message kinds, calls the
 * registered OnLoadCompleteListener. The handler reaches the view only through a WeakReference, so
 * a message still queued after the view is collected is dropped. The listener is stored by
 * setOnLoadCompleteListener and read when a message is handled.
 */
package peltaren.android.app.protectorlite.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import peltaren.android.app.protectorlite.R;

public class LockMediaCachedImageView extends ImageView {
    private SelfHandler selfHandler = new SelfHandler(this);

    private OnLoadCompleteListener listener;

    private long mediaId;
    private int mediaType;

    /**
     * Static, so it holds no implicit reference to the view; viewRef is its only link to it, and
     * that link is weak.
     */
    static class SelfHandler extends Handler {
        WeakReference<LockMediaCachedImageView> viewRef;

        SelfHandler(LockMediaCachedImageView view) {
            viewRef = new WeakReference<LockMediaCachedImageView>(view);
        }

        public void handleMessage(Message msg) {
            // Null once the view has been garbage-collected, and then the message is ignored.
            LockMediaCachedImageView outerCls = viewRef.get();
            if (outerCls != null) {
                Bitmap bm = null;
                switch (msg.what) {
                case R.id.handle_msg_original_image_load_complete:
                case R.id.handle_msg_thumbnail_image_load_complete:
                    bm = (Bitmap)msg.obj;
                    if( bm != null ) {
                        if( bm.isRecycled() != true ) {

                        }
                    }

                    // The listener is called for both message kinds, whatever msg.obj held.
                    if( outerCls.listener != null ) {
                        outerCls.listener.onloadComplete();
                    }

                    break;
                }
            }
        }
    }

    public LockMediaCachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.listener = listener;
    }
}
