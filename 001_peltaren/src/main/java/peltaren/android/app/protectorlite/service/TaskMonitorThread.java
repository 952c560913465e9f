/*
 * Polls the top running task and notifies a handler when the foreground package changes. Every 500
 * ms it reads the base activity package of the first running task. A package that is neither this
 * app nor the last one reported clears AppLockManager's temporary unlocks and access times if it
 * is resolved. The package then becomes lastPackageName and is posted to the handler with a 500 ms
 * delay. The loop ends when stopRunning clears running.
 */
package peltaren.android.app.protectorlite.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import app.common.TaskManager;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;

public class TaskMonitorThread extends Thread {
	private int interval = 500; // 백그라운드 처리 간격 
    private int startDelay = 0; // 부팅시 딜레이..
    private Context context = null;
    private Handler handler = null;
    private boolean running = true;
    private String ownPackageName = null;
    private String lastPackageName = "";
    
	 public TaskMonitorThread(Context context, Handler handler){
	        super("AppProtectTaskThread");
	        this.context = context;
	        this.handler = handler;
	        this.ownPackageName = this.context.getPackageName();
	 }
	 
	 public void stopRunning(){
		 this.running = false;
	 }
	 
	 /**
	  * 스레드에서 Activity Task를 감지하고 핸들러를 통해 전달하는 처리 메시지에서 
	  * 선택한 Activity가 실행되도록 처리한다.
	  */
	  @Override
	  public void run() {
	        try {
	            // default delay.
	            Thread.sleep(startDelay);
	        } catch (InterruptedException e) {}

	        while(true){
	            // The flag is checked at the top of each pass, so a stop takes effect only after
	            // the current sleep ends.
	            if(!this.running){
	                return;
	            }
	            
	            try{
	                // Only the first task is requested, and a null or empty result sends nothing.
	                List<ActivityManager.RunningTaskInfo> runningTasks = TaskManager.getInstance(context).getRunningTasks(1);
	                if(runningTasks!=null && runningTasks.size()>0){
	                	ActivityManager.RunningTaskInfo task = runningTasks.get(0);
	                	String packgage = task.baseActivity.getPackageName();
	                	
	                	// Unlike the usage-stats thread, this app's own package leaves
	                	// lastPackageName unchanged. Going to A, this app, then A again therefore
	                	// sends nothing for the second A.
	                	if(!this.ownPackageName.equals(packgage) && !this.lastPackageName.equals(packgage)){
	                		// temp-unlock reset & access-times clear.   
	                		if(AppLockManager.peekInstance().isResolvedPackage(packgage)){
	                			AppLockManager.peekInstance().clearTempUnlocked();
	                        	AppLockManager.peekInstance().clearAccessTimes();
	                		}
	                		
	                		this.lastPackageName = packgage;
	                		
	                		// handle message.
	        	            Message msg = new Message();
	        	            msg.what = R.id.msg_start_activity;
	        	            Bundle bundle = new Bundle();
	        	            bundle.putString("start.package", packgage);
	        	            msg.setData(bundle);
	        	            handler.sendMessageDelayed(msg, 500L);
	                	}
	                }
	            }
	            catch(Exception e){
	                // An exception moves straight to the next pass without the sleep below.
	                continue;
	            }

	            try {
	                Thread.sleep(interval);
	            } catch (InterruptedException e) {}
	        }
	    }
}
