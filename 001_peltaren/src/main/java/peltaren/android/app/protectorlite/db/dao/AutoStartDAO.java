package peltaren.android.app.protectorlite.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import peltaren.android.app.protectorlite.db.AutoStartInfoTableV1Desc;
import peltaren.android.common.data.db.dao.BaseDAO;

/**
 *	자동시작 설정정보(tbl_auto_start) 테이블을 처리한다.
 */
public class AutoStartDAO extends BaseDAO implements AutoStartInfoTableV1Desc {

	/** 생성자 */
	public AutoStartDAO(SQLiteDatabase db) {
		super.a = db;
	}

	/**
	 * 자동시작 설정정보를 조회한다.
	 * 
	 * @return 자동시작 여부
	 */
	public boolean isAutoStart() {
		boolean isStart = false;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String selection = null;	// sql where 등의 인자
		String[] selectionArgs = null; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = "tbl_auto_start";	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				// Only the first row and its first column are read. An empty table reads as false.
				if (!cursor.isAfterLast()) {
					if (cursor.getInt(0) != 0)
						isStart = true;
				}
			} finally {
				cursor.close();
			}
		}

		return isStart;
	}

	/**
	 * 자동시작 설정정보를 수정한다.
	 * 
	 * @param isAutoStart 자동시작 여부
	 */
	public int updateAutoStart(boolean isAutoStart) {
		// Stored as 1 or 0, matching the non-zero test in isAutoStart.
		int auto = 0;
		if (isAutoStart) {
			auto = 1;
		}

		ContentValues values = new ContentValues();
		values.put("is_auto_start", auto);

		// A null where clause sets every row. With no rows, nothing is stored and 0 is returned.
		return a.update("tbl_auto_start", values, null, null);
	}
}
