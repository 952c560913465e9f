package peltaren.android.app.protectorlite.db;

/**
 * 전화번호부 테이블
 */
public interface ContactsTableDesc extends DBConstants {
    /**
     * 전화번부 테이블 명
     */
    String TABLE_NAME = "tbl_contacts_info";

    /**
     * 전화번부 테이블 드랍 스크립트
     */
    String TABLE_DROP_SCRIPT = "DROP TABLE IF EXISTS " + TABLE_NAME;

    // 각 컬럼명
    // 일련번호(시스템)
    String NO = "no";
    // 연락처 ID
    String ID = "id";
    // 이름
    String DISPLAY_NAME = "display_name";
    // 사진 ID
    String PHOTO_ID = "photo_id";
    // 사진 썸네일 uri
    String PHOTO_THUMBNAIL_URI = "photo_thumbnail_uri";
    // 등록 날짜
    String REG_DT = "reg_dt";

    // 각 컬럼명
    String[] ALL_COLUMNS = new String[] { NO, ID, DISPLAY_NAME, PHOTO_ID, PHOTO_THUMBNAIL_URI, REG_DT };

    /**
     * 기본 정렬 쿼리
     */
    String DEFAULT_ORDER = DISPLAY_NAME + " ASC, " + NO + " ASC";

    /**
     * 역순 정렬 쿼리
     */
    String NO_DESC_ORDER = NO + " DESC";

    // 테이블 생성 스크립트
    String TABLE_CREATE_SCRIPT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + NO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ID + " TEXT NOT NULL, "
            + DISPLAY_NAME + " TEXT NOT NULL, "
            + PHOTO_ID + " TEXT, "
            + PHOTO_THUMBNAIL_URI + " TEXT, "
            + REG_DT + " TEXT NOT NULL);";

    // 이름 인덱스 생성 스트립트
    String INDEX_CREATE_SCRIPT_01 = "CREATE INDEX IDX_CONTACTS_INFO_DISPLAY_NAME ON " + TABLE_NAME + " (" + DISPLAY_NAME + " ASC, " + NO + " ASC)";
}
