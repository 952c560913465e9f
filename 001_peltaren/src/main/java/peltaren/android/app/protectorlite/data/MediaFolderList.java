/*
 * Groups the device's videos and images by parent directory into folder entries, then sorts those
 * folders with ItemCountComparator. Items and folders whose path starts with the data storage root
 * are marked hidden. Videos are grouped first, so a folder holding both kinds is created as
 * selected, while a folder first seen through an image is not. folderByPath and folders share the
 * same folder objects, so children added later appear in both. getFolderItems reads its result
 * from folderByPath.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.FolderInfo;
import app.media.MediaInfo;
import app.media.MediaLoader;
import app.util.FileUtils;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.data.sort.ItemCountComparator;

public class MediaFolderList {
	/**
	 * Always true here, with no setter, so the video pass always runs.
	 */
	private boolean initialized = true;
	
	private MediaLoader mediaLoader = null;

	private List<MediaInfo> imageItems = null;
	private List<MediaInfo> videoItems = null;

	private List<MediaInfo> folders = null;
	private Map<String, MediaInfo> folderByPath = null;

	private String dataRoot = null;

	public MediaFolderList(Activity activity) {
		this.loadFolders(activity);
	}

	private void loadFolders(Activity activity) {
		// May be empty; every hidden check below is skipped in that case.
		dataRoot = AppLockManager.peekInstance().getExternalStorageRoot();

		this.folderByPath = new HashMap<String, MediaInfo>();
		this.folders = new ArrayList<MediaInfo>();

		mediaLoader = new MediaLoader();

		if (initialized) {
			this.videoItems = mediaLoader.getVideos(activity);
			for (MediaInfo video : this.videoItems) {
				String path = video.getPath();

				if (StringUtils.isNotEmpty(dataRoot)) {
					// This is a plain string prefix test, so a root "/mnt/ext" also matches
					// "/mnt/ext2/a.mp4".
					if (path.startsWith(dataRoot)) {
						video.setHidden(true);
					}
				}

				// Items of any other type stay in videoItems but are added to no folder.
				if (video.getType() == MediaInfo.MediaType.VIDEO_MEDIA) {
					MediaInfo parent = null;

					String parentPath = FileUtils.getParentPath(path);
					if (!folderByPath.containsKey(parentPath)) {
						parent = new FolderInfo(parentPath);

						// new video folders start out selected
						parent.setSelected(true);

						if (StringUtils.isNotEmpty(dataRoot)) {
							if (parentPath.startsWith(dataRoot)) {
								parent.setHidden(true);
							}
						}
						folders.add(parent);

						folderByPath.put(parentPath, parent);
					} else {
						parent = (MediaInfo) folderByPath.get(parentPath);
					}

					// parent is the same object held in folders, so the child shows up there too.
					parent.getChildren().add(video);
				}
			}
		}

		this.imageItems = mediaLoader.getImages(activity);
		for (MediaInfo image : this.imageItems) {
			String path = image.getPath();
			
			if (StringUtils.isNotEmpty(dataRoot)) {
				if (path.startsWith(dataRoot)) {
					image.setHidden(true);
				}
			}
			if (image.getType() == MediaInfo.MediaType.IMAGE_MEDIA) {
				MediaInfo parent = null;

				String parentPath = FileUtils.getParentPath(path);
				if (!folderByPath.containsKey(parentPath)) {
					parent = new FolderInfo(parentPath);
					
					if (StringUtils.isNotEmpty(dataRoot)) {
						if (parentPath.startsWith(dataRoot)) {
							parent.setHidden(true);
						}
					}

					folders.add(parent);
					folderByPath.put(parentPath, parent);
				} else {
					parent = (MediaInfo) folderByPath.get(parentPath);
				}

				parent.getChildren().add(image);
			}
		}

		try {
			// Sort errors are swallowed, which leaves the folders in load order.
			Collections.sort(this.folders, new ItemCountComparator());
		} catch (Exception ex) {
		}
	}

	public List<MediaInfo> getFolders() {
		return folders;
	}

	/**
	 * An unknown path gives a new empty list, never null; a known path gives the folder's own
	 * children list.
	 */
	public List<MediaInfo> getFolderItems(String path) {
		MediaInfo folderItem = this.folderByPath.get(path);
		if (folderItem != null) {
			return folderItem.getChildren();
		} else {
			return new ArrayList<MediaInfo>();
		}
	}
}
