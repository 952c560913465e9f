/*
 * Moves hidden media into the current StoragePaths layout in the background while showing a
 * notification. A start builds the notification, counts the locked media and runs MigrationTask on
 * a thread pool. The task walks every row of tbl_media_file, moves each existing file not already
 * under ".SmartLock" together with its thumbnail, and writes the new paths back. When it finishes,
 * MigrationHandler stops the service, and onDestroy marks the migration done and turns the
 * notification into a completion notice.
 */
package peltaren.android.app.protectorlite.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import app.common.NotificationBuilder;
import lib.android.common.resource.ResourceStrings;
import app.device.system.ParallelAsyncTask;
import app.util.DateUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.data.StoragePaths;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.db.MediaFileSchema;
import peltaren.android.app.protectorlite.resource.preferences.Settings2;
import peltaren.android.common.resource.NotFoundExternalStorageException;

/**
 * 
 * 숨김 미디어 이동 서비스
 * 
 */
@SuppressLint("HandlerLeak")
public class LockMediaMigrationService extends Service {
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder = null;
	/**
	 * Set only after counting succeeds; non-null means storage was found, which onDestroy relies
	 * on.
	 */
	private StoragePaths mediaData = null;
	/**
	 * From countLockedMedia; used as the progress bar maximum and in the progress text.
	 */
	private int total = 0;
	private int progress = 0;
	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
	private MigrationHandler handler = new MigrationHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static class MigrationHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a destroyed service in memory; if it has
		 * been collected, the message is ignored.
		 */
		WeakReference<LockMediaMigrationService> serviceRef;

		MigrationHandler(LockMediaMigrationService service) {
			serviceRef = new WeakReference<LockMediaMigrationService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			LockMediaMigrationService mediaService = serviceRef.get();
			if (mediaService == null) {
				return;
			}

			switch (msg.what) {
				// Sent by MigrationTask.onPostExecute once the background work ends.
				case 1:
					mediaService.stopSelf();
					break;
			}
		}
	}

	private class MigrationTask extends ParallelAsyncTask<Void[], Integer, Void> {	
		
		public MigrationTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the calling thread before doInBackground and posts the notification with the
			// counted total.
			updateProgress();
		}

		@Override
		protected Void doInBackground(Void[]... params) {
			DatabaseManager dbManager = new DatabaseManager(LockMediaMigrationService.this);
			try {			
				dbManager.open(true);

				Cursor cur = dbManager.getDatabase().query("tbl_media_file", MediaFileSchema.mediaColumns, null, null, null, null, null);
				if (cur != null) {
					// On an empty cursor moveToFirst leaves it after the last row, so the loop
					// body never runs.
					cur.moveToFirst();
				
					// Computed once, so every file moved in one run gets the same date path.
					String datePath = DateUtils.formatDate(new Date(), 1);
					mediaData.createNoMediaDirs();
					
					try {
						while (cur.isAfterLast() == false) {						
							try {
								// Columns 0, 4 and 5 of MediaFileSchema.mediaColumns are read as
								// the row number, the media path and the thumbnail path.
								int mediaNo = cur.getInt(0);
								String oldMediaPath = cur.getString(4);
								String oldThumbPath = cur.getString(5);
								
								// Rows whose file is gone or whose path already contains
								// ".SmartLock" keep their stored paths.
								if (new File(oldMediaPath).exists() && !oldMediaPath.contains(".SmartLock")) {
									String[] newPaths = mediaData.moveMedia(oldMediaPath, oldThumbPath, datePath);
									String newMediaPath = newPaths[0];
									String newThumbPath = newPaths[1];
									
									ContentValues values = new ContentValues();
									values.put("path", newMediaPath);
									values.put("thum_path", newThumbPath);
									
									dbManager.getDatabase().update("tbl_media_file", values, "no = ?", new String[]{ String.valueOf(mediaNo) });
								} 
							} catch (Exception e) {
								// A failing row is logged and the loop moves on to the next one.
								Log.e("smartlock", "", e);
							}
	
							// Kept outside the per-row try, so a row that throws still advances
							// the cursor.
							cur.moveToNext();
						}
						
					} finally {
						cur.close();
					}
				}
			} catch (Exception e) {
			} finally {
				// Outer errors are swallowed and the database is always closed, so the task still
				// completes and onPostExecute stops the service.
				dbManager.close();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Needs notificationBuilder, which startMigration sets before the task runs.
	 */
	private void updateProgress() {
		notificationBuilder.setContentTitle(getString(R.string.str_lock_media_migration_notification_title));
		notificationBuilder.setContentText(String.format(getString(R.string.str_lock_media_migration_notification_processing_msg), progress, total));
		notificationBuilder.setProgress(total, progress, false);
	    notificationManager.notify(427102256, notificationBuilder.build());
	}
	
	/**
	 * Each start rebuilds the notification and launches a new task; intent and startId are not
	 * read.
	 */
	private void startMigration(Intent intent, int startId) {
		// notification
		notificationBuilder = new NotificationBuilder(
				this,
				"app",
				ResourceStrings.getString(this, R.string.str_notification_channel_name_app))
				.buildNotification(
						R.drawable.icon_noti,
						ResourceStrings.getString(this, R.string.str_lock_media_migration_notification_title),
						ResourceStrings.getString(this, R.string.str_lock_media_migration_notification_initilize_msg),
						1,
						1,
						true,
						false,
						4,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
					    PendingIntent.getBroadcast(
							    this,
							    0,
							    new Intent(),
							    PendingIntent.FLAG_IMMUTABLE));

	    // Posted under the same id as the progress and completion updates, so each one replaces
	    // the last.
	    notificationManager.notify(427102256, notificationBuilder.build());
	    
	    // count media
	    try {
	    	StoragePaths paths = new StoragePaths(this);
	    	total = paths.countLockedMedia();
	    	mediaData = paths;
		} catch (NotFoundExternalStorageException e) {
			// If an earlier start already found storage, that run is left going; otherwise the
			// service stops.
			if (mediaData == null) {
				stopSelf();
			}
			return;
		}
	    
	    // start migration
	    try {
	    	// THREAD_POOL_EXECUTOR lets the task run in parallel rather than on a serial executor.
	    	new MigrationTask().executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
	    } catch (Exception e) {
	    	;
	    }
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		// Marked migrated when the service is destroyed, once storage was available for a run.
		// notificationBuilder is set only by startMigration, so a start must have happened first.
		if (mediaData != null) {
			Settings2.getInstance(this).setLockMediaMigrated(true);
		}
		
		// The completion notice opens AuthAct and is cancelled when tapped.
		Intent intent = new Intent(this, AuthAct.class);
	    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	    notificationBuilder.setContentIntent(pendingIntent);
		
	    notificationBuilder.setContentTitle(getString(R.string.str_lock_media_migration_notification_title));
	    notificationBuilder.setContentText(getString(R.string.str_lock_media_migration_notification_completed_msg));
	    notificationBuilder.setAutoCancel(true);
	    notificationManager.notify(427102256, notificationBuilder.build());
		
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		startMigration(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startMigration(intent, startId);
	    // START_STICKY means a restart after a kill calls startMigration again.
	    return START_STICKY;
	}
}
