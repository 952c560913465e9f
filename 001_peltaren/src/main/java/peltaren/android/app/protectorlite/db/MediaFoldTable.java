package peltaren.android.app.protectorlite.db;

/**
 * 데이터 베이스 스키마 - Media 잠금 폴더 정보.
 */
public interface MediaFoldTable {
	// 데이터 베이스 테이블명
	String TABLE_NAME = "tbl_media_fold";
	
	/*
	 * 컬럼명
	 */
	// 고유 아이디
	String NO = "no";
	// 폴더 타입
	String TYPE = "type";
	// 사용자가 지정한 Display 용 폴더명
	String FOLDER_NAME = "fold_name";
	// 원본 폴더 경로
	String ORI_PATH = "ori_fold_path";
	// 등록일
	String REG_DT = "reg_dt";
	
	/*
	 * DB 쿼리
	 */
	// 컬럼 전체 리스트
	String[] columns = new String[] {NO, TYPE, FOLDER_NAME, ORI_PATH, REG_DT};
	
	// Table 생성 쿼리
	String createTable = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +" ("
			+ NO +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ TYPE +" INTEGER NOT NULL DEFAULT (1), "
			+ FOLDER_NAME +" TEXT NOT NULL, "
			+ ORI_PATH +" TEXT NOT NULL, "
			+ REG_DT +" TEXT NOT NULL"
			+ ");";
	
	// Type 컬럼 추가
	String addTypeColumn = "ALTER TABLE "+ TABLE_NAME +" ADD COLUMN "
			+ TYPE +" INTEGER NOT NULL DEFAULT (1);";
}
