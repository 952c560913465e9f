/*
 * Holds one phone number row: the contacts no of the contact it belongs to, an integer type code
 * and the number text, next to the values kept by BaseVO. PhoneNumberDAO copies these fields to
 * and from the table.
 */
package peltaren.android.app.protectorlite.db.vo;

import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 전화번호 VO 클래스
 */
public class PhoneNumberVO extends BaseVO
{
    //---------------------------------------------------------------------------------------------
	// 멤버 필드
	//---------------------------------------------------------------------------------------------
    /** Contacts 번호(Contacts Table 번호) */
    private Integer contactsNo = null;
    
    /** Phone Number Type */
    private Integer type = null;
    
    /** Phone Number */
    private String phoneNumber = null;
    
    
    //---------------------------------------------------------------------------------------------
	// 메소드
	//---------------------------------------------------------------------------------------------
    /**
     * 객체 정보를 텍스트로 반환하는 메소드
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Builds one bracketed line, and null fields show as null.
        sb.append("Phone-Number Info : NO[").append(c);
        sb.append("], CONTACTS_NO[").append(contactsNo);
        sb.append("], TYPE[").append(type);
        sb.append("], PHONE_NUMBER[").append(phoneNumber);
        sb.append("], REG_DT[").append(d).append("]");
        return sb.toString();
    }

	/** Contacts No */
	public Integer getContactsNo()
	{
		return contactsNo;
	}

	/** Contacts No */
	public void setContactsNo(Integer contactsNo)
	{
		// Expected to hold the no of a contacts row; PhoneNumberDAO sorts on it, and
		// deleteByContactsNo removes rows by it.
		this.contactsNo = contactsNo;
	}

	/** Phone Number Type */
	public Integer getType() 
	{
		return type;
	}

	/** Phone Number Type */
	public void setType(Integer type) 
	{
		// Boxed, so it stays null until set; PhoneNumberDAO.select always sets it from an int
		// column value.
		this.type = type;
	}

	/** Phone Number */
	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	/** Phone Number */
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
}
