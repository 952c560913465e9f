package peltaren.android.app.protectorlite.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.MediaFolderTableDesc;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

/**
 * 잠금처리된 미디어 폴더(tbl_media_fold) 테이블을 처리한다.
 */
public class LockFolderDAO extends BaseDAO implements MediaFolderTableDesc {

	/** 생성자 */
	public LockFolderDAO(SQLiteDatabase db) {
		super.a = db;
	}

	/**
	 * 잠금처리된 폴더 정보를 입력한다.
	 *
	 * @param canArriveVO 잠금처리된 폴더 VO
	 */
	public void insertMediaFold(LockFolderVO canArriveVO) {
		// regDt is filled with the current time only when the caller left it null.
		if (canArriveVO.getRegDtText() == null)
			canArriveVO.setRegDt(new Date());

		ContentValues values = new ContentValues();
		values.put(FOLD_NAME, canArriveVO.getFolderName());
		values.put(TYPE, canArriveVO.getType());
		values.put(ORIGINAL_FOLD_PATH, canArriveVO.getOriFoldName());
		values.put("reg_dt", canArriveVO.getRegDtText());

		// Throws SQLException on failure instead of returning -1. fold_name and ori_fold_path must
		// be non-null.
		a.insertOrThrow(TABLE_NAME, null, values);
	}

	/**
	 * 잠금설정된 폴더 전체 조회
	 *
	 * @return List<LockFolderVO>
	 */
	public List<LockFolderVO> selectMediaFold() {
		List<LockFolderVO> foldList = new ArrayList<LockFolderVO>();
		String groupBy = null;
		String having = null;
		String orderBy = DEFAULT_ORDER;
		String selection = null;	// sql where 등의 인자
		String[] selectionArgs = null; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LockFolderVO canArriveVO = new LockFolderVO();
					// Indices follow MediaFolderTableDesc.ALL_COLUMNS: 0 no, 1 type, 2 fold_name,
					// 3 ori_fold_path, 4 reg_dt.
					canArriveVO.setNo(cursor.getInt(0));
					canArriveVO.setType(cursor.getInt(1));
					canArriveVO.setFolderName(cursor.getString(2));
					canArriveVO.setOriFoldName(cursor.getString(3));
					canArriveVO.setRegDtText(cursor.getString(4));
					foldList.add(canArriveVO);

					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}

		return foldList;
	}

	/**
	 * 폴더명으로 잠금설정된 폴더 조회
	 * @param folderName 해당 폴더의 이름
	 * @return LockFolderVO, 해당 폴더를 못찾을 경우 null.
	 */
	public LockFolderVO selectMediaFold(String folderName) {
		LockFolderVO vo = null;
		String groupBy = null;
		String having = null;
		String orderBy = DEFAULT_ORDER;
		// fold_name has no unique constraint. With duplicates, the first row by DEFAULT_ORDER is
		// returned, and null when none match.
		String selection = FOLD_NAME + " = ?";	// sql where 등의 인자
		String[] selectionArgs = new String [] {folderName}; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					vo = new LockFolderVO();
					vo.setNo(cursor.getInt(0));
					vo.setType(cursor.getInt(1));
					vo.setFolderName(cursor.getString(2));
					vo.setOriFoldName(cursor.getString(3));
					vo.setRegDtText(cursor.getString(4));
				}
			} finally {
				cursor.close();
			}
		}

		return vo;
	}

	/**
	 * 잠금해제할 폴더 삭제
	 *
	 * @param no 잠금해제할 폴더 primary 키
	 */
	public int deleteMediaFold(int no) {
		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(no) };

		// Only the folder row is deleted. File rows whose fold_no points to it are left as they
		// are.
		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 잠금해제할 폴더 삭제
	 *
	 * @param regDt 잠금해제할 폴더 등록일
	 */
	public int deleteMediaFoid(Date regDt) {
		String whereClause = "reg_dt = ?";
		// Matches only rows whose stored reg_dt text equals this formatting exactly. All folders
		// sharing that text are deleted together.
		String[] whereArgs = new String[] { String.valueOf(DateUtil.format(regDt, 1))};

		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}


	/**
	 * 폴더 이름 수정
	 *
	 * @param no 폴더 primaryKey
	 * @param foldName 변경할 폴더명
	 */
	public int updateFoldName(int no, String foldName) {
		ContentValues values = new ContentValues();
		// Returns 0 when no matches no folder.
		values.put(FOLD_NAME, foldName);

		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(no) };

		return a.update(TABLE_NAME, values, whereClause, whereArgs);
	}
}
