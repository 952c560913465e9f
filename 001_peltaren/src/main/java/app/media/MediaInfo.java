/*
 * Abstract base for media entries, both folders and single items. It keeps the shared state: path,
 * display name, orientation, category, subtitle, and the hidden, favorite and selected flags.
 * Subclasses supply id, title, size, children and type. Every field here starts as null, false or
 * 0 until a loader or caller sets it.
 */
package app.media;

import java.util.ArrayList;

public abstract class MediaInfo
{
	protected boolean	hidden				= false;
	protected boolean	favorite			= false;
	protected boolean	selected			= false;
	
	protected String	path				= null;
	protected String	displayName			= null;
	/**
	 * Private, unlike the other fields, so subclasses reach it only through getOrientation and
	 * setOrientation.
	 */
	private int		orientation			= 0;
	
	protected String	category			= null;

	protected String	subtitle			= null;

	/**
	 * FolderInfo defaults to IMEGE_FOLD and ImageInfo to IMAGE_MEDIA.
	 */
	public enum MediaType
	{
		IMEGE_FOLD,
		VIDEO_FOLD,
		IMAGE_MEDIA,
		VIDEO_MEDIA,
	};

	/*
	 * Abstract
	 */
	public abstract Long getId();

	public abstract String getTitle();

	public abstract Long getSize();

	public abstract ArrayList<MediaInfo> getChildren();

	/*
	 * Getter
	 */

	public boolean isSelected()
	{
		return selected;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getCategory()
	{
		return category;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public abstract MediaInfo.MediaType getType();

	public String getPath()
	{
		return path;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public boolean isFavorite()
	{
		return favorite;
	}
	
	
	/*
	 * Setter
	 */
	public void toggleFavorite()
	{
		// Flips the flag, so two calls restore it; setFavorite sets it outright.
		this.favorite = !this.favorite;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setFavorite(boolean favorite)
	{
		this.favorite = favorite;
	}
}
