/*
 * Background task that keeps the item list for a media browser. load builds a new MediaFolderList
 * and fills items with its folders. refresh reuses that MediaFolderList and fills items with the
 * folders or with the selected folder's children, depending on mode. selectMedia and
 * clearSelection switch the mode, and refresh needs load to have run first, since folderList is
 * null until then.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaInfo;
import lib.android.core.task.BackgroundTask;
import peltaren.android.app.protectorlite.ContentType;

public class MediaListTask extends BackgroundTask {
	private Activity activity = null;

	private ContentType mode = ContentType.FOLD;

	private MediaInfo selectedItem = null;

	private MediaFolderList folderList = null;

	/**
	 * The same list object is cleared and refilled, so a caller holding the list from getItems
	 * sees each change.
	 */
	protected List<MediaInfo> items = null;

	public MediaListTask(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList<MediaInfo>();
	}

	@Override
	protected int refresh() {
		this.clearItems();

		switch (this.mode) {
		case FOLD:
			this.items.addAll(this.folderList.getFolders());
			break;
		case MEDIA:
			// MEDIA mode needs selectedItem to be set; selectMedia sets both together.
			this.items.addAll(this.folderList.getFolderItems(this.selectedItem
					.getPath()));
			break;
		}

		return 1;
	}

	@Override
	protected int load() {
		this.clearItems();

		// A new MediaFolderList queries the device media again on every load.
		this.folderList = new MediaFolderList(this.activity);
		List<MediaInfo> folders = this.folderList.getFolders();
		this.items.addAll(this.folderList.getFolders());

		return 1;
	}

	public void clearItems() {
		this.items.clear();
	}

	public List<MediaInfo> getItems() {
		return items;
	}

	public ContentType getMode() {
		return mode;
	}

	public MediaInfo getSelectedItem() {
		return selectedItem;
	}

	public void clearSelection() {
		this.mode = ContentType.FOLD;
		this.selectedItem = null;
	}

	public void selectMedia(MediaInfo item) {
		this.mode = ContentType.MEDIA;
		this.selectedItem = item;
	}
}
