/*
 * Immutable entry for one row of the folder chooser: display name, absolute path, last-modified
 * time, and flags for a directory or for the synthetic parent ("..") entry. Items sort by name
 * without regard to case.
 */
package peltaren.android.app.protectorlite.view.folderchooser;

public class FileItem implements Comparable<FileItem>
{
	private final String	name;
	private final String	path;
	private final boolean	directory;
	private final long		lastModified;
	private final boolean parentEntry;

	public FileItem(String name, long size, long lastModified, String path, boolean directory, boolean parentEntry)
	{
		this.name = name;
		this.lastModified = lastModified;
		this.path = path;
		this.directory = directory;
		this.parentEntry = parentEntry;
	}

	/**
	 * Both names are lower-cased first, so "apple" sorts before "Banana". A null name on this item
	 * throws IllegalArgumentException.
	 */
	@Override
	public int compareTo(FileItem other)
	{
		if (this.name != null)
		{
			return this.name.toLowerCase().compareTo(other.getName().toLowerCase());
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}


	public boolean isDirectory()
	{
		return directory;
	}

	public boolean isParentEntry()
	{
		return parentEntry;
	}
}
