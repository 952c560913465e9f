/*
 * A lazily created singleton that holds at most one of each background thread: task monitor,
 * usage-stats monitor, logcat monitor and lock-service checker. Each start method creates and
 * starts its thread only while its field is null. Each stop method signals its thread, passes it
 * to ThreadUtils.joinOrInterrupt with a time limit and clears the field. Clearing the field lets a
 * later start build a new thread, because a finished Thread cannot be started again. All start and
 * stop methods are synchronized on the manager.
 */
package peltaren.android.app.protectorlite.service;

import android.content.Context;
import android.os.Handler;

import app.util.ThreadUtils;

/**
 * 백그라운드 Thread들의 생성과 종료를 처리한다.
 */
public class ServiceThreadManager {
	/**
	 * LogcatMonitorThread.
	 */
	private LogcatMonitorThread logcatThread = null;
	
	/**
	 * TaskMonitorThread.
	 */
	private TaskMonitorThread taskThread = null;
	
	/**
	 * LollipopTaskThread.
	 */
	private LollipopTaskThread lollipopThread = null;
	
	/**
	 * RunningTaskChecker.
	 */
	private RunningTaskChecker lockServiceThread = null;
	
	/**
	 * ServiceThread-Manager instance.
	 */
	private static ServiceThreadManager instance;
	
	private ServiceThreadManager(){
		
	}
	
	/**
	 * ServiceThread-Manager instance getter.
	 * @return
	 */
	public static ServiceThreadManager getInstance(){
		// Creates the instance on the first call and returns that same instance afterwards.
		if(instance==null){
			instance = new ServiceThreadManager();
		}
		
		return instance;
	}
	
	/**
	 * start TaskMonitorThread.  
	 * @param context
	 * @param handler
	 */
	public synchronized void startTaskThread(Context context, Handler handler){
		if(taskThread==null){
			taskThread = new TaskMonitorThread(context, handler);
			taskThread.start();
		}
	}
	
	/**
	 * start LollipopTaskThread.
	 * @param context
	 * @param handler
	 */
	public synchronized void startLollipopThread(Context context, Handler handler){
		if(lollipopThread==null){
			lollipopThread = new LollipopTaskThread(context, handler);
			lollipopThread.start();
		}
	}
	
	/**
	 * LogcatMonitorThread start.
	 * @param handler 
	 */
	public synchronized void startLogcatThread(Handler handler){
		if(this.logcatThread==null){
			this.logcatThread = new LogcatMonitorThread(handler);
			
			// initializing!
			try {
				this.logcatThread.closeReader();
				this.logcatThread.start();
				this.logcatThread.startListening();
			}
			catch(Exception e){
				this.logcatThread.start();
				try{
					Thread.sleep(3000);
					this.logcatThread.startListening();
				}
				catch(Exception se){
					// ignore.
				}
			}
		}
	}
	
	/**
	 * RunningTaskChecker(locker-service) start.
	 * @param service
	 */
	public synchronized void startLockServiceThread(AppLockService service){
		if(lockServiceThread==null){
			lockServiceThread = new RunningTaskChecker(service);
			lockServiceThread.start();
		}
	}
	
	/**
	 * TaskMonitorThread stop.
	 */
	public synchronized void stopTaskThread(){
		if(taskThread!=null){
			taskThread.stopRunning();
		
			try{
	    		ThreadUtils.joinOrInterrupt(taskThread, 3000L);	        
	        }catch(Exception e){
	        	//ignore.
	        }
			
			taskThread = null;
		}
	}
	
	/**
	 * LollipopTaskThread stop.
	 */
	public synchronized void stopLollipopThread(){
		if(lollipopThread!=null){
			lollipopThread.stopRunning();
		
			try{
	    		ThreadUtils.joinOrInterrupt(lollipopThread, 3000L);	        
	        }catch(Exception e){
	        	//ignore.
	        }
			
			lollipopThread = null;
		}
	}
	
	/**
	 * LogcatMonitorThread stop.
	 */
	public synchronized void stopLogcatThread(){
		if(this.logcatThread!=null){
			// release stops the reader that run blocks on, and the join then waits up to 3000 ms.
			this.logcatThread.release();
		
			try{
	    		ThreadUtils.joinOrInterrupt(this.logcatThread, 3000L);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
			
			this.logcatThread = null;
		}
	}
	
	/**
	 * RunningTaskChecker stop.
	 */
	public synchronized void stopLockServiceThread(){
		if(this.lockServiceThread!=null){
			this.lockServiceThread.stopChecking();
		
			try{
	    		// This thread is given a 1000 ms limit, while the others get 3000 ms.
	    		ThreadUtils.joinOrInterrupt(lockServiceThread, 1000L);	        
	        }catch(Exception e){
	        	//ignore.
	        }
			
			lockServiceThread = null;
		}
	}
}
