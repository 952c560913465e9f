package peltaren.android.app.protectorlite.service;

import android.content.Context;
import android.os.Handler;

import peltaren.android.common.util.ThreadTerminator;

/**
 * 앱 잠금 구성 관리
 */
public class AppLockThreadManager {
	
	/**
	 * 매니저
	 */
	private static AppLockThreadManager manager = null;
	
	/**
	 * 기본 생성자
	 */
	private AppLockThreadManager() {}

	/**
	 * 매니저 생성
	 * @return 매니저
	 */
	public static AppLockThreadManager getManager() {
		// Lazily created single instance shared by every caller.
		if (manager == null)
			manager = new AppLockThreadManager();
		
		return manager;
	}
	
	/**************************************** /
	 * Thread Management						*
	/ ****************************************/
	/**
	 * 실행되는 Activity 감지하기 위한 thread
	 * (logcat 사용)
	 */
	private AppLockThread appLockThread = null;

	/**
	 * 최상위 실행 어플을 주기적으로 체크하기 위한 thread (logcat 미사용)
	 */
	private AppLockTaskThread appLockTaskThread = null;

	/**
	 * 최상위 실행 어플을 주기적으로 체크하기 위한 thread (logcat 미사용)
	 * (API 21 이상)
	 */
	private AppLockTaskThreadLollipop appLockTaskThreadLollipop = null;

	/**
	 * 실행중인 잠금 어플을 체크하기 위한 thread
	 */
	private RunningTaskCheckThread runningTaskCheckThread = null;
	
	/**
	 * 실행되는 Activity 감지하기 위한 thread 를 구동한다.
	 * @param h 메시지 핸들러
	 */
	public synchronized void startAppLockThread(Handler h) {
		// Does nothing while a thread already exists.
		if (appLockThread == null) {
			appLockThread = new AppLockThread(h);

			// 기존 로그를 지운 후 감지를 시작하고, 지우지 못한 경우 3초 후부터 감지한다.
			try {
				// Clearing first keeps old launch lines from being handled. If clearing throws,
				// processing starts only after 3 s. That sleep blocks the caller and every other
				// synchronized method here.
				appLockThread.clearLogcat();
				appLockThread.start();
				appLockThread.setValidLog();
			} catch (Exception e) {
				appLockThread.start();
				try {
					Thread.sleep(3000);
					appLockThread.setValidLog();
				} catch (Exception err) {}
			}
		}
	}
	
	/**
	 * 실행 중인 Activity 감지 thread를 종료한다.
	 */
	public synchronized void stopAppLockThread() {
		if (appLockThread != null) {
			// Stop is requested first, then the thread gets up to 3 s to end. The field is cleared
			// even if that fails, so a later start creates a new thread.
			appLockThread.stopThread();
			try {
				ThreadTerminator.terminate(appLockThread, 1000L * 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			appLockThread = null;
		}
	}
	
	/**
	 * 최상위 실행 어플 체크 thread 를 구동한다.
	 * @param ctx
	 * @param h 메시지 핸들러
	 */
	public synchronized void startAppLockTaskThread(Context ctx, Handler h) {
		if (appLockTaskThread == null) {
			appLockTaskThread = new AppLockTaskThread(ctx, h);
			appLockTaskThread.start();
		}
	}
	
	/**
	 * 최상위 실행 어플 체크 thread 를 종료한다.
	 */
	public synchronized void stopAppLockTaskThread() {
		if (appLockTaskThread != null) {
			appLockTaskThread.stopThread();
			try {
				ThreadTerminator.terminate(appLockTaskThread, 1000L * 3);
			} catch (Exception e) {}
			appLockTaskThread = null;
		}
	}
	
	/**
	 * 최상위 실행 어플 체크 thread (API 21 이상) 를 구동한다.
	 * @param ctx
	 * @param h 메시지 핸들러
	 */
	public synchronized void startAppLockTaskThreadLollipop(Context ctx, Handler h) {
		if (appLockTaskThreadLollipop == null) {
			appLockTaskThreadLollipop = new AppLockTaskThreadLollipop(ctx, h);
			appLockTaskThreadLollipop.start();
		}
	}
	
	/**
	 * 최상위 실행 어플 체크 thread (API 21 이상) 를 종료한다.
	 */
	public synchronized void stopAppLockTaskThreadLollipop() {
		if (appLockTaskThreadLollipop != null) {
			appLockTaskThreadLollipop.stopThread();
			try {
				ThreadTerminator.terminate(appLockTaskThreadLollipop, 1000L * 3);
			} catch (Exception e) {}
			appLockTaskThreadLollipop = null;
		}
	}
	
	/**
	 * 실행중인 잠금 어플 체크 thread 를 구동한다.
	 */
	public synchronized void startRunningTaskCheckThread(AppLockService service) {
		if (runningTaskCheckThread == null) {
			runningTaskCheckThread = new RunningTaskCheckThread(service);
			runningTaskCheckThread.start();
		}
	}

	/**
	 * 실행중인 잠금 어플 체크 thread 를 종료한다.
	 */
	public synchronized void stopRunningTaskCheckThread() {
		if (runningTaskCheckThread != null) {
			runningTaskCheckThread.stopThread();
			try {
				// This thread is given only 1 s to end.
				ThreadTerminator.terminate(runningTaskCheckThread, 1000L);
			} catch (Exception e) {}
			runningTaskCheckThread = null;
		}
	}
}
