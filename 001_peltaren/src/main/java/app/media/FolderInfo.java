/*
 * A folder entry in the media model. It has no id, size or title of its own, and it holds child
 * MediaInfo entries in a list that getChildren hands out directly, so callers fill it in place.
 */
package app.media;

import app.util.FileUtils;

import java.util.ArrayList;

public class FolderInfo extends MediaInfo
{
	/**
	 * Defaults to IMEGE_FOLD; setType switches it, e.g. to VIDEO_FOLD.
	 */
	protected MediaInfo.MediaType				type			= MediaType.IMEGE_FOLD;

	private ArrayList<MediaInfo>				children		= null;

	public FolderInfo()
	{
		children = new ArrayList<MediaInfo>();
	}

	@Override
	public Long getId()
	{
		return null;
	}

	@Override
	public Long getSize()
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public ArrayList<MediaInfo> getChildren()
	{
		return children;
	}

	@Override
	public MediaType getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return new StringBuffer().append("MediaImageFoldInfo : PATH [")
				.append(path).append("], CHILD_MEDIA_COUNT [")
				.append(children.size()).append("]").toString();
	}

	public void setType(MediaType type)
	{
		this.type = type;
	}

	public FolderInfo(String path)
	{
		this.path = path;
		// The display name is taken from the path through FileUtils.getFileName.
		this.displayName = FileUtils.getFileName(path);

		children = new ArrayList<MediaInfo>();
	}
}
