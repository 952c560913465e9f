package peltaren.android.app.protectorlite.service;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import app.common.TaskManager;
import app.device.system.ScreenRotation;
import app.util.StringUtils;

/**
 * <pre>
 * 동작하는 Running Activity를 주시하는 스래드 클래스
 * </pre>
 */
@SuppressWarnings("deprecation")
public class RunningTaskCheckThread extends Thread
{
	private AppLockService service = null;
	private Context context = null;
	private PowerManager.WakeLock wakeLock = null; // 화면 잠금 방지 핸들
	private ScreenRotation settings = null; // 시스템 환경 변경 핸들
	private boolean isRunning = true; // 실행 플레그
	/**
	 * Captured once at construction. Rotation is changed only when auto-rotate was on at that
	 * point.
	 */
	private boolean isRotationSystem = true; // 화면 자동회전 제어
	private final int DELAY = 1000; // 체크 Delay 간격
	private final int MAX_COUNT = 100; // run-activity 조회 개수
	
	/**
	 * 생성자 함수
	 * @param service AppLockService 객체
	 */
	public RunningTaskCheckThread(AppLockService service)
	{
		super("RunningTaskCheckThread"); // 스래드 명칭 지정
		
		this.service = service;
		this.context = service.getApplicationContext();
		
		PowerManager powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
		// Created once. It is held only while the foreground app is set to stay awake.
		this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
		
		this.settings = new ScreenRotation(this.context);
		this.isRotationSystem = this.settings.isAutoRotationEnabled();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@SuppressLint("Wakelock")
	@Override
	public void run()
	{
		UsageStatsManager usage = null;
		// UsageStatsManager exists only from Lollipop, so usage stays null on older versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			usage = (UsageStatsManager)context.getSystemService("usagestats");
		}
		
		List<String> packageNameList = new ArrayList<String>();
		while(this.isRunning)
		{
			try
			{
				// Running-Process 정보 Clear
				packageNameList.clear();
				
				// With no apps left to watch, stopCheck runs and run() returns, ending the thread.
				ArrayList<AppInfo> authLockAppList = (ArrayList<AppInfo>)AppLockManager.peekInstance().getTempUnlockedApps();
				if(authLockAppList == null || authLockAppList.size() == 0)
				{
					// 잠금제어 제어할 App 정보가 없으므로 스래드 종료
					stopCheck();
					return;
				}
				
				// Running-Process 조회
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Lollipop OS 버전에 대한 Running-Process 정보 조회 기능을 처리함
					long time = System.currentTimeMillis();
					// Covers the last 60 seconds. The list is sorted newest first, so index 0 is
					// taken as the foreground package.
					List<UsageStats> list = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 60000, time);
					Collections.sort(list, new Comparator<UsageStats>() {
						@Override
						public int compare(UsageStats lus, UsageStats rus) {
							Long ll = new Long(lus.getLastTimeUsed());
							Long lr = new Long(rus.getLastTimeUsed());
							// Comparing right to left gives descending last-used time.
							return lr.compareTo(ll);
						}
					});
					for(UsageStats us : list) {
						// The newest entry stays even when older: an app kept in front is not stamped again.
						if(packageNameList.isEmpty() || us.getLastTimeUsed() >= time - 60000) packageNameList.add(us.getPackageName());
					}
				} else {
					// Before Lollipop, the running tasks list puts the top task first, up to
					// MAX_COUNT entries.
					List<android.app.ActivityManager.RunningTaskInfo> runningTaskList = TaskManager.getInstance(this.context).getRunningTasks(MAX_COUNT);
					for(android.app.ActivityManager.RunningTaskInfo info : runningTaskList)
					{
						packageNameList.add(info.baseActivity.getPackageName());
					}
				}
				
				// Running Packag 처리 (HomeKey 잠금설정 처리)
				String runningAppPackageName = packageNameList.get(0);
				// With the home-key option on, a launcher in front ends checking.
				if(this.service.getHomeKeyLock())
				{
					if(StringUtils.isNotEmpty(runningAppPackageName))
					{
						if(AppLockManager.peekInstance().isResolvedPackage(runningAppPackageName))
						{
							stopCheck();
							return;
						}
					}
				}
				
				// 이전 P.A 실행후 'Finished' Activity 제거위한 처리
				Iterator<AppInfo> itr = ((ArrayList<AppInfo>)authLockAppList.clone()).iterator();
				// Iterates a copy so removals through the manager don't disturb the loop. Apps no
				// longer in the recent list are dropped.
				while(itr.hasNext())
				{
					AppInfo appInfo = itr.next();
					
					String pName = appInfo.getPackageName();
					if(pName == null) continue;
					
					boolean isRunningProcess = false;
					for(String pName2 : packageNameList)
					{
						if(pName.equals(pName2))
						{
							isRunningProcess = true;
							break;
						}
					}
					
					if(!isRunningProcess)
					{
						AppLockManager.peekInstance().removeTempUnlocked(appInfo);
					}
				}
				
				// Running-Process의 활성화 Activity에 대한 Lock-App 정보 처리
				boolean isStayAwake = false;
				if(StringUtils.isNotEmpty(runningAppPackageName))
				{
					AppInfo appInfo = AppLockManager.peekInstance().getLockedApp(runningAppPackageName);
					if(appInfo != null)
					{
						isStayAwake = appInfo.getStayAwake(); // 화면꺼짐 방지 처리
						// An app flagged to rotate turns system auto-rotate off, and any other
						// locked app turns it back on.
						if(this.isRotationSystem)
						{
							if(appInfo.getRotate())
							{
								this.settings.setAutoRotationEnabled(false);
							}
							else
							{
								this.settings.setAutoRotationEnabled(true);
							}
						}
					}
				}
				
				// 현재 실행중인 앱이 StayAwake상태이면 화면 꺼짐을 방지함
				if(isStayAwake)
				{
					if(this.wakeLock != null)
					{
						// The isHeld checks keep one acquire matched with one release, since a
						// wake lock counts acquires by default.
						if(!this.wakeLock.isHeld()) this.wakeLock.acquire();
					}
				}
				else
				{
					try
					{
						if(this.wakeLock != null)
						{
							if(this.wakeLock.isHeld()) this.wakeLock.release();
						}
					}
					catch(Exception e)
					{
						Log.e("smartlock", "screen lock release error.", e);
					}
				}
				
			}
			catch (Exception re){}
			catch (Error error) {}
			
			try
			{
				Thread.sleep(DELAY);
			}
			catch (InterruptedException ie) {}
		}
	}
	
	/**
	 * <pre>
	 * Desc : 실행 Task Check 화면 종료시 호출되는 함수 (Handler 전송)
	 * </pre>
	 */
	public void stopCheck()
	{
		// Releases the wake lock, restores auto-rotate when it was originally on, and notifies the
		// service. It does not clear isRunning; run() returns right after calling it.
		if(this.wakeLock != null)
		{
			if(this.wakeLock.isHeld())
			{
				try
				{
					this.wakeLock.release();
				}
				catch(Exception e)
				{
					Log.e("smartlock", "screen lock release error.", e);
				}
			}
		}

		// 화면자동회전 시스템 설정 관련 처리
		if(this.isRotationSystem)
		{
			try
			{
				this.settings.setAutoRotationEnabled(this.isRotationSystem);
			}
			catch (Exception e) {} //OS에서 값 설정 실패 무시
		}
		
		this.service.getHandler().sendEmptyMessage(R.id.msg_check_off_running_protect_app);
	}
	
	/**
	 * <pre>
	 * Desc : Thread 정지 함수
	 * </pre>
	 */
	public void stopThread()
	{
		// Guarded by isRunning, so a second call does nothing. The thread leaves the loop after
		// its current sleep.
		if(this.isRunning)
		{
			this.isRunning = false;
			
			if(this.wakeLock != null)
			{
				if(this.wakeLock.isHeld())
				{
					this.wakeLock.release();
					Log.i("smartlock", "screen lock release");
				}
			}

			// 화면자동회전 시스템 설정 관련 처리
			if(this.isRotationSystem)
			{
				try
				{
					this.settings.setAutoRotationEnabled(this.isRotationSystem);
				}
				catch (Error error) {}
				catch (Exception e) {} //OS에서 값 설정 실패 무시
			}
		}
	}
}
