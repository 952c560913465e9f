/*
 * Backs a two-level grid of locked media. In folder mode it lists the locked media folders, and in
 * media mode it lists the files of one chosen folder; both lists come from AppDataManager. The
 * searchType and selectFoldNo fields decide which list reloadData fills and which list
 * getListCount counts. setSelectFoldNo switches to media mode, and setSearchType(FOLD) resets the
 * folder number to -1. loadData fills the folder list whatever the mode is.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.common.data.AsyncDataService;

/**
 * 잠금 대상 미디어를 관리하는 클래스.
 */
public class LockMediaGridDS extends AsyncDataService {
	private AppConstants.SEARCH_TYPE searchType = AppConstants.SEARCH_TYPE.FOLD;
	/**
	 * -1 means no folder is chosen, and it is the value kept while in folder mode.
	 */
	private int selectFoldNo = -1;
	
	protected List<LockFolderVO> mediaFoldList = null;
	protected List<LockFileVO> mediaFileList = null;
	
	public LockMediaGridDS(Context c) {
		mediaFoldList = new ArrayList<LockFolderVO>();
		mediaFileList = new ArrayList<LockFileVO>();
	}

	public int getListCount() {
		if (searchType == AppConstants.SEARCH_TYPE.FOLD)
			return mediaFoldList == null ? 0 : mediaFoldList.size();
		else if (searchType == AppConstants.SEARCH_TYPE.MEDIA)
			return mediaFileList == null ? 0 : mediaFileList.size();
		
		return 0;
	}
	
	public LockFolderVO getMediaFold(int position) {
		return mediaFoldList.get(position);
	}
	
	public LockFileVO getMediaFile(int position) {
		return mediaFileList.get(position);
	}
	
	public void clear() {
		mediaFoldList.clear();
		mediaFileList.clear();
	}
	
	@Override
	protected int loadData() {
		clear();
		mediaFoldList.addAll(AppDataManager.getManager().getLockMediaFoldList());
		
		return 1;
	}

	@Override
	protected int reloadData() {
		// Both lists are emptied first, so after a reload only the list for the current mode has
		// entries.
		clear();
		switch (searchType) {
		case FOLD:
			mediaFoldList.addAll(AppDataManager.getManager().getLockMediaFoldList());
			break;
		case MEDIA:
			// The folder number set by setSelectFoldNo picks which folder's files are loaded.
			mediaFileList.addAll(AppDataManager.getManager().getLockMediaFileByFold(selectFoldNo));
			break;			
		}
		
		return 1;
	}
	
	@Override
	public void addNextPage() {
		service();
	}

	public AppConstants.SEARCH_TYPE getSearchType() {
		return searchType;
	}
	public void setSearchType(AppConstants.SEARCH_TYPE searchType) {
		this.searchType = searchType;
		if (searchType == AppConstants.SEARCH_TYPE.FOLD) selectFoldNo = -1;
	}
	
	public int getSelectFoldNo() {
		return selectFoldNo;
	}
	public void setSelectFoldNo(int foldNo) {
		this.selectFoldNo = foldNo;
		searchType = AppConstants.SEARCH_TYPE.MEDIA;
	}

	public List<LockFolderVO> getMediaFoldList() {
		return mediaFoldList;
	}

	public List<LockFileVO> getMediaFileList() {
		return mediaFileList;
	}

}
