/*
 * Names the media fold table and its columns, and holds its default sort and its SQL scripts for
 * create, drop and the version 6 upgrade. Code that implements this interface can use these
 * constants directly.
 */
package peltaren.android.app.protectorlite.db;

/**
 * 미디어 파일 폴드 테이블 설계 및 생성
 */
public interface MediaFoldTableDesc extends DBConstants {

	// table name, column names
	public static final String TABLE_NAME = "tbl_media_fold";	
	/**
	 * The create script and the version 6 ALTER both default this column to 1, so rows created
	 * before version 6 get type 1 when the column is added.
	 */
	public static final String TYPE = "type";
	public static final String FOLD_NAME = "fold_name";	
	/**
	 * Stored NOT NULL, so an insert without the original folder path fails.
	 */
	public static final String ORIGINAL_FOLD_PATH = "ori_fold_path";	
	
	// order by
	public static final String DEFAULT_ORDER = (TYPE + " DESC, " +
													"no" + " DESC");	

	// all columns
	public static final String[] ALL_COLUMNS = {
		"no",
		TYPE,
		FOLD_NAME,
		ORIGINAL_FOLD_PATH,
		"reg_dt"
	};

	// create table script
	public static final String TABLE_CREATE_SCRIPT = ("CREATE TABLE IF NOT EXISTS " + 
			TABLE_NAME + " (" +

			"no" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			TYPE + " INTEGER NOT NULL DEFAULT (1), " +
			FOLD_NAME + " TEXT NOT NULL, " +
			ORIGINAL_FOLD_PATH + " TEXT NOT NULL, " +							
			"reg_dt" + " TEXT NOT NULL" +				                                                                                       

			");");
	
	// drop table script
	public static final String TABLE_DROP_SCRIPT = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	// upgrade to version 6
	public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V6 = ("ALTER TABLE " + 
			TABLE_NAME + " ADD COLUMN " + 
			TYPE + " INTEGER NOT NULL DEFAULT (1);");
}
