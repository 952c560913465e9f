/*
 * Lists the visible subdirectories of one folder for the folder chooser. A caller sets the folder
 * with setCurrentDir and then calls loadItems, which rebuilds and sorts the items, may put a ".."
 * entry first, and notifies the list. getView inflates or reuses a row and binds it through a
 * FolderItemHolder.
 */
package peltaren.android.app.protectorlite.view.folderchooser;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;

public class FolderAdapter extends BaseAdapter
{
	private LayoutInflater			inflater;
	private File					currentDir;
	private FileFilter				directoryFilter;
	private final List<FileItem>	items		= new ArrayList<FileItem>();

	public FolderAdapter(final Context context)
	{
		inflater = LayoutInflater.from(context);
		// Lets only directories through listFiles; hidden ones are dropped later in loadItems.
		directoryFilter = new FileFilter() {
			@Override
			public boolean accept(File file)
			{
				if (file.isDirectory()) { return true; }
				return false;
			}
		};
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public FileItem getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FolderItemHolder viewHolder;
		// A reused row already carries its holder as its tag, set below when the row was first
		// inflated.
		if (convertView != null)
		{
			viewHolder = (FolderItemHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.item_folder_chooser_item, parent, false);
			viewHolder = new FolderItemHolder(convertView);
			convertView.setTag(viewHolder);
		}

		viewHolder.bind(getItem(position));

		return convertView;
	}

	public void loadItems()
	{
		if (currentDir != null)
		{
			items.clear();

			// listFiles returns null when the folder cannot be read. The loop then throws, the
			// catch swallows it, and the list ends with at most the ".." entry.
			File[] files = currentDir.listFiles(directoryFilter);
			List<FileItem> tmp  = new ArrayList<>();
			try
			{
				for (File file : files)
				{
					if (file.isDirectory() && !file.isHidden())
					{
						items.add(new FileItem(file.getName(), -1, file.lastModified(), file.getAbsolutePath(), true, false));
					}
					else if (!file.isHidden())
					{
						tmp.add(new FileItem(file.getName(), file.length(), file.lastModified(), file.getAbsolutePath(), false, false));
					}
				}
			}
			catch (Exception e)
			{
				// ignore exception
			}

			// Sorted apart so directories come before files, each group by case-insensitive name.
			Collections.sort(items);
			Collections.sort(tmp);

			items.addAll(tmp);

			// Only the last path segment is compared. For example, if the storage root's name is
			// "0", any folder named "0" also gets no ".." entry.
			if (! currentDir.getName().equalsIgnoreCase(Environment.getExternalStorageDirectory().getName()) && currentDir.getParentFile() != null)
			{
				// Added at index 0 after sorting so it stays first. It points at the parent path
				// and is flagged as the parent entry.
				items.add(0,
						  new FileItem("..", -1, -1, currentDir.getParent(), false, true));
			}

			notifyDataSetChanged();
		}
	}

	public void setCurrentDir(File currentDir)
	{
		this.currentDir = currentDir;
	}
}
