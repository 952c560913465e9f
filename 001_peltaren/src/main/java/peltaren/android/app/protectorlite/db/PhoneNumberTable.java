package peltaren.android.app.protectorlite.db;

/**
 * 테이블 스키마 - 잠글 폰 번호 정보
 */
public interface PhoneNumberTable {
	// 테이블 명
	final String TABLE_NAME = "tbl_phone_number_info";
	
	/*
	 * 테이블 컬럼
	 */
	// 고유 아이디
	String NO = "no";
	// Contacts DB에서의 고유값
	String CONTACTS_NO = "contacts_no";
	// 폰번호 타입
	String TYPE = "type";
	// 폰번호
	String NUMBER = "phone_number";
	// 등록일
	String REG_DT = "reg_dt";
	
	// 테이블 생성 쿼리
	String createTable = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +" ("
			+ NO +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CONTACTS_NO +" INTEGER NOT NULL, "
			+ TYPE +" INTEGER NOT NULL, "
			+ NUMBER +" TEXT NOT NULL, "
			+ REG_DT +" TEXT NOT NULL"
			+ ");";
	
	/**
	 * 인덱스 생성 쿼리
	 */
	String createIndex = "CREATE INDEX IDX_PHONE_NUMBER_INFO_DISPLAY_NAME ON "+ TABLE_NAME +" ("
			+CONTACTS_NO+" ASC, "+ TYPE +" ASC"
			+")";
}
