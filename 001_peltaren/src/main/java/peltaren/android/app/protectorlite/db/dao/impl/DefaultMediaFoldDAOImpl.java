/*
 * Maps MediaFoldVO objects to and from rows of tbl_media_fold through the SQLiteDatabase given to
 * the constructor. The list query builds one VO per row. The name lookup returns only the first
 * match. Deletes and the rename return affected-row counts.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.MediaFoldTableDesc;
import peltaren.android.app.protectorlite.db.dao.MediaFoldDAO;
import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;
import peltaren.android.common.data.db.dao.BaseDAO;
import peltaren.android.common.util.DateUtil;

public class DefaultMediaFoldDAOImpl extends BaseDAO implements MediaFoldDAO, MediaFoldTableDesc
{
	public DefaultMediaFoldDAOImpl(SQLiteDatabase db)
	{
		this.db = db;
	}

	@Override
	public void insertMediaFold(MediaFoldVO vo) throws SQLException
	{
		// Fills in the current time when the VO has no registration text; this changes the
		// caller's object.
		if(vo.getRegDtText() == null)
		{
			vo.setRegDt(new Date());
		}
		
		ContentValues cv = new ContentValues();
        cv.put("fold_name", vo.getFoldName());
        cv.put("type", vo.getType());
        // The ori_fold_path column receives the VO's oriFoldName value.
        cv.put("ori_fold_path", vo.getOriFoldName());
        cv.put("reg_dt", vo.getRegDtText());
        
        // Throws SQLException on failure instead of returning -1.
        db.insertOrThrow("tbl_media_fold", null, cv);
	}

	@Override
	public List<MediaFoldVO> selectMediaFold() throws SQLException
	{
		List<MediaFoldVO> mediaFoldList = new ArrayList<MediaFoldVO>();
		
        Cursor cursor = db.query("tbl_media_fold", ALL_COLUMNS, null, null, null, null, "type DESC, no DESC");
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                while (!cursor.isAfterLast())
                {
                	MediaFoldVO vo = new MediaFoldVO();

                	// Reads by position, so ALL_COLUMNS must list no, type, fold_name, the
                	// original path and reg_dt in this order.
                	vo.setNo(cursor.getInt(0));
                	vo.setType(cursor.getInt(1));
                	vo.setFoldName(cursor.getString(2));
                	vo.setOriFoldName(cursor.getString(3));
                	vo.setRegDtText(cursor.getString(4));
                	
                	mediaFoldList.add(vo);
                	
                    cursor.moveToNext();
                }
            }
            
            finally
            {
            	// Closed in finally so the cursor is released even if reading a row throws.
            	cursor.close();
            }
        }
        
        return mediaFoldList;
	}

	@Override
	public MediaFoldVO selectMediaFold(String foldName) throws SQLException
	{
		MediaFoldVO vo = null;
		
        // Several rows can share a name; the order makes the one with the highest type, then
        // highest no, the one returned.
        Cursor cursor = db.query("tbl_media_fold", ALL_COLUMNS, "fold_name = ?", new String[]{ foldName }, null, null, "type DESC, no DESC");
        
        if (cursor != null)
        {
            try
            {
            	cursor.moveToFirst();
            	
                while (!cursor.isAfterLast())
                {
                	vo = new MediaFoldVO();
                	
                	vo.setNo(cursor.getInt(0));
                	vo.setType(cursor.getInt(1));
                	vo.setFoldName(cursor.getString(2));
                	vo.setOriFoldName(cursor.getString(3));
                	vo.setRegDtText(cursor.getString(4));
                    
                    // Stops after the first row, so vo stays null when nothing matches.
                    break;
                }
            }
            
            finally
            {
            	cursor.close();
            }
        }
        
        return vo;
	}

	@Override
	public int deleteMediaFold(int no) throws SQLException
	{
		String whereClause = "no = ?";
		String[] whereArgs = new String[] {String.valueOf(no)};
		
		// Returns the number of deleted rows; file rows of the fold are not removed here.
		return db.delete("tbl_media_fold", whereClause, whereArgs);
	}

	@Override
	public int deleteMediaFoid(Date regDt) throws SQLException
	{
		String whereClause = "reg_dt = ?";
		// Matches only rows whose reg_dt text equals the formatted date exactly.
		String[] whereArgs = new String[] {String.valueOf(DateUtil.format(regDt, 1))};
		
		return db.delete("tbl_media_fold", whereClause, whereArgs);
	}

	@Override
	public int updateFoldName(int no, String changeFoldName) throws SQLException
	{
		ContentValues values = new ContentValues();
		values.put("fold_name", changeFoldName);
		
		String whereClause = "no = ?";
		String[] whereArgs = new String[] {String.valueOf(no)};

		// Returns the number of renamed rows, 0 when no does not exist.
		return db.update("tbl_media_fold", values, whereClause, whereArgs);
	}
}
