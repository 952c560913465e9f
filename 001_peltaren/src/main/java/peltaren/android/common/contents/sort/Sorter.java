package peltaren.android.common.contents.sort;

/**
 * 정렬 인터페이스 클래스
 *
 */
public interface Sorter {

	/**
	 * 잠금 화면 - 잠금 파일 미디어(이미지, 비디오) 정렬 인터페이스
	 */
	public static final int LOCK_MEDIA_NAME_ASC_SORT = 0; // 파일명 오름차순
	/**
	 * Values in each group start again at 0, so LOCK_MEDIA_NAME_DESC_SORT, LOCK_APP_NAME_DESC_SORT
	 * and CAMERA_ROLL_IMAGE_FOLDER_NAME_DESC are all 1. An int means something only together with
	 * the list it was taken from.
	 */
	public static final int LOCK_MEDIA_NAME_DESC_SORT = 1; // 파일명 내림차순
	public static final int LOCK_MEDIA_SIZE_ASC_SORT = 2; // 파일크기 오름차순
	public static final int LOCK_MEDIA_SIZE_DESC_SORT = 3; // 파일크기 내림차순
	public static final int LOCK_MEDIA_REG_ASC_SORT = 4; // 파일등록 오름차순
	public static final int LOCK_MEDIA_REG_DESC_SORT = 5; // 파일등록 내림차순

	/**
	 * 잠금 화면 - 잠금 어플리케이션 정렬 인터페이스
	 */
	public static final int LOCK_APP_NAME_ASC_SORT = 0; // 어플리케이션명 오름차순
	public static final int LOCK_APP_NAME_DESC_SORT = 1; // 어플리케이션명 내림차순
	public static final int LOCK_APP_REG_ASC_SORT = 2; // 어플리케이션등록 오름차순
	public static final int LOCK_APP_REG_DESC_SORT = 3; // 어플리케이션등록 내림차순

	/**
	 * 카메라롤 폴더 이미지 정렬 인터페이스
	 */
	public static final int CAMERA_ROLL_IMAGE_FOLDER_NAME_ASC = 0; // 파일명 오름차순
	public static final int CAMERA_ROLL_IMAGE_FOLDER_NAME_DESC = 1; // 파일명 내림차순
	public static final int CAMERA_ROLL_IMAGE_FOLDER_COUNT_ASC = 2; // 개수 오름차순
	public static final int CAMERA_ROLL_IMAGE_FOLDER_COUNT_DESC = 3; // 개수 내림차순
	public static final int CAMERA_ROLL_IMAGE_FOLDER_ID_ASC = 4; // 아이디 오름차순
	public static final int CAMERA_ROLL_IMAGE_FOLDER_ID_DESC = 5; // 아이디 내림차순

}
