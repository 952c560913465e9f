/*
 * Callback pair notifying when a MediaInfo is selected or unselected.
 */
package peltaren.android.app.protectorlite.view;

import app.media.MediaInfo;

/**
 * 선택된 미디어를 관리하는 리스너
 */
public interface MediaSelectListener {
	public void selectedMedia(MediaInfo media);
	public void unselectedMedia(MediaInfo media);
}
