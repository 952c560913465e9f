/*
 * Stand-in for PhotoViewAttacher of the PhotoView widget (Chris Banes' PhotoView 1.x API plus the
 * maker's OnTapListener) embedded under peltaren.android.common.widget.imageview.photoview; that
 * copy is not published. It fits the image into the view, zooms by pinch and by double tap (through
 * PhotoGestureListener), pans a zoomed image, and reports taps; only the members the app uses.
 */
package peltaren.android.common.widget.imageview.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Runs zoom and pan of an ImageView with a matrix. The scale is relative to the fitted image:
 * 1 = whole image visible.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MAX_SCALE = 3.0f;
	private static final long ZOOM_DURATION = 200L;

	/**
	 * Taps on the photo, in fractions of its width and height, or outside it.
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}

	/**
	 * Taps anywhere on the view, in view coordinates.
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Listener of the image viewer: view taps, and the end of a page change (not reported by this
	 * stand-in).
	 */
	public interface OnTapListener extends OnViewTapListener {
		void onPageChangeFinished();
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private float lastX;
	private float lastY;
	private boolean resetDrag;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);

		Context context = imageView.getContext();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(DEFAULT_MIN_SCALE, Math.min(DEFAULT_MAX_SCALE, getScale() * detector.getScaleFactor()));
				scaleBy(scale / getScale(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});

		if (imageView instanceof PhotoView)
			((PhotoView) imageView).setAttacher(this);
		update();
	}

	/**
	 * Fits the current image into the view, centred, and resets the zoom.
	 */
	void update() {
		Drawable d = imageView.getDrawable();
		suppMatrix.reset();
		if (d == null || viewWidth() <= 0 || viewHeight() <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			baseMatrix.reset();
		}
		else {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth(), viewHeight());
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	public ImageView getImageView() {
		return imageView;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public float getMinimumScale() {
		return DEFAULT_MIN_SCALE;
	}

	public float getMediumScale() {
		return DEFAULT_MID_SCALE;
	}

	public float getMaximumScale() {
		return DEFAULT_MAX_SCALE;
	}

	/**
	 * Zooms to scale around the focal point (view coordinates), animated or at once.
	 */
	public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
		if (!animate) {
			scaleBy(scale / getScale(), focalX, focalY);
			return;
		}

		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration(ZOOM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scaleBy((Float) animation.getAnimatedValue() / getScale(), focalX, focalY);
			}
		});
		animator.start();
	}

	/**
	 * The image's bounds on screen (view content coordinates), or null without an image.
	 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null)
			return null;

		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	public OnPhotoTapListener getOnPhotoTapListener() {
		return photoTapListener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public OnViewTapListener getOnViewTapListener() {
		return viewTapListener;
	}

	/**
	 * The listener gets the view taps.
	 */
	public void setOnTapListener(OnTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null)
			return false;

		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);

		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			resetDrag = false;
			// The pager gets the drag back only when the image edge is reached (below).
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The tracked pointer may change; start the drag again from the next move.
			resetDrag = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (resetDrag) {
				resetDrag = false;
			}
			else if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
				float dx = ev.getX() - lastX;
				suppMatrix.postTranslate(dx, ev.getY() - lastY);
				checkBounds();
				applyMatrix();

				RectF rect = getDisplayRect();
				if (parent != null && rect != null
						&& ((dx > 0 && rect.left >= -1f) || (dx < 0 && rect.right <= viewWidth() + 1f)))
					parent.requestDisallowInterceptTouchEvent(false);
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		// ACTION_UP just ends the drag with no fling, unlike PhotoView 1.x, which keeps a flung
		// zoomed image scrolling.
		default:
			break;
		}
		return true;
	}

	private void scaleBy(float factor, float focalX, float focalY) {
		suppMatrix.postScale(factor, factor, focalX, focalY);
		checkBounds();
		applyMatrix();
	}

	/**
	 * Keeps the image on screen: a side smaller than the view is centred, a larger one leaves no
	 * gap at its edges.
	 */
	private void checkBounds() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect == null)
			return;

		suppMatrix.postTranslate(offset(rect.left, rect.right, viewWidth()), offset(rect.top, rect.bottom, viewHeight()));
	}

	private static float offset(float start, float end, int size) {
		float length = end - start;
		if (length <= size)
			return (size - length) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private int viewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int viewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
