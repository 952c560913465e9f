package peltaren.android.common.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 좌/우로 스크롤 Animation 되는  LinearLayout.
 */
public class HorzScrollerLinearLayout extends LinearLayout {

	private Scroller scroller;
	
	private ScrollType scrollType = ScrollType.LEFT;
	private int scrollSize = 0;
	
	private int animationDuration = 500;
	
	public HorzScrollerLinearLayout(Context context) {
		super(context);
		
		initialize();
	}
	
	public HorzScrollerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
	}
	
	private void initialize() {
		scroller = new Scroller(getContext());
	}
	
	/**
	 * 스크롤 크기를 설정한다.
	 * @param scrollSize 스크롤 길이
	 */
	public void setScrollSize(int scrollSize) {
		this.scrollSize = scrollSize;
	}
	
	/**
	 * 스크롤 한다.
	 */
	public void scroll() {
		animationStart();
	}

	/**
	 * 스크롤 방향을 가져온다.
	 * @return 스크롤 방향
	 */
	public ScrollType getScrollType() {
		return scrollType;
	}

	/**
	 * 스크롤 방향을 설정한다.
	 * @param scrollType 스크롤 방향
	 */
	public void setScrollType(ScrollType scrollType) {
		this.scrollType = scrollType;
	}

	/**
	 * 스크롤 에니메이션 수행 시간을 가져온다.
	 * @return 에니메이션 수행 시간(msec)
	 */
	public int getAnimationDuration() {
		return animationDuration;
	}

	/**
	 * 스크롤 에니메이션 수행 시간을 설정한다.
	 * @param animationDuration 에니메이션 수행 시간(msec)
	 */
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	/**
	 * Called while drawing; each step moves the content and requests another frame until the
	 * scroller finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
		    scrollTo(scroller.getCurrX(), scroller.getCurrY());
		    postInvalidate();
		}
	}

	/**
	 * Animation 수행.
	 */
	private void animationStart() {
		switch (scrollType) {
		case LEFT:
			// A negative position means the content is already scrolled left, so it scrolls back
			// by exactly that amount.
			if (scroller.getCurrX() < 0) {
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (scroller.getCurrX() * -1), 0, animationDuration);
			} else {
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (-scrollSize), 0, animationDuration);
			}
			break;
		case RIGHT:
			// Here the step back is -scrollSize, not -currX, so it only returns to 0 if scrollSize
			// is unchanged.
			if (scroller.getCurrX() > 0) {
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (-scrollSize), 0, animationDuration);
			} else {
				scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), (scrollSize), 0, animationDuration);
			}
			break;
		}
		
		// The redraw triggers computeScroll, which drives the animation. With scrollSize 0 nothing
		// moves.
		invalidate();
	}
	
	/**
	 * 스크롤 방향.
	 */
	public enum ScrollType {
		/** 좌로 스크롤 */
		LEFT,
		/** 우로 스크롤 */
		RIGHT,
	}
}
