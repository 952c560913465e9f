/*
 * Manages tbl_media_fold rows through the names declared in MediaFoldTable and converts them to
 * LockMediaFolder objects. selectAll and selectByName read five columns by index, in the order of
 * the columns array: no, type, fold_name, ori_fold_path, reg_dt. That array and these indexes must
 * therefore change together.
 */
package peltaren.android.app.protectorlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.android.common.data.db.dao.BaseDao;
import peltaren.android.app.protectorlite.db.MediaFoldTable;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * 미디어 파일 폴더 관리 Dao.
 */
public class MediaFoldDao extends BaseDao 
implements MediaFoldTable {
	
	public MediaFoldDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Row 삭제
	 * @return (결과)삭제된 Row 개수
	 */
	public int deleteById(int no) {
		int rowCount = 0;
		
		String[] args = new String[1];
		args[0] = String.valueOf(no);
		// Only the folder row is deleted; this method leaves tbl_media_file rows whose fold_no
		// points at it untouched.
		rowCount = db.delete(TABLE_NAME, 
				NO + " = ?", 
				args);
		
		return rowCount;
	}
	
	
	/**
	 * 관련 폴더 추가
	 */
	public void insert(LockMediaFolder fold) {
		if(fold.getRegDate() == null)
			fold.setRegDate(new Date());
		
		ContentValues values = new ContentValues();
		values.put(FOLDER_NAME, fold.getDisplayName());
		values.put(TYPE, fold.getType());
		values.put(ORI_PATH, fold.getOriginalFoldName());
		// fold_name, ori_fold_path and reg_dt are NOT NULL in the table, so a null display name,
		// original folder name or date string makes insertOrThrow throw SQLException.
		values.put(REG_DT, fold.getRegDt());
		
		db.insertOrThrow(TABLE_NAME, null, values);
	}
	
	
	/**
	 * 등록된 관련 잠금 폴더 전체 출력
	 */
	public List<LockMediaFolder> selectAll() {
		List<LockMediaFolder> list = new ArrayList<LockMediaFolder>();
		
		// Higher type values come first, then higher no within the same type.
		Cursor cursor = db.query(TABLE_NAME, columns, 
				null, null, null, null, 
				TYPE + " DESC, " +
				NO + " DESC");
		
		if(cursor == null)
			return list;
		try {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				LockMediaFolder fold = new LockMediaFolder();
				fold.setId(cursor.getInt(0));
				fold.setType(cursor.getInt(1));
				fold.setDisplayName(cursor.getString(2));
				fold.setOriginalFoldName(cursor.getString(3));
				fold.setRegDt(cursor.getString(4));
				
				list.add(fold);
				
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return list;
	}
	
	/**
	 * 폴더명으로 잠금 폴더 조회
	 * @return 없으면 null
	 */
	public LockMediaFolder selectByName(String folderName) {
		LockMediaFolder fold = null;
		Cursor cursor = db.query(TABLE_NAME, columns, 
				FOLDER_NAME + " = ?",
				new String[] { folderName },
				null, null, 
				TYPE + " DESC, " +
				NO + " DESC");
		if(cursor != null) {
			try {
				cursor.moveToFirst();
				if(!cursor.isAfterLast()) {
					fold = new LockMediaFolder();
					fold.setId(cursor.getInt(0));
					fold.setType(cursor.getInt(1));
					fold.setDisplayName(cursor.getString(2));
					fold.setOriginalFoldName(cursor.getString(3));
					fold.setRegDt(cursor.getString(4));
				}
			} finally {
				cursor.close();
			}
		}
		
		// Null means no folder has this name or the query returned no cursor.
		return fold;
	}

	/**
	 * 폴더명 업데이트
	 */
	public int updateName(int no, String name) {
		String[] args = new String[1];
		args[0] = String.valueOf(no);
		ContentValues values = new ContentValues();
		values.put(FOLDER_NAME, name);
		
		// Returns the number of renamed rows, 0 when no folder has that no; the new name must be
		// non-null because fold_name is declared NOT NULL.
		return db.update(TABLE_NAME, 
				values, 
				NO + " = ?", 
				args);
	}
	
	
}
