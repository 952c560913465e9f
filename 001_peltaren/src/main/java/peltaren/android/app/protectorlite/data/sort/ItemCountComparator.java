package peltaren.android.app.protectorlite.data.sort;

import app.media.MediaInfo;

import java.util.Comparator;

/**
 * @desc 아이템 갯수 sort 객체
 * 
 */
public class ItemCountComparator implements Comparator<MediaInfo>{

	@Override
	public int compare(MediaInfo t1, MediaInfo t2) {
		// return 값이 음수의 값이면 t1가 작다라고 판단하여 앞으로 위치합니다.
		// 양수의 값이면 t2가 작다라고 판단하여 앞으로 위치합니다.
		return t2.getChildren().size()-t1.getChildren().size();
	}

}
