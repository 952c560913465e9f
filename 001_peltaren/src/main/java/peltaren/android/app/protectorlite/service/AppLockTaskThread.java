package peltaren.android.app.protectorlite.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;

/**
 * 실행되는 Task의 이벤트 처리를 위한 스레드
 */
public class AppLockTaskThread extends Thread {
	
	/**
	 * 기본 연산 수행 delay (1/1000s)
	 */
	protected final int defaultDelay = 500;
	
	/**
	 * 연산수행 delay (1/1000s)
	 */
	private int delay = defaultDelay;
	
	/**
	 * 스레드 시작 delay (1/1000s)
	 */
	private int startDelay = 0;
	
	/**
	 * Context 참조
	 */
	private Context context = null;
	
	/**
	 * Handler 참조
	 */
	private Handler handler = null;
	
	/**
	 * 스레드 가동여부
	 */
	private boolean isRunning = true;
	
	/**
	 * 본 어플 패키지명
	 */
	private String selfPackageName = null;
	
	/**
	 * 이전에 실행 체크된 어플명
	 */
	private String prevPackageName = "";
	
	/**
	 * 생성자
	 * @param ctx Context
	 * @param h Handler
	 */
	public AppLockTaskThread(Context ctx, Handler h) {
		super("AppProtectTaskThread");
		context = ctx;
		handler = h;
		
		selfPackageName = ctx.getPackageName();
	}
	
	/**
	 * 생성자
	 * @param ctx Context
	 * @param h Handler
	 * @param delay 스레드 시작 delay
	 */
	public AppLockTaskThread(Context ctx, Handler h, int delay) {
		super("AppProtectTaskThread");
		context = ctx;
		handler = h;
		startDelay = delay;
		
		selfPackageName = ctx.getPackageName();
	}
	
	/**
	 * Polls the top task every delay ms and reports each change to the handler.
	 */
	@Override
	public void run() {
		boolean isSleep = true;
		
		try {
			// If the start delay is interrupted, the first loop pass does no polling.
			Thread.sleep(startDelay);
		} catch (InterruptedException e1) {
			isSleep = false;
		}
		
		while (isRunning) {
			if (isSleep) {
				try {
					List<ActivityManager.RunningTaskInfo> taskList = app.common.TaskManager.getInstance(context).getRunningTasks(1);
					if (taskList != null && taskList.size() > 0) {
						String currRunningAppPkgNm = taskList.get(0).baseActivity.getPackageName();
						// Only a change of top package is reported, and never this app itself.
						// prevPackageName starts as "", so the first app seen is always reported.
						if (!selfPackageName.equals(currRunningAppPkgNm)
								&& !prevPackageName.equals(currRunningAppPkgNm)) {
							// Clears the lists on any launcher, regardless of the home-key lock
							// setting the handler checks.
							if (AppLockManager.peekInstance().isResolvedPackage(currRunningAppPkgNm)) {
								// 런처 어플이 기동된 경우 인증된 어플 리스트와 표시된 잠김 어플 리스트를 초기화한다.
								AppLockManager.peekInstance().clearTempUnlocked();
								AppLockManager.peekInstance().clearAccessTimes();
							}
							
							prevPackageName = currRunningAppPkgNm;
							// Task 이벤트 처리 담당 Handler로 실행된 어플 처리 요청
							Message msg = new Message();
							msg.what = R.id.msg_start_activity;
							Bundle data = new Bundle();
							data.putString("start.package", currRunningAppPkgNm);
							msg.setData(data);
							// Posted 500 ms later and without "log.line".
							handler.sendMessageDelayed(msg, 500L);
						}
					}
					
					try {
						sleep(delay);
					} catch (InterruptedException e) {
						isSleep = false;
					}
				} catch (Exception e) {
					// After an error the next pass skips polling and does not sleep.
					isSleep = false;
				}
			} else {
				// 오류가 난 경우 한 차례 건너뛴 후 다시 체크
				isSleep = true;
			}
		}
	}
	
	/**
	 * 스레드 종료
	 */
	public void stopThread() {
		isRunning = false;
	}

}
