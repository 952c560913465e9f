/*
 * Deletes locked media files and folders, removing both their database rows and their stored
 * files, once the user confirms. confirmDelete counts the files and shows a yes/no dialog, and the
 * yes button hands the list to DeleteConfirmListener, which calls deleteAll on a worker thread.
 * deleteAll sends each item to deleteFolder or deleteMedia. Every database change opens its own
 * DatabaseManager and transaction. The activity and handler fields are read directly by the
 * listener and runnable in this package.
 */
package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.common.resource.NotFoundExternalStorageException;

public class LockMediaDeleter {
	Activity activity = null;
	Handler handler = null;
	
	public LockMediaDeleter(Activity activity, Handler handler) throws NotFoundExternalStorageException {
		this.activity = activity;
		this.handler = handler;
		// the lock storage must be mounted to delete anything; LockMediaViewerAct closes otherwise
		new SmartLockStorage();
	}
	
	/**
	 * 리스트에 있는 모든 항목의 데이터를 삭제한다(폴더/파일 모두).
	 * @param lockItems
	 */
	final int deleteAll(List<LockItem> lockItems){
		int deletedCount = 0;
		
		for(LockItem item : lockItems){
			try {
				if(item instanceof LockMediaFolder){
					deletedCount += deleteFolder((LockMediaFolder)item);
				}
				else if(item instanceof LockMediaFile){
					deleteMedia((LockMediaFile)item);
					deletedCount++;
				}
			} catch (Exception e) {
				Log.e("smartlock", "lock media delete error.", e);
			}
		}
		
		return deletedCount;
	}
	
	/**
	 * 파일을 삭제한다.
	 * @param media 미디어파일 객체
	 * @throws Exception
	 */
	private void deleteMedia(LockMediaFile media) throws Exception {
		if(media == null){
			throw new Exception("lock image is null.");
		}
		
		DatabaseManager db = new DatabaseManager(activity);
		try {
			db.open(true);
			db.beginTransaction();
			
			MediaFileDao mfileDao = new MediaFileDao(db.getDatabase());
			mfileDao.deleteById(media.getId());
			
			// 폴더 밑에 더이상 다른 파일이 없으면 폴더도 삭제해 준다.
			boolean deleteFolder = !hasReferences(mfileDao, media.getFolderNo());
			if(deleteFolder){
				MediaFoldDao mfoldDao = new MediaFoldDao(db.getDatabase());
				mfoldDao.deleteById(media.getFolderNo());
			}
			
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			db.close();
		}
		
		// delete file.
		SmartLockStorage storage = new SmartLockStorage();
		storage.deleteMedia(media);
	}
	
	/**
	 * 폴더를 삭제한다.
	 * @param folder 미디어폴더 객체
	 * @return 폴더 하위에서 삭제된 항목의 갯수
	 * @throws Exception
	 */
	private int deleteFolder(LockMediaFolder folder) throws Exception {
		int deletedCount = 0;
		for(LockMediaFile mfile : folder.getMediaFiles()){
			try {
				deleteMedia(mfile);
				deletedCount++;
			} catch (Exception e) {
				Log.e("smartlock", "media-file delete error.", e);
			}
		}
		
		deleteEmptyFolder(folder);
		
		return deletedCount;
	}
	
	/**
	 * 폴더를 삭제한다.
	 * @param folder 미디어폴더 객체
	 * @throws Exception
	 */
	private void deleteEmptyFolder(LockMediaFolder folder) throws Exception {
		if(folder == null){
			throw new Exception("lock fold is null.");
		}
		
		DatabaseManager db = new DatabaseManager(activity);
		try {
			db.open(true);
			db.beginTransaction();
			
			MediaFileDao mfileDao = new MediaFileDao(db.getDatabase());
			List<LockMediaFile> lockFiles = mfileDao.selectByFold(folder.getId());
			
			// An empty result also occurs for a folder that never had files, and in that case this
			// is the only place its row is removed.
			if(lockFiles.size()==0){
				MediaFoldDao mfoldDao = new MediaFoldDao(db.getDatabase());
				mfoldDao.deleteById(folder.getId());
			}
			
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 폴더내에 참조하(고있는파일이 있는지)는 항목이 있는 검사한다.
	 * @param mfileDao
	 * @param folderNo
	 * @return
	 */
	private boolean hasReferences(MediaFileDao mfileDao, int folderNo) {
		return mfileDao.countByFold(folderNo)>0;
	}
	
	/**
	 * 폴더 또는 파일의 총 개수를 센다.
	 * @param lockItems
	 * @return
	 */
	private int countItems(List<LockItem> lockItems){
		int total = 0;
		
		for(LockItem item : lockItems){
			if(item instanceof LockMediaFile){
				total++;
			}
			else if(item instanceof LockMediaFolder){
				total += ((LockMediaFolder)item).getMediaFiles().size();
			}
		}
		
		return total;
	}
	
	/**
	 * 삭제 확인 대화상자를 보여주는 메소드.
	 * @param lockItems
	 */
	public void confirmDelete(final List<LockItem> lockItems){
		// A null or empty list shows no dialog.
		if(null==lockItems || lockItems.size()==0){
			return;
		}
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		final int ac = countItems(lockItems);
		String msg = String.format(activity.getString(R.string.str_dlg_message_lock_media_delete), ac);
		
		dialog.setMessage(msg);
		
		dialog.setPositiveButton(activity.getResources().getString(R.string.str_btn_yes), 
				new DeleteConfirmListener(this, lockItems, ac));
		dialog.setNegativeButton(activity.getResources().getString(R.string.str_btn_no), 
				new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		dialog.show();
	}
}
