/*
 * Holds the table name, columns, sort order and SQL scripts for the media folder table, whose no
 * column the media file table's fold_no references.
 */
package peltaren.android.app.protectorlite.db;

/**
 * 미디어 폴더 테이블
 */
public interface MediaFolderTableDesc extends DBConstants {
	public static final String TABLE_NAME = "tbl_media_fold";
	public static final String TABLE_DROP_SCRIPT = "DROP TABLE IF EXISTS " + TABLE_NAME;
	public static final String TYPE = "type";
	public static final String FOLD_NAME = "fold_name";
	public static final String ORIGINAL_FOLD_PATH = "ori_fold_path";

	/**
	 * Higher type first, then the newest folder first.
	 */
	public static final String DEFAULT_ORDER = TYPE + " DESC, no DESC";

	/**
	 * LockFolderDAO reads by position: 1 is type, 2 is fold_name, 3 is ori_fold_path, 4 is reg_dt.
	 */
	public static final String[] ALL_COLUMNS = new String [] {"no", TYPE, FOLD_NAME, ORIGINAL_FOLD_PATH, "reg_dt"};

	// 테이블 생성 스크립트
	public static final String TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ "no INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ TYPE + " INTEGER NOT NULL DEFAULT (1), "
		+ FOLD_NAME + " TEXT NOT NULL, "
		+ ORIGINAL_FOLD_PATH + " TEXT NOT NULL, "
		+ "reg_dt TEXT NOT NULL);";

	// 테이블 버전업시 컬럼 추가 스크립트
	public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V6 = "ALTER TABLE "
		+ TABLE_NAME + " ADD COLUMN "
		+ TYPE + " INTEGER NOT NULL DEFAULT (1);";
}
