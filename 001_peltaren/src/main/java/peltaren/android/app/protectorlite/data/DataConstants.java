package peltaren.android.app.protectorlite.data;

/**
 * 전역에서 사용되는 상수
 * 
 */
public interface DataConstants {
	/** 미디어 파일
	 * 이미지 확장자명 */
   	String LOCK_IMAGE_MEDIA_FILE_EXT 		= 		".slm";
   	
	/** 미디어 파일
	 * 동영상 확장자명 */
   	String LOCK_VIDEO_MEDIA_FILE_EXT 		= 			".slv";
   	
	/** 미디어 파일
	 * 섬네일 확장자명 */
   	String LOCK_MEDIA_THUM_EXT 				= 		".slt";

	/** 이미지 폴더명 */
   	String SMART_LOCK_FOLDER_NAME			= 		"SmartLock";

	/** 이미지 폴더명 */
	String NEW_FOLDER_SMART_LOCK_NAME			= 		"SmartLock";

	/** 사진 폴더명 */
	String PICTURES_FOLDER_NAME			= "Pictures";

	/** 동영상 폴더명 */
	String MOVIES_FOLDER_NAME			= "Movies";

	/** 이미지 공유 시 사용하는 이미지 파일명 */
	String SHARE_FILE_NAME				= "share_image";
}
