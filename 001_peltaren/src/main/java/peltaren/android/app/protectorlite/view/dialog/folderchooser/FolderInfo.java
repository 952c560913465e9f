package peltaren.android.app.protectorlite.view.dialog.folderchooser;

/**
 * FileList 내에서 관리되는 파일 정보 개체
 * 
 * <pre>
 * 1. 업무
 * File에 관한 정보를 저장하는 개체
 * 
 * 2. 기능
 * 2.1 파일 및 폴더 정보를 저장 
 * 2.2 저장된 데이터 반환
 * 
 * </pre>
 * 
 *
 */
public class FolderInfo implements Comparable<FolderInfo> 
{
	/** 파일명 */
	private final String name;
	
	/** 파일 size */
	private final long size;
	
	/** 마지막 수정일자 */
	private final long lastModified;
	
	/** 파일의 자세한 경로 */
	private final String path;

	/** 폴더 여부 */
	private final boolean folder;
	
	/** 부모 폴더 여부 */
	private final boolean parent;

	/** 생성자 */
	public FolderInfo(String name, long size, long lastModified, String path,
			boolean isFolder, boolean isParent) 
	{
		// Folders carry size -1. The ".." entry carries -1 for both size and lastModified.
		this.name = name;
		this.size = size;
		this.lastModified = lastModified;
		this.path = path;
		this.folder = isFolder;
		this.parent = isParent;
	}

	/**
	 * 이름을 대소문자 구분 없이 비교함
	 */
	@Override
	public int compareTo(FolderInfo another) 
	{
		// The comparison ignores case, so "apple" sorts before "Banana". A null name here throws
		// IllegalArgumentException, and a null name on the other side throws NullPointerException,
		// so sorting fails if any entry lacks a name.
		if (this.name != null)
			return this.name.toLowerCase().compareTo(another.getName().toLowerCase());
		else
			throw new IllegalArgumentException();
	}

	/**
	 * 파일명을 반환함
	 * 
	 * @return the name
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * 자세한 위치를 반환함
	 * 
	 * @return the path
	 */
	public String getPath() 
	{
		return path;
	}

	/**
	 * 파일의 크기를 반환함
	 * 
	 * @return the size
	 */
	public long getSize() 
	{
		return size;
	}

	/**
	 * 마지막 수정 일자를 반환함
	 * 
	 * @return the lastModified
	 */
	public long getLastModified() 
	{
		return lastModified;
	}

	/**
	 * 폴더 여부를 반환함
	 * 
	 * @return the isFolder
	 */
	public boolean isFolder() 
	{
		return folder;
	}

	/**
	 * 부모폴더 일 경우
	 * 
	 * @return the isParent
	 */
	public boolean isParent() 
	{
		return parent;
	}

}
