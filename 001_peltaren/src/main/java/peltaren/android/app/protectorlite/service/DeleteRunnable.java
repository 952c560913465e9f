/*
 * Runs deleteAll off the UI thread while holding a screen wake lock, then reports the outcome to
 * the deleter's handler with code 2562 and releases the lock.
 */
package peltaren.android.app.protectorlite.service;

import android.os.Message;
import android.os.PowerManager;

class DeleteRunnable implements Runnable {
	final DeleteConfirmListener listener;
	
	DeleteRunnable(DeleteConfirmListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// get wake-lock.
		PowerManager pm = (PowerManager)listener.deleter.activity.getSystemService("power");
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
		if(wakeLock!=null){
			wakeLock.acquire();
		}
		
		// delete accordingly. 
		int deletedCount = listener.deleter.deleteAll(listener.items);
		
		// result message.
		Message msg = new Message();
		msg.what = 2562;
		// arg1 is the total the user confirmed and arg2 the number actually deleted, so 5 and 4
		// mean one file failed.
		msg.arg1 = listener.count;
		msg.arg2 = deletedCount;
		listener.deleter.handler.sendMessage(msg);
		
		if(wakeLock!=null){
			wakeLock.release();
		}				
	}
}
