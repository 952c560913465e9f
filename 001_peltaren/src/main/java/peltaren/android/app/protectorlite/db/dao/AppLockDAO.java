package peltaren.android.app.protectorlite.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.AppProtectInfoTableV1Desc;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

/**
 * 잠금기능이 설정된 어플정보(tbl_app_protect_info) 테이블을 처리한다.
 */
public class AppLockDAO extends BaseDAO implements AppProtectInfoTableV1Desc {

	/** 생성자 */
	public AppLockDAO(SQLiteDatabase db) {
		super.a = db;
	}

	/**
	 * 잠금기능 적용 어플리케이션 정보 입력
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO
	 */
	public void insertAppProtectInfo(AppVO appVO) {
		// regDt is always replaced with the current time, even if the caller set one, and the VO
		// keeps the new value.
		appVO.setRegDt(new Date());

		ContentValues values = new ContentValues();
		values.put("package", appVO.getPackageName());
		values.put("name", appVO.getName());
		values.put("is_default", appVO.getIsDefaultIntValue());
		values.put("last_protect_dt", appVO.getLastProtectDtText());
		values.put("reg_dt", appVO.getRegDtText());
		values.put("is_protect_time", appVO.getIsProtectTimeIntValue());
		values.put("start_protect_time", appVO.getStartProtectTime());
		values.put("end_protect_time", appVO.getEndProtectTime());
		values.put("is_stay_awake", appVO.getIsStayAwakeIntValue());
		values.put("is_lock", appVO.getIsLockIntValue());
		values.put("is_rotate", appVO.getIsRotateIntValue());
		values.put("protect_day_type", appVO.getLockDayType());

		// insertOrThrow raises SQLException on failure, such as a constraint violation, instead of
		// returning -1.
		a.insertOrThrow("tbl_app_protect_info", null, values);
	}

	/**
	 * 잠금기능 적용 어플리케이션 전체 정보 조회
	 *
	 * @return List<AppVO>
	 */
	public List<AppVO> selectAppProtectList() {
		List<AppVO> appList = new ArrayList<AppVO>();
		String groupBy = null;
		String having = null;
		// Rows with is_default 0 come before rows with 1. Within each group the highest no comes
		// first.
		String orderBy = "is_default ASC, no DESC";
		String selection = null;	// sql where 등의 인자
		String[] selectionArgs = null; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = "tbl_app_protect_info";	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				// On an empty result moveToFirst leaves the cursor after the last row. The loop
				// then does not run and an empty list is returned.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					AppVO appVO = new AppVO();
					// Indices 0 to 12 assume ALL_COLUMNS lists the columns in this order. Reorder
					// both together.
					appVO.setNo(cursor.getInt(0));
					appVO.setPackageName(cursor.getString(1));
					appVO.setName(cursor.getString(2));
					appVO.setIsDefaultIntValue(cursor.getInt(3));
					appVO.setLastProtectDtText(cursor.getString(4));
					appVO.setRegDtText(cursor.getString(5));
					appVO.setIsProtectTimeIntValue(cursor.getInt(6));
					appVO.setStartProtectTime(cursor.getString(7));
					appVO.setEndProtectTime(cursor.getString(8));
					appVO.setIsStayAwakeIntValue(cursor.getInt(9));
					appVO.setIsLockIntValue(cursor.getInt(10));
					appVO.setIsRotateIntValue(cursor.getInt(11));
					appVO.setLockDayType(cursor.getInt(12));

					appList.add(appVO);
					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}

		return appList;
	}

	/**
	 * 패턴 입력 성공후 인증한 시각 업데이트
	 *
	 * @param packageName 업데이트할 행데이터의 키(어플리케이션 패키지명)
	 */
	public int updateAppProtectAuthDate(String packageName) {
		ContentValues values = new ContentValues();
		// Every row with this package gets the same text. Returns the number of rows changed, or 0
		// if the package is not registered.
		values.put("last_protect_dt", DateUtil.format(new Date(), 1));

		String whereClause = "package = ?";
		String[] whereArgs = new String[] { packageName};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}

	/**
	 * 잠금기능 적용 어플리케이션 제거
	 *
	 * @param no 해당 어플리케이션의 Primary 키(no)
	 */
	public int deleteAppProtect(int no) {
		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(no)};

		return a.delete("tbl_app_protect_info", whereClause, whereArgs);
	}

	/**
	 * 잠금기능 적용 어플리케이션 제거
	 *
	 * @param packageName 해당 어플리케이션 패키지명
	 */
	public int deleteAppProtect(String packageName) {
		String whereClause = "package = ?";
		// A null packageName becomes the text "null" here. It then deletes only a row whose
		// package is literally that text.
		String[] whereArgs = new String[] { String.valueOf(packageName)};

		return a.delete("tbl_app_protect_info", whereClause, whereArgs);
	}

	/**
	 * 디폴트 잠금기능 적용 어플리케이션 전체 제거
	 */
	public int deleteDefaultProtectAppAll() {
		String whereClause = "is_default = ?";
		// Default entries are the rows stored with is_default 1.
		String[] whereArgs = new String[] { String.valueOf(1)};

		return a.delete("tbl_app_protect_info", whereClause, whereArgs);
	}

	/**
	 * 잠금기능 적용 어플리케이션 전체 제거
	 */
	public int deleteProtectAppAll() {
		// A null where clause deletes every row. Returns how many rows were removed.
		return a.delete("tbl_app_protect_info", null, null);
	}

	/**
	 * 특정설정시간에만 어플락 기능을 제어하는 설정의 설정시간 수정
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO(수정하기 위한 파라메터로 primary 키와 변경할 데이터만 채워있음,
	 * 이외의 데이터는 null 데이터 핸들링했어야 함)
	 */
	public int updateAppLockTime(AppVO appVO) {
		ContentValues values = new ContentValues();
		// Only these two columns are written, and the rest of the row keeps its values. Returns 0
		// when no matches no row.
		values.put("start_protect_time", appVO.getStartProtectTime());
		values.put("end_protect_time", appVO.getEndProtectTime());

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(appVO.getNo())};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}

	/**
	 * 잠금기능 수행시 화면 계속 켜두기 여부 수정
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO(수정하기 위한 파라메터로 primary 키와 변경할 데이터만 채워있음,
	 * 이외의 데이터는 null 데이터 핸들링했어야 함)
	 */
	public int updateStayAwake(AppVO appVO) {
		ContentValues values = new ContentValues();
		values.put("is_stay_awake", appVO.getIsStayAwakeIntValue());

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(appVO.getNo())};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}

	/**
	 * 잠금기능 수행시 잠금여부 수정
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO(수정하기 위한 파라메터로 primary 키와 변경할 데이터만 채워있음,
	 * 이외의 데이터는 null 데이터 핸들링했어야 함)
	 */
	public int updateLock(AppVO appVO) {
		ContentValues values = new ContentValues();
		values.put("is_lock", appVO.getIsLockIntValue());

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(appVO.getNo())};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}

	/**
	 * 잠금기능 수행시 화면 회전 여부 수정
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO(수정하기 위한 파라메터로 primary 키와 변경할 데이터만 채워있음,
	 * 이외의 데이터는 null 데이터 핸들링했어야 함)
	 */
	public int updateRotate(AppVO appVO) {
		ContentValues values = new ContentValues();
		values.put("is_rotate", appVO.getIsRotateIntValue());

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(appVO.getNo())};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}

	/**
	 * 잠금장치 수행을 제어하는 요일 구분값 변경
	 *
	 * @param appVO 잠금기능 적용 어플리케이션 VO(수정하기 위한 파라메터로 primary 키와 변경할 데이터만 채워있음,
	 * 이외의 데이터는 null 데이터 핸들링했어야 함)
	 */
	public int updateLockDayType(AppVO appVO) {
		ContentValues values = new ContentValues();
		values.put("protect_day_type", appVO.getLockDayType());

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(appVO.getNo())};

		return a.update("tbl_app_protect_info", values, whereClause, whereArgs);
	}
}
