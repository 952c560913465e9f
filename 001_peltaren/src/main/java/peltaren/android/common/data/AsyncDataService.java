package peltaren.android.common.data;

import android.os.Handler;
import android.os.Message;

import app.util.LogUtils;

/**
 * 다중 자료 처리 비동기 서비스 클래스
 * <ul>
 * <li>UI 업데이트 시 비동기 처리</li>
 * </ul>
 * 
 *
 */
abstract public class AsyncDataService extends DataService {

	// 로그 태그
	protected final String tag = "peltaren_common";
	protected String logTag = "[service.AsyncDataService]";

	// Handler 정의
	final Handler handler = new Handler() {
	    // Runs on the Looper of the thread that created this service, not on the worker thread.
	    // msg.what carries the result code from loadData or reloadData.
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
				result = AsyncDataService.this.loadData();
			} catch (Exception e) {
				LogUtils.logError(tag, logTag , "AsyncDataService service error.", e);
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
				result = AsyncDataService.this.reloadData();
			} catch (Exception e) {
				LogUtils.logError(tag, logTag , "AsyncDataService reload error.", e);
				result = DataService.ERROR_COMPLETE;
			}
			// 데이터 처리 핸들러 전송 
			handler.sendEmptyMessage(result);
		}
	};

    /**
     * 서비스 로직
     */
    @Override
    public void service() {
    	// Each call starts a new thread, so a second call made before the first finishes loads
    	// concurrently with it.
    	new Thread(serviceTask).start();
    }
    
    /**
     * 자료 다시 서비스 로직
     */
    @Override
    public void reload() {
    	new Thread(reloadTask).start();
    }
	
}
