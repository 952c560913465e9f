/*
 * Feeds a grid from ScanningMediaContents through the AsyncDataService load and reload hooks. It
 * keeps one mediaList, which holds either folder entries or the items of one chosen folder.
 * loadData runs the full device scan and fills the list with folders. reloadData refills the list
 * from that same scan without rescanning, choosing folders or one folder's children by searchType.
 * loadData must therefore run before reloadData or getMediaContents.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.data.AsyncDataService;

public class ScanningMediaGridDS extends AsyncDataService {

	private Activity ownerAct = null;
	private AppConstants.SEARCH_TYPE searchType = AppConstants.SEARCH_TYPE.FOLD;
	private MediaInfo selectFoldMedia = null;
	private ScanningMediaContents scanningMediaContents = null;
	
	/**
	 * Cleared at the start of both load paths, so each load replaces the rows instead of appending
	 * to them.
	 */
	protected List<MediaInfo> mediaList = null;
	protected List<MediaInfo> foldList = null;
	
	public ScanningMediaGridDS(Activity ownerAct) {
		this.ownerAct = ownerAct;
		this.mediaList = new ArrayList<MediaInfo>();
	}
	
	/**
	 * The list is only null after setMediaList(null), and then the count is zero.
	 */
	public int getListCount() {
		if (mediaList == null) {
			return 0;
		}
		
		return mediaList.size();
	}
	
	public MediaInfo getMedia(int index) {
		return mediaList.get(index);
	}
	
	public void clear() {
		mediaList.clear();
	}
	
	public int indexOf(MediaInfo vo) {
		return mediaList.indexOf(vo);
	}
	
	@Override
	protected int loadData() {
		clear();
		
		// Each call rescans the device and replaces the previous scan. Folder objects fetched
		// earlier are then no longer the ones held here.
		scanningMediaContents = new ScanningMediaContents(ownerAct);
		
		foldList = scanningMediaContents.getFoldList();
		mediaList.addAll(scanningMediaContents.getFoldList());
		
		return 1;
	}
	
	@Override
	protected int reloadData() {
		clear();
		
		switch(searchType) {
		case FOLD: {
			mediaList.addAll(scanningMediaContents.getFoldList());
			} break;
		case MEDIA: {
			// MEDIA mode needs a selected folder, whose children are looked up by path. An unknown
			// path gives an empty grid.
			mediaList.addAll(scanningMediaContents.getFoldMediaList(selectFoldMedia.getPath()));
			} break;
		}
		
		return 1;
	}
	
	@Override
	public void addNextPage() {
		service();
	}

	/**
	 * Only switches the mode and the selection. The grid shows the folder's items once reloadData
	 * next runs.
	 */
	public void setSelectFoldMedia(MediaInfo selectFoldMedia) {
		this.searchType = AppConstants.SEARCH_TYPE.MEDIA;
		this.selectFoldMedia = selectFoldMedia;
	}
	
	/**
	 * Clears the selection and returns to folder mode, which also takes effect on the next reload.
	 */
	public void setSelectFoldMedia() {
		this.searchType = AppConstants.SEARCH_TYPE.FOLD;
		this.selectFoldMedia = null;
	}

	public MediaContents getMediaContents() {
		return scanningMediaContents.getMediaContents();
	}

	public MediaInfo getSelectFoldMedia() {
		return selectFoldMedia;
	}

	public AppConstants.SEARCH_TYPE getSearchType() {
		return searchType;
	}

	public void setSearchType(AppConstants.SEARCH_TYPE searchType) {
		this.searchType = searchType;
	}

	public List<MediaInfo> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<MediaInfo> mediaList) {
		this.mediaList = mediaList;
	}

	public ScanningMediaContents getScanningMediaContents() {
		return scanningMediaContents;
	}

	public List<MediaInfo> getFoldList() {
		return foldList;
	}
	
}
