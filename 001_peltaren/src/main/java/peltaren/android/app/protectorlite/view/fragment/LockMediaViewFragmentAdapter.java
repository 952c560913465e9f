/*
 * Supplies the pages of a media viewer pager, one fragment per position, backed by a list of
 * locked files. The page count and the position-to-list-index mapping both come from the host
 * activity's index helper. A position that maps to -1 gets a fragment with no media, which shows a
 * banner ad instead. Every instantiated position records a tag so callers can look up its
 * fragment. After replacing the list, refresh() must be called so the count is recomputed and all
 * pages are rebuilt.
 */
package peltaren.android.app.protectorlite.view.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.act.LockMediaViewerAct;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;

/**
 * 사진 및 미디어뷰어 Fragment 생성 어답터
 *
 */
public class LockMediaViewFragmentAdapter extends FragmentStatePagerAdapter {
	private LockMediaViewerAct activity;
	private List<LockFileVO> mediaList = null;
	/**
	 * Maps a pager position to its fragment tag; when a position is instantiated again, its entry
	 * is overwritten.
	 */
	private Map<Integer, String> fragmentTagMap = new HashMap<Integer, String>();
	/**
	 * Cached page count, recomputed only in the constructor and in notifyDataSetChanged().
	 */
	private int dataCount = 0;
	
	public LockMediaViewFragmentAdapter(LockMediaViewerAct activity, FragmentManager inFragmentManager, List<LockFileVO> mediaList) {
		super(inFragmentManager);
		this.activity = activity;
		this.mediaList = mediaList;
		dataCount = activity.getLockMediaIndexUtil().convertDisplayMediaCount(mediaList.size());
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = (Fragment)super.instantiateItem(container, position);
		fragmentTagMap.put(position, makeFragmentName(container.getId(), position));
		return f;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		
		// A result of -1 means the position has no entry in mediaList.
		final int listIndex = activity.getLockMediaIndexUtil().convertListIndexToDataIndexForList(position);
		
		if(listIndex == -1){
			fragment = LockMediaViewerFragment.newInstance();
		}else{
			// newInstance(listIndex) already sets the same index, so setMediaInfo returns early
			// and the fragment reads its file through getMediaFile in onResume.
			fragment = LockMediaViewerFragment.newInstance(listIndex);
			((LockMediaViewerFragment)fragment).setMediaInfo(listIndex, mediaList.get(listIndex));
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return dataCount;
	}
	
	/**
	 * FragmentPagerAdapter 방식의 Fragment 태그 이름 생성
	 */
	private String makeFragmentName(int viewId, int index) {
	     return "android:switcher:" + viewId + ":" + index;
	}

	public String getFragmentTag(int position) {
		// Gives null for a position that has not been instantiated yet.
		return fragmentTagMap.get(position);
	}
	
	public LockFileVO getMediaFile(int index) {
		// An index at or past the list size gives null instead of throwing.
		if(mediaList.size() > index){
			return mediaList.get(index);			
		}else{
			return null;
		}
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The count is recomputed before super so that getCount reflects the current list while
		// pages are rebuilt.
		dataCount = activity.getLockMediaIndexUtil().convertDisplayMediaCount(mediaList.size());
		super.notifyDataSetChanged();
	}
	
	public List<LockFileVO> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<LockFileVO> mediaList) {
		// This does not update dataCount, so call refresh() afterwards.
		this.mediaList = mediaList;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE; // 데이터 변경 리프레시(태그 변경 반영)를 위해 필요
	}
}
