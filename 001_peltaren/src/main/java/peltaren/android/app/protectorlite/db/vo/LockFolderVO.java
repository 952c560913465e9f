/*
 * Describes one image or video folder and owns the list of LockFileVO entries in it. It can be
 * built empty or from a MediaInfo folder, whose type picks code 1 or 2 and whose display name and
 * path fill the folder name and original name. The add, remove, clear and count methods all act on
 * the same mediaFileList, which setMediaFileList can swap for a caller's list.
 */
package peltaren.android.app.protectorlite.db.vo;

import java.util.ArrayList;

import app.media.MediaInfo;
import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 이미지/비디오 폴드의 DB VO 클래스
 */
public class LockFolderVO extends BaseVO
{
	//-------------------------------------------------------------------------------------------------
	// 멤버 필드 
	//-------------------------------------------------------------------------------------------------
    /** 미디어 폴드 유형 (1: 이미지, 2: 비디오) */
    private Integer type = 1;
    
    /** 비디오 미디어 존재 여부 */
    private boolean existVideoMedia = false;
    
    /** 폴드명 */
    private String folderName = null;
    
    /** 원본 폴드명 */
    private String oriFoldName = null;
    
    /** 미디어 파일 목록 */
    private ArrayList<LockFileVO> mediaFileList = new ArrayList<LockFileVO>(); 
    
    //-------------------------------------------------------------------------------------------------
    // 생성자
    //-------------------------------------------------------------------------------------------------
    /**
     * 생성자
     */
    public LockFolderVO()
    {
    	// Empty constructor
    }
    
    /**
     * 생성자
     * 
     * @param folderInfo 원본 폴드 정보
     */
    public LockFolderVO(MediaInfo folderInfo)
    {
    	// IMEGE_FOLD maps to 1 and VIDEO_FOLD to 2; any other MediaInfo type keeps the field's
    	// default of 1.
    	if (folderInfo.getType() == MediaInfo.MediaType.IMEGE_FOLD)
    	{
    		type = 1;
    	}
    	else if (folderInfo.getType() == MediaInfo.MediaType.VIDEO_FOLD)
    	{
    		type = 2;
    	}
    	
    	folderName 		= folderInfo.getDisplayName();
    	// The folder's path is what gets stored as oriFoldName, and existVideoMedia is not derived
    	// here, so it stays false.
    	oriFoldName 	= folderInfo.getPath();
    }
    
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
    	sb.append("Lock Media Fold : NO[").append(c);
    	sb.append("], TYPE[").append(type);
    	sb.append("], FOLDER_NAME[").append(folderName);
    	sb.append("], ORIGINAL_FOLD_NAME[").append(oriFoldName);
    	// Reports only how many files there are, not the files themselves.
    	sb.append("], MEDIA_FILE_COUNT [").append(mediaFileList.size());
    	sb.append("]");
		return sb.toString();
    }
    
    /**
     * 미디어 파일 정보를 가져온다. 
     * 
     * @param index 미디어 파일 위치
     * @return 미디어 파일 정보
     */
    public LockFileVO getMediaFile(int index)
    {
    	// Throws IndexOutOfBoundsException unless 0 <= index < countMediaFile().
    	return mediaFileList.get(index);
    }
    
    /**
     * 미디어 파일목록에 파일 정보를 추가한다.
     * 
     * @param file 미디어 파일 정보 
     */
    public void addMediaFile(LockFileVO file)
    {
    	mediaFileList.add(file);
    }
	
    /**
     * 미디어 파일 목록의 특정 위치에 미디어 파일 정보를 추가한다.
     * 
     * @param index 미디어 파일 위치
     * @param file 미디어 파일 정보
     */
    public void addMediaFile(int index, LockFileVO file)
    {
    	// index may equal the current size to append, and later entries shift up by one, e.g.
    	// inserting at 1 into [A, B] gives [A, file, B].
    	mediaFileList.add(index, file);
    }

    /**
     * 미디어 파일 정보를 삭제한다.
     * 
     * @param index 미디어 파일 위치
     * @return 삭제된 미디어 파일 정보
     */
    public LockFileVO removeMediaFile(int index)
    {
    	// Entries after index move down by one, e.g. removing index 0 from [A, B, C] leaves B at
    	// index 0.
    	return mediaFileList.remove(index);
    }
    
    /**
     * 미디어 파일 정보를 삭제한다.
     * 
     * @param file 삭제할 미디어 파일 정보
     * @return 삭제 성공 여부
     */
    public boolean removeMediaFile(LockFileVO file)
    {
    	// Removes only the first entry equal to file by equals, and returns false when none
    	// matches.
    	return mediaFileList.remove(file);
    }
    
    /**
     * 미디어 파일 보관 목록을 초기화한다. 
     */
    public void clearMediaFile()
    {
    	mediaFileList.clear();
    }
    
    /**
     * 폴드에 등록된 미디어 파일 수를 반환한다.
     * 
     * @return 미디어 파일 개수
     */
    public int countMediaFile()
    {
    	return mediaFileList.size();
    }

	/**
	 * 폴드명 반환
	 * 
	 * @return 폴드명
	 */
	public String getFolderName()
	{
		return folderName;
	}

	/**
	 * 폴드명 설정
	 * 
	 * @param folderName 폴드명
	 */
	public void setFolderName(String folderName)
	{
		this.folderName = folderName;
	}

	/**
	 * 원본 폴드명 반환
	 * 
	 * @return 원본 폴드명
	 */
	public String getOriFoldName()
	{
		return oriFoldName;
	}

	/**
	 * 원본 폴드명 설정
	 * 
	 * @param oriFoldName 원본 폴드명
	 */
	public void setOriFoldName(String oriFoldName)
	{
		this.oriFoldName = oriFoldName;
	}

	/**
	 * 미디어 파일 목록을 반환한다.
	 * 
	 * @return 미디어 파일 목록
	 */
	public ArrayList<LockFileVO> getMediaFileList()
	{
		if (mediaFileList == null)
		{
			// A null list stored through setMediaFileList is replaced here with a new empty one,
			// so this getter never returns null.
			mediaFileList = new ArrayList<LockFileVO>();
		}
		return mediaFileList;
	}

	/**
	 * 미디어 파일 목록을 설정한다.
	 * 
	 * @param mediaFileList 미디어 파일 목록
	 */
	public void setMediaFileList(ArrayList<LockFileVO> mediaFileList)
	{
		// The given list is kept as is, not copied, so later changes by the caller show up in this
		// folder and the other way round.
		this.mediaFileList = mediaFileList;
	}

	/**
	 * 미디어 폴드 유형 반환
	 * 
	 * @return 미디어 유형
	 */
	public int getType()
	{
		// Unboxes the Integer field, which the constructors and setType only ever set to a
		// non-null value.
		return type;
	}

	/**
	 * 미디어 폴드 유형 설정
	 * 
	 * @param type 미디어 유형
	 */
	public void setType(int type)
	{
		this.type = type;
	}
	
	/**
	 * 비디오 미디어 존재 여부 반환
	 * 
	 * @return 비디오 미디어 존재 여부
	 */
	public boolean isExistVideoMedia()
	{
		return existVideoMedia;
	}

	/**
	 * 비디오 미디어 존재 여부 설정
	 * 
	 * @param existVideoMedia 비디오 미디어 존재 여부
	 */
	public void setExistVideoMedia(boolean existVideoMedia)
	{
		this.existVideoMedia = existVideoMedia;
	}
}
