package peltaren.android.app.protectorlite.db;

/**
 * 자동 시작 설정 여부 저장 테이블
 */
public interface AutoStartInfoTableV1Desc extends DBConstants {
    /**
     * 자동 시작 설정 여부 저장 테이블 명
     */
    public static final String TABLE_NAME = "tbl_auto_start";

    /**
     * 자동 시작 설정 여부 저장 테이블 드랍 스크립트
     */
    public static final String TABLE_DROP_SCRIPT
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    // 각 컬럼명
    /**
     * 시스템 부팅 시 앱 자동으로 구동 여부 저장 컬럼
     */
    public static final String IS_AUTO_START = "is_auto_start";

    // 각 컬럼명
    public static final String[] ALL_COLUMNS
            = new String[] { IS_AUTO_START };

    /**
     * 자동 시작 설정 여부 저장 테이블 변경 버전
     */
    public static final int VERSION = 1;

    // 테이블 생성 스크립트(V2)
    public static final String TABLE_CREATE_SCRIPT_V2
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + IS_AUTO_START + " INTEGER NOT NULL);";

    // 테이블 기본 데이터 Insert
    public static final String INIT_INSERT_SCRIPT_01
            = "INSERT INTO " + TABLE_NAME + " (" + IS_AUTO_START + ") VALUES (0);";
}
