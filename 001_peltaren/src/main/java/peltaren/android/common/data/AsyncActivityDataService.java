package peltaren.android.common.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 다중 자료 처리 비동기 액티비티 서비스 클래스
 * 
 * 
 *
 */
abstract public class AsyncActivityDataService extends DataService {

    // 멤버변수 정의
	Activity activity = null;
	
    // Handler 정의
	final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	// UI 쓰레드 실행
	    	notifyListeners(msg.what);
	    }
	};

	// 서비스 처리 Runnable 정의
	final Runnable serviceTask = new Runnable() {
		@Override
		public void run() {
			int result = 0;
			try {
				// 데이터 처리
				result = AsyncActivityDataService.this.loadData();
			} catch (Exception e) {
				Log.e("peltaren_common", "async-activity-dataservice service error.", e);
				result = DataService.ERROR_COMPLETE;
			}
			// 데이터 처리 핸들러 전송 
			handler.sendEmptyMessage(result);
		}
	};
	final Runnable reloadTask = new Runnable() {
		@Override
		public void run() {
			int result = 0;
			try {
				// 데이터 처리
				result = AsyncActivityDataService.this.reloadData();
			} catch (Exception e) {
				Log.e("peltaren_common", "async-activity-dataservice reload error.", e);
				result = DataService.ERROR_COMPLETE;
			}
			// 데이터 처리 핸들러 전송 
			handler.sendEmptyMessage(result);
		}
	};
	
    /**
     * 액티비티 설정
     * 
     * @param activity - 서비스 호출 액티비티
     */
    public AsyncActivityDataService(Activity activity) {
    	// The no-argument Handler binds to the Looper of the thread that constructs this object.
    	// Construction must happen on a thread with a Looper, and listeners are notified on that
    	// thread.
    	this.activity = activity;
    }
    
    /**
     * 서비스 로직
     */
    @Override
    public void service() {
    	// runOnUiThread runs the task at once when called from the UI thread and queues it
    	// otherwise. Either way loadData runs on the UI thread.
    	activity.runOnUiThread(serviceTask);
    }
    
    /**
     * 자료 다시 서비스 로직
     */
    @Override
    public void reload() {
    	activity.runOnUiThread(reloadTask);
    }
	
}
