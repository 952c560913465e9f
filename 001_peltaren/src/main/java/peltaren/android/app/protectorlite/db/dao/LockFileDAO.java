package peltaren.android.app.protectorlite.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.MediaFileTableDesc;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

/**
 * 잠금처리된 미디어 파일(tbl_media_file) 테이블을 처리한다.
 */
public class LockFileDAO extends BaseDAO implements MediaFileTableDesc {

	/** 생성자 */
	public LockFileDAO(SQLiteDatabase db) {
		super.a = db;
	}

	/**
	 * 잠금처리된 미디어파일 데이터를 입력한다.
	 *
	 * @param mediaFileVO 잠금처리된 미디어파일 VO
	 */
	public void insertMediaFile(LockFileVO mediaFileVO) {
		// A regDt set by the caller is kept, and only a missing one is filled with the current
		// time. This lets reg_dt later identify the row.
		if (mediaFileVO.getRegDtText() == null)
			mediaFileVO.setRegDt(new Date());

		ContentValues values = new ContentValues();
		values.put(FOLD_NO, mediaFileVO.getFoldNo());
		values.put(TYPE, mediaFileVO.getType());
		values.put(DISPLAY_NAME, mediaFileVO.getDisplayName());
		values.put(PATH, mediaFileVO.getPath());
		values.put(THUM_PATH, mediaFileVO.getThumPath());
		values.put(ORIGINAL_PATH, mediaFileVO.getOriPath());
		values.put(ROTATION, mediaFileVO.getRotate());
		values.put("reg_dt", mediaFileVO.getRegDtText());

		// Throws SQLException on failure, for example when display name, path or original path is
		// null against its NOT NULL column.
		a.insertOrThrow(TABLE_NAME, null, values);
	}

	/**
	 * 모든 잠금설정된 미디어파일 데이터 조회
	 *
	 * @return List<LockFileVO>
	 */
	public List<LockFileVO> selectMediaFile() {
		List<LockFileVO> mediaFileList = new ArrayList<LockFileVO>();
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
					LockFileVO mediaFileVO = new LockFileVO();
					// Indices follow MediaFileTableDesc.ALL_COLUMNS. There, type at 2 comes before
					// display_name at 3, unlike the create script.
					mediaFileVO.setNo(cursor.getInt(0));
					mediaFileVO.setFoldNo(cursor.getInt(1));
					mediaFileVO.setType(cursor.getInt(2));
					mediaFileVO.setDisplayName(cursor.getString(3));
					mediaFileVO.setPath(cursor.getString(4));
					mediaFileVO.setThumPath(cursor.getString(5));
					mediaFileVO.setOriPath(cursor.getString(6));
					mediaFileVO.setRotate(cursor.getInt(7));
					mediaFileVO.setRegDtText(cursor.getString(8));
					mediaFileList.add(mediaFileVO);

					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}

		return mediaFileList;
	}

	/**
	 * 폴더 No순으로 잠금설정된 미디어파일 데이터 조회
	 *
	 * @return List<LockFileVO>
	 */
	public List<LockFileVO> selectMediaFileOrderFoldNo() {
		List<LockFileVO> mediaFileList = new ArrayList<LockFileVO>();
		String groupBy = null;
		String having = null;
		// Groups files by folder with the highest fold_no first, then type and no order within
		// each folder.
		String orderBy = FOLD_NO_DESC_ORDER;
		String selection = null;	// sql where 등의 인자
		String[] selectionArgs = null; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LockFileVO mediaFileVO = new LockFileVO();
					mediaFileVO.setNo(cursor.getInt(0));
					mediaFileVO.setFoldNo(cursor.getInt(1));
					mediaFileVO.setType(cursor.getInt(2));
					mediaFileVO.setDisplayName(cursor.getString(3));
					mediaFileVO.setPath(cursor.getString(4));
					mediaFileVO.setThumPath(cursor.getString(5));
					mediaFileVO.setOriPath(cursor.getString(6));
					mediaFileVO.setRotate(cursor.getInt(7));
					mediaFileVO.setRegDtText(cursor.getString(8));
					mediaFileList.add(mediaFileVO);

					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}

		return mediaFileList;
	}

	/**
	 * 전체 잠금설정된 파일수 조회
	 *
	 * @return int 파일수
	 */
	public int selectMediaFileCount() {
		int totalCount = 0;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String selection = null;	// sql where 등의 인자
		String[] selectionArgs = null; // sql where 등의 인자
		String[] columns = COUNT_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				// COUNT(no) always yields one row, so totalCount is the count, and 0 for an empty
				// table.
				if (!cursor.isAfterLast())
					totalCount = cursor.getInt(0);
			} finally {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * 특정 폴더에 포함된 미디어파일 데이터 조회
	 *
	 * @return List<LockFileVO>
	 */
	public List<LockFileVO> selectMediaFileInFold(int foldNo) {
		List<LockFileVO> mediaFileList = new ArrayList<LockFileVO>();
		String groupBy = null;
		String having = null;
		String orderBy = DEFAULT_ORDER;
		// Exact match on fold_no. Files whose fold_no is null are never returned for any foldNo.
		String selection = FOLD_NO + " = ?";	// sql where 등의 인자
		String[] selectionArgs = new String [] {String.valueOf(foldNo)}; // sql where 등의 인자
		String[] columns = ALL_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LockFileVO mediaFileVO = new LockFileVO();
					mediaFileVO.setNo(cursor.getInt(0));
					mediaFileVO.setFoldNo(cursor.getInt(1));
					mediaFileVO.setType(cursor.getInt(2));
					mediaFileVO.setDisplayName(cursor.getString(3));
					mediaFileVO.setPath(cursor.getString(4));
					mediaFileVO.setThumPath(cursor.getString(5));
					mediaFileVO.setOriPath(cursor.getString(6));
					mediaFileVO.setRotate(cursor.getInt(7));
					mediaFileVO.setRegDtText(cursor.getString(8));
					mediaFileList.add(mediaFileVO);

					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		}

		return mediaFileList;
	}

	/**
	 * 특정 폴더에 포함된 미디어파일 데이터수 조회
	 *
	 * @return int 파일수
	 */
	public int selectMediaFileCountInFold(int foldNo) {
		int totalCount = 0;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String selection = FOLD_NO + " = ?";	// sql where 등의 인자
		String[] selectionArgs = new String [] {String.valueOf(foldNo)}; // sql where 등의 인자
		String[] columns = COUNT_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast())
					totalCount = cursor.getInt(0);
			} finally {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * 잠금해제할 미디어파일 데이터 삭제
	 *
	 * @param no 잠금해제할 미디어파일 primary 키
	 */
	public int deleteMediaFile(int no) {
		String whereClause = "no = ?";
		String[] whereArgs = new String[] { String.valueOf(no) };

		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 특정 폴더에 포함한 미디어파일 데이터 삭제
	 *
	 * @param foldNo 특정폴더 데이터 primary 키
	 */
	public int deleteMediaFileByFold(int foldNo) {
		String whereClause = FOLD_NO + " = ?";
		String[] whereArgs = new String[] { String.valueOf(foldNo) };

		// Only file rows are removed. The folder row in tbl_media_fold stays.
		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 잠금해제할 미디어파일 데이터 삭제
	 *
	 * @param regDt 잠금해제할 미디어파일 등록일
	 */
	public int deleteMediaFile(Date regDt) {
		String whereClause = "reg_dt = ?";
		// Matches only rows whose stored reg_dt text equals this formatting exactly. Every file
		// sharing that text is deleted together.
		String[] whereArgs = new String[] { String.valueOf(DateUtil.format(regDt, 1))};

		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 잠금해제할 미디어파일 데이터 삭제
	 *
	 * @param path 잠금처리된 파일 경로
	 */
	public int deleteMediaFileByPath(String path) {
		String whereClause = PATH + " = ?";
		// Exact text comparison, so a differently written path to the same file does not match.
		String[] whereArgs = new String[] { path };

		return a.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 해당 파일이 이미 잠금상태인 데이터가 있는지 조회한다.
	 *
	 * @return 잠금상태 여부
	 */
	public boolean existLockMediaFile(String path) {
		int totalCount = 0;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String selection = PATH + " = ?";	// sql where 등의 인자
		String[] selectionArgs = new String [] {path}; // sql where 등의 인자
		String[] columns = COUNT_COLUMNS;
		String table = TABLE_NAME;	// table name

		Cursor cursor = a.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast())
					totalCount = cursor.getInt(0);
			} finally {
				cursor.close();
			}
		}

		// True when at least one row has this path. The schema does not stop the same path from
		// being stored twice.
		boolean bExist = false;
		if (totalCount != 0)
			bExist = true;

		return bExist;
	}

	/**
	 * 파일의 소속폴더 수정
	 *
	 * @param noArr 수정할 파일 No 배열
	 * @param foldNo 이동할 폴더 No
	 */
	public int updateFoldNo(int[] noArr, int foldNo) {
		// Builds a literal list from the ints, e.g. {3, 7, 9} gives "(3,7,9)". Nothing is bound,
		// so whereArgs stays null.
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < noArr.length; i++) {
			sb.append(noArr[i]);
			if (i != noArr.length - 1) {
				sb.append(",");
			}
		}
		sb.append(")");

		ContentValues values = new ContentValues();
		values.put(FOLD_NO, foldNo);

		// An empty array gives "no IN ()", which SQLite treats as matching no row, so 0 is
		// returned.
		String whereClause = "no IN " + sb.toString();
		String[] whereArgs = null;

		return a.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * 파일 회전 수정
	 *
	 * @param no 파일 primaryKey
	 * @param rotation 설정할 회전값
	 */
	public int updateRotation(int no, int rotation) {
		ContentValues values = new ContentValues();
		// Only rotation changes. Returns 0 if no matches no row.
		values.put(ROTATION, rotation);

		String where = "no = ?";
		String[] whereArray = new String[] {String.valueOf(no)};
		return a.update(TABLE_NAME, values, where, whereArray);
	}
}
