package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

import app.media.MediaInfo;

/**
 * 카메라 미디어 폴더 리스트 정렬용 Comparator
 * 카메라 미디어 폴더 리스트는 자식 미디어 리스트의 개수가 많은 순으로 정렬
 */
public class CameraMediaFolderComparator implements Comparator<MediaInfo>, Sorter {
    /**
     * Folders with more child media come first. For example, sizes 5 and 2 give 2 - 5 = -3, so the
     * 5-item folder sorts ahead. Equal counts compare as 0.
     */
    @Override
    public int compare(MediaInfo lhs, MediaInfo rhs) {
        return rhs.getChildren().size() - lhs.getChildren().size();
    }
}
