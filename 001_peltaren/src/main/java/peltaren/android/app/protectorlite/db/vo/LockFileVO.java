/*
 * Carries the details of one media file: the folder number it belongs to, a media type code, the
 * display name, file, thumbnail and original paths, a rotation and an external flag. Defaults are
 * type 1, rotation 0 and not external. LockFolderVO keeps these objects in its file list.
 */
package peltaren.android.app.protectorlite.db.vo;

import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 미디어 데이터를 위한 DB VO 클래스
 *
 */
public class LockFileVO extends BaseVO
{
	//-------------------------------------------------------------------------------------------------
	// 멤버 필드
	//-------------------------------------------------------------------------------------------------
    /** 폴드 번호 */
	private int foldNo;
	
    /** 미디어 유형 */
    private int type = 1;
    
    /** 표시명 */
    private String displayName = null;
    
    /** 파일 경로 */
    private String path = null;
    
    /** 썸네일 경로 */
    private String thumPath = null;
    
    /** 원본 파일 경로 */
    private String oriPath = null;
    
    /** 회전각 */
    private int rotate = 0;
    
    /** 외부 미디어 여부 */
    private boolean external = false;
    
    //-------------------------------------------------------------------------------------------------
	// 메소드
	//-------------------------------------------------------------------------------------------------
    /**
     * VO 객체 정보를 텍스트로 표현한다. 
     */
    @Override
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	// Builds one bracketed line in which foldNo is labelled FOLDER_NO and EXTERNAL comes
    	// before ROTATE.
    	sb.append("Lock Media File : NO[").append(c);
    	sb.append("], FOLDER_NO[").append(foldNo);
    	sb.append("], TYPE[").append(type);
    	sb.append("], DISPLAY_NAME[").append(displayName);
    	sb.append("], PATH[").append(path);
    	sb.append("], THUMBNAIL_PATH[").append(thumPath);
    	sb.append("], ORIGINAL_PATH[").append(oriPath);
    	sb.append("], EXTERNAL[").append(external);
    	sb.append("], ROTATE[").append(rotate);
    	sb.append("]");
    	return sb.toString();
    }

	/**
	 * 표시명 반환
	 * 
	 * @return 표시명
	 */
	public String getDisplayName()
	{
		return displayName;
	}
	
	/**
	 * 표시명 설정
	 * 
	 * @param displayName 표시명
	 */
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * 파일 경로 반환
	 * 
	 * @return 파일 경로
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * 파일 경로 설정
	 * 
	 * @param path 파일 경로
	 */
	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * 원본 파일 경로 반환
	 * 
	 * @return 원본 파일 경로
	 */
	public String getOriPath()
	{
		return oriPath;
	}

	/**
	 * 원본 파일 경로 설정
	 * 
	 * @param oriPath 원본 파일 경로
	 */
	public void setOriPath(String oriPath)
	{
		this.oriPath = oriPath;
	}

	/**
	 * 썸네일 경로 반환
	 * 
	 * @return 썸네일 경로
	 */
	public String getThumPath() 
	{
		return thumPath;
	}

	/**
	 * 썸네일 경로 설정
	 * 
	 * @param thumPath 썸네일 경로
	 */
	public void setThumPath(String thumPath) 
	{
		this.thumPath = thumPath;
	}


	/**
	 * 미디어 유형 반환
	 * 
	 * @return 미디어 유형
	 */
	public int getType()
	{
		// Returns 1 unless setType has changed it.
		return type;
	}

	/**
	 * 미디어 유형 설정
	 * 
	 * @param type 미디어 유형
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/** 폴드 번호 */
	public Integer getFoldNo() 
	{
		// foldNo is a primitive int, so this boxes it and never returns null; a folder number
		// never set reads as 0.
		return foldNo;
	}

	/** 폴드 번호 */
	public void setFoldNo(Integer foldNo) 
	{
		// Unboxing happens here, so passing a null Integer throws NullPointerException.
		this.foldNo = foldNo;
	}

	/** 회전각 */
	public Integer getRotate() 
	{
		// Boxed from the int field, so an unset rotation reads as 0, not null.
		return rotate;
	}

	/** 회전각 */
	public void setRotate(Integer rotate) 
	{
		// Like setFoldNo, a null argument throws NullPointerException on unboxing.
		this.rotate = rotate;
	}

	/** 외부 미디어 여부 */
	public boolean isExternal() 
	{
		// false until setExternal(true) is called.
		return external;
	}

	/** 외부 미디어 여부 */
	public void setExternal(boolean external) 
	{
		this.external = external;
	}
}
