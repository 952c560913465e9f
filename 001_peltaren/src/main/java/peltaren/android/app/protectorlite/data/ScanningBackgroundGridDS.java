/*
 * Backs a two-level grid of device media found by ScanningMediaContents: first the folder entries,
 * then the media of one chosen folder. loadData builds a new ScanningMediaContents and shows its
 * folders. reloadData reuses that instance and fills mediaList according to searchType, so
 * loadData has to run first. The one-argument setSelectFoldMedia switches to media mode for a
 * folder, and the no-argument form switches back to folders.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.data.AsyncDataService;

public class ScanningBackgroundGridDS extends AsyncDataService {
	private Activity ownerAct = null;
	private AppConstants.SEARCH_TYPE searchType = AppConstants.SEARCH_TYPE.FOLD;
	/**
	 * Read only in media mode, where reloadData takes its path, so it must be set before a
	 * media-mode reload.
	 */
	private MediaInfo selectFoldMedia = null;
	
	private ScanningMediaContents scanningMediaContents = null;
	protected List<MediaInfo> mediaList = null;
	/**
	 * Folder list from the last loadData, kept apart from mediaList, which reloadData clears and
	 * refills.
	 */
	protected List<MediaInfo> foldList = null;
	
	public ScanningBackgroundGridDS(Activity act) {
		this.ownerAct = act;
		mediaList = new ArrayList<MediaInfo>();
	}

	public int getListCount() {
		return mediaList == null ? 0 : mediaList.size();
	}
	
	public MediaInfo getMedia(int position) {
		return mediaList.get(position);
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
		scanningMediaContents = new ScanningMediaContents(this.ownerAct, false);
		// The folder list is stored here and also copied into mediaList for display.
		this.foldList = scanningMediaContents.getFoldList();
		mediaList.addAll(scanningMediaContents.getFoldList());
		return 1;
	}

	@Override
	protected int reloadData() {
		clear();
		switch (searchType) {
		case FOLD:
			mediaList.addAll(scanningMediaContents.getFoldList());
			break;
		case MEDIA:
			mediaList.addAll(scanningMediaContents.getFoldMediaList(selectFoldMedia.getPath()));
			break;			
		}
		
		return 1;
	}

	@Override
	public void addNextPage() {
		service();
	}

	public void setSelectFoldMedia(MediaInfo selectFoldMedia) {
		searchType = AppConstants.SEARCH_TYPE.MEDIA;
		this.selectFoldMedia = selectFoldMedia;
	}
	public void setSelectFoldMedia() {
		searchType = AppConstants.SEARCH_TYPE.FOLD;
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

	/**
	 * Unlike setSelectFoldMedia, this leaves selectFoldMedia unchanged, so switching to MEDIA here
	 * depends on a folder chosen earlier.
	 */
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
		return this.foldList;
	}
}
