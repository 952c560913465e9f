/*
 * Reads and writes contact rows in tbl_contacts_info through the database given to the
 * constructor. insert stamps the registration date on the ContactsVO and stores its fields, and
 * select turns every row into a ContactsVO sorted by display name. update rewrites one row found
 * by its no, and the two delete methods remove rows by no or by id. The object must be built with
 * an open database before any of these is called.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.ContactsTableDesc;
import peltaren.android.app.protectorlite.db.vo.ContactsVO;
import peltaren.android.common.data.db.dao.BaseDAO;

/**
 * 프로텍터 콘텍트 Table DAO 구현 클래스
 */
public class ContactsDAO extends BaseDAO implements ContactsTableDesc
{
	//---------------------------------------------------------------------------------------------
	// 생성자
	//---------------------------------------------------------------------------------------------
    /**
     * 생성자
     */
    public ContactsDAO(SQLiteDatabase db)
    {
        // Every method below runs its statement on a, so this assignment ties the DAO to one
        // database.
        a = db;
    }
    
    //---------------------------------------------------------------------------------------------
	// 메소드
	//---------------------------------------------------------------------------------------------
    /**
     * PhoneBook 저장
     */
    public void insert(ContactsVO vo)
    {
        // 등록일 설정
        vo.setRegDt(new Date());
        
        // DB에 PhoneBook 저장
        ContentValues values = new ContentValues();
        values.put("id", vo.getIdStr());
        values.put("display_name", vo.getDisplayName());
        values.put("photo_id", vo.getPhotoIdStr());
        values.put("photo_thumbnail_uri", vo.getPhotoThumbnailUri());
        // reg_dt is written only here and update leaves it out, so a row keeps its first
        // registration date; insertOrThrow throws SQLException if the row is rejected.
        values.put("reg_dt", vo.getRegDtText());
        
        // DB에 등록
        a.insertOrThrow("tbl_contacts_info", null, values);
    }

    /**
     * 전체 Contacts 조회
     */
    public List<ContactsVO> select()
    {
        List<ContactsVO> list = new ArrayList<ContactsVO>();
        
        // Contacts 조회
        Cursor cursor = a.query("tbl_contacts_info", ALL_COLUMNS, null, null, null, null, "display_name ASC, no ASC");
        if (cursor != null)
        {
            try
            {
                // Columns are read by position, so indices 0 to 5 must follow the order of
                // ALL_COLUMNS. With no rows the loop body never runs and an empty list comes back.
                for (cursor.moveToFirst() ; !cursor.isAfterLast() ; cursor.moveToNext())
                {
                    ContactsVO vo = new ContactsVO(); 
                    vo.setNo(cursor.getInt(0));
                    vo.setIdStr(cursor.getString(1));
                    vo.setDisplayName(cursor.getString(2));
                    vo.setPhotoIdStr(cursor.getString(3));
                    vo.setPhotoThumbnailUri(cursor.getString(4));
                    vo.setRegDtText(cursor.getString(5));
                    list.add(vo);
                }
            }
            finally
            {
            	// Closed in finally so the cursor is released even when a getter or a parse in the
            	// loop throws.
            	cursor.close();
            }
        }
        
        return list;
    }

    /**
     * Contacts 갱신
     */
    public int update(ContactsVO vo)
    {
        // Contacts 갱신
        ContentValues values = new ContentValues();
        values.put("id", vo.getIdStr());
        values.put("display_name", vo.getDisplayName());
        values.put("photo_id", vo.getPhotoIdStr());
        values.put("photo_thumbnail_uri", vo.getPhotoThumbnailUri());
        // Rows are matched on no, not id, and the result is the count of rows changed, 0 when no
        // such row exists.
        String[] args = new String[]{String.valueOf(vo.getNo())};
        return a.update("tbl_contacts_info", values, "no = ?", args);
    }

    /**
     * Contacts 삭제
     */
    public int delete(int no)
    {
        String[] args = new String[]{String.valueOf(no)};
        return a.delete("tbl_contacts_info", "no = ?", args);
    }
    
    /**
     * Contacts 삭제
     */
    public int deleteById(long contactsId)
    {
        String[] args = new String[]{String.valueOf(contactsId)};
        // contactsId is bound as its decimal text, e.g. 42 becomes "42", and every row with that
        // id is deleted; the count is returned.
        return a.delete("tbl_contacts_info", "id = ?", args);
    }
}
