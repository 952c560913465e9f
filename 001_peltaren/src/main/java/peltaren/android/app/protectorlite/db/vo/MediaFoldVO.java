package peltaren.android.app.protectorlite.db.vo;

import java.util.ArrayList;

import app.media.MediaInfo;
import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 보호 미디어 폴더 정보
 * 
 *
 */
public class MediaFoldVO extends BaseVO
{
    private Integer type;               //폴더타입(1:Image, 2:Video)
    /**
     * Not written by insertMediaFold and not read by the fold selects, so it lives only in memory.
     */
    private boolean existVideoMedia;    //비디오 미디어 파일 존재 여부
    private String foldName;      		//폴더명
    private String oriFoldName;         //원본폴더명
    
    /**
     * Not stored in tbl_media_fold. Callers fill it, and the selects return folders with an empty
     * list.
     */
    private ArrayList<MediaFileVO> mediaFileList;  //보호 미디어 리스트
    
    public MediaFoldVO()
    {
    	type = 1;
    	existVideoMedia = false;
    	foldName = null;
    	oriFoldName = null;
    	mediaFileList = new ArrayList<MediaFileVO>();
    }
    
    /**
     * type stays 1 for any MediaInfo type other than the two folder types. The folder's display
     * name becomes foldName and its path becomes oriFoldName.
     */
    public MediaFoldVO(MediaInfo foldInfo)
    {
    	this();
    	
		if(foldInfo.getType() == MediaInfo.MediaType.IMEGE_FOLD)
        {
        	this.type = 1;
        }
        
        else if(foldInfo.getType() == MediaInfo.MediaType.VIDEO_FOLD)
        {
        	this.type = 2;
        }
		
		this.foldName = foldInfo.getDisplayName();
		this.oriFoldName = foldInfo.getPath();
    }
    
    @Override
	public String toString()
	{
        StringBuffer trace = new StringBuffer("Lock Media Fold : ");
        
        trace.append("NO[").append(c).append("], ")
             .append("TYPE[").append(type).append("], ")
             .append("FOLD_NAME[").append(foldName).append("], ")
        	 .append("ORIGINAL_FOLD_NAME[").append(oriFoldName).append("], ")
        	 .append("MEDIA_FILE_COUNT [").append(mediaFileList.size()).append("]");
        
        return trace.toString();
	}
    
    /**
     * 보호 미디어 객체 리스트에 보호 미디어 객체 추가
     * 
     * @param vo : 보호미디어객체
     */
    public void addMediaFile(MediaFileVO vo)
    {
    	mediaFileList.add(vo);
    }
    
    /**
     * 보호 미디어 객체 리스트에 보호 미디어 객체 추가
     * 
     * @param index : 추가할 위치
     * @param vo : 보호미디어객체
     */
    public void addMediaFile(int index, MediaFileVO vo)
    {
    	// index must be between 0 and countMediaFile(), inclusive, or ArrayList throws
    	// IndexOutOfBoundsException.
    	mediaFileList.add(index, vo);
    }
    
    /**
     * 보호 미디어 객체 리스틀 해당 index의 보호 미디어 객체 삭제
     * 
     * @param index : 보호 미디어 객체 인덱스
     * 
     * @return 보호 미디어 객체
     */
    public MediaFileVO removeMediaFile(int index)
    {
    	// index must be between 0 and countMediaFile() - 1.
    	return mediaFileList.remove(index);
    }
    
    /**
     * 보호 미디어 객체 리스트에서 해당 보호 미디어 객체 삭제
     * 
     * @param vo : 보호 미디어 객체
     * 
     * @return 실행결과 여부
     */
    public boolean removeMediaFile(MediaFileVO vo)
    {
    	// Removes the first element equal to vo and returns false if none is found.
    	return mediaFileList.remove(vo);
    }
    
    /**
     * 보호 미디어 리스트 전체 삭제
     */
    public void clearMediaFile()
    {
    	mediaFileList.clear();
    }
    
    /**
     * 보호 미디어 리스트 객체 카운트
     * 
     * @return 보호 미디어 리스트 객체 카운트
     */
    public int countMediaFile()
    {
    	return mediaFileList.size();
    }

	public String getFoldName()
	{
		return foldName;
	}
	public void setFoldName(String foldName)
	{
		this.foldName = foldName;
	}

	public String getOriFoldName()
	{
		return oriFoldName;
	}
	public void setOriFoldName(String oriFoldName)
	{
		this.oriFoldName = oriFoldName;
	}

	public ArrayList<MediaFileVO> getMediaFileList()
	{
		// setMediaFileList can store null, so this getter recreates an empty list in that case and
		// never returns null.
		if(mediaFileList == null)
		{
			mediaFileList = new ArrayList<MediaFileVO>();
		}
		
		return mediaFileList;
	}
	public void setMediaFileList(ArrayList<MediaFileVO> mediaFileList)
	{
		// The given list is kept as is, not copied, so later changes to it show up in this folder.
		this.mediaFileList = mediaFileList;
	}

	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}

	public boolean isExistVideoMedia()
	{
		return existVideoMedia;
	}
	public void setExistVideoMedia(boolean existVideoMedia)
	{
		this.existVideoMedia = existVideoMedia;
	}
}
