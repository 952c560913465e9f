/*
 * Full-screen dialog for browsing folders from external storage and choosing one. currentDir is
 * its only navigation state: row clicks, the back key and folder creation change it. refresh
 * pushes currentDir to the path label and to the FolderAdapter, which rebuilds its list. show
 * refreshes before displaying, and Select and Cancel dismiss the dialog before notifying the
 * optional OnFolderSelectedListener.
 */
package peltaren.android.app.protectorlite.view.folderchooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StringUtils;

import java.io.File;

import peltaren.android.app.protectorlite.R;

public class FolderChooserDialog extends Dialog implements AdapterView.OnItemClickListener,
														   View.OnClickListener
{
	private File				currentDir;
	private FolderAdapter		adapter;
	private TextView			pathView;
	private ListView			listView;
	private OnFolderSelectedListener listener;
	private ImageView			newFolderView;
	private Button 				cancelButton;
	private Button				selectButton;

	public FolderChooserDialog(final Context context)
	{
		super(context);
		initViews();
	}

	private void createFolder(final String folderName)
	{
		File newFolder = new File(currentDir, folderName);
		// If mkdir fails, for instance because the name already exists, currentDir and the list
		// stay unchanged and nothing is shown to the user.
		if (newFolder.mkdir())
		{
			currentDir = newFolder;
			refresh();
		}
	}

	private void initViews()
	{
		// Must run before setContentView; the platform throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_folder_chooser);
		// Set after the content view so the dialog fills the screen instead of wrapping its
		// content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
							  WindowManager.LayoutParams.MATCH_PARENT);

		adapter = new FolderAdapter(getContext());
		pathView = (TextView)findViewById(R.id.tvCurrentPath);
		listView = (ListView)findViewById(R.id.ltvFileChooser);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		newFolderView = (ImageView)findViewById(R.id.ivNewFolder);
		newFolderView.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		selectButton = (Button)findViewById(R.id.btnSelect);
		selectButton.setOnClickListener(this);

		// Starting folder. The list stays empty until show calls refresh.
		currentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	private void refresh()
	{
		pathView.setText(currentDir.getAbsolutePath());
		adapter.setCurrentDir(currentDir);
		adapter.loadItems();
		// Each new folder listing starts scrolled to the top.
		listView.setSelection(0);
	}

	private void showNewFolderDialog()
	{
		AlertDialog.Builder folderDialog = new AlertDialog.Builder(getContext());
		folderDialog.setTitle("New Folder");
		final EditText input = new EditText(getContext());
		input.setTextSize(18f);
		input.setSingleLine(true);
		folderDialog.setView(input).setPositiveButton(R.string.str_btn_create,
													  new DialogInterface.OnClickListener() {
														  @Override
														  public void onClick(DialogInterface dialog, int which)
														  {
															  String folderName = input.getText().toString();
															  // Empty input just closes the prompt. Any other text
															  // becomes a child of currentDir exactly as typed.
															  if (StringUtils.isNotEmpty(folderName))
															  {
																  createFolder(folderName);
															  }
														  }
													  }).setNegativeButton(R.string.str_btn_cancel, null).show();
	}

	public void setListener(final OnFolderSelectedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onBackPressed()
	{
		// Back goes up one level. At a folder whose name equals the storage root's name, or at the
		// filesystem root, it closes the dialog instead, without notifying the listener.
		if (currentDir.getName().equals(Environment.getExternalStorageDirectory().getName())
			|| currentDir.getParentFile() == null)
		{
			dismiss();
		}
		else
		{
			currentDir = currentDir.getParentFile();
			refresh();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnCancel :
			{
				// The listener is called after dismiss, so the dialog is already closing when it
				// runs.
				dismiss();
				if (listener != null)
				{
					listener.onCancel();
				}
			}
				break;

			case R.id.btnSelect :
			{
				dismiss();
				if (listener != null)
				{
					// Reports the folder currently shown, not a tapped row.
					listener.onSelected(currentDir.getAbsolutePath());
				}
			}
				break;

			case R.id.ivNewFolder :
			{
				showNewFolderDialog();
			}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
	{
		// The row's tag holds the bound FileItem. Plain files do nothing, and the ".." entry moves
		// to its parent path.
		FolderItemHolder holder = (FolderItemHolder)view.getTag();
		FileItem item = holder.getItem();
		if (item.isDirectory() || item.isParentEntry())
		{
			currentDir = new File(item.getPath());
			refresh();
		}
	}

	@Override
	public void show()
	{
		// Refreshing first lists currentDir before the dialog appears.
		refresh();
		super.show();
	}
}
