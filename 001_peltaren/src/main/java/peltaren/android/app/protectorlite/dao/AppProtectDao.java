/*
 * Reads and writes rows of tbl_app_protect_info through the SQLiteDatabase given to the
 * constructor, and maps each row to and from an AppInfo. Deletes remove rows by their no key, by
 * package, by is_default = 1, or all at once. Each update rewrites one or two setting columns of
 * the row whose no equals AppInfo.getId(). selectAll reads columns by position, so the order of
 * protectColumns from ProtectInfoSchema decides which index feeds which setter.
 */
package peltaren.android.app.protectorlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.android.common.data.db.dao.BaseDao;
import peltaren.android.app.protectorlite.db.ProtectInfoSchema;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 보호앱 리스트 관리 DAO
 */
public class AppProtectDao extends BaseDao 
implements ProtectInfoSchema {

	public AppProtectDao(SQLiteDatabase db) {
		// The db field comes from BaseDao, and every method uses it without a null check, so an
		// open database must be passed here.
		this.db = db;
	}
	
	/**
	 * Row 삭제
	 * @return 삭제된 Row 개수
	 */
	public int deleteById(int id) {
		int rowCount = 0;
		
		String[] args = new String[1];
		args[0] = String.valueOf(id);
		// Returns how many rows were removed; 0 means no row had that no.
		rowCount = db.delete("tbl_app_protect_info", 
				"no = ?", 
				args);
		
		return rowCount;
	}
	public int deleteByPackage(String packageName) {
		int rowCount = 0;
		
		String[] args = new String[1];
		args[0] = String.valueOf(packageName);
		rowCount = db.delete("tbl_app_protect_info", 
				"package = ?", 
				args);
		
		return rowCount;
	}
	
	/**
	 * 기본 앱 삭제
	 * @return 삭제 Row 개수
	 */
	public int deleteDefault() {
		int rowCount = 0;
		
		String[] args = new String[1];
		// Only rows whose is_default equals 1 are removed; rows with any other value stay.
		args[0] = String.valueOf(1);
		
		rowCount = db.delete("tbl_app_protect_info", 
				"is_default = ?", 
				args);
		
		return rowCount;
	}
	
	/**
	 * 테이블 Data 전체 삭제
	 * @return 삭제 Row 개수
	 */
	public int deleteAll() {
		int rowCount = 0;
		rowCount = db.delete("tbl_app_protect_info", null, null);
		
		return rowCount;
	}
	
	/**
	 * 추가
	 */
	public void insert(AppInfo app) {
		// The registration date is always replaced with the current time before the values are
		// built, even if the caller had already set one.
		app.setRegDate(new Date());
		
		ContentValues values = new ContentValues();
		values.put("package", app.getPackageName());
		values.put("name", app.getName());
		values.put("is_default", app.getDefaultValue());
		values.put("last_protect_dt", app.getRegDtString());
		values.put("reg_dt", app.getRegDt());
		values.put("is_protect_time", app.getProtectTimeValue());
		values.put("start_protect_time", app.getStartProtectTime());
		values.put("end_protect_time", app.getEndProtectTime());
		values.put("is_stay_awake", app.getStayAwakeValue());
		values.put("is_lock", app.getLockValue());
		values.put("is_rotate", app.getRotateValue());
		values.put("protect_day_type", app.getLockDayType());
		
		// insertOrThrow raises SQLException instead of returning -1 when SQLite rejects the row,
		// so a failed insert reaches the caller.
		db.insertOrThrow("tbl_app_protect_info", null, values);
	}
	
	/**
	 * 전체 출력
	 */
	public List<AppInfo> selectAll() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		Cursor cursor = db.query("tbl_app_protect_info", protectColumns, 
				null, null, null, null, 
				"is_default ASC, no DESC");
		
		if(cursor == null)
			return list;
		
		try {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				AppInfo app = new AppInfo();
				// Indexes 0 to 12 must follow the order of protectColumns; column 4 feeds setRegDt
				// and column 5 feeds setRegDate.
				app.setId(cursor.getInt(0));
				app.setPackageName(cursor.getString(1));
				app.setName(cursor.getString(2));
				app.setDefault(cursor.getInt(3));
				app.setRegDt(cursor.getString(4));
				app.setRegDate(cursor.getString(5));
				app.setProtectTime(cursor.getInt(6));
				app.setStartProtectTime(cursor.getString(7));
				app.setEndProtectTime(cursor.getString(8));
				app.setStayAwake(cursor.getInt(9));
				app.setLock(cursor.getInt(10));
				app.setRotate(cursor.getInt(11));
				app.setLockDayType(cursor.getInt(12));
				
				list.add(app);
				
				cursor.moveToNext();
			}
		} finally {
			// Closing in finally releases the cursor even if a getter or setter throws partway
			// through a row.
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 앱 보호 시작 및 종료 시간 업데이트.
	 */
	public int updateProtectTime(AppInfo appInfo) {
		int updateRowCount = 0;

		ContentValues values = new ContentValues();
		values.put("start_protect_time", appInfo.getStartProtectTime());
		values.put("end_protect_time", appInfo.getEndProtectTime());
		String args[] = new String[1];
		// Only the start and end times change; the row is found by no, and 0 is returned when no
		// row has that id.
		args[0] = String.valueOf(appInfo.getId());
		updateRowCount = db.update("tbl_app_protect_info", values,
				"no = ?" ,
				args);
		
		return updateRowCount;
	}
	
	/**
	 * 앱 보호 활성화/비활성화
	 */
	public int updateLock(AppInfo appInfo) {
		int updateRowCount = 0;

		ContentValues values = new ContentValues();
		values.put("is_lock", appInfo.getLockValue());
		String args[] = new String[1];
		args[0] = String.valueOf(appInfo.getId());
		updateRowCount = db.update("tbl_app_protect_info", values,
				"no = ?" ,
				args);
		
		return updateRowCount;
	}
	
	/**
	 * 앱 보호 요일 타입 업데이트
	 */
	public int updateDayType(AppInfo appInfo) {
		int updateRowCount = 0;

		ContentValues values = new ContentValues();
		values.put("protect_day_type", appInfo.getLockDayType());
		
		String args[] = new String[1];
		args[0] = String.valueOf(appInfo.getId());
		updateRowCount = db.update("tbl_app_protect_info", values,
				"no = ?" ,
				args);
		
		return updateRowCount;
	}
	
	/**
	 * 앱 보호 정보 업데이트 - 화면 회전
	 */
	public int updateRotate(AppInfo appInfo) {
		int updateRowCount = 0;

		ContentValues values = new ContentValues();
		values.put("is_rotate", appInfo.getRotateValue());
		String args[] = new String[1];
		args[0] = String.valueOf(appInfo.getId());
		updateRowCount = db.update("tbl_app_protect_info", values,
				"no = ?" ,
				args);
		
		return updateRowCount;
	}
	
	/**
	 * 앱 보호 정보 업데이트 - 화면 켜진 상태 유지
	 */
	public int updateStayAwake(AppInfo appInfo) {
		int updateRowCount = 0;

		ContentValues values = new ContentValues();
		values.put("is_stay_awake", appInfo.getStayAwakeValue());
		String args[] = new String[1];
		args[0] = String.valueOf(appInfo.getId());
		updateRowCount = db.update("tbl_app_protect_info", values,
				"no = ?" ,
				args);
		
		return updateRowCount;
	}
}
