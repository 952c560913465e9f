/*
 * Supplies the lock-media ViewPager with one LockPhotoViewFragment per page. The host activity's
 * page mapper turns the media list size into the page count and each page position into a media
 * index. An index of -1 marks a page with no media item, which gets a banner fragment. refresh
 * calls notifyDataSetChanged, which recomputes the count, and since getItemPosition answers
 * POSITION_NONE every page is rebuilt then.
 */
package peltaren.android.app.protectorlite.view.lockmedia;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.act.LockMediaViewerAct;
import peltaren.android.app.protectorlite.model.LockMediaFile;

public class MediaPagerAdapter extends FragmentStatePagerAdapter
{
	private LockMediaViewerAct		activity	= null;
	private List<LockMediaFile>		items		= null;
	/**
	 * Filled by instantiateItem in the "android:switcher:<viewId>:<position>" form; for example,
	 * container id 7 at position 3 gives "android:switcher:7:3".
	 */
	private Map<Integer, String>	fragmentTags		= new HashMap<>();
	private int 					count 		= 0;

	public MediaPagerAdapter(LockMediaViewerAct activity, FragmentManager fm,
							 List<LockMediaFile> items)
	{
		super(fm);
		this.activity = activity;
		this.items = items;
		// The page count is cached and recomputed only in notifyDataSetChanged(), so changes to
		// items show up after refresh().
		this.count = activity.getPageMapper().mapExpandCeil(items.size());
	}

	private String makeFragmentTag(int viewId, int index)
	{
		return "android:switcher" + ":" + viewId + ":" + index;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
							 Object object)
	{
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// always recreate pages (POSITION_NONE)
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = (Fragment)super.instantiateItem(container, position);
		// Entries are overwritten per position and never removed, even when destroyItem drops a
		// page.
		fragmentTags.put(position, makeFragmentTag(container.getId(), position));
		return fragment;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Recomputed before the base call, which makes the pager read getCount again, so it sees
		// the new size.
		count = activity.getPageMapper().mapExpandCeil(items.size());
		super.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int index)
	{
		int mediaItemIndex = activity.getPageMapper().mapCollapseFloor(index);
		LockPhotoViewFragment fragment = null;
		if (mediaItemIndex == -1)
		{
			fragment = LockPhotoViewFragment.newInstance();
		}
		else
		{
			fragment = LockPhotoViewFragment.newInstanceAt(mediaItemIndex);
			// items.get throws if the mapper returns an index at or past the list end, whereas
			// getMediaItem answers null there.
			fragment.setMediaItem(mediaItemIndex, items.get(mediaItemIndex));
		}

		return fragment;
	}

	public LockMediaFile getMediaItem(int position)
	{
		// For example, position 5 on a 5-item list returns null.
		if (items.size() > position)
		{
			return items.get(position);
		}
		return null;
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}
}
