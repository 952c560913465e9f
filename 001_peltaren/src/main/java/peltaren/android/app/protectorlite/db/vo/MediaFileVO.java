/*
 * Holds one protected media file row: its fold number, type, display name, the paths for the file,
 * thumbnail and source, and its rotation. The DAO fills it from a cursor or reads it for an
 * insert, and toString prints all fields for tracing.
 */
package peltaren.android.app.protectorlite.db.vo;

import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 보호 미디어 파일 정보
 * 
 *
 */
public class MediaFileVO extends BaseVO
{
    private Integer foldNo; //폴드일련번호(FK)
    
    private Integer type;   //타입
    private String displayName; //표시명
    
    private String path;         //경로
    private String thumPath;     //썸네일경로
    private String oriPath;      //원본 미디어 경로
    
    /**
     * Defaults to 0 in the constructor and is filled from an int column when read back.
     */
    private Integer rotation;
    
    public MediaFileVO()
    {
        foldNo = null;
        // Starts at 1 and is only set through setType(int), so it is never null and getType can
        // unbox it.
        type = 1;
        displayName = null;
        path = null;
        thumPath = null;
        oriPath = null;
        rotation = 0;
    }
    
	@Override
	public String toString()
	{
		StringBuffer trace = new StringBuffer("Lock Media File : ");
        
        trace.append("NO[").append(c)
             .append("], ")
             .append("FOLDNO[").append(foldNo)
             .append("], ")
             .append("TYPE[").append(type)
             .append("], ")
             .append("DISPLAY_NAME[").append(displayName)
             .append("], ")
             .append("PATH[").append(path)
             .append("], ")
             .append("THUMBNAIL_PATH[").append(thumPath)
             .append("], ")
             .append("ORIGINAL_PATH[").append(oriPath)
             .append("], ")
             .append("ROTATION[").append(rotation)
        	 .append("]");
        
        return trace.toString();
	}

	public Integer getFoldNo()
	{
		return foldNo;
	}
	public void setFoldNo(Integer foldNo)
	{
		this.foldNo = foldNo;
	}

	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getPath()
	{
		return path;
	}
	public void setPath(String path)
	{
		this.path = path;
	}

	public String getOriPath()
	{
		return oriPath;
	}
	public void setOriPath(String oriPath)
	{
		this.oriPath = oriPath;
	}

	public String getThumPath()
	{
		return thumPath;
	}
	public void setThumPath(String thumPath)
	{
		this.thumPath = thumPath;
	}

	/**
	 * Returns the boxed Integer unboxed to int.
	 */
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}

	public Integer getRotation()
	{
		return rotation;
	}

	public void setRotation(Integer rotation)
	{
		this.rotation = rotation;
	}
}
