package peltaren.android.app.protectorlite.db;

/**
 * DB 기본 상수 저장용 인터페이스
 */
public interface DBConstants {
	/**
	 * 데이터베이스 명
	 */
	public static final String DB_NAME = "app_protect.db";
	
	// 각 컬럼명
	/**
	 * 시스템 일련번호 (autoincrement)
	 */
	public static final String NO = "no";
	/**
	 * 등록일시
	 */
	public static final String REG_DT = "reg_dt";
}
