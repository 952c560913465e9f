/*
 * Caches one folder-chooser row's name and date views and remembers the bound FileItem, which
 * FolderChooserDialog reads back from the row tag on a click.
 */
package peltaren.android.app.protectorlite.view.folderchooser;

import android.view.View;
import android.widget.TextView;

import app.util.DateUtils;

import java.util.Date;

import peltaren.android.app.protectorlite.R;

public class FolderItemHolder
{
	private TextView	nameView;
	private TextView	dateView;
	private FileItem	item;

	public FolderItemHolder(View itemView)
	{
		if (itemView != null)
		{
			nameView = (TextView)itemView.findViewById(R.id.tvName);
			dateView = (TextView)itemView.findViewById(R.id.tvModiDate);
		}
	}

	public FileItem getItem()
	{
		return item;
	}

	public void bind(FileItem fileItem)
	{
		this.item = fileItem;
		if (fileItem != null)
		{
			nameView.setText(fileItem.getName());
			// The ".." entry carries -1 as its time, so its date view is hidden and cleared. Other
			// rows show the formatted last-modified date.
			if (fileItem.getName().equals(".."))
			{
				dateView.setVisibility(View.GONE);
				dateView.setText(null);
			}
			else
			{
				dateView.setText(DateUtils.formatDate(new Date(fileItem.getLastModified()),
													  2));
				dateView.setVisibility(View.VISIBLE);
			}
		}
	}
}
