/*
 * A single media item with an id, title and size. MediaLoader uses it for both images and videos
 * and tells them apart by the type field.
 */
package app.media;

import java.util.ArrayList;

public class ImageInfo extends MediaInfo
{
	protected Long			id		= null;
	protected String		title	= null;
	protected Long			size	= null;
	/**
	 * Starts as IMAGE_MEDIA; the video loaders set VIDEO_MEDIA after construction.
	 */
	protected MediaInfo.MediaType	type	= MediaType.IMAGE_MEDIA;
	
	@Override
	public Long getId()
	{
		return id;
	}

	@Override
	public Long getSize()
	{
		return size;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * A single item has no children, so this returns null rather than an empty list; callers must
	 * check getType or test for null first.
	 */
	@Override
	@Deprecated
	public ArrayList<MediaInfo> getChildren()
	{
		return null;
	}

	@Override
	public MediaType getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return new StringBuffer().append("MediaImageInfo : ID [").append(id)
				.append("], TYPE [").append(type).append("], PATH [")
				.append(path).append("], DISPLAY_NAME [").append(displayName)
				.append("], TITLE [").append(title).append("], SIZE [")
				.append(size).append("]").toString();
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setSize(Long size)
	{
		this.size = size;
	}

	public void setTitle(final String title)
	{
		this.title = title;
	}

	public void setType(MediaType type)
	{
		this.type = type;
	}
}
