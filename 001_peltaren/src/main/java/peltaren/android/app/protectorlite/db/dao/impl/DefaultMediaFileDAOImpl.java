/*
 * Maps MediaFileVO objects to and from rows of tbl_media_file through the SQLiteDatabase given to
 * the constructor. Inserts fill a ContentValues from the VO's getters. The list queries walk a
 * cursor over ALL_COLUMNS and build one VO per row. The count queries read a single value from
 * COUNT_COLUMNS. Deletes and updates return the number of affected rows. Every method uses the db
 * field set in the constructor, so it must be open before any call.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.MediaFileTableDesc;
import peltaren.android.app.protectorlite.db.dao.MediaFileDAO;
import peltaren.android.app.protectorlite.db.vo.MediaFileVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

/**
 * Column names in selections and ContentValues are string literals, while the column lists come
 * from MediaFileTableDesc.
 */
public class DefaultMediaFileDAOImpl extends BaseDAO implements MediaFileDAO, MediaFileTableDesc
{
	public DefaultMediaFileDAOImpl(SQLiteDatabase db)
	{
		this.db = db;
	}

	@Override
	public void insertMediaFile(MediaFileVO vo) throws SQLException
    {
		// The caller's VO is changed here: when it has no registration text, it gets the current
		// time, which getRegDtText then supplies for reg_dt below.
		if(vo.getRegDtText() == null)
		{
			vo.setRegDt(new Date());
		}
		
		// The no column is not put, so this insert does not set it.
		ContentValues cv = new ContentValues();
		cv.put("fold_no", vo.getFoldNo());
        cv.put("type", vo.getType());
        cv.put("display_name", vo.getDisplayName());
        cv.put("path", vo.getPath());
        cv.put("thum_path", vo.getThumPath());
        cv.put("ori_path", vo.getOriPath());
        cv.put("rotation", vo.getRotation());
        cv.put("reg_dt", vo.getRegDtText());
        
        // insertOrThrow raises SQLException on failure, whereas insert would return -1.
        db.insertOrThrow("tbl_media_file", null, cv);
	}

	@Override
	public List<MediaFileVO> selectMediaFile() throws SQLException
	{
		List<MediaFileVO> mediaFileList = new ArrayList<MediaFileVO>();
		
        // Sorted by type descending, then no descending, so within one type the highest no comes
        // first.
        Cursor cursor = db.query("tbl_media_file", ALL_COLUMNS, null, null, null, null, "type DESC, no DESC");
        
        if (cursor != null)
        {
            try
            {
            	// For an empty result, moveToFirst leaves the cursor after the last row, so the
            	// loop is skipped and an empty list is returned.
            	cursor.moveToFirst();
            	
                while (!cursor.isAfterLast())
                {
                	MediaFileVO mediaFileVo = new MediaFileVO();
                	
                	// Values are read by position, so ALL_COLUMNS must list no, fold_no, type,
                	// display_name, path, thum_path, ori_path, rotation and reg_dt in this order,
                	// or every mapping here shifts.
                	mediaFileVo.setNo(cursor.getInt(0));
                	mediaFileVo.setFoldNo(cursor.getInt(1));
                	mediaFileVo.setType(cursor.getInt(2));
                	mediaFileVo.setDisplayName(cursor.getString(3));
                	mediaFileVo.setPath(cursor.getString(4));
                	mediaFileVo.setThumPath(cursor.getString(5));
                	mediaFileVo.setOriPath(cursor.getString(6));
                	mediaFileVo.setRotation(cursor.getInt(7));
                	mediaFileVo.setRegDtText(cursor.getString(8));
                	
                	mediaFileList.add(mediaFileVo);
                	
                    cursor.moveToNext();
                }
            }
            
            finally
            {
            	// Closing in finally releases the cursor even when a getter throws partway through
            	// the loop.
            	cursor.close();
            }
        }
        
        return mediaFileList;
	}
	
	@Override
	public List<MediaFileVO> selectMediaFileOrderFoldNo() throws SQLException
	{
		List<MediaFileVO> mediaFileList = new ArrayList<MediaFileVO>();
		
        // Same mapping as selectMediaFile, but grouped by fold_no first; for example, rows of fold
        // 3 come before fold 2, and each group is then ordered by type and no, all descending.
        Cursor cursor = db.query("tbl_media_file", ALL_COLUMNS, null, null, null, null, "fold_no DESC, type DESC, no DESC");
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                while (!cursor.isAfterLast())
                {
                	MediaFileVO mediaFileVo = new MediaFileVO();
                	
                	mediaFileVo.setNo(cursor.getInt(0));
                	mediaFileVo.setFoldNo(cursor.getInt(1));
                	mediaFileVo.setType(cursor.getInt(2));
                	mediaFileVo.setDisplayName(cursor.getString(3));
                	mediaFileVo.setPath(cursor.getString(4));
                	mediaFileVo.setThumPath(cursor.getString(5));
                	mediaFileVo.setOriPath(cursor.getString(6));
                	mediaFileVo.setRotation(cursor.getInt(7));
                	mediaFileVo.setRegDtText(cursor.getString(8));
                	
                	mediaFileList.add(mediaFileVo);
                	
                    cursor.moveToNext();
                }
            }
            
            finally
            {
            	cursor.close();
            }
        }
        
        return mediaFileList;
	}

	@Override
	public List<MediaFileVO> selectMediaFileInFold(int foldNo) throws SQLException
	{
		List<MediaFileVO> mediaFileList = new ArrayList<MediaFileVO>();
		
        // The fold number is bound as a string argument; only rows of that fold come back, or an
        // empty list if it has none.
        Cursor cursor = db.query("tbl_media_file", ALL_COLUMNS, "fold_no = ?", new String[]{ String.valueOf(foldNo) }, null, null, "type DESC, no DESC");
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                while (!cursor.isAfterLast())
                {
                	MediaFileVO mediaFileVo = new MediaFileVO();
                	
                	mediaFileVo.setNo(cursor.getInt(0));
                	mediaFileVo.setFoldNo(cursor.getInt(1));
                	mediaFileVo.setType(cursor.getInt(2));
                	mediaFileVo.setDisplayName(cursor.getString(3));
                	mediaFileVo.setPath(cursor.getString(4));
                	mediaFileVo.setThumPath(cursor.getString(5));
                	mediaFileVo.setOriPath(cursor.getString(6));
                	mediaFileVo.setRotation(cursor.getInt(7));
                	mediaFileVo.setRegDtText(cursor.getString(8));
                	
                	mediaFileList.add(mediaFileVo);
                	
                    cursor.moveToNext();
                }
            }
            
            finally
            {
            	cursor.close();
            }
        }
        
        return mediaFileList;
	}

	@Override
	public int selectMediaFileCountInFold(int foldNo) throws SQLException
	{
		int count = 0;
		
        Cursor cursor = db.query("tbl_media_file", COUNT_COLUMNS, "fold_no = ?", new String[]{ String.valueOf(foldNo) }, null, null, null);
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                // The break makes this run at most once: it takes the first column of the first
                // row, and count stays 0 when the cursor has no row.
                while (!cursor.isAfterLast())
                {
                	count = cursor.getInt(0);
                	break;
                }
            }
            
            finally
            {
            	cursor.close();
			}
		}
        
        return count;
	}

	@Override
	public int deleteMediaFile(int no) throws SQLException
	{
		String whereClause = "no = ?";
		String[] whereArgs = new String[] {String.valueOf(no)};
		
		// Returns the number of deleted rows, 0 when no row has that no.
		return db.delete("tbl_media_file", whereClause, whereArgs);
	}
	
	@Override
	public int deleteMediaFileByFold(int foldNO) throws SQLException
	{
		String whereClause = "fold_no = ?";
		String[] whereArgs = new String[] {String.valueOf(foldNO)};
		
		// Removes every file row of the fold in one statement; tbl_media_fold is not touched here.
		return db.delete("tbl_media_file", whereClause, whereArgs);
	}

	@Override
	public int deleteMediaFile(Date regDt) throws SQLException
	{
		String whereClause = "reg_dt = ?";
		// Matches only rows whose reg_dt text equals DateUtil.format(regDt, 1) exactly, so the
		// date must format to the same text that was stored at insert.
		String[] whereArgs = new String[] {String.valueOf(DateUtil.format(regDt, 1))};
		
		return db.delete("tbl_media_file", whereClause, whereArgs);
	}
	
	@Override
	public int deleteMediaFileByPath(String path) throws SQLException
	{
		String whereClause = "path = ?";
		String[] whereArgs = new String[] {path};
		
		// Exact text match on path; returns how many rows were removed.
		return db.delete("tbl_media_file", whereClause, whereArgs);
	}

	@Override
	public boolean existLockMediaFile(String path) throws SQLException
	{
		int count = 0;
		
        Cursor cursor = db.query("tbl_media_file", COUNT_COLUMNS, "path = ?", new String[]{ path }, null, null, null);
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                // At most one pass, as in selectMediaFileCountInFold; with no row the count stays
                // 0 and the method returns false.
                while (!cursor.isAfterLast())
                {
                	count = cursor.getInt(0);
                	break;
                }
            }
            
            finally
            {
            	cursor.close();
			}
		}
        
        return count != 0;
	}

	@Override
	public int updateFoldNo(int[] no, int destFoldNo) throws SQLException
	{
		// Builds the IN list from the ints; for example, no = {4, 7} gives "(4,7)" and the clause
		// "no IN (4,7)". The values are numbers, so whereArgs is null.
		StringBuilder nos = new StringBuilder("(");
		
		for (int i=0; i<no.length; i++)
		{
			nos.append(no[i]);
			
			if(i != no.length-1)
			{
				nos.append(",");
			}
		}
		nos.append(")");
		
		ContentValues values = new ContentValues();
		values.put("fold_no", destFoldNo);
		
		String whereClause = "no IN " + nos;
		
		// Returns the number of rows moved to destFoldNo.
		return db.update("tbl_media_file", values, whereClause, null);
	}

	@Override
	public int updateRotation(int no, int degree) throws SQLException
	{
		ContentValues values = new ContentValues();
		// The degree is stored exactly as passed, with no range check here.
		values.put("rotation", degree);
		
		String whereClause = "no = ?";

		return db.update("tbl_media_file", values, whereClause, new String[]{String.valueOf(no)});
	}
}
