/*
 * Restores a batch of locked media and reports progress to a Handler. unlockAll counts the files
 * and walks each item. Files inside folders and single files both go through unlockItem, which
 * restores the file, has the media scanner index it, and calls unlockFile to remove its database
 * rows and stored copy. Failures are collected, capped at ten, and logged after the batch instead
 * of stopping it.
 */
package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.common.resource.NotFoundExternalStorageException;

public class MediaUnlocker {
	private Activity activity = null;
	private Handler handler = null;
	/**
	 * Created on the first error and never holds more than ten entries; it stays null when the
	 * batch runs without failures.
	 */
	private List<Exception> errors = null;
	private SmartLockStorage dataStore = null;
	
	/**
	 * totalCount is the file count from countItems. processedCount rises once per attempted file,
	 * whether it succeeds or not. unlockedCount counts only successful files.
	 */
	private int totalCount = 0;
	private int unlockedCount = 0;
	private int processedCount = 0;
	public MediaUnlocker(Activity activity, Handler handler) throws NotFoundExternalStorageException{
		this.activity = activity;
		this.handler = handler;
		dataStore = new SmartLockStorage();
	}
	
	private void addError(Exception e){
		if(errors == null){
			errors = new ArrayList<Exception>(10);
		}
		
		if(errors.size() < 10){
			errors.add(e);
		}
	}
	
	/**
	 * Database rows are removed first, inside one transaction. The stored copy is deleted only
	 * after that block finishes without throwing, so a database failure leaves the file in place.
	 */
	private void unlockFile(LockMediaFile lockFile) throws Exception{
		if(lockFile == null){
			throw new Exception("lock image is null.");
		}
		
		// DB 정보 삭제
		DatabaseManager databaseManager = new DatabaseManager(activity);
		try{
			databaseManager.open(true);
			databaseManager.beginTransaction();
			
			MediaFileDao mediaFileDao = new MediaFileDao(databaseManager.getDatabase());
			mediaFileDao.deleteById(lockFile.getId());
			
			// 폴더 엔트리 정리
			if(!hasEntry(mediaFileDao, lockFile.getFolderNo())){
				// Reached when hasEntry finds no file row left for the folder. The check runs
				// after the delete in this same transaction, so the file just removed is not
				// counted and the folder row goes with its last file.
				MediaFoldDao foldDao = new MediaFoldDao(databaseManager.getDatabase());
				foldDao.deleteById(lockFile.getFolderNo());
			}
			
			databaseManager.setTransactionSuccessful();
		}finally{
			databaseManager.endTransaction();
			databaseManager.close();
		}
			
		// 파일 삭제
		new SmartLockStorage().deleteMedia(lockFile);
	}
	
	private void unlockFolder(LockMediaFolder lockFolder) throws Exception{
		if(lockFolder == null){
			throw new Exception("lock fold is null.");
		}
		
		DatabaseManager databaseManager = new DatabaseManager(activity);
		try{
			databaseManager.open(true);
			databaseManager.beginTransaction();
			
			// 참조하는 image 파일이 한개도 없을 때
			MediaFileDao fileDao = new MediaFileDao(databaseManager.getDatabase());
			List<LockMediaFile> foundChilds = fileDao.selectByFold(lockFolder.getId());
			if(foundChilds == null || foundChilds.size() == 0){
				MediaFoldDao foldDao = new MediaFoldDao(databaseManager.getDatabase());
				foldDao.deleteById(lockFolder.getId());
			}
			
			databaseManager.setTransactionSuccessful();
		}finally{
			databaseManager.endTransaction();
			databaseManager.close();
		}
	}
	
	private boolean hasEntry(MediaFileDao fileDao, int foldId){
		int count = fileDao.countByFold(foldId);
		
		return count > 0 ? true : false;
	}
	
	/**
	 * A file counts one and a folder counts its files; other item kinds add nothing. For a single
	 * file plus a folder of three files, the total is 4.
	 */
	private int countItems(List<LockItem> lockItems){
		int count = 0;
		for(LockItem item : lockItems){
			if(item instanceof LockMediaFile){
				count++;
			}else if(item instanceof LockMediaFolder){
				count += ((LockMediaFolder)item).getMediaFiles().size();
			}
		}
		
		return count;
	}
	
	private void writeErrorLog(){
		PrintStream ps = null;
		try{
			ps = new PrintStream(new File(dataStore.getLockDir() + "/unlock_error.log"));
			for(Exception e : errors){
				ps.print("unlock excpetion : \n");
				e.printStackTrace(ps);
			}
		}catch(Exception e){
		}finally{
			if(ps != null){
				ps.close();
			}
		}
	}
	
	/**
	 * Progress is sent from the finally block for every attempt, success or failure. It carries
	 * processedCount and totalCount as arguments and the display name as the object, so the UI
	 * also advances past failed files.
	 */
	private void unlockItem(LockMediaFile lockFile, String unlockPath) throws Exception{
		String scanedPath = null;

		try{
			++processedCount;
			
			// Type 1 restores into unlockPath and type 2 to the file's original location. Any
			// other type leaves scanedPath null, so no scan runs, but the lock entry is still
			// removed.
			if(lockFile.getType() == 1){
				scanedPath = dataStore.restoreMedia(lockFile, unlockPath);
			}else if(lockFile.getType() == 2){
				scanedPath = dataStore.restoreToOriginal(lockFile);
			}
			
			if(StringUtils.isNotEmpty(scanedPath)){
				// 갤러리 풀기
				MediaScannerConnection.scanFile(
						activity, new String[]{scanedPath}, null, null);
			}
			
			// Reached only when restoring did not throw, so a failed restore keeps both the
			// database row and the stored copy.
			unlockFile(lockFile);
			
		}finally{
			// 1개 완료 시 메시지 핸들러 호출
			handler.obtainMessage(R.id.msg_media_unlock_file_ok, 
					processedCount, totalCount, lockFile.getDisplayName()).sendToTarget();
		}
	}
	
	/**
	 * Each file failure is recorded and the loop goes on. The return value counts only the files
	 * that unlocked, and it is computed before unlockFolder tries to drop the folder row.
	 */
	private int unlockFolderItems(LockMediaFolder lockFolder, String unlockPath) throws Exception{
		int count = 0;
		List<LockMediaFile> mediaFiles = lockFolder.getMediaFiles();
		for(LockMediaFile file : mediaFiles){
			try{
				unlockItem(file, unlockPath);
				++count;
			}catch(Exception e){
				addError(e);
			}
		}
		
		unlockFolder(lockFolder);
		
		return count;
	}
	
	
	/**
	 * Runs synchronously on the calling thread. The handler receives a prepare message with the
	 * total, one file message per attempted file, an overall done message, and finally the
	 * complete message with the total and unlocked counts.
	 */
	public void unlockAll(List<LockItem> items, String unlockPath){
		PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
        if(wl != null){
        	wl.acquire();
        }
		
		totalCount = countItems(items);
		
		// 준비 완료 메시지 핸들러 호출
		handler.obtainMessage(R.id.msg_media_unlock_prepare_ok, totalCount, 0).sendToTarget();
		
 		for(LockItem item : items){
			
			try{
				if(item instanceof LockMediaFolder){
					LockMediaFolder lockFolder = (LockMediaFolder) item; 
					unlockedCount += unlockFolderItems(lockFolder, unlockPath);
				}else if(item instanceof LockMediaFile){
					LockMediaFile lockFile = (LockMediaFile) item;
					unlockItem(lockFile, unlockPath);
					++unlockedCount;
				}
			}catch(Exception e){
				addError(e);
			}
		}
		
		// 전체 완료 메시지 핸들러 호출
		handler.obtainMessage(R.id.msg_media_unlock_ok).sendToTarget();
		
		
		if(errors != null && errors.size() > 0){
			writeErrorLog();
		}
		
		// 처리 결과 건수를 핸들러에 전달
		Message msg = handler.obtainMessage(R.id.msg_media_unlock_complate, totalCount, unlockedCount);
		// The complete message is delivered 0x3E8 (1000) milliseconds after it is queued.
		handler.sendMessageDelayed(msg, 0x000003E8);
		
		if(wl != null){
			wl.release();
		}	
	}
	
	
}
