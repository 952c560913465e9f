/*
 * Stand-in for PhotoViewPager of the PhotoView widget the maker embedded under
 * peltaren.android.common.widget.imageview.photoview (not published): the usual ViewPager for
 * PhotoView pages, which survives the pointer-index errors ViewPager raises on multi-touch.
 */
package peltaren.android.common.widget.imageview.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores the IllegalArgumentException ("pointerIndex out of range") thrown when a
 * pinch on a page ends; the event is then dropped instead of crashing the app.
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}
}
