/*
 * Holds the table name, column names, orders and SQL scripts for the phone number table, where
 * each row links a number to a contacts_no and a type.
 */
package peltaren.android.app.protectorlite.db;

/**
 * 전화번호 테이블
 */
public interface PhoneNumberTableDesc extends DBConstants {
	public static final String TABLE_NAME = "tbl_phone_number_info";
	public static final String TABLE_DROP_SCRIPT = "DROP TABLE IF EXISTS " + TABLE_NAME;
	public static final String NO = "no";
	public static final String CONTACTS_NO = "contacts_no";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String TYPE = "type";
	public static final String REG_DT = "reg_dt";
	/**
	 * Also used as the column list of INDEX_CREATE_SCRIPT_01, so changing this order changes the
	 * index as well.
	 */
	public static final String DEFAULT_ORDER = CONTACTS_NO + " ASC, " + TYPE + " ASC";
	public static final String TYPE_ASC_ORDER = TYPE + " ASC";
	/**
	 * Position order is no, contacts_no, type, phone_number, reg_dt, so code that reads cursors by
	 * index must follow it.
	 */
	public static final String[] ALL_COLUMNS = new String [] {NO, CONTACTS_NO, TYPE, PHONE_NUMBER, REG_DT};

	// 테이블 생성 스크립트
	public static final String TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ NO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ CONTACTS_NO + " INTEGER NOT NULL, "
		+ TYPE + " INTEGER NOT NULL, "
		+ PHONE_NUMBER + " TEXT NOT NULL, "
		+ REG_DT + " TEXT NOT NULL);";

	// 인덱스 생성 스크립트
	public static final String INDEX_CREATE_SCRIPT_01 = "CREATE INDEX IDX_PHONE_NUMBER_INFO_DISPLAY_NAME"
		+ " ON " + TABLE_NAME
		+ " (" + DEFAULT_ORDER + ")";
}
