package peltaren.android.common.lock.media;

import java.io.File;

/**
 * 잠금 미디어 파일 상수
 */
public interface LockMediaFileConstants {
	/** Separator between the parts of a lock-media path. */
	public static final String FILE_SPEC = File.separator;
}
