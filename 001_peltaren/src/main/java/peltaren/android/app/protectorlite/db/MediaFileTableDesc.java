/*
 * Holds the table name, column names, sort orders and SQL scripts for the media file table, which
 * LockFileDAO passes to SQLiteDatabase insert, query, update and delete calls. The create script
 * ties fold_no to the folder table's no column and defaults type to 1 and rotation to 0. The ALTER
 * scripts add thum_path, type and rotation to tables created before those columns existed; each
 * one can be run only once per table.
 */
package peltaren.android.app.protectorlite.db;

/**
 * 미디어 파일 테이블
 */
public interface MediaFileTableDesc extends DBConstants {
	public static final String TABLE_NAME = "tbl_media_file";
	public static final String TABLE_DROP_SCRIPT = "DROP TABLE IF EXISTS " + TABLE_NAME;
	public static final String FOLD_NO = "fold_no";
	public static final String DISPLAY_NAME = "display_name";
	public static final String TYPE = "type";
	public static final String PATH = "path";
	public static final String THUM_PATH = "thum_path";
	public static final String ORIGINAL_PATH = "ori_path";
	public static final String ROTATION = "rotation";

	/**
	 * Rows with the higher type come first, and within one type the newest row (highest
	 * autoincrement no) comes first.
	 */
	public static final String DEFAULT_ORDER = TYPE + " DESC, no DESC";
	/**
	 * Groups rows by folder, highest folder no first, and then applies the same type and no
	 * ordering inside each folder.
	 */
	public static final String FOLD_NO_DESC_ORDER = FOLD_NO + " DESC, " + TYPE + " DESC, no DESC";

	/**
	 * LockFileDAO reads cursors by position (0 is no, 2 is type, 7 is rotation, 8 is reg_dt), so
	 * reordering this array breaks those reads.
	 */
	public static final String[] ALL_COLUMNS = new String [] {"no", FOLD_NO, TYPE, DISPLAY_NAME, PATH, THUM_PATH, ORIGINAL_PATH, ROTATION, "reg_dt"};
	/**
	 * Yields one row with one column, which callers read with getInt(0).
	 */
	public static final String[] COUNT_COLUMNS = new String [] {"COUNT(no)"};

	// 테이블 생성 스크립트
	public static final String TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ "no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
		+ FOLD_NO + " INTEGER CONSTRAINT FK_TBL_MEDIA_FILE_01 REFERENCES " + MediaFolderTableDesc.TABLE_NAME + "(no), "
		+ TYPE + " INTEGER NOT NULL DEFAULT (1), "
		+ DISPLAY_NAME + " TEXT NOT NULL, "
		+ PATH + " TEXT NOT NULL, "
		+ THUM_PATH + " TEXT, "
		+ ORIGINAL_PATH + " TEXT NOT NULL, "
		+ ROTATION + " INTEGER NOT NULL DEFAULT (0), "
		+ "reg_dt TEXT NOT NULL);";

	// 테이블 버전업시 컬럼 추가 스크립트
	public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V6 = "ALTER TABLE "
		+ TABLE_NAME + " ADD COLUMN "
		+ TYPE + " INTEGER NOT NULL DEFAULT (1);";

	/**
	 * The default of 0 fills existing rows, which SQLite requires when it adds a NOT NULL column.
	 */
	public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V9 = "ALTER TABLE "
		+ TABLE_NAME + " ADD COLUMN "
		+ ROTATION + " INTEGER NOT NULL DEFAULT (0);";

	// 테이블 버전업시 컬럼 추가 스크립트
	public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V5 = "ALTER TABLE "
		+ TABLE_NAME + " ADD COLUMN "
		+ THUM_PATH + " TEXT;";

	// 인덱스 생성 스크립트
	public static final String INDEX_CREATE_SCRIPT_01 = "CREATE INDEX IDX_TBL_MEDIA_FILE_01"
		+ " ON " + TABLE_NAME
		+ " (" + FOLD_NO + " DESC)";
}
