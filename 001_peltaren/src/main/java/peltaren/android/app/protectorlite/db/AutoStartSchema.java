/*
 * SQL for a one-column table that holds the auto-start flag as an integer.
 */
package peltaren.android.app.protectorlite.db;

/**
 * @desc Auto Starting Table Schema
 * 
 */
public interface AutoStartSchema {

	public static final String createAutoStartTable = new StringBuilder()
						.append("CREATE TABLE IF NOT EXISTS ")
						.append("tbl_auto_start")
						.append(" (")
						.append("is_auto_start").append(" INTEGER NOT NULL")// 자동 시작 여부
						.append(");")
						.toString();
	
	/**
	 * Seeds the single row with 0; onCreate runs it right after the create statement, so the table
	 * starts with exactly one row.
	 */
	public static final String insertAutoStartRow = new StringBuilder()
						.append("INSERT INTO ")
						.append("tbl_auto_start")
						.append(" (")
						.append("is_auto_start")
						.append(") VALUES (0);")
						.toString();
	
}
