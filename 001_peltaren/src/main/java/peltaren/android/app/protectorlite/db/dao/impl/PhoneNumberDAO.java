/*
 * Stores and reads phone-number rows in tbl_phone_number_info, each tied to a contact by its
 * contacts_no value. insert stamps the registration date on the PhoneNumberVO and adds the row.
 * select returns every row as a PhoneNumberVO, ordered so that one contact's numbers sit together
 * by type. update rewrites one row by no, and the delete methods remove one row by no or all rows
 * of one contact.
 */
package peltaren.android.app.protectorlite.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.PhoneNumberTableDesc;
import peltaren.android.app.protectorlite.db.vo.PhoneNumberVO;
import peltaren.android.common.data.db.dao.BaseDAO;

/**
 * 전화번호 Table DAO 구현 클래스
 */
public class PhoneNumberDAO extends BaseDAO implements PhoneNumberTableDesc
{
	//---------------------------------------------------------------------------------------------
	// 생성자
	//---------------------------------------------------------------------------------------------
    /**
     * 생성자
     */
	public PhoneNumberDAO(SQLiteDatabase db)
    {
        // All statements below go through a, set once here.
        a = db;
    }
    
    //---------------------------------------------------------------------------------------------
	// 메소드
	//---------------------------------------------------------------------------------------------
    /**
     * PhoneNumber 저장
     */
    public void insert(PhoneNumberVO vo)
    {
        // 등록일 설정
        vo.setRegDt(new Date());
        
        // DB에 PhoneNumber 저장
        ContentValues values = new ContentValues();
        values.put("contacts_no", vo.getContactsNo());
        values.put("type", vo.getType());
        values.put("phone_number", vo.getPhoneNumber());
        // reg_dt is written only on insert and update omits it, so the first registration date
        // stays; insertOrThrow throws SQLException on failure.
        values.put("reg_dt", vo.getRegDtText());
        
        // DB에 등록
        a.insertOrThrow("tbl_phone_number_info", null, values);
    }

    /**
     * 전체 PhoneNumber 조회
     */
    public List<PhoneNumberVO> select()
    {
        List<PhoneNumberVO> list = new ArrayList<PhoneNumberVO>();
        
        // PhoneNumber 조회
        Cursor cursor = a.query("tbl_phone_number_info", ALL_COLUMNS, null, null, null, null, "contacts_no ASC, type ASC");
        if (cursor != null)
        {
            try
            {
                // Positions 0 to 4 must match ALL_COLUMNS, and an empty table gives an empty list.
                // Because of the sort, rows for contacts_no 3 come before 5, and within one
                // contact lower type values come first.
                for (cursor.moveToFirst() ; !cursor.isAfterLast() ; cursor.moveToNext())
                {
                	PhoneNumberVO vo = new PhoneNumberVO(); 
                    vo.setNo(cursor.getInt(0));
                    vo.setContactsNo(cursor.getInt(1));
                    vo.setType(cursor.getInt(2));
                    vo.setPhoneNumber(cursor.getString(3));
                    vo.setRegDtText(cursor.getString(4));
                    list.add(vo);
                }
            }
            finally
            {
            	// finally releases the cursor even if reading a row throws.
            	cursor.close();
            }
        }
        
        return list;
    }

    /**
     * PhoneNumber 갱신
     */
    public int update(PhoneNumberVO vo)
    {
        // PhoneNumber 갱신
        ContentValues values = new ContentValues();
        values.put("contacts_no", vo.getContactsNo());
        values.put("type", vo.getType());
        values.put("phone_number", vo.getPhoneNumber());
        String[] args = new String[]{String.valueOf(vo.getNo())};
        // Returns the number of rows changed, 0 when no row has that no.
        return a.update("tbl_phone_number_info", values, "no = ?", args);
    }

    /**
     * PhoneNumber 삭제
     */
    public int delete(int no)
    {
        String[] args = new String[]{String.valueOf(no)};
        return a.delete("tbl_phone_number_info", "no = ?", args);
    }
    
    /**
     * Contacts No에 등록된 PhoneNumber 삭제
     */
    public int deleteByContactsNo(int contactsNo)
    {
        String[] args = new String[]{String.valueOf(contactsNo)};
        // Removes every number stored under one contact in a single statement and returns how many
        // went, e.g. 2 when that contact had two numbers.
        return a.delete("tbl_phone_number_info", "contacts_no = ?", args);
    }
}
