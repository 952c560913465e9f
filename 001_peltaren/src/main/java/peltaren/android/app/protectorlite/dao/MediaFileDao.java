/*
 * Stores and queries tbl_media_file rows, each a LockMediaFile tied to a folder through fold_no.
 * existsByPath, countAll and countByFold share one pattern: they query with countColumns and read
 * column 0 of the first row as a number, falling back to 0 when the cursor is null or empty.
 * selectByFold maps rows to objects by column position. moveToFold and updateRotation each change
 * one column on rows chosen by no.
 */
package peltaren.android.app.protectorlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.android.common.data.db.dao.BaseDao;
import peltaren.android.app.protectorlite.db.MediaFileSchema;
import peltaren.android.app.protectorlite.model.LockMediaFile;

/**
 * Media 정보 관리 DAO
 */
public class MediaFileDao extends BaseDao 
implements MediaFileSchema {

	public MediaFileDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Row 삭제
	 * @return (결과)삭제된 Row 개수
	 */
	public int deleteById(int id) {
		int rowCount = 0;
		
		String[] args = new String[1];
		args[0] = String.valueOf(id);
		rowCount = db.delete("tbl_media_file", 
				"no = ?", 
				args);
		
		return rowCount;
	}
	
	/**
	 * 동일한 경로의 Media가 존재하는냐
	 * @return (참)존재함/(거짓)존재하지 않음
	 */
	public boolean existsByPath(String path) {
		// The result stays false when the query returns no cursor, no row, or a count of 0.
		boolean isExist = false;
		Cursor cursor = null;
		int count = 0;
		
		// The path is bound as a selection argument, so any characters in it are matched literally
		// against the path column.
		cursor = db.query(
				"tbl_media_file", 
				countColumns, 
				"path = ?",
				new String[]{ path },
				null, null, null);
		if(cursor != null) {
			try {
				cursor.moveToFirst();
				if(!cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		}
		
		if(count != 0) {
			isExist = true;
		}
		
		return isExist;
	}
	
	
	/**
	 * 관련 파일 추가
	 */
	public void insert(LockMediaFile file) {
		// An existing registration date is kept and only a missing one is set to now, unlike
		// AppProtectDao.insert, which always overwrites it.
		if(file.getRegDate() == null)
			file.setRegDate(new Date());
		
		ContentValues values = new ContentValues();
		values.put("fold_no", file.getFolderNo());
		values.put("type", file.getType());
		values.put("display_name", file.getDisplayName());
		values.put("path", file.getPath());
		values.put("thum_path", file.getThumbnailPath());
		values.put("ori_path", file.getOriginalPath());
		values.put("rotation", file.getRotate());
		values.put("reg_dt", file.getRegDt());
		
		// Throws SQLException if SQLite rejects the row.
		db.insertOrThrow("tbl_media_file", null, values);
	}
	
	/**
	 * 전체 File 개수
	 */
	public int countAll() {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(
					"tbl_media_file",
					countColumns,
					null, null, null, null, null);
			
			if(cursor != null) {
				cursor.moveToFirst();
				if(!cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
			}
		} finally {
			// The null check is needed because query could throw before cursor is assigned.
			if(cursor != null)
				cursor.close();
		}
		
		return count;
	}
	
	/**
	 * Folder에 저장된 File 개수
	 */
	public int countByFold(int foldNo) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(
					"tbl_media_file",
					countColumns,
					"fold_no = ?",
					new String[]{ String.valueOf(foldNo) },
					null, null, null);
			
			if(cursor != null) {
				cursor.moveToFirst();
				if(!cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
			}
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return count;
	}
	
	/**
	 * Media 파일 리스트 출력
	 * @param folderNo Folder 번호
	 */
	public List<LockMediaFile> selectByFold(int folderNo) {
		List<LockMediaFile> list = new ArrayList<LockMediaFile>();
		Cursor cursor = db.query("tbl_media_file", mediaColumns, 
				"fold_no = ?",
				new String[]{ String.valueOf(folderNo) },
				null, null, 
				"type DESC, no DESC");
		
		if(cursor == null)
			return list;
		
		try {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				LockMediaFile file = new LockMediaFile();
				// Positions 0 to 8 must match the order of mediaColumns from MediaFileSchema.
				file.setId(cursor.getInt(0));
				file.setFolderNo(cursor.getInt(1));
				file.setType(cursor.getInt(2));
				file.setDisplayName(cursor.getString(3));
				file.setPath(cursor.getString(4));
				file.setThumbnailPath(cursor.getString(5));
				file.setOriginalPath(cursor.getString(6));
				file.setRotate(cursor.getInt(7));
				file.setRegDt(cursor.getString(8));
				
				list.add(file);
				
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 선택된 파일 Folder 이동
	 * @return (결과)업데이트된 Row 개수
	 */
	public int moveToFold(int[] ids, int targetFoldNo) {
		// Builds a literal id list: for ids {3, 7, 12} the loop appends 3, 7 and 12 with a comma
		// after every element except the last, giving (3,7,12).
		StringBuilder whereEq = new StringBuilder();
		whereEq.append("(");
		for(int i = 0; i < ids.length; i ++) {
			whereEq.append(ids[i]);
			
			if(i != (ids.length-1))
				whereEq.append(",");
		}
		whereEq.append(")");
		
		ContentValues values = new ContentValues();
		values.put("fold_no", targetFoldNo);
		
		// The ids are plain ints written into the clause, so no selection arguments are passed;
		// the return value is how many of those rows now point at targetFoldNo.
		return db.update(
				"tbl_media_file", 
				values, 
				"no IN " + whereEq, 
				null);
	}

	/**
	 * Media 이미지 Rotation 정보 업데이트
	 * @return (결과)업데이트된 Row 개수
	 */
	public int updateRotation(int id, int rotation) {
		ContentValues values = new ContentValues();
		values.put("rotation", rotation);
		
		// Only the rotation column changes; returns 0 when no row has that id.
		return db.update(
				"tbl_media_file", 
				values, 
				"no = ?", 
				new String[]{ String.valueOf(id) });
	}
	
}
