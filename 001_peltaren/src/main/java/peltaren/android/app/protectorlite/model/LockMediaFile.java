/*
 * Describes one locked media file: a type (1 by default), display name, current path, thumbnail
 * path, original path, rotation, an external flag and its folder number, on top of the inherited
 * id and locked flag. It is a plain holder; only getFileName derives a value, from path, and
 * toString gives diagnostic text.
 */
package peltaren.android.app.protectorlite.model;

public class LockMediaFile extends LockItem {
	private int type = 1;
	private String displayName = null;
	private String path = null;
	private String thumbnailPath = null;
	private String originalPath = null;
	/**
	 * Stored as int while its getter and setter use Integer, so setRotate(null) throws
	 * NullPointerException when unboxing.
	 */
	private int rotate = 0;
	private boolean external = false;
	/**
	 * Also a primitive behind Integer accessors: 0 until set, and setFolderNo(null) throws
	 * NullPointerException.
	 */
	private int folderNo;

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the name of the hidden file, without its folders
	 */
	public String getFileName() {
		// Keeps only the last path segment, e.g. "/a/b/x.jpg" → "x.jpg"; the File constructor
		// throws NullPointerException while path is still null.
		return new java.io.File(path).getName();
	}

	public Integer getFolderNo() {
		return folderNo;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public String getPath() {
		return path;
	}

	public Integer getRotate() {
		return rotate;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public int getType() {
		return type;
	}

	public boolean isExternal() {
		return external;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public void setFolderNo(Integer folderNo) {
		this.folderNo = folderNo;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRotate(Integer rotate) {
		this.rotate = rotate;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Lock Media File : ");
		buff.append("NO[").append(id).append("], ");
		buff.append("FOLDER_NO[").append(folderNo).append("], ");
		buff.append("TYPE[").append(type).append("], ");
		buff.append("DISPLAY_NAME[").append(displayName).append("], ");
		buff.append("PATH[").append(path).append("], ");
		buff.append("THUMBNAIL_PATH[").append(thumbnailPath).append("], ");
		buff.append("ORIGINAL_PATH[").append(originalPath).append("], ");
		buff.append("EXTERNAL[").append(external).append("], ");
		buff.append("ROTATE[").append(rotate).append("]");
		
		return buff.toString();
	}

}
