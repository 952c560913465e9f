/*
 * SQL for the contacts table and its display-name index, run by the database helper on create and
 * when upgrading from a version below 11.
 */
package peltaren.android.app.protectorlite.db;

/**
 * @desc contacts info table schema
 * 
 */
public interface ContactsSchema {

	public static final String createContactsTable = new StringBuilder()
													.append("CREATE TABLE IF NOT EXISTS ")
													.append("tbl_contacts_info")
													.append(" (")
													.append("no").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")// no
													.append("id").append(" TEXT NOT NULL, ")//id
													.append("display_name").append(" TEXT NOT NULL, ")//display_name
													.append("photo_id").append(" TEXT, ")//photo_id
													.append("photo_thumbnail_uri").append(" TEXT, ")//photo_thumbnail_uri
													.append("reg_dt").append(" TEXT NOT NULL")//reg_dt
													.append(");")
													.toString();
	
	/**
	 * Unlike the table statement this has no IF NOT EXISTS, so running it where the index already
	 * exists throws an SQLException. The index serves lookups and ordering by display_name, with
	 * no as the tie-breaker.
	 */
	public static final String createDisplayNameIndex = new StringBuilder()
														.append("CREATE INDEX IDX_CONTACTS_INFO_DISPLAY_NAME ON ")
														.append("tbl_contacts_info")
														.append(" (")
														.append("display_name").append(" ASC, ")
														.append("no").append(" ASC")
														.append(")")
														.toString();
}
