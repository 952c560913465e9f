package peltaren.android.app.protectorlite.data;

import java.io.File;
import java.util.List;

/**
 * 미디어 데이터 스캔 완료 리스너
 */
public interface LockMediaScanComplateListener {
	/**
	 * Called once the media scan finishes, with the scanned files.
	 */
	void scanComplate(List<File> systemImageList, boolean isBigThan);
}
