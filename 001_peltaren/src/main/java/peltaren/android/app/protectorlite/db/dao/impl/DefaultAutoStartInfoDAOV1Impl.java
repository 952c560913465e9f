/*
 * Reads and writes the auto-start on/off setting in tbl_auto_start, storing true as 1 and false as
 * 0.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import peltaren.android.app.protectorlite.db.AutoStartInfoTableV1Desc;
import peltaren.android.app.protectorlite.db.dao.AutoStartInfoDAO;
import peltaren.android.common.data.db.dao.BaseDAO;

/**
 * 잠금/키즈모드 자동시작 설정정보 데이터 액세스 객체 V1 구현 클래스
 */
public class DefaultAutoStartInfoDAOV1Impl extends BaseDAO implements AutoStartInfoDAO, AutoStartInfoTableV1Desc {

	public DefaultAutoStartInfoDAOV1Impl(SQLiteDatabase db) {
		super.db = db;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AutoStartInfoDAO#isAutoStart()
	 */
	@Override
	public boolean isAutoStart() throws SQLException {
		// Stays false when the cursor is null or the table has no rows.
		boolean isAutoStart = false;
		
		Cursor cursor = db.query("tbl_auto_start",
				ALL_COLUMNS, 
				null,
				null,
				null,
				null, null);
		
		if(cursor != null) {
			try {
				cursor.moveToFirst();				
				if(! cursor.isAfterLast()) {
					// Only the first row is read, from column 0 of ALL_COLUMNS. 0 means false and
					// any other value, such as 2 or -1, means true.
					if(cursor.getInt(0) == 0) {
						isAutoStart = false;						
					}
					else {
						isAutoStart = true;						
					}
				}
			}
			finally {
				cursor.close();
			}
		}
		
		return isAutoStart;
	}
	
	
	/* (non-Javadoc)
	 * @see peltaren.android.app.protectorlite.db.dao.AutoStartInfoDAO#updateAutoStart(boolean)
	 */
	@Override
	public int updateAutoStart(boolean isAutoStart) throws SQLException {
		int resultCount = -1;
		
		int isAutoStartValue = 0;
		if(isAutoStart == true) {
			isAutoStartValue = 1;
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_auto_start", isAutoStartValue);
		
		// With no where clause every row is updated. Nothing is inserted here, so on an empty
		// table the result is 0 and the setting is not saved.
		resultCount = db.update("tbl_auto_start",	contentValues, null, null);

		return resultCount;
	}
}
