/*
 * SQL strings and column lists for the media-file table: the create statement for new databases,
 * ALTER statements that add the type, thum_path and rotation columns on upgrade, and an index on
 * fold_no.
 */
package peltaren.android.app.protectorlite.db;

/**
 * @desc media file table schema
 * 
 */
public interface MediaFileSchema {

	/**
	 * The same names in the same order as the create statement, suited to a query projection.
	 */
	public static final String[] mediaColumns = new String[]{
		"no"
		, "fold_no"
		, "type"
		, "display_name"
		, "path"
		, "thum_path"
		, "ori_path"
		, "rotation"
		, "reg_dt"
	};
	
	/**
	 * A single-column projection that counts rows by their no values.
	 */
	public static final String[] countColumns = new String[]{"COUNT("+"no"+")"};
	
	public static final String createMediaFileTable = new StringBuilder()
						.append("CREATE TABLE IF NOT EXISTS ")
						.append("tbl_media_file")
						.append(" (")
						.append("no").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")// no
						.append("fold_no").append(" INTEGER CONSTRAINT FK_TBL_MEDIA_FILE_01 REFERENCES tbl_media_fold(no), ")//fold_no
						.append("type").append(" INTEGER NOT NULL DEFAULT (1), ")//type
						.append("display_name").append(" TEXT NOT NULL, ")//display_name
						.append("path").append(" TEXT NOT NULL, ")//path
						.append("thum_path").append(" TEXT, ")//thum_path
						.append("ori_path").append(" TEXT NOT NULL, ")//ori_path
						.append("rotation").append(" INTEGER NOT NULL DEFAULT (0), ")//rotation
						.append("reg_dt").append(" TEXT NOT NULL")//reg_dt
						.append(");")
						.toString();
	
	/**
	 * Its default of 1 matches the create statement. SQLite refuses to add a NOT NULL column to a
	 * table unless it has a non-null default, so the default is required here.
	 */
	public static final String addTypeColumn = new StringBuilder()
						.append("ALTER TABLE ")
						.append("tbl_media_file")
						.append(" ADD COLUMN ")
						.append("type")
						.append(" INTEGER NOT NULL DEFAULT (1);")
						.toString();
	
	/**
	 * There is no IF NOT EXISTS, so running it on a table that already has this index throws.
	 */
	public static final String createFoldNoIndex = new StringBuilder()
						.append("CREATE INDEX IDX_TBL_MEDIA_FILE_01 ON ")
						.append("tbl_media_file")
						.append(" (")
						.append("fold_no")
						.append(" DESC)")
						.toString();
	
	public static final String addThumbPathColumn = new StringBuilder()
						.append("ALTER TABLE ")
						.append("tbl_media_file")
						.append(" ADD COLUMN ")
						.append("thum_path")
						.append(" TEXT;")
						.toString();
	
	public static final String addRotationColumn = new StringBuilder()
						.append("ALTER TABLE ")
						.append("tbl_media_file")
						.append(" ADD COLUMN ")
						.append("rotation")
						.append(" INTEGER NOT NULL DEFAULT (0);")
						.toString();
}
