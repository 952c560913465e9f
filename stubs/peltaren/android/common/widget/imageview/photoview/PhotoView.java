/*
 * Stand-in for the PhotoView widget (Chris Banes' PhotoView 1.x) that the maker embedded under
 * peltaren.android.common.widget.imageview.photoview; that copy is not published. An ImageView
 * whose zoom and pan are run by a PhotoViewAttacher; only what the app uses.
 */
package peltaren.android.common.widget.imageview.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells its attacher when the image or the view size changes, so the attacher can
 * fit the new image.
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher attacher;

	/**
	 * No attacher is made here, unlike PhotoView 1.x, whose constructor makes its own; zoom works
	 * only once a PhotoViewAttacher is built on this view.
	 */
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by the attacher's constructor.
	 */
	void setAttacher(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set a drawable before the attacher exists.
		if (attacher != null)
			attacher.update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null)
			attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (attacher != null)
			attacher.update();
	}
}
