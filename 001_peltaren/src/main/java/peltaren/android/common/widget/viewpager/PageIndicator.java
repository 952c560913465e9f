/*
 * Contract for a ViewPager indicator that also listens for page changes. It can be bound to a
 * pager, optionally at a start page, refreshed, moved to a page, and given another listener.
 */
package peltaren.android.common.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * 
 * <p>ViewPager을 위한 인디케이터 인터페이스.</p>
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	public void setViewPager(ViewPager view);
	public void setViewPager(ViewPager view, int initialPosition);
	public void notifyDataSetChanged();
	public void setCurrentItem(int item);
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
