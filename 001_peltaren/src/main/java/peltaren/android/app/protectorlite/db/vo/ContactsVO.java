/*
 * Holds one contact row: the nullable id, display name, photo id and thumbnail URI declared here,
 * next to the values kept by BaseVO. The String-taking getters and setters let ContactsDAO move
 * the two Long ids to and from text columns.
 */
package peltaren.android.app.protectorlite.db.vo;

import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 프로텍터 콘텍트 VO 클래스
 */
public class ContactsVO extends BaseVO
{
    //---------------------------------------------------------------------------------------------
	// 멤버 필드
	//---------------------------------------------------------------------------------------------
    /** Contacts ID */
    private Long id = null;
    
    /** Display Name */
    private String displayName = null;
    
    /** Photo ID */
    private Long photoId = null;
    
    /** Photo Thumbnail URI */
    private String photoThumbnailUri = null;
    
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
        // Builds a one-line bracketed dump of all fields, and null fields print as null.
        sb.append("Contacts Info : NO[").append(c);
        sb.append("], ID[").append(id);
        sb.append("], DISPLAY_NAME[").append(displayName);
        sb.append("], PHOTO_ID[").append(photoId);
        sb.append("], PHOTO_THUMBNAIL_URI[").append(photoThumbnailUri);
        sb.append("], REG_DT[").append(d).append("]");
        return sb.toString();
    }

	/** ID */
	public Long getId()
	{
		return id;
	}
	
	/** ID String */
	public String getIdStr()
	{
		// String.valueOf on a null Long returns the text "null", so this never returns null.
		return String.valueOf(id);
	}

	/** ID */
	public void setId(Long id)
	{
		this.id = id;
	}
	
	/** ID String */
	public void setIdStr(String idStr)
	{
		// idStr must be decimal long text such as "42". Long.parseLong throws
		// NumberFormatException for anything else, null included.
		this.id = Long.parseLong(idStr);
	}

	/** 표시명 */
	public String getDisplayName()
	{
		return displayName;
	}

	/** 표시명 */
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/** Photo ID */
	public Long getPhotoId()
	{
		return photoId;
	}
	
	/** Photo ID String */
	public String getPhotoIdStr()
	{
		return String.valueOf(photoId);
	}

	/** Photo ID */
	public void setPhotoId(Long photoId)
	{
		this.photoId = photoId;
	}
	
	/** Photo ID String */
	public void setPhotoIdStr(String photoIdStr)
	{
		// Same rule as setIdStr: the text must parse as a long, or NumberFormatException is
		// thrown.
		this.photoId = Long.parseLong(photoIdStr);
	}

	/** Photo URI */
	public String getPhotoThumbnailUri() 
	{
		return photoThumbnailUri;
	}

	/** Photo URI */
	public void setPhotoThumbnailUri(String photoThumbnailUri)
	{
		this.photoThumbnailUri = photoThumbnailUri;
	}
}
