/*
 * Scans the device's media once, at construction, and groups each item under its parent directory.
 * The result is three structures: a flat item list, a folder list, and a path-to-folder map. The
 * folder list and the map hold the same folder objects. When isIncludeVideo is set, videos are
 * read first, so a directory holding videos gets a video-flagged folder entry, and images later
 * found in that directory join the same entry. Any item or folder whose path starts with the
 * additional SD card path is marked external. The list returned by getMediaList holds images only;
 * video items reach callers only as folder children.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.data.sort.CameraMediaFolderComparator;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.contents.media.MediaFoldInfo;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.util.FileUtil;
import app.util.StringUtils;

public class ScanningMediaContents {
	
	/**
	 * Defaults to true when the one-argument constructor is used. The two-argument constructor
	 * assigns it before calling initialize, which reads it.
	 */
	private boolean isIncludeVideo = true;
	private MediaContents mediaContents = null;
	private List<MediaInfo> mediaList = null;
	private List<MediaInfo> videoList = null;
	private List<MediaInfo> foldList = null;
	/**
	 * Keyed by parent directory path. It holds the same MediaFoldInfo objects as foldList, so a
	 * child added through one is visible through the other.
	 */
	private Map<String, MediaInfo> mediaFoldMap = null;
	private String additionalMemoryPath = null;
	
	public ScanningMediaContents(Activity ownerAct) {
		initialize(ownerAct);
	}
	
	public ScanningMediaContents(Activity ownerAct, boolean isIncludeVideo) {
		this.isIncludeVideo = isIncludeVideo;
		
		initialize(ownerAct);
	}
	
	private void initialize(Activity ownerAct) {
		// When this path is null or empty, nothing is marked external, because every prefix check
		// below is guarded by isNotEmpty.
		additionalMemoryPath = AppDataManager.getManager().getAdditionalSDCardPath();
		mediaFoldMap = new HashMap<String, MediaInfo>();
		foldList = new ArrayList<MediaInfo>();
		mediaContents = new MediaContents();
		MediaInfo foldVideoMedia = null;
		
		if (isIncludeVideo) {
			videoList = mediaContents.searchMediaVideoAll(ownerAct);
			
			for (MediaInfo vo : videoList) {
				if(StringUtils.isNotEmpty(additionalMemoryPath)) {
					if (vo.getPath().startsWith(additionalMemoryPath)) vo.setExternal(true);
				}
				
				// Only entries typed as video are grouped. Any other entry returned by the video
				// search joins no folder.
				if (vo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {
					String foldPath = FileUtil.getParentDirectory(vo.getPath());
					
					// The first video in a directory creates its folder. For example, /a/x.mp4
					// followed by /a/y.mp4 yields one folder /a with two children.
					if (!mediaFoldMap.containsKey(foldPath)) {
						foldVideoMedia = new MediaFoldInfo(foldPath);
						foldVideoMedia.setExistVideoMedia(true);
						if(StringUtils.isNotEmpty(additionalMemoryPath)) {
							if (foldPath.startsWith(additionalMemoryPath)) foldVideoMedia.setExternal(true);
						}
						foldList.add(foldVideoMedia);
						mediaFoldMap.put(foldPath, foldVideoMedia);
					}
					else {
						foldVideoMedia = mediaFoldMap.get(foldPath);
					}
					
					foldVideoMedia.getChildMediaList().add(vo);
				}
			}
		}
		
		mediaList = mediaContents.searchMediaImageAll(ownerAct);
		
		MediaInfo foldMedia = null;
		for (MediaInfo vo : mediaList) {
			if(StringUtils.isNotEmpty(additionalMemoryPath)) {
				if (vo.getPath().startsWith(additionalMemoryPath)) vo.setExternal(true);
			}
			
			// Images can join folders made by the video pass. A directory holding both kinds
			// therefore stays one entry, and its video flag remains set.
			if (vo.getType() == MediaInfo.TYPE.IMAGE_MEDIA) {
				String foldPath = FileUtil.getParentDirectory(vo.getPath());
				
				if (!mediaFoldMap.containsKey(foldPath)) {
					foldMedia = new MediaFoldInfo(foldPath);
					if(StringUtils.isNotEmpty(additionalMemoryPath)) {
						if (foldPath.startsWith(additionalMemoryPath)) foldMedia.setExternal(true);
					}
					foldList.add(foldMedia);
					mediaFoldMap.put(foldPath, foldMedia);
				}
				else {
					foldMedia = mediaFoldMap.get(foldPath);
				}
				
				foldMedia.getChildMediaList().add(vo);
			}
		}
		
		// If the comparator throws, the exception is discarded and foldList keeps whatever order
		// it is left in.
		try {
			Collections.sort(foldList, new CameraMediaFolderComparator());
		}
		catch (Exception e) { }
	}

	public List<MediaInfo> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<MediaInfo> mediaList) {
		this.mediaList = mediaList;
	}

	public List<MediaInfo> getFoldList() {
		return foldList;
	}

	public void setFoldList(List<MediaInfo> foldList) {
		this.foldList = foldList;
	}

	public Map<String, MediaInfo> getMediaFoldMap() {
		return mediaFoldMap;
	}

	public void setMediaFoldMap(Map<String, MediaInfo> mediaFoldMap) {
		this.mediaFoldMap = mediaFoldMap;
	}
	
	/**
	 * Returns the folder's own child list, not a copy, so changing it changes the folder. An
	 * unknown path yields a new empty list rather than null.
	 */
	public List<MediaInfo> getFoldMediaList(String foldPath) {
		MediaInfo vo = mediaFoldMap.get(foldPath);
		
		if (vo != null) {
			return vo.getChildMediaList();
		}
		else {
			return new ArrayList<MediaInfo>();
		}
	}
	
	public MediaContents getMediaContents() {
		return this.mediaContents;
	}
	
}
