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

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import app.util.StringUtils;

/**
 * 안드로이드 롤리팝(API 레벨 21) 이상에서 UsageStatsManager 를 이용해
 * 가장 최근에 사용된 어플을 일정주기마다 체크하는 스레드
 */
public class AppLockTaskThreadLollipop extends Thread {
	
	/**
	 * 기본 연산 수행 delay (1/1000s)
	 */
	protected final int defaultDelay = 500;
	
	/**
	 * 연산수행 delay (1/1000s)
	 */
	private int sleep = defaultDelay + 200;
	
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
	public AppLockTaskThreadLollipop(Context ctx, Handler h) {
		super("AppLockTaskThreadLollipop");
		context = ctx;
		handler = h;
		
		selfPackageName = ctx.getPackageName();
	}
	
	/**
	 * 생성자
	 * @param ctx Context
	 * @param h Handler
	 * @param startDelay 스레드 시작 delay
	 */
	public AppLockTaskThreadLollipop(Context ctx, Handler h, int startDelay) {
		super("AppLockTaskThreadLollipop");
		context = ctx;
		handler = h;
		this.startDelay = startDelay;
		
		selfPackageName = ctx.getPackageName();
	}
	
	@Override
	public void run() {
		
		// Does nothing below API 21, because UsageStatsManager does not exist there.
		if (Build.VERSION.SDK_INT < 21) {
			return ;
		}
		
		try {
			Thread.sleep(startDelay);
		} catch (InterruptedException e1) {}
		
		UsageStatsManager mUsageStatsManager = null;
		// Without usage access, queries return no entries, so nothing is ever reported.
		mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
		while (isRunning) {
			try {
				final long current = System.currentTimeMillis();
		        // Looks back 10 s, from current - 10000 to current. The entry with the latest
		        // lastTimeUsed is taken as the foreground app.
		        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 
		        		current - 10000L /* 10sec ago*/, current);
		
		        String currRunningAppPkgNm = null;
		        if (stats != null && !stats.isEmpty()) {
		            UsageStats cur = null;
		            for (UsageStats usgStats : stats) {
		                if(cur == null || usgStats.getLastTimeUsed() > cur.getLastTimeUsed()) {
		                    cur = usgStats;
		                }
		            }
		            
		            if (cur != null) {
		            	currRunningAppPkgNm = cur.getPackageName();
		            }
		        }
		        
		        if (StringUtils.isNotEmpty(currRunningAppPkgNm)) {
		        	// When this app is on top, prev is set to it. Returning from the lock screen
		        	// to the same app then counts as a change and is reported again.
		        	if (!selfPackageName.equals(currRunningAppPkgNm)) {
		        		// Task 이벤트 처리 담당 Handler로 실행된 어플 처리 요청
						if (!prevPackageName.equals(currRunningAppPkgNm)) {
							if (AppLockManager.peekInstance().isResolvedPackage(currRunningAppPkgNm)) {
								// 런처 어플이 기동된 경우 인증된 어플 리스트와 표시된 잠김 어플 리스트를 초기화한다.
								AppLockManager.peekInstance().clearTempUnlocked();
								AppLockManager.peekInstance().clearAccessTimes();
							}
							
							prevPackageName = currRunningAppPkgNm;
							
							Message msg = new Message();
							msg.what = R.id.msg_start_activity;
							Bundle data = new Bundle();
							data.putString("start.package", currRunningAppPkgNm);
							msg.setData(data);
							handler.sendMessageDelayed(msg, 500);
						}
		        	} else {
		        		// 본 어플이 최상위인 경우 이전 패키지명만 갱신한다.
		        		prevPackageName = currRunningAppPkgNm;
		        	}
		        }
		        
		        try {
					// Polls every 700 ms (defaultDelay + 200).
					sleep(sleep);
				} catch (InterruptedException e) {}
			} catch (Exception e) {
				// Errors are logged and the loop retries at once, without sleeping.
				Log.e("smartlock", "", e);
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
