package peltaren.android.app.protectorlite.view.dialog.folderchooser;

/**
 * FileChooser Dialog 상수 정보 interface
 * 
 * <pre>
 * 1. 업무
 * 파일 선택창 관련 데이터 상수값 보관 및 제공
 * 
 * 2. 기능
 * 2.1 파일 선택창 관련 상수값 정의
 * </pre>
 * 
 *
 */
public interface FolderChooserConstants 
{
	/** Folder name */
	public static final String FOLDER = "Folder";

	/** Parent folder name */
	public static final String PARENT_FOLDER = "Parent Directory";

	/** Filter extensions */
	public static final String INTENT_KEY_FILTER_FILES_EXTENSIONS = "file.choose.file_filter.extensions";

	/** Selected file path */
	public static final String INTENT_KEY_SELECTED_FILE = "file.choose.file_filter.selected.file";
}
