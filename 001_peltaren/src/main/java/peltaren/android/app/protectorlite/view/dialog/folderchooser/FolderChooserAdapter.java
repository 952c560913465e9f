package peltaren.android.app.protectorlite.view.dialog.folderchooser;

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

/**
 * 파일 목록을 보여주기 위한 Adapter class
 * 
 * <pre>
 * 1. 업무
 * 파일 목록을 담고있는 개체
 * 
 * 2. 기능
 * 2.1 파일 정보들의 목록을 보관함
 * 2.2 실제 보여지는 View Component에게 정보를 전달함
 * </pre>
 * 
 *
 */
public class FolderChooserAdapter extends BaseAdapter 
{
	/** 파일 목록을 보관하는 개체 */
	private final List<FolderInfo> itemList = new ArrayList<FolderInfo>();
	/** 현재 위치 */
	private File currentFolder;
	/** Layout Inflater */
	private LayoutInflater inflater;
	/** 폴더만 통과시키는 필터 */
	private FileFilter folderFilter;
	
	/**
	 * 생성자
	 * @param context
	 */
	public FolderChooserAdapter(Context context) 
	{
		inflater = LayoutInflater.from(context);
		// Only directories pass this filter, so the listing below holds folders only.
		folderFilter = new FileFilter() 
		{
			@Override
			public boolean accept(File pathname) 
			{
				if (pathname.isDirectory())
					return true;
				return false;
			}
		};
	}

	@Override
	public FolderInfo getItem(int position) 
	{
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public int getCount() 
	{
		return itemList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderChooserItem item;
		if (convertView != null) {
			// Recycled rows carry their holder as the tag, so the child views are not looked up
			// again.
			item = (FolderChooserItem) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_folder_chooser_item, parent, false);
			item = new FolderChooserItem(convertView);
			convertView.setTag(item);
		}
		
		/** 표시할 item 지정 */
		item.setFileInfo(getItem(position));
		
		return convertView;
	}

	/**
	 * 현재 화면에 보여지고 있는 폴더를 반환함
	 * @return currentFolder
	 */
	public File getCurrentFolder() 
	{
		return currentFolder;
	}

	/**
	 * 현재 부라우징 되는 파일을 변경함
	 * @param currentFile
	 */
	public void setCurrentFolder(final File currentFile) 
	{
		this.currentFolder = currentFile;
	}
	
	/**
	 * 새로고침
	 */
	public void refresh()
	{
		/** 새로고침 조건 체크 */
		if(currentFolder != null)
		{
			// The list is rebuilt from scratch, so entries from the previous folder never linger.
			itemList.clear();
			
			//폴더 목록을 받아옴
			File[] folderList = currentFolder.listFiles(folderFilter);
			List<FolderInfo> fileList = new ArrayList<FolderInfo>();
			
			/** File관련 예외처리 */
			try
			{
				//폴더와 파일을 구분해서 각 ArrayList에 담음
				FolderInfo folderInfo = null;
				// listFiles returns null when the folder cannot be listed. Iterating then throws,
				// and the catch below keeps whatever was added up to that point.
				for(File folder : folderList)
				{
					// Hidden entries are skipped. Folders get size -1.
					if ( folder.isDirectory() && ! folder.isHidden() )
					{
						folderInfo = new FolderInfo(folder.getName(), -1, folder.lastModified(), folder.getAbsolutePath(), true, false);
						itemList.add(folderInfo);
					} 
					else if(! folder.isHidden() )
					{
						fileList.add(new FolderInfo(folder.getName(), folder.length(), folder.lastModified(), folder.getAbsolutePath(), false, false));
					}
				}
			}
			catch(Exception e)
			{
				//목록을 읽지 못하면 읽은 만큼만 보여줌
			}
			
			//폴더 목록과 파일 목록 각각 정렬
			Collections.sort(itemList);
			// Folders and files are sorted separately by case-insensitive name. Files are appended
			// after, so folders always come first.
			Collections.sort(fileList);
			
			itemList.addAll(fileList);
			
			// The ".." entry goes in at index 0 after sorting so it stays on top. It is left out
			// when the folder's name matches the external storage root's name or when there is no
			// parent.
			if (!currentFolder.getName().equalsIgnoreCase(Environment.getExternalStorageDirectory().getName())) 
			{
				if (currentFolder.getParentFile() != null) 
				{
					itemList.add(0, new FolderInfo("..", -1, -1, currentFolder.getParent(), false, true));
				}
			}
			
			//화면 갱신 요청
			notifyDataSetChanged();
		}
	}
}
