/*
 * Groups LockMediaFile objects under one folder with a type, display name and original folder
 * path. The MediaInfo constructor maps an image folder to type 1 and a video folder to type 2 and
 * copies that folder's name and path. Files are appended with addMediaFile and read back by index
 * or as the whole list.
 */
package peltaren.android.app.protectorlite.model;

import java.util.ArrayList;

import app.media.MediaInfo;

public class LockMediaFolder extends LockItem {
	private Integer type = 1;
	private String displayName = null;
	private String originalFoldName = null;
	private ArrayList<LockMediaFile> mediaFiles = null;
	/**
	 * Selection state kept apart from the inherited locked flag.
	 */
	private boolean selected = false;

	public LockMediaFolder() {
		mediaFiles = new ArrayList<LockMediaFile>();
	}
	
	public LockMediaFolder(MediaInfo mediaFolder) {
		// Runs the no-argument constructor first so the file list exists before anything else.
		this();
		// Any other MediaInfo type keeps the default type 1.
		if(mediaFolder.getType() == MediaInfo.MediaType.IMEGE_FOLD)
			type = 1;
		else if(mediaFolder.getType() == MediaInfo.MediaType.VIDEO_FOLD)
			type = 2;
		
		displayName = mediaFolder.getDisplayName();
		originalFoldName = mediaFolder.getPath();
	}
	
	public void addMediaFile(LockMediaFile mediaFile) {
		mediaFiles.add(mediaFile);
	}
	
	public int getMediaFileCount() {
		return mediaFiles.size();
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getMediaFileCount() - 1.
	 */
	public LockMediaFile getMediaFile(int index) {
		return mediaFiles.get(index);
	}

	/**
	 * Hands out the internal list itself, so a caller's additions or removals change this folder's
	 * contents and its reported count.
	 */
	public ArrayList<LockMediaFile> getMediaFiles() {
		if(mediaFiles == null)
			mediaFiles = new ArrayList<LockMediaFile>();
		
		return mediaFiles;
	}

	public String getOriginalFoldName() {
		return originalFoldName;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setOriginalFoldName(String originalFoldName) {
		this.originalFoldName = originalFoldName;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Lock Media Fold : ");
		buff.append("NO[").append(id).append("], ");
		buff.append("TYPE[").append(type).append("], ");
		buff.append("FOLDER_NAME[").append(displayName).append("], ");
		buff.append("ORIGINAL_FOLD_NAME[").append(originalFoldName).append("], ");
		buff.append("MEDIA_FILE_COUNT [").append(mediaFiles.size()).append("]");
		
		return buff.toString();
	}

}
