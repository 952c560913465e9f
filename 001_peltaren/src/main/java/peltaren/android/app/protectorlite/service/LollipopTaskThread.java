/*
 * Polls usage statistics on API level 21 and later to find the foreground app, and notifies a
 * handler when it changes to another app. Each pass picks the package with the latest last-used
 * time in the past 10 seconds. If that package is resolved, the pass clears AppLockManager's
 * temporary unlocks and access times. It then posts the package to the handler, sleeps for
 * interval milliseconds and repeats until stopRunning clears running.
 */
package peltaren.android.app.protectorlite.service;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import app.util.StringUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;

/**
 * 안드로이드 5.0(API LEVEL=21) 이상용 실행중인 작업 감지 스레드
 * 
 */
public class LollipopTaskThread extends Thread {
    private int interval = 700; // 백그라운드 처리 간격 
    private int startDelay = 0; // 부팅시 딜레이..
    private Context context = null;
    private Handler handler = null;
    private boolean running = true;
    private String ownPackageName = null;
    private String lastPackageName = "";
    
    public LollipopTaskThread(Context context, Handler handler){
        super("AppLockTaskThreadLollipop");
        this.context = context;
        this.handler = handler;
        this.ownPackageName = this.context.getPackageName();
    }
    
    public void stopRunning(){
        this.running = false;
    }
    
    @Override
    public void run(){
    	// On older releases the thread ends at once.
    	if(Build.VERSION.SDK_INT < 21){
    		return;
    	}
    	
    	try {
            // default delay.
            Thread.sleep(startDelay);
        } catch (InterruptedException e) {}
    	
    	UsageStatsManager usm = (UsageStatsManager) this.context.getSystemService("usagestats");
    	
    	while(this.running){
    		try{
    			UsageStats top = null;
    			long time = System.currentTimeMillis();
    			
    			// find the most recently used package.
    			List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
    			if(queryUsageStats!=null && !queryUsageStats.isEmpty()){
    				for(UsageStats usageStats : queryUsageStats){
    					if(null == top || usageStats.getLastTimeUsed() > top.getLastTimeUsed()){
    						top = usageStats;
    					}
    				}
    			}
    			
    			String pkg = (null!=top) ? top.getPackageName() : null;
    			if(StringUtils.isNotEmpty(pkg)){
    				// Opening this app itself sends nothing but records it as the last package.
    				// Going to A, then this app, then A again therefore reports A a second time.
    				if(!this.ownPackageName.equals(pkg)){
    					if(!this.lastPackageName.equals(pkg)){
    	            		// temp-unlock reset & access-times clear.
    	            		if(AppLockManager.peekInstance().isResolvedPackage(pkg)){
    	            			AppLockManager.peekInstance().clearTempUnlocked();
    	                    	AppLockManager.peekInstance().clearAccessTimes();
    	            		}
    	            		
    	            		this.lastPackageName = pkg;
    	            		
    	            		// handle message.
    	        			Message msg = new Message();
    	        			msg.what = R.id.msg_start_activity;
    	        			Bundle bundle = new Bundle();
    	        			bundle.putString("start.package", pkg);
    	        			msg.setData(bundle);
    	        			// The message reaches the handler 500 ms after it is posted.
    	        			handler.sendMessageDelayed(msg, 500L);
    	        		}
    				}
    				else {
    					this.lastPackageName = pkg;
    				}
    			}
    			
    			try{
    				Thread.sleep(interval);
    			}
    			catch(InterruptedException ie){}
    		}
    		catch(Exception e){
    			// The exception is logged and the loop goes on to the next pass without the sleep
    			// for this one.
    			Log.e("smartlock", "", e);
    		}
    	} // end-while.
    }
}
