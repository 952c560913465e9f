/*
 * Shows an image the user can drag with one finger, pinch-zoom with two and double-tap to toggle
 * between the fitted view and a 5x zoom. A single Matrix holds the display transform. setImagePit
 * computes a fit-to-view scale that becomes the baseline for the zoom ratio and its ceiling, and
 * onTouch changes the matrix per gesture. Every change then goes through matrixTurning, which
 * clamps translation and scale before the matrix is applied. Single taps are delayed through a
 * Handler so that a second tap can cancel them. Scale changes go to an optional listener as ratios
 * of the fitted scale.
 */
package peltaren.android.common.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.common.widget.event.HorizontalTouchMoveDetector;
import peltaren.android.common.widget.event.OnTapListener;

// 이미지 크기 조절이 可能한 이미지 뷰
// setImageBitmap으로 설정한 bitmap은 getImageBitmap으로 얻을 수 있으며, setRotation은 이 bitmap을 회전시켜 다시 적용한다.
public class TouchImageView extends ImageView implements View.OnTouchListener {

    /**
     * Gesture modes held in mode; DOUBLE_TAP blocks dragging until the next down event resets it.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DOUBLE_TAP = 3;

    /**
     * Live display transform that every gesture edits and every fit rewrites.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot taken at gesture start; each MOVE rebuilds from it, so drag and pinch deltas never
     * accumulate per event.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Last result accepted by matrixTurning; its scale and translation are restored when a new
     * value would exceed the max scale.
     */
    private Matrix savedMatrix2 = new Matrix();

    /**
     * Finger position at ACTION_DOWN, the origin of drag offsets.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();

    /**
     * Finger distance when the second pointer went down, the denominator of the pinch scale.
     */
    private float oldDist = 1f;

    /**
     * False until a fit has run after layout; the image setters clear it so the next onLayout
     * refits with real view sizes.
     */
    private boolean isInit = false;

    /**
     * Only set by setImageBitmap, so getImageBitmap returns null for images given as drawables or
     * resources.
     */
    private Bitmap imageBitmap = null;

    private List<OnTapListener> tapListener = null;
    private List<HorizontalTouchMoveDetector> horizontalTouchMoveDetector = null;

    /**
     * Created per view; posted messages are handled on the thread that built the view.
     */
    private SelfHandler handler = new SelfHandler(this);

    /**
     * Holds the view through a WeakReference so a pending delayed tap does not keep a detached
     * view alive.
     */
    static class SelfHandler extends Handler {

        WeakReference<TouchImageView> viewRef = null;

        SelfHandler(TouchImageView view) {
            viewRef = new WeakReference<TouchImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may already have been collected while the message waited; then the tap is
            // dropped.
            TouchImageView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case TAP_EVENT:
                    // msg.obj is the copy made by MotionEvent.obtain in onTouch, not the original
                    // event.
                    for (OnTapListener listener : view.tapListener) {
                        listener.onTap(view, (MotionEvent) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Time of the last ACTION_DOWN that was not a double tap; 0 after a double tap so a third tap
     * cannot chain.
     */
    private long mLastCliekTime = 0L;
    private PointF mLastPoint = null;

    /**
     * Fit-to-view scale from setImagePit, the baseline for isInitScaleView and the reported ratio.
     */
    private float mInitWidthScale = 0f;
    private float mInitHeightScale = 0f;
    /**
     * Ceiling scale, MAX_ZOOM_SCALE times the fit scale.
     */
    private float mMaxWidthScale = 0f;
    private float mMaxHeightScale = 0f;
    private static final int MAX_ZOOM_SCALE = 5;
    private static final int TAP_EVENT = 1;

    /**
     * Last scale value reported to the listener, used to notify only on change.
     */
    private float mScaleX = 0f;
    private float mScaleY = 0f;

    private int mode = NONE;

    // 생성자
    public TouchImageView(Context context) {
        this(context, null);
    }

    // 생성자 (xml에서 사용가능)
    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 생성자 (xml에서 사용가능)
    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        tapListener = new ArrayList<OnTapListener>();
        horizontalTouchMoveDetector = new ArrayList<HorizontalTouchMoveDetector>();

        this.setOnTouchListener(this);
        setScaleType(ScaleType.MATRIX);   // scaleType MATRIX형태로 적용, matrix 효과를 적용하기 위해 적용해야함
    }

    /**
     * Sizes are 0 before the first layout, so the fit waits until onLayout has real dimensions and
     * runs once per image.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!isInit) {
            fitImage();
            isInit = true;
        }
    }

    /**
     * Keeps the bitmap so setRotation can rotate it, then refits at once and again on the next
     * layout.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        imageBitmap = bm;
        super.setImageBitmap(imageBitmap);
        isInit = false;
        fitImage();
    }

    /**
     * Calls super.setImageDrawable directly, skipping this class's override, so no refit runs and
     * imageBitmap keeps its old value.
     */
    public void setNoneScaleImageBitmap(Bitmap bm) {
        super.setImageDrawable(new BitmapDrawable(getResources(), bm));
    }

    public Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix == null) {
            // Called from the parent constructor before fields are set; the first layout fits.
            return;
        }
        isInit = false;
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        isInit = false;
        fitImage();
    }

    /**
     * Clamps first, then setImagePit overwrites the scale with the fit scale and recenters.
     */
    protected void fitImage() {
        matrixTurning(matrix, this);
        setImageMatrix(matrix);
        setImagePit();
    }

    /**
     * Fits first, then clamps, which enforces the minimum scale of 1 for images smaller than the
     * view.
     */
    public void refresh() {
        setImagePit();
        matrixTurning(matrix, this);
        setImageMatrix(matrix);

    }

    /**
     * Exact float equality: true only while the matrix still holds the scales setImagePit stored.
     */
    public boolean isInitScaleView() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (mInitWidthScale == values[Matrix.MSCALE_X] && mInitHeightScale == values[Matrix.MSCALE_Y]) ? true : false;
    }

    /**
     * Recomputes the fit scale and centering, stores it as the zoom baseline and max, and applies
     * it. Example: view 1080x1920, image 2000x1000 is landscape, so scale = 1080/2000 = 0.54,
     * giving 1080x540 and transY = 960 - 270 = 690; max = 2.7.
     */
    public void setImagePit() {
        float[] values = new float[9];
        matrix.getValues(values);   // 이게 중요함 기존의 저장된 값을 불러옴

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();

        float width = (float) imageWidth;
        float height = (float) imageHeight;

        // 기존에 저장된 scale값을 불러옴
        float scaleWidth = values[Matrix.MSCALE_X];
        float scaleHeight = values[Matrix.MSCALE_Y];

        values[Matrix.MTRANS_X] = 0;   // matrix를 다시 초기화 시킴.
        values[Matrix.MTRANS_Y] = 0;   // 이걸 안하면 값자체가 저장되어 있기 때문에 아무 변화가 없을 것임.

        // scale image (이미지가 표시될 화면을 벗어나는 경우)
        if (imageWidth > viewWidth || imageHeight > viewHeight) {
            boolean isPortrait = (imageWidth < imageHeight) ? true : false;   // 이미지가 가로로 긴 경우 width를 기준으로 하고, 세로로 긴 경우 height 를 기준으로 함
            int tmpImageWidth = 0;
            int tmpImageHeight = 0;

            if (isPortrait == false) {   // width 기준
                // viewWidth is an int but width is a float, so this is float division, not
                // truncated.
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewWidth / width;
            }

            if (isPortrait == true) {   // height 기준
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewHeight / height;
            }

            // A second check in case the chosen axis still lets the other axis overflow the view.
            tmpImageWidth = (int) (width * values[Matrix.MSCALE_X]);
            tmpImageHeight = (int) (height * values[Matrix.MSCALE_Y]);

            // 추가적으로 width,height를 비교하여 이미지가 화면을 영역을 넘어서지 않도록...(화면영역으로 거의 사용안될것으로 보여지지만..)
            if (tmpImageWidth > viewWidth) {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewWidth / width;
            }

            if (tmpImageHeight > viewHeight) {
                values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewHeight / height;
            }
        }

        // An image that already fits skips scaling and keeps the scale it had in the matrix.
        int realImageWidth = (int) (width * values[Matrix.MSCALE_X]);
        int realImageHeight = (int) (height * values[Matrix.MSCALE_Y]);

        // center the image
        if (realImageWidth < viewWidth) {
            values[Matrix.MTRANS_X] = (viewWidth / 2f) - (((float) realImageWidth) / 2f);
        }

        if (realImageHeight < viewHeight) {
            values[Matrix.MTRANS_Y] = (viewHeight / 2f) - (((float) realImageHeight) / 2f);
        }

        mInitWidthScale = values[Matrix.MSCALE_X];   // View Pit상태
        mInitHeightScale = values[Matrix.MSCALE_Y];  // View Pit상태

        // 최대 scale 설정
        mMaxWidthScale = mInitWidthScale * MAX_ZOOM_SCALE;
        mMaxHeightScale = mInitHeightScale * MAX_ZOOM_SCALE;

        // Resets the last reported value so the next touch compares against the fitted state.
        mScaleX = mInitWidthScale;
        mScaleY = mInitHeightScale;

        matrix.setValues(values);
        this.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        float mCurrentScaleX = 0f;
        float mCurrentScaleY = 0f;

        // ACTION_MASK strips the pointer index so secondary pointer events match their base
        // actions.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                long tapTime = System.currentTimeMillis();
                // A double tap is a down within 250 ms and 30 px of the previous qualifying down.
                if ((mLastPoint != null) && (mLastCliekTime != 0) && (tapTime - mLastCliekTime < 250) && (Math.abs(event.getX() - mLastPoint.x) < 30)
                        && (Math.abs(event.getY() - mLastPoint.y) < 30)) {
                    handler.removeMessages(TAP_EVENT);   // tap event 대기큐에서 제거
                    mode = DOUBLE_TAP;                   // 강제로 double 모드를 적용하여 이동금지
                    mLastCliekTime = 0L;
                    mLastPoint = null;

                    // double click!!!
                    if (isInitScaleView()) {
                        // Zooms 5x about the tap point from the fit scale, which reaches the max
                        // scale.
                        matrix.postScale(MAX_ZOOM_SCALE, MAX_ZOOM_SCALE, event.getX(), event.getY());
                        view.setImageMatrix(matrix);
                    } else {
                        // Any zoomed state returns to the fit on double tap.
                        setImagePit();
                    }
                } else {
                    // A single down starts a drag and records time and position for both tap and
                    // double-tap detection.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    mLastCliekTime = tapTime;
                    mLastPoint = new PointF(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
                long tapDuration = System.currentTimeMillis();
                // A tap is an up within 250 ms and 10 px of the down; the mode check comes first
                // so mLastPoint, nulled by a double tap, is not read then.
                if (mode != DOUBLE_TAP && (tapDuration - mLastCliekTime < 250) && (Math.abs(event.getX() - mLastPoint.x) < 10)
                        && (Math.abs(event.getY() - mLastPoint.y) < 10)) {
                    Message msg = new Message();
                    msg.what = TAP_EVENT;
                    msg.obj = MotionEvent.obtain(event);
                    // The 300 ms delay leaves time for a second down to remove this message and
                    // become a double tap.
                    handler.sendMessageDelayed(msg, 300);
                }

            // ACTION_UP has no break and falls into here, so lifting the last finger also resets
            // mode to NONE.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger closer than 10 px does not start zoom, which keeps oldDist from
                // being near zero.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Ratio against the distance at pinch start, applied to savedMatrix: 100
                        // px to 150 px gives 1.5x the scale at pinch start, about the fixed
                        // midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        // Runs on every event, including up and down, so the matrix is always clamped before
        // display.
        matrixTurning(matrix, view);
        view.setImageMatrix(matrix);  // matrix의 값을 유지시켜야 되는고 싶다면 한번더 적용

        // calculate scale ratio
        float[] values = new float[9];
        matrix.getValues(values);

        // Reported as a multiple of the fit scale; at the max, 2.7 / 0.54 = 5.
        mCurrentScaleX = values[Matrix.MSCALE_X] / mInitWidthScale;
        mCurrentScaleY = values[Matrix.MSCALE_Y] / mInitHeightScale;

        // The listener fires only when the ratio differs from the last reported one.
        if (mScaleX != mCurrentScaleX || mScaleY != mCurrentScaleY) {   // 변경된 scale값 알려줌
            mScaleX = mCurrentScaleX;
            mScaleY = mCurrentScaleY;
            if (listener != null) {
                listener.onChangeScaled(mScaleX, mScaleY);
            }
        }
        return true;
    }

    /**
     * Distance between pointer 0 and 1; needs two pointers. Example: (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point instead of allocating, so mid stays fixed during one pinch.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Constrains m in place and records the result in savedMatrix2; nothing happens when there is
     * no drawable.
     */
    private void matrixTurning(Matrix m, ImageView imageView) {
        float[] values = new float[9];
        m.getValues(values);
        float[] values2 = new float[9];
        savedMatrix2.getValues(values2);

        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();

        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }

        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();

        // The size before any scale correction below, used only for the translation clamp.
        int realImageWidth = (int) (imageWidth * values[0]);
        int realImageHeight = (int) (imageHeight * values[4]);

        float width = (float) imageWidth;
        float height = (float) imageHeight;

        // 화면이동 이벤트내에서 박스를 화면영역을 못넘게 설정함.
        if (values[Matrix.MTRANS_X] < (viewWidth - realImageWidth)) {
            // Keeps the right and bottom edges from moving inside the view. Example: view 1000,
            // image 1500 wide, transX -700 becomes -500.
            values[Matrix.MTRANS_X] = viewWidth - realImageWidth;
        }

        if (values[Matrix.MTRANS_Y] < (viewHeight - realImageHeight)) {
            values[Matrix.MTRANS_Y] = viewHeight - realImageHeight;
        }

        // Keeps the left and top edges from moving inside the view; for images smaller than the
        // view the centering below overrides both bounds.
        if (values[Matrix.MTRANS_X] > 0) {
            values[Matrix.MTRANS_X] = 0;
        }

        if (values[Matrix.MTRANS_Y] > 0) {
            values[Matrix.MTRANS_Y] = 0;
        }

        // 최대 scale을 넘어가지 않도록 함.
        if (values[Matrix.MSCALE_X] > mMaxWidthScale || values[Matrix.MSCALE_Y] > mMaxHeightScale) {
            // Over the ceiling on either axis, the whole last accepted state is restored instead
            // of capping, so a pinch past 5x stops where it was.
            values[Matrix.MSCALE_X] = values2[Matrix.MSCALE_X];
            values[Matrix.MSCALE_Y] = values2[Matrix.MSCALE_Y];
            values[Matrix.MTRANS_X] = values2[Matrix.MTRANS_X];
            values[Matrix.MTRANS_Y] = values2[Matrix.MTRANS_Y];
        }

        // 화면 크기와 이미지 비교하여 이미지가 이미지 width 또는 이미지 height가 화면크기를 초과할 경우 비율 유지하도록 scale값을 수정
        // 그리고 이미지 width 또는 height가 화면크기를 초과할 경우 화면에 가운데 오도록 처리함.
        if (imageWidth > viewWidth || imageHeight > viewHeight) {
            // A large image zoomed out below the view on both axes snaps back to the fit scale, so
            // the fit is the minimum zoom.
            if (realImageWidth < viewWidth && realImageHeight < viewHeight) {
                boolean isPortrait = (imageWidth < imageHeight) ? true : false; // 이미지가 가로로 긴 경우 width를 기준으로 하고, 세로로 긴 경우 height 를 기준으로 함
                int tmpImageWidth = 0;
                int tmpImageHeight = 0;

                if (isPortrait == false) {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewWidth / width; // width 기준
                }

                if (isPortrait == true) {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewHeight / height; // height 기준
                }

                tmpImageWidth = (int) (width * values[Matrix.MSCALE_X]);
                tmpImageHeight = (int) (height * values[Matrix.MSCALE_Y]);

                // 추가적으로 width,height를 비교하여 이미지가 화면을 영역을 넘어서지 않도록...(화면영역으로 거의 사용안될것으로 보여지지만..)
                if (tmpImageWidth > viewWidth) {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewWidth / width;
                }

                if (tmpImageHeight > viewHeight) {
                    values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewHeight / height;
                }
            }
        }

        // 최소 scale값 설정
        if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
            // An image that fits the view natively cannot shrink below its pixel size.
            if (values[Matrix.MSCALE_X] < 1) { // minimum scale change
                values[Matrix.MSCALE_X] = 1f;
            }

            if (values[Matrix.MSCALE_Y] < 1) { // minimum scale change
                values[Matrix.MSCALE_Y] = 1f;
            }
        }

        // Recomputed because the scale may have changed above.
        realImageWidth = (int) (width * values[Matrix.MSCALE_X]);
        realImageHeight = (int) (height * values[Matrix.MSCALE_Y]);

        // center the image
        if (realImageWidth < viewWidth) { // center position
            // Axes smaller than the view are centered; larger ones keep the clamped translation.
            values[Matrix.MTRANS_X] = (viewWidth / 2f) - (((float) realImageWidth) / 2f);
        }

        if (realImageHeight < viewHeight) { // center position
            values[Matrix.MTRANS_Y] = (viewHeight / 2f) - (((float) realImageHeight) / 2f);
        }

        m.setValues(values);
        // Saved after clamping, so a rollback always returns to a constrained state.
        savedMatrix2.set(m);
    }

    public void addOnTapListener(OnTapListener listener) {
        tapListener.add(listener);
    }

    public void removeOnTapListener(OnTapListener listener) {
        tapListener.remove(listener);
    }

    public void addOnHorizontalTouchMoveDetector(HorizontalTouchMoveDetector listener) {
        horizontalTouchMoveDetector.add(listener);
    }

    public void removeOnHorizontalTouchMoveDetector(HorizontalTouchMoveDetector listener) {
        horizontalTouchMoveDetector.remove(listener);
    }

    @Override
    public void setRotation(float rotation) {
        if (imageBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Replaces the stored bitmap, then setImageBitmap refits the rotated size.
            imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
            setImageBitmap(imageBitmap);   // bitmap들도 rotate해야 하므로,, rotate적용한 bitmap을 다시 저장해야함.
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every registered detector sees each event before normal dispatch, which then reaches
        // onTouch through the touch listener.
        for (HorizontalTouchMoveDetector listener : horizontalTouchMoveDetector) {
            listener.onTouch(event);
        }

        return super.dispatchTouchEvent(event);
    }

    // Scaling event listener
    public interface OnChangeScaleListener {
        public void onChangeScaled(float scaleWidth, float scaleHeight);
    }

    /**
     * Optional; onTouch checks for null before calling it.
     */
    private OnChangeScaleListener listener;

    public void setOnChangeScaleListener(OnChangeScaleListener listener) {
        this.listener = listener;
    }
}
