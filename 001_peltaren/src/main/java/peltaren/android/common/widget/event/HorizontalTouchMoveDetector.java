package peltaren.android.common.widget.event;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Horizontal 방향으로 Touch로 화면이 움직인 것을 감지
 *
 */
public abstract class HorizontalTouchMoveDetector {

    /**
     * 왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 Y 방향 값
     */
    public static final float SCROLL_HORIZONTAL_MIN_VALUE = 40f;
    /**
     * 왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 X 방향 값
     */
    public static final float SCROLL_VERTICAL_MIN_VALUE = 40f;

    /**
     * touch down point
     */
    private PointF mDownPoint = new PointF(0f, 0f);
    /**
     * touch up point
     */
    private PointF mUpPoint = new PointF(0f, 0f);

    // 가로 세로 감지 움직임의 최소 값
    /**
     * 왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 Y 방향 값
     */
    private float scrollHorizontalMinValue = 0f;
    /**
     * 왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 X 방향 값
     */
    private float scrollVerticalMinValue = 0f;

    // 감지를 위한 변수
    /** scroll flag */
    private boolean isMove = false;
    /** enabled flag */
    private boolean isEnabled = true;

    /**
     * 생성자
     */
    public HorizontalTouchMoveDetector() {
        // Both defaults are 40, so the order of these two arguments has no effect here.
        this(SCROLL_HORIZONTAL_MIN_VALUE, SCROLL_VERTICAL_MIN_VALUE);
    }

    /**
     * 생성자
     *
     * @param scrollVerticalMinValue   왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 X 방향 값
     * @param scrollHorizontalMinValue 왼쪽에서 오른쪽으로 움직이는 것을 감지할 최소 Y 방향 값
     */
    public HorizontalTouchMoveDetector(float scrollVerticalMinValue, float scrollHorizontalMinValue) {
        // The horizontal value is the largest Y drift still allowed, and the vertical value is the
        // smallest X distance that counts as a swipe.
        this.scrollHorizontalMinValue = scrollHorizontalMinValue;
        this.scrollVerticalMinValue = scrollVerticalMinValue;
    }

    public void onTouch(MotionEvent event) {
        // While disabled, DOWN is also ignored, so a gesture that starts before enabling is
        // measured from the old down point.
        if (!isEnabled)
            return;

        // The action is not masked, so pointer-down and pointer-up events from a second finger
        // match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(event.getX(), event.getY());
                isMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Any MOVE counts, however small; a tap with no MOVE between DOWN and UP never
                // reports a swipe.
                isMove = true;
                break;

            case MotionEvent.ACTION_UP:
                mUpPoint.set(event.getX(), event.getY());

                // only scroll horizontal touch
                if (isMove && Math.abs(mUpPoint.y - mDownPoint.y) < scrollHorizontalMinValue) {
                    float moveDistanceH = mUpPoint.x - mDownPoint.x;
                    if (moveDistanceH < -scrollVerticalMinValue) {
                        // The callbacks get this detector's own points, which the next gesture
                        // overwrites; copy them to keep them.
                        touchMoveLeft(mDownPoint, mUpPoint);
                    } else if (moveDistanceH > scrollVerticalMinValue) {
                        touchMoveRight(mDownPoint, mUpPoint);
                    }
                }

                break;
        }
    }

    /**
     * @return enabled flag
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * @param isEnabled
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * touch move to left
     *
     * @param down down point
     * @param up   up point
     */
    public abstract void touchMoveLeft(PointF down, PointF up);

    /**
     * touch move to right
     *
     * @param down down point
     * @param up   up point
     */
    public abstract void touchMoveRight(PointF down, PointF up);
}
