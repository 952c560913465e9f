/*
 * Asks the user to confirm deleting a list of locked media items, which may be single files or
 * folders of files, and then deletes them on a background thread, reporting through the caller's
 * Handler. The dialog's yes button posts a progress message and starts a worker that holds a wake
 * lock. The worker runs deleteLockMedia, which sends folders to deleteLockMediaFold and files to
 * deleteLockMediaFile, then posts the requested and deleted counts. Each file is removed in its
 * own database transaction, and its files in storage are removed after that transaction. A failure
 * on one item is logged and the loop moves on.
 */
package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;
import peltaren.android.app.protectorlite.db.dao.LockFolderDAO;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.common.data.db.vo.BaseVO;

/**
 * 미디어 데이터 삭제 서비스 클래스.
 *
 */
public class DeleteMediaService
{
	/**
	 * Supplies the dialog context, strings, the power service and each DBAdapter, so it must stay
	 * usable until the worker thread ends.
	 */
	private Activity ownerAct = null;
	/**
	 * Receives both the progress message and the result message; the result message is sent from
	 * the worker thread.
	 */
	private Handler handler = null;
	private ProcessComplateListener listener = null;
	private List<Exception> exceptionList = null;
	
	
	public DeleteMediaService(Activity ownerAct, Handler handler)
	{
		this.ownerAct = ownerAct;
		this.handler = handler;
	}

	/**
	 * A null or empty list returns without showing a dialog, and the count in the message is of
	 * files, not of list entries.
	 */
	public void showDeleteLockMediaDialog(final List<BaseVO> mediaList)
	{
		if (mediaList == null || mediaList.size() <= 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
		// Computed before confirmation and captured by the worker, where it goes back as arg1, the
		// number requested.
		final int mediaCount = getMediaCount(mediaList);
		
		builder.setMessage( 
				String.format(
						ownerAct.getString(R.string.str_dlg_message_lock_media_delete)
						, mediaCount)
				); 
		builder.setPositiveButton(
				ownerAct.getResources().getString(R.string.str_btn_yes)
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface di, int which) 
					{
						di.dismiss();
						// Posted from the UI thread before the worker starts, with the progress
						// text in obj.
						Message message = new Message();
						message.what = 2561;
						message.obj = ownerAct.getString(R.string.str_dlg_message_lock_media_deleting);
						handler.sendMessage(message);
						
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// power manager(cpu lock)
								PowerManager pm = (PowerManager)ownerAct.getSystemService(Context.POWER_SERVICE);
								// Keeps the device awake for the whole deletion loop; it is
								// released only after the result message has been sent.
								PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
							
								if (wakeLock != null) {
									wakeLock.acquire();
								}
								
								// deleteLockMedia catches each item's exceptions, so the result
								// message and the release below are still reached.
								int deleteMediaCount = deleteLockMedia(mediaList);
								
								Message message = new Message();
								message.what = 2562;
								// Requested versus done, for example arg1 4 and arg2 3 when one of
								// four files fails.
								message.arg1 = mediaCount;
								message.arg2 = deleteMediaCount;
								handler.sendMessage(message);
							
								if (wakeLock != null) {
									wakeLock.release();
								}
							}
						}).start();
					}
				});
		
		builder.setNegativeButton(
				ownerAct.getResources().getString(R.string.str_btn_no)
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface di, int which)
					{
						di.dismiss();
					}
				});
		builder.show();
	}

	
	/**
	 * 미디어 삭제 처리 메서드.
	 * 
	 * @param mediaList: 삭제미디어 정보
	 */
	private int deleteLockMedia(List<BaseVO> mediaList)
	{
		// Only file deletions that return normally are counted; list entries that are neither
		// folder nor file are skipped.
		int deleteMediaCount = 0;
		
		for (BaseVO media : mediaList) {
			try {
				if (media instanceof LockFolderVO) {	
					deleteMediaCount += deleteLockMediaFold( (LockFolderVO)media );
				} else if (media instanceof LockFileVO) {
					deleteLockMediaFile( (LockFileVO)media );
					deleteMediaCount++;
				}
			}
			catch (Exception e) {
				// One item's failure is logged and the loop continues with the next item.
				Log.e("smartlock", "lock media delete error.", e);	
			}
		}
		
		return deleteMediaCount;
	}

	
	/**
	 * 미디어 파일 삭제 처리 메서드.
	 * 
	 * @param mediaFile: 삭제미디어 정보
	 * @throws Exception
	 */
	private void deleteLockMediaFile(LockFileVO mediaFile)
		throws Exception
	{			
		if (mediaFile == null)
		{
			throw new Exception("lock image is null.");
		}
		
		// A new adapter and transaction per file means a failure rolls back only this file's rows.
		DBAdapter db = new DBAdapter(ownerAct);
		try
		{
			db.open(true);
			db.beginTransaction();
				
			LockFileDAO mediaFileDAO = new LockFileDAO(db.getDB());
			mediaFileDAO.deleteMediaFile(mediaFile.getNo());
			// Runs inside the same transaction after the delete, so the count no longer includes
			// this file; the folder row goes when its last file does.
			if (!existsLockMediaInFold(mediaFileDAO, mediaFile.getFoldNo())) {
				LockFolderDAO mediaFoldDAO = new LockFolderDAO(db.getDB());
				mediaFoldDAO.deleteMediaFold(mediaFile.getFoldNo());
			}
			
			db.setTransactionSuccessful();
		}
		finally
		{
			// If setTransactionSuccessful was not reached, the transaction is rolled back, and the
			// adapter is closed in every case.
			db.endTransaction();
			db.close();
		}
		
		// Storage is touched only after the transaction commits; if a database step throws, the
		// files stay on disk.
		SmartLockStorage lockFileHandler = new SmartLockStorage();
		lockFileHandler.deleteFilePair(mediaFile.getPath(), mediaFile.getThumPath());
	}

	
	/**
	 * 미디어 폴드 삭제 처리 메서드.
	 * 
	 * @param mediaFold: 삭제미디어 정보
	 * @return int
	 */
	private int deleteLockMediaFold(LockFolderVO mediaFold)
		throws Exception
	{
		// A file that fails is logged and not counted, and the folder's database cleanup below
		// still runs.
		int deleteMediaCount = 0;
		
		List<LockFileVO> fileList = mediaFold.getMediaFileList();
		for (LockFileVO fileVo : fileList)
		{
			try
			{
				deleteLockMediaFile(fileVo);
				deleteMediaCount++;
			}
			catch (Exception e)
			{
				Log.e("smartlock", "media-file delete error.", e);
			}
		}
		
		// Also handles a folder whose file list was empty, or whose last file was removed under
		// another folder number.
		deleteLockMediaFoldDBInfo(mediaFold);
		return deleteMediaCount;
	}
	
	
	/**
	 * The folder row is deleted only when no file rows remain in it, so a folder with a failed
	 * file keeps its row.
	 */
	private void deleteLockMediaFoldDBInfo(LockFolderVO mediaFold)
			throws Exception
	{
		if (mediaFold == null) {
			throw new Exception("lock fold is null.");
		}
	
		int count = 0;
		DBAdapter db = new DBAdapter(ownerAct);
		try
		{
			db.open(true);
			db.beginTransaction();
			
			LockFileDAO mediaFileDAO = new LockFileDAO(db.getDB());
			List<LockFileVO> dataList = mediaFileDAO.selectMediaFileInFold(mediaFold.getNo());
			count = dataList.size();
			if (count == 0) {
				LockFolderDAO mediaFoldDAO = new LockFolderDAO(db.getDB());
				mediaFoldDAO.deleteMediaFold(mediaFold.getNo());
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		
	}
	

	/**
	 * 폴드 내의 미디어파일데이터 존재여부 검사 메서드.
	 * 
	 * @param mediaFileDAO: mediaFileDAO instance
	 * @param foldNo: 폴드No
	 * 
	 * @return boolean
	 */
	private boolean existsLockMediaInFold(LockFileDAO mediaFileDAO, int foldNo)
	{
		int count = mediaFileDAO.selectMediaFileCountInFold(foldNo);
		return count > 0;
	}
	
	
	/**
	 * 미디어데이터 개수를 얻는 메서드.
	 * 
	 * @param mediaList: 미디어데이터정보
	 * 
	 * @return int
	 */
	private int getMediaCount(List<BaseVO> mediaList)
	{
		// Example: a list of one file plus a folder holding 3 files gives 1 + 3 = 4; entries of
		// other types add nothing.
		int count = 0;
		
		for (BaseVO media : mediaList) {
			if (media instanceof LockFileVO) {
				count++;
			} else if (media instanceof LockFolderVO) {
				count += ( (LockFolderVO)media ).getMediaFileList().size();
			}
		}
		
		return count;
	}
	
	
	public ProcessComplateListener getListener()
	{
		return listener;
	}

	public void setListener(ProcessComplateListener listener)
	{
		this.listener = listener;
	}
	
	public List<Exception> getExceptionList()
	{
		return exceptionList;
	}

	/**
	 * 작업완료 이벤트 처리를 위한 listener.
	 */
	public interface ProcessComplateListener
	{
		public void processComplate();
	}
}
