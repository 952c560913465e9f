/*
 * Holds a thumbnail row's id and file path as filled in by MediaLoader.getVideoThumbnailInfo; only
 * the path can be read back.
 */
package app.media;

public class ThumbnailInfo
{
	private Long	id		= null;

	private String	path	= null;

	public String getPath()
	{
		return path;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	@Override
	public String toString()
	{
		return new StringBuffer().append("MediaImageInfo : ID [").append(id)
				.append("], PATH [").append(path).append("]")
				.toString();
	}
}
