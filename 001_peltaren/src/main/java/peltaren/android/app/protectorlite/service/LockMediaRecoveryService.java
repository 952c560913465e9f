/*
 * Moves the locked media files held in AppLockManager's usage records into the app's private media
 * folders and registers each one in the lock database, showing progress in a notification.
 * startRecovery raises the recovery-running flag, snapshots the list and total, then hands the
 * work to RecoveryTask on a thread pool. The task updates the shared counters after each file and
 * posts messages to ServiceHandler, which refreshes the notification on the service's thread and
 * finally stops the service. onDestroy then posts the summary, clears the records and the running
 * flag, and broadcasts a refresh for the lock media view.
 */
package peltaren.android.app.protectorlite.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import app.common.NotificationBuilder;
import lib.android.common.data.db.model.MediaRecord;
import app.file.separators.PathSeparators;
import lib.android.common.resource.ResourceStrings;
import app.device.system.ParallelAsyncTask;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.data.file.FileItem;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * 잠금 웨어 파일을 복구한다.
 */
public class LockMediaRecoveryService extends Service {
	
	/**
	 * Message codes that ServiceHandler acts on; startRecovery and RecoveryTask post them so that
	 * notification updates and stopSelf run on the service's thread, not the worker.
	 */
	private static final int MSG_STOP_SERVICE = 421990449;
	private static final int MSG_UPDATE_NOTIFICATION = 421990450;
	 
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder = null;
	
	/**
	 * Filled from AppLockManager in startRecovery and read only by RecoveryTask while it loops.
	 */
	private List<FileItem> recoveryFiles = null;
	
	/**
	 * totalCount is fixed in startRecovery; processedCount grows by one per item, whether it
	 * succeeded or failed, so the bar reaches the total when the loop runs to its end.
	 */
	private int totalCount = 0;
	private int processedCount = 0;
	
	/**
	 * An item counts as restored when its per-item block ends without an exception, even when
	 * nothing was inserted (a file that is neither .slm nor .slv, or an .slm header without two
	 * fields); it counts as skipped when the block throws.
	 */
	private int restoredCount = 0;
	private int skippedCount = 0;
	
	/**
	 * Created with the service, so its messages are handled on the thread that built the service.
	 */
	private ServiceHandler handler = new ServiceHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(421986616);
	}

	@Override
	public void onDestroy() {
		
		// startRecovery treats a null list as empty, so a later start sees no records.
		AppLockManager.peekInstance().setUsageRecords(null);
		
		sendBroadcast(new Intent("peltaren.protector.action.refresh.view.lock_media"));
		
		// The summary is shown only when there was work; after an empty run the "nothing to
		// recover" notice built in startRecovery is left as it is.
		if (totalCount > 0) {
			String msgText = String.format(getString(R.string.str_recovery_notification_complete_text)
										, restoredCount, skippedCount);
			String titleText = getString(R.string.str_recovery_notification_title);
			
			notificationBuilder.setContentTitle(titleText);
			notificationBuilder.setContentText(msgText);
			notificationBuilder.setProgress(0, 0, false);
			
			notificationBuilder.setAutoCancel(true);
			// Cancelling and re-posting under the same id replaces the progress notice with the
			// auto-cancelling summary.
			notificationManager.cancel(421986600);
			notificationManager.notify(421986600, notificationBuilder.build());
		}
		
		AppLockManager.peekInstance().setRecoveryRunning(false);
		Toast.makeText(LockMediaRecoveryService.this, R.string.str_toast_media_recovery_complete, Toast.LENGTH_SHORT).show();
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	 
		startRecovery();
		// With START_STICKY the system may restart a killed service and call this again, which
		// reruns startRecovery on whatever records AppLockManager holds at that time.
		return START_STICKY;
	}
	
	/**
	 * 복구작업을 시작한다.
	 */
	private void startRecovery() {
		
		// Stays true until onDestroy, which is the only place that clears it.
		AppLockManager.peekInstance().setRecoveryRunning(true);
		recoveryFiles = AppLockManager.peekInstance().getUsageRecords();
		if (recoveryFiles == null) { recoveryFiles = new ArrayList<FileItem>(); }
		totalCount = recoveryFiles.size();
		
		notificationBuilder = new NotificationBuilder(
				LockMediaRecoveryService.this, "app", ResourceStrings.getString(LockMediaRecoveryService.this,R.string.str_notification_channel_name_app))
				.buildNotificationWithProgress(R.drawable.icon_noti, ResourceStrings.getString(LockMediaRecoveryService.this,R.string.str_recovery_notification_title)
							, String.format(ResourceStrings.getString(LockMediaRecoveryService.this,R.string.str_recovery_notification_text), processedCount, totalCount)
							, 1, 1, true, false, 4, RingtoneManager.getDefaultUri(2), PendingIntent.getBroadcast(LockMediaRecoveryService.this
						,0, new Intent("peltaren.protector.action.refresh.view.lock_media"), 67108864), totalCount, processedCount, false);
		
		// With no records the notice says there is nothing to recover, and the service stops after
		// one second so the notice stays visible for a moment.
		if (totalCount == 0) {
			notificationBuilder.setContentText(getString(R.string.str_empty_recovery_service_data));
		}
		
		notificationManager.notify(421986600, notificationBuilder.build());
		
		if (totalCount > 0) {
			try {
				// If the task cannot be started, the service stops at once; onDestroy still runs
				// and clears the running flag.
				new RecoveryTask().executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[][] {});	
			} catch (Exception e) {
				handler.sendEmptyMessage(MSG_STOP_SERVICE);
			}
		} else {
			handler.sendEmptyMessageDelayed(MSG_STOP_SERVICE, 1000L);
		}
	}
 
	private class RecoveryTask extends ParallelAsyncTask<Void[], Integer, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void[]... params) {
		
			// Decides which Movies folder a .slv file's original path points to.
			String externalDirectory = AppLockManager.peekInstance().getExternalStorageRoot();
			DatabaseManager databaseManager = new DatabaseManager(LockMediaRecoveryService.this);
			try {
				int pathLength;
				String wareFileName;
				String recoveryFilePath;
				
				String parentFullPath;
				String parentName;
				
				String privatePattern;
				
				SmartLockStorage smartLockStorage = new SmartLockStorage();
				String mediaDir = smartLockStorage.getMediaDir();
				File file = null;
				String fullPath = null;
				
				String cacheMediaDir = smartLockStorage.getSecondaryMediaDir();
				
				String currentDateString = null;
				
				String targetPath = null;
				String targetFullPath = null;
				File targetDir = null;
				
				String targetVideoPath = null;
				
				String sltTargetFullPath = null;
				boolean result = false;
		
				String sltFullPath = null;
				
				// 잠금 DB open
				databaseManager.open(true);
				
				MediaFoldDao mediaFoldDao = new MediaFoldDao(databaseManager.getDatabase());
				MediaFileDao mediaFileDao = new MediaFileDao(databaseManager.getDatabase());
				
				// One date string for the whole run, used as the name of the dated subfolder and
				// as the registration date of every record.
				currentDateString = DateUtils.formatDate(new Date(), 1);
				// Each item gets its own transaction, so a failure affects only that item's rows.
				for (FileItem fileItem : recoveryFiles) {
						
					// transaction 시작
					databaseManager.beginTransaction();
					
					file = fileItem.getFile();
					fullPath = file.getAbsolutePath();
			
					// Thumbnail sibling path, made by swapping the last extension: /m/x.slm gives
					// /m/x.slt.
					sltFullPath = new StringBuffer(fullPath.substring(0, fullPath.lastIndexOf("."))).append(".slt").toString();
					
					// private path
					privatePattern = fileItem.isCached() ? cacheMediaDir : mediaDir;
					
					// An item outside its private folder (the secondary one for cached items) is
					// moved into a dated subfolder of it; an item already inside stays where it
					// is.
					if (!fullPath.startsWith(privatePattern)) {
						
						targetPath = fileItem.isCached() ? new StringBuffer(cacheMediaDir).append(PathSeparators.SEPARATOR)
													.append(currentDateString).toString() 
										: new StringBuffer(mediaDir).append(PathSeparators.SEPARATOR)
												.append(currentDateString).toString();
						
						targetDir = new File(targetPath);
						if (!targetDir.exists()) { targetDir.mkdirs(); }
						
						targetFullPath = new StringBuffer(targetPath).append(PathSeparators.SEPARATOR).append(file.getName()).toString();
						sltTargetFullPath = new StringBuffer(targetFullPath.substring(0, targetFullPath.lastIndexOf(".")))
																.append(".slt").toString();
						
						if (StringUtils.isNotEmpty(targetFullPath) && StringUtils.isNotEmpty(sltTargetFullPath)) {
							
							// The main file moves first, then the thumbnail; if the thumbnail move
							// fails, the main file is moved back and both targets are cleared, so
							// the records use the old paths.
							result = file.renameTo(new File(targetFullPath));
							if (result) { 
								result = new File(sltFullPath).renameTo(new File(sltTargetFullPath));
								if (!result) {
									(new File(targetFullPath)).renameTo(file);
									sltTargetFullPath = null;
									targetFullPath = null;										
								}
							} else {
								sltTargetFullPath = null;
								targetFullPath = null;
							}
							
							// The old parent folder is deleted once it is empty, even if the move
							// failed.
							targetDir = file.getParentFile();
							if (targetDir.listFiles().length == 0) { targetDir.delete(); }	
						} 
						
						// After a full move, fullPath and sltFullPath point to the new place, so
						// the branches below read the moved files.
						if (StringUtils.isNotEmpty(targetFullPath) && StringUtils.isNotEmpty(sltTargetFullPath)) {
							fullPath = targetFullPath;
							sltFullPath = sltTargetFullPath;
						}
					} else {
						sltTargetFullPath = null;
						targetFullPath = null;
					}
					
					try {
						
						// The type is chosen by a substring match anywhere in the path, not by the
						// final suffix.
						if (fullPath.contains(".slm")) {
							
							// slm 파일 처리
							recoveryFilePath = smartLockStorage.readHeaderString(fullPath);
							
							// The header has the form "length|path"; for "13|/dcim/p/x.jpg" the
							// first 13 characters give the path /dcim/p/x.jpg, the display name
							// x.jpg and the folder name p.
							StringTokenizer token = new StringTokenizer(recoveryFilePath, "|");
							
							if (token.countTokens() == 2) { 
								pathLength = Integer.parseInt(token.nextToken());					
								recoveryFilePath = (token.nextToken()).substring(0, pathLength);
								wareFileName = new File(recoveryFilePath).getName();
								parentFullPath = FileUtils.getParentPath(recoveryFilePath);
								parentName = new File(parentFullPath).getName();
								
								// 잠금 폴더 데이터 등록
								LockMediaFolder folder = new LockMediaFolder();
								folder.setDisplayName(parentName);
								folder.setOriginalFoldName(parentFullPath);
								folder.setRegDate(currentDateString);
								
								// Folders are matched by display name only, so originals whose
								// last folder names match share one record; a new row is inserted
								// and then read again to get its id.
								MediaRecord record = mediaFoldDao.selectByName(folder.getDisplayName());
								if (record == null) {
									mediaFoldDao.insert(folder);
									record = mediaFoldDao.selectByName(folder.getDisplayName());
								}
								folder.setId(record.getId());
								
								// 잠금 파일 데이터 등록
								LockMediaFile mediaFile = new LockMediaFile();
								mediaFile.setFolderNo(folder.getId());
								mediaFile.setDisplayName(wareFileName);
								if (StringUtils.isNotEmpty(targetFullPath) && StringUtils.isNotEmpty(sltTargetFullPath)) {
									mediaFile.setPath(targetFullPath);
									mediaFile.setThumbnailPath(sltTargetFullPath);
								} else {
									mediaFile.setPath(fullPath);
									mediaFile.setThumbnailPath(sltFullPath);
								}
	
								mediaFile.setOriginalPath(recoveryFilePath);
								mediaFile.setRegDate(currentDateString);
								
								mediaFileDao.insert(mediaFile);
							}
							
						} else if (fullPath.contains(".slv")) {
							// slv 파일 처리
							
							if (StringUtils.isNotEmpty(externalDirectory) && fullPath.startsWith(externalDirectory)) {
								// Files under the external storage root point to its Movies
								// folder; all other files point to the primary external storage's
								// Movies folder.
								targetVideoPath = String.format("%s/%s/", externalDirectory, Environment.DIRECTORY_MOVIES);
							} else {
								targetVideoPath = String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.DIRECTORY_MOVIES);
							}
							 
							wareFileName = file.getName();
							// Two extensions are stripped: clip.mp4.slv gives the original path
							// <Movies>/clip.mp4 and the display name clip; a name with a single
							// dot throws at the second strip and the item is skipped.
							recoveryFilePath = targetVideoPath + wareFileName.substring(0, wareFileName.lastIndexOf("."));
							wareFileName = wareFileName.substring(0, wareFileName.lastIndexOf("."));
							
							wareFileName = wareFileName.substring(0, wareFileName.lastIndexOf("."));				
							
							// 잠금 폴더 데이터 등록
							LockMediaFolder folder = new LockMediaFolder();
							// Type 2 marks the video folder and its files; all videos share one
							// folder named by str_video.
							folder.setType(2);
							folder.setDisplayName(getString(R.string.str_video));
							folder.setOriginalFoldName(targetVideoPath);
							folder.setRegDate(currentDateString);
							
							MediaRecord record = mediaFoldDao.selectByName(folder.getDisplayName());
							if (record == null) {
								mediaFoldDao.insert(folder);
								record = mediaFoldDao.selectByName(folder.getDisplayName());
							}
							folder.setId(record.getId());
							
							// 잠금 파일 데이터 등록
							LockMediaFile mediaFile = new LockMediaFile();
							mediaFile.setType(2);
							mediaFile.setFolderNo(folder.getId());
							mediaFile.setDisplayName(wareFileName);
							if (StringUtils.isNotEmpty(targetFullPath) && StringUtils.isNotEmpty(sltTargetFullPath)) {
								mediaFile.setPath(targetFullPath);
								mediaFile.setThumbnailPath(sltTargetFullPath);
							} else {
								mediaFile.setPath(fullPath);
								mediaFile.setThumbnailPath(sltFullPath);
							}
							
							mediaFile.setOriginalPath(recoveryFilePath);
							mediaFile.setRegDate(currentDateString);
			
							mediaFileDao.insert(mediaFile);
						}
						
						restoredCount++;
						
						// transaction 성공
						databaseManager.setTransactionSuccessful();
					} catch (Exception ex) {
						// A failed item is counted and its transaction ends without being marked
						// successful; any file move done above stays in place.
						skippedCount++;
					} finally {
						// transaction 종료
						databaseManager.endTransaction();						
					}
					
					// Progress is posted after the item's transaction has ended, whatever its
					// outcome.
					processedCount++;
					handler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION);			
				}
				
			} catch (Exception e) {
				// An exception outside the per-item block ends the whole loop; the items after it
				// are counted neither as restored nor as skipped.
				Log.e("smartlock", "recovery fail.", e);
			} finally {
				
				// 잠금 DB close
				databaseManager.close();
			}
 
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Stopping goes through the handler, like every other call from the task.
			handler.sendEmptyMessage(MSG_STOP_SERVICE);
		}
	}
	
	/**
	 * 서비스 핸들러
	 * 복구 알림을 갱신한다.
	 */
	static class ServiceHandler extends Handler {
		
		/**
		 * Weak, so pending messages do not keep a destroyed service reachable; a message that
		 * arrives after the service is gone is dropped.
		 */
		WeakReference<LockMediaRecoveryService> serviceRef;
		
		/**
		 * @param service 상위 서비스
		 */
		ServiceHandler(LockMediaRecoveryService service) {
			
			serviceRef = new WeakReference<LockMediaRecoveryService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			
			LockMediaRecoveryService service = serviceRef.get();
			if (service == null) { return; }
			
			switch(msg.what) {
			case MSG_STOP_SERVICE:
				service.stopSelf();
				break;
			case MSG_UPDATE_NOTIFICATION:
				service.updateNotification();
				break;
			}
		}
	}
	
	/**
	 * 복구 알림을 갱신한다.
	 */
	private void updateNotification() {
		
		// Shows "processed of total" as text and as a bar that is not indeterminate.
		notificationBuilder.setContentText(String.format(getString(R.string.str_recovery_notification_text), processedCount, totalCount));
		notificationBuilder.setProgress(totalCount, processedCount, false);
		notificationManager.notify(421986600, notificationBuilder.build());
	}
}
