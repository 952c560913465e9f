package peltaren.android.app.protectorlite.db;

/**
 * 보호 앱 정보 테이블
 */
public interface AppProtectInfoTableV1Desc extends DBConstants {
    /**
     * 보호 앱 정보 테이블 명
     */
    public static final String TABLE_NAME = "tbl_app_protect_info";

    /**
     * 보호 앱 정보 테이블 드랍 스크립트
     */
    public static final String TABLE_DROP_SCRIPT
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    // 각 컬럼명
    // 일련번호(시스템)
    public static final String NO = "no";
    // 패키지 명
    public static final String PACKAGE = "package";
    // 기본 앱 여부
    public static final String IS_DEFAULT = "is_default";
    // 앱 명
    public static final String NAME = "name";
    // 마지막 보호일자
    public static final String LAST_PROTECT_DT = "last_protect_dt";
    // 등록(보호 앱 인증) 날짜
    public static final String REG_DT = "reg_dt";

    // 보호 시간 관련 컬럼
    // 보호 시간 사용 여부
    public static final String IS_PROTECT_TIME = "is_protect_time";
    // 보호 시작 시간
    public static final String START_PROTECT_TIME = "start_protect_time";
    // 보호 종료 시간
    public static final String END_PROTECT_TIME = "end_protect_time";

    // 보호 중 시간 관련 컬럼
    public static final String IS_STAY_AWAKE = "is_stay_awake";

    // 보호 방법 관련 컬럼
    public static final String IS_LOCK = "is_lock";
    /**
     * IS_ROTATE is added to upgraded tables by ALTER_TABLE_ADD_COLUMN_SCRIPT_V8_2 with default 0.
     * New installs get it from TABLE_CREATE_SCRIPT_V10. Any new column has to go into both an
     * ALTER script and the current create script, and into ALL_COLUMNS, so that fresh and upgraded
     * tables match.
     */
    public static final String IS_ROTATE = "is_rotate";

    // 보호 요일 관련 컬럼
    public static final String PROTECT_DAY_TYPE = "protect_day_type";

    // 보호 앱 기본셋 데이터
    public static final int DEFAULT_PROTECT_APP_VALUE = 1;

    // 각 컬럼명
    public static final String[] ALL_COLUMNS
            = new String[] { NO, PACKAGE, NAME, IS_DEFAULT, LAST_PROTECT_DT, REG_DT, IS_PROTECT_TIME, START_PROTECT_TIME, END_PROTECT_TIME, IS_STAY_AWAKE, IS_LOCK, IS_ROTATE, PROTECT_DAY_TYPE};

    /**
     * 기본 정렬 쿼리
     */
    public static final String DEFAULT_ORDER = IS_DEFAULT + " ASC, " + NO + " DESC";

    /**
     * 역순 정렬 쿼리
     */
    public static final String NO_ASC_ORDER = NO + " DESC";

    // 테이블 생성 스크립트(V1)
    public static final String TABLE_CREATE_SCRIPT_V1
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + NO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PACKAGE + " TEXT NOT NULL, "
            + IS_DEFAULT + " INTEGER NOT NULL DEFAULT (0), "
            + NAME + " TEXT NOT NULL, "
            + LAST_PROTECT_DT + " TEXT, "
            + REG_DT + " TEXT NOT NULL);";

    // 테이블 생성 스크립트(V2)
    public static final String TABLE_CREATE_SCRIPT_V2
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + NO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PACKAGE + " TEXT NOT NULL, "
            + IS_DEFAULT + " INTEGER NOT NULL DEFAULT (0), "
            + NAME + " TEXT NOT NULL, "
            + LAST_PROTECT_DT + " TEXT, "
            + REG_DT + " TEXT NOT NULL, "
            + IS_PROTECT_TIME + " INTEGER NOT NULL DEFAULT (1), "
            + START_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('0000'), "
            + END_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('2359'), "
            + IS_STAY_AWAKE + " INTEGER NOT NULL DEFAULT (0), "
            + IS_LOCK + " INTEGER NOT NULL DEFAULT (1), "
            + IS_ROTATE + " INTEGER NOT NULL DEFAULT (0)); ";

    // 테이블 생성 스크립트(V10)
    public static final String TABLE_CREATE_SCRIPT_V10
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + NO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PACKAGE + " TEXT NOT NULL, "
            + IS_DEFAULT + " INTEGER NOT NULL DEFAULT (0), "
            + NAME + " TEXT NOT NULL, "
            + LAST_PROTECT_DT + " TEXT, "
            + REG_DT + " TEXT NOT NULL, "
            + IS_PROTECT_TIME + " INTEGER NOT NULL DEFAULT (1), "
            + START_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('0000'), "
            + END_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('2359'), "
            + IS_STAY_AWAKE + " INTEGER NOT NULL DEFAULT (0), "
            + IS_LOCK + " INTEGER NOT NULL DEFAULT (1), "
            + IS_ROTATE + " INTEGER NOT NULL DEFAULT (0), "
            + PROTECT_DAY_TYPE + " INTEGER NOT NULL DEFAULT (0)); ";

    /**
     * 보호 시간 활성 여부 컬럼 추가
     * 기본값 1(보호 시간 활성화)
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_1
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_PROTECT_TIME + " INTEGER NOT NULL DEFAULT (1);";

    /**
     * 보호 시작 시간 컬럼 추가
     * 기본값 '0000'
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_2
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + START_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('0000');";
    /**
     * 보호 종료 시간 컬럼 추가
     * 기본값 '2359'
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_3
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + END_PROTECT_TIME + " TEXT NOT NULL DEFAULT ('2359');";

    /**
     * 보호 중 화면 깨짐 방지 설정 관련 컬럼 추가
     * 기본값 0(사용안함)
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V7
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_STAY_AWAKE + " INTEGER NOT NULL DEFAULT (0);";

    // 보호 방법 관련 컬럼 추가
    /**
     * 보호 잠금 컬럼 추가
     * 기본값 1(사용함)
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V8_1
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_LOCK + " INTEGER NOT NULL DEFAULT (1);";

    /**
     * 보호 화면 회전 컬럼 추가
     * 기본값 0(사용안함)
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V8_2
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_ROTATE + " INTEGER NOT NULL DEFAULT (0);";

    /**
     * 보호 요일 설정 관련 컬럼 추가
     * 기본값 0
     */
    public static final String ALTER_TABLE_ADD_COLUMN_SCRIPT_V10
            = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + PROTECT_DAY_TYPE + " INTEGER NOT NULL DEFAULT (0);";

    // 일련번호 인덱스 생성 스트립트
    public static final String INDEX_CREATE_SCRIPT_01
            = "CREATE INDEX IDX_APP_PROTECT_INFO_NO ON " + TABLE_NAME + " (" + NO + " DESC)";

    // 패키지 인덱스 생성 스트립트
    public static final String INDEX_CREATE_SCRIPT_02
            = "CREATE INDEX IDX_APP_PROTECT_INFO_PACKAGE ON " + TABLE_NAME + " (" + PACKAGE + " ASC)";
}
