/*
 * Polls about once a second while at least one app is temporarily unlocked, collecting the
 * packages that are in front or were recently used. It revokes the temporary unlock of every app
 * no longer among them and applies the front locked app's stay-awake and rotation settings. The
 * loop ends when the temporary-unlock list is empty, when home-key locking is on and the front
 * package passes isResolvedPackage, or when stopChecking clears running. The first two exits call
 * releaseResources, which frees the wake lock, restores auto-rotation and notifies the service's
 * handler; stopChecking does the first two but sends no message.
 */
package peltaren.android.app.protectorlite.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.device.system.ScreenRotation;
import app.common.TaskManager;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 잠금처리된 App.의 실행 태스크 체크 쓰레드
 */
public class RunningTaskChecker extends Thread {
	private AppLockService service = null;
	private Context context = null;
	private PowerManager.WakeLock wakeLock = null;
	private ScreenRotation lockController = null;
	private boolean running = true;
	
	/**
	 * Auto-rotation state read at construction. Rotation is changed per app, and restored to
	 * enabled on exit, only when it was on at start.
	 */
	private boolean screenLockEnabled = true;
	
	public RunningTaskChecker(AppLockService service) {
		super("RunningTaskCheckThread");
		this.service = service;
		this.context = service.getApplicationContext();
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
		
		lockController = new ScreenRotation(context);
		screenLockEnabled = lockController.isAutoRotationEnabled();
	}
	
	public void releaseResources(){
		if(wakeLock != null && wakeLock.isHeld()){
			try{
				wakeLock.release();
			}catch(Exception e){
				Log.e("smartlock", "screen lock release error." , e);
			}
		}
		if(screenLockEnabled){
			try{
				lockController.setAutoRotationEnabled(screenLockEnabled);
			}catch(Exception e){
			}
		}
		
		service.getHandler().sendEmptyMessage(R.id.msg_check_off_running_protect_app);
	}
	
	
	/**
	 * Only the first call acts. The loop notices the cleared flag at its next check, after the
	 * current pass and its one-second sleep.
	 */
	public void stopChecking(){
		if(running){
			running = false;
			
			if(wakeLock != null && wakeLock.isHeld()){
				wakeLock.release();
				Log.i("smartlock", "screen lock release");
			}
			
			if(screenLockEnabled){
				try{
					lockController.setAutoRotationEnabled(screenLockEnabled);
				}catch(Exception e){
				}catch(Error e){
				}
			}
		}
	}
	
	@Override
	@SuppressLint("Wakelock")
	public void run(){
		TaskManager taskManager = null ;
		UsageStatsManager usageStatsManager = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> runningTasks = null;
		List<String> runningTasksStr = new ArrayList<String>();
        String topTaskName = "";		// 가작위 태스크 명
        
        List<AppInfo> copyTempUnlockApps = null;
        
        while(running){
        	try{
        		runningTasksStr.clear();
        		
        		// Cast to ArrayList so the list can be cloned further down.
        		ArrayList<AppInfo> tempUnlockApps = (ArrayList<AppInfo>) AppLockManager.peekInstance().getTempUnlockedApps();
        		if(tempUnlockApps == null || tempUnlockApps.size() == 0){
        			releaseResources();
        			break;
        		}
        		
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
        			final long end = System.currentTimeMillis();
            		final long begin = end - 60000;

                    List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);
                    // Sorted newest first by last use, so element 0 becomes topTaskName.
                    Collections.sort(statsList, new Comparator<UsageStats>() {
						@Override
						public int compare(UsageStats l, UsageStats r) {
							Long lt = new Long(l.getLastTimeUsed());
							Long rt = new Long(r.getLastTimeUsed());
							return rt.compareTo(lt);
						}
					});
                    // Example: entries last used 90 and 120 seconds ago both fall before begin.
                    // Only the 90-second one is kept, because the list is still empty when it is
                    // seen.
                    for(UsageStats stats : statsList){
                    	// The newest entry stays even when older: an app kept in front is not stamped again.
                    	if(runningTasksStr.isEmpty() || stats.getLastTimeUsed() >= begin)
                    		runningTasksStr.add(stats.getPackageName());
                    }
        		}else{
            		// Before Lollipop, the package of each of up to 100 running tasks' base
            		// activity is collected, and the first one is taken as the front task.
            		taskManager = TaskManager.getInstance(context);
                    //작업목록을 반환한다. (파라미터는 몇개만큼 가져올것인지) 
                    runningTasks = taskManager.getRunningTasks(100);
                 
                    // 실행 중인 태스크의 패키지명 수집
                    for(ActivityManager.RunningTaskInfo task: runningTasks){
                    	runningTasksStr.add(task.baseActivity.getPackageName());
                    }
        		}
                
                // An empty list makes get(0) throw. The outer catch absorbs it and still
                // sleeps one second.
                topTaskName = runningTasksStr.get(0);
                
                // When home-key locking is on and the front package passes isResolvedPackage, the
                // thread releases its resources and ends instead of revoking unlocks.
                if(service.getHomeKeyLock() && StringUtils.isNotEmpty(topTaskName) && AppLockManager.peekInstance().isResolvedPackage(topTaskName)){	// HOME Task 이면 이 시점에 잠금 시도
                	releaseResources();
                	break;
                }
               
                // 잉시 해제된 taskinfo에 없는 데이터들을 지움
            	copyTempUnlockApps = (List<AppInfo>) tempUnlockApps.clone();
            	for(AppInfo app : copyTempUnlockApps){
            		String pkg = app.getPackageName();
            		// An entry without a package name is skipped and keeps its temporary unlock.
            		if(pkg == null)
            			continue;
            		
            		boolean unlocked = false;
            		for(String unlockedTopTaskName : runningTasksStr){
            			if(pkg.equals(unlockedTopTaskName)){
            				unlocked = true;
            				break;
            			}
            		}
            		
            		// An app absent from the collected packages loses its temporary unlock. On
            		// Lollipop and later, that means it is not in front and was not used within the
            		// last minute.
            		if(!unlocked){
            			AppLockManager.peekInstance().removeTempUnlocked(app); 
            		}
            	}
            	
            	// Defaults to false, so the wake lock is released unless the front package is a
            	// locked app marked stay-awake.
            	boolean keepScreen = false;
            	
            	if(StringUtils.isNotEmpty(topTaskName)){
            		AppInfo found = AppLockManager.peekInstance().getLockedApp(topTaskName);
            		if(found != null){
            			keepScreen = found.getStayAwake();
            			if(screenLockEnabled){
                			// Rotation is touched only when auto-rotation was on at start. An app
                			// with the rotate flag gets auto-rotation turned off, and any other
                			// locked app turns it back on.
                			if(found.getRotate())
                				lockController.setAutoRotationEnabled(false);
                			else
                				lockController.setAutoRotationEnabled(true);
            			}
            		}
            	}
            	
            	if(keepScreen){
            		if(wakeLock != null && !wakeLock.isHeld()){
            			wakeLock.acquire();
            		}
            	}else{
            		try{
            			if(wakeLock != null && wakeLock.isHeld()){
                			wakeLock.release();
                		}
            		}catch(Exception e){
        				Log.e("smartlock", "screen lock release error.", e);
        			}
            	}
        		
        		try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
        	}catch(Exception e){
        		try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
				}
        	}catch(Error e){
        	}
        		
        }	// while - end
	}
}
