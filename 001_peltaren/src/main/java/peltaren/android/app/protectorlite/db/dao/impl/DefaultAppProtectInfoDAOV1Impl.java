/*
 * Converts between AppVO objects and rows of the tbl_app_protect_info SQLite table. The
 * constructor stores the database handle in the BaseDAO field, and every method uses it without
 * opening a transaction or closing it. Inserts use insertOrThrow and fail with SQLException, while
 * updates and deletes return the affected row count. Rows are matched by the no column or the
 * package column.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.AppProtectInfoTableV1Desc;
import peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

/**
 * 앱 보호정보 데이터 액세스 객체 V1 구현 클래스 
 */
public class DefaultAppProtectInfoDAOV1Impl extends BaseDAO implements AppProtectInfoDAO, AppProtectInfoTableV1Desc {

	/**
	 * constructor
	 * 
	 * @param db : sqlite db instance
	 */
	public DefaultAppProtectInfoDAOV1Impl(SQLiteDatabase db) {
		// Every method uses this handle, so it must be open before any call.
		super.db = db;
	}
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#insertAppProtectInfo(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public void insertAppProtectInfo(AppVO vo) throws SQLException {
		// Sets the registration date on the caller's object before it is read back as text, so the
		// caller's vo also holds the new date after the call.
		vo.setRegDt(new Date());
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("package", vo.getPackageName());
		contentValues.put("name", vo.getName());
		// Boolean flags are stored as integers through the IntValue getters, and
		// selectAppProtectList turns them back with the matching setters.
		contentValues.put("is_default", vo.getIsDefaultIntValue());
		contentValues.put("last_protect_dt", vo.getLastProtectDtText());
		contentValues.put("reg_dt", vo.getRegDtText());
		contentValues.put("is_protect_time", vo.getIsProtectTimeIntValue());
		contentValues.put("start_protect_time", vo.getStartProtectTime());
		contentValues.put("end_protect_time", vo.getEndProtectTime());
		contentValues.put("is_stay_awake", vo.getIsStayAwakeIntValue());
		contentValues.put("is_lock", vo.getIsLockIntValue());
		contentValues.put("is_rotate", vo.getIsRotateIntValue());
		contentValues.put("protect_day_type", vo.getLockDayType());	
				
		// The no column is not written and the vo's no is not updated. insertOrThrow raises
		// SQLException where insert would return -1.
		db.insertOrThrow("tbl_app_protect_info", null, contentValues);
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#selectAppProtectList()
	 */
	@Override
	public List<AppVO> selectAppProtectList() throws SQLException {
		List<AppVO> appProtectList = new ArrayList<AppVO>();
		
		// Reads go by position 0 to 12, so the order of ALL_COLUMNS must match the getters below.
		// Rows with is_default 0 come first, and within each group the highest no comes first.
		Cursor cursor = db.query("tbl_app_protect_info",
				ALL_COLUMNS, 
				null,
				null,
				null,
				null, "is_default ASC, no DESC");
		
		if(cursor != null) {
			try {
				AppVO vo = null;
				
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// is skipped and an empty list is returned.
				cursor.moveToFirst();
				while(! cursor.isAfterLast()) {
					vo = new AppVO();
					
					vo.setNo(cursor.getInt(0));
					vo.setPackageName(cursor.getString(1));
					vo.setName(cursor.getString(2));
					vo.setIsDefaultIntValue(cursor.getInt(3));
					vo.setLastProtectDtText(cursor.getString(4));
					vo.setRegDtText(cursor.getString(5));
					vo.setIsProtectTimeIntValue(cursor.getInt(6));
					vo.setStartProtectTime(cursor.getString(7));
					vo.setEndProtectTime(cursor.getString(8));
					vo.setIsStayAwakeIntValue(cursor.getInt(9));
					vo.setIsLockIntValue(cursor.getInt(10));
					vo.setIsRotateIntValue(cursor.getInt(11));
					// The stored column is protect_day_type, as in insertAppProtectInfo.
					vo.setLockDayType(cursor.getInt(12));
					
					appProtectList.add(vo);
					cursor.moveToNext();
				}
			}
			finally {
				// The cursor is closed in finally, so it is released even if a getter throws
				// partway through a row.
				cursor.close();
			}
		}
		
		// The result is never null; it is empty when there are no rows or the cursor is null.
		return appProtectList;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateAppProtectAuthDate(java.lang.String)
	 */
	@Override
	public int updateAppProtectAuthDate(String packageName) throws SQLException {
		ContentValues contentValues = new ContentValues();
		// Stores the current time as text through DateUtil.format with format code 1, the same
		// column the insert fills from getLastProtectDtText.
		contentValues.put("last_protect_dt", DateUtil.format(new Date(), 1));

		// Updates every row with this package name. The result is 0 when none match and can be
		// greater than 1 when the package appears more than once.
		String whereClause = "package" + " = ?";
		String[] whereArgs = new String[] {
			packageName
		};

		int resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause, whereArgs);

		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#deleteAppProtect(int)
	 */
	@Override
	public int deleteAppProtect(int appNo) throws SQLException {
		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] {
			String.valueOf(appNo)
		};		
			
		// Returns 0 when no row has this number.
		int resultCount = db.delete("tbl_app_protect_info", whereClause, whereArgs);
		
		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#deleteAppProtect(java.lang.String)
	 */
	@Override
	public int deleteAppProtect(String packageName) throws SQLException {
		String whereClause = "package" + " = ?";
		// String.valueOf turns a null package into the text "null", so a null argument matches
		// only a row whose package is literally "null".
		String[] whereArgs = new String[] {
			String.valueOf(packageName)
		};		
		
		int resultCount = db.delete("tbl_app_protect_info", whereClause, whereArgs);
		
		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#deleteDefaultProtectAppAll()
	 */
	@Override
	public int deleteDefaultProtectAppAll() throws SQLException {
		int resultCount = -1;
		
		// Deletes only rows flagged as default (is_default 1); rows with 0 stay.
		String whereClause = "is_default" + " = ?";
		String[] whereArgs = new String[] {
			String.valueOf(1)
		};		
				
		resultCount = db.delete("tbl_app_protect_info", whereClause, whereArgs);
		
		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#deleteProtectAppAll()
	 */
	@Override
	public int deleteProtectAppAll() throws SQLException {
		int resultCount = -1;
				
		// A null where clause removes every row in the table.
		resultCount = db.delete("tbl_app_protect_info", null, null);
		
		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateAppLockTime(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public int updateAppLockTime(final AppVO appVo) throws SQLException {
		int resultCount = -1;
		
		ContentValues contentValues = new ContentValues();
		// Writes only the two time columns; all other columns of the row stay as they are.
		contentValues.put("start_protect_time", appVo.getStartProtectTime());
		contentValues.put("end_protect_time", appVo.getEndProtectTime());
		
		// Rows are keyed by getNo(), the value selectAppProtectList reads from column 0;
		// insertAppProtectInfo does not set it on the vo.
		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] { 
				String.valueOf(appVo.getNo()),				
		};

		resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause,	whereArgs);

		return resultCount;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateStayAwake(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public int updateStayAwake(final AppVO appVo) throws SQLException {
		int resultCount = -1;
		
		ContentValues contentValues = new ContentValues();
		// Like updateLock, updateRotate and updateLockDayType below, this writes a single column
		// of the row whose no matches the vo.
		contentValues.put("is_stay_awake", appVo.getIsStayAwakeIntValue());

		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] {
				String.valueOf(appVo.getNo()),				
		};

		resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause,	whereArgs);

		return resultCount;		
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateLock(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public int updateLock(final AppVO appVo) throws SQLException {
		int resultCount = -1;
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_lock", appVo.getIsLockIntValue());	

		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] {
				String.valueOf(appVo.getNo()),				
		};

		resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause,	whereArgs);
		
		return resultCount;		
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateRotate(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public int updateRotate(final AppVO appVo) throws SQLException {
		int resultCount = -1;
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_rotate", appVo.getIsRotateIntValue());	

		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] {
				String.valueOf(appVo.getNo()),				
		};

		resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause,	whereArgs);
		
		return resultCount;		
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AppProtectInfoDAO#updateLockDayType(peltaren.android.app.protectorlite.db.vo.AppVO)
	 */
	@Override
	public int updateLockDayType(final AppVO appVo) throws SQLException {
		int resultCount = -1;
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("protect_day_type", appVo.getLockDayType());	

		String whereClause = "no" + " = ?";
		String[] whereArgs = new String[] {
				String.valueOf(appVo.getNo()),				
		};

		resultCount = db.update("tbl_app_protect_info",	contentValues, whereClause,	whereArgs);
		
		return resultCount;	
	}
}
