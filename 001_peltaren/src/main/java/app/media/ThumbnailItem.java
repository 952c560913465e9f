package app.media;

import java.io.Serializable;

/**
 * A serializable holder for one thumbnail row's id and data path, tagged with whether it came from
 * the image or the video table; MediaQuery fills it in.
 */
public class ThumbnailItem implements Serializable
{
	private Long							id;

	private String							data;

	/**
	 * The constructor always overwrites this default.
	 */
	private MediaQuery.ThumbnailType	type	= MediaQuery.ThumbnailType.IMAGE;

	public ThumbnailItem(MediaQuery.ThumbnailType type)
	{
		this.type = type;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
	
	public void setId(Long id)
	{
		this.id = id;
	}

	@Override
	public String toString()
	{
		return new StringBuffer().append("MediaThumbnailVO : MEDIA_TYPE [")
				.append(type).append("], ID [").append(id).append("], DATA [")
				.append(data).append("]").toString();
	}
}
