package peltaren.android.app.protectorlite.service;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.common.TaskManager;
import app.util.DateUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AppLockAuthAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 잠금 어플리케이션 서비스 핸들러 클래스<br> 
 * 선택된 어플이 실행될 때 실행 메시지를 처리한다.<br>
 */
public class AppLockHandler extends Handler {

	/** 상위 서비스 */
	private AppLockService service = null;

	private String installerPackage = null;
	private String installerName = null;
	
	/**
	 * @param service 상위 잠금 어플리케이션 서비스 
	 */
	public AppLockHandler(AppLockService service) {
	
		this.service = service;
		// Installer identity lets the auth prompt guard the installer when it acts on this app's
		// own package. Fixed fallbacks apply if the resources return null.
		this.installerPackage = service.getString(R.string.default_protect_app_installer_package);
		this.installerName = service.getString(R.string.default_protect_app_installer_name);
		
		if (installerPackage == null) { this.installerPackage = "com.android.packageinstaller"; }
		if (installerName == null) { this.installerName = "package installer"; }
	}
	
	/**
	 * 암호 확인 액티비티를 시작한다.
	 * 
	 * @param packageName 패키지명
	 * @param appName 어플리케이션 명
	 */
	private void launchAuthActivity(String packageName, String appName) {
		
		Intent intent = new Intent(service, AppLockAuthAct.class);
		// NEW_TASK is needed to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		
		intent.putExtra("peltaren.protector.intent.running.app.package", packageName);
		intent.putExtra("peltaren.protector.intent.running.app.name", appName);
		
		service.startActivity(intent);
		// Marks the package so handleStartPackage doesn't launch another prompt while this one
		// waits.
		AppLockManager.peekInstance().markAccessed(packageName);
	}
	
	/**
	 * 잠금 유효 시간 여부
	 * 
	 * @param appInfo 어플리케이션 정보
	 * @return 잠금 유효 시간 여부 
	 */
	private boolean isWithinTimeWindow(AppInfo appInfo) {
		
		// Times are HHmm integers and the bounds are inclusive. A 0900–1800 window rejects 0859
		// and accepts 1800. When end ≤ start, the window wraps midnight: 2200–0600 accepts 2300
		// and 0500 and rejects 0700. Equal start and end accepts every time.
		int currentTime = currentTimeHhmm();
		if (appInfo.getEndProtectTimeValue() > appInfo.getStartProtectTimeValue()) {
			if (currentTime < appInfo.getStartProtectTimeValue() ||  currentTime > appInfo.getEndProtectTimeValue()) {
				return false;
			}
		} else {
			if (currentTime < appInfo.getStartProtectTimeValue() &&  currentTime > appInfo.getEndProtectTimeValue()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 오늘 잠금 허용 여부
	 * 
	 * @param appInfo 어플리케이션 정보
	 * @return 잠금 허용 여부
	 */
	private boolean isTodayAllowed(AppInfo appInfo) {
		
		boolean flag = false;
		
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTimeInMillis(System.currentTimeMillis());
		
		// Type 1 allows Monday to Friday and type 2 allows every day but Sunday. Other values give
		// false. Callers treat type 0 as every day.
		int currentDayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK);
		
		switch(appInfo.getLockDayType()) {
		case 1:
			if (currentDayOfWeek > Calendar.SUNDAY && currentDayOfWeek < Calendar.SATURDAY) { flag = true; }
			break;
		
		case 2:
			if (currentDayOfWeek > Calendar.SUNDAY) { flag = true; }
			break;
		}
		
		return flag;
	}
	
	/**
	 * 어플리케이션 실행 시간을 체크하여 암호 확인 액티비티를 시작한다.
	 * 
	 * @param packageName 패키지명
	 * @param logLine 로그 문장
	 * @return 암호 확인 액티비티 처리 여부 
	 */
	private boolean tryLaunchAuth(String packageName, String logLine) {
		
		boolean launchFlag = false;
		
		AppInfo appInfo = null;
		String appName = null;

		// 어플리케이션 실행 유형 결정
		// - 어플리케이션 정보가 있는 경우(잠금선택 어플)
		// - 유효 시간 범위에 포함된 경우(체크 시간 설정 사용인 경우)
		if (!AppLockManager.peekInstance().isTempUnlocked(packageName)) {
			 
			appInfo = AppLockManager.peekInstance().getLockedApp(packageName);
			if (appInfo != null && appInfo.getLock()){
				// During a valid temporary unlock, the app is dropped from protection instead of
				// prompting.
				if (service.getOneTimeUnlock() && service.getUnlocked()) { 
					AppLockManager.peekInstance().addTempUnlocked(appInfo);
					service.refreshMonitoring();
				} else {
					launchFlag = appInfo.getLockDayType() == 0 || isTodayAllowed(appInfo);
					if (launchFlag) {
						launchFlag = !appInfo.getProtectTime() || isWithinTimeWindow(appInfo);
						if (launchFlag) { appName = appInfo.getName(); }
					}
				}
			} else {
				if (appInfo != null) {
					AppLockManager.peekInstance().addTempUnlocked(appInfo);
					service.refreshMonitoring();
				}
			}
		}
		
		if (!launchFlag && installerPackage.equals(packageName) && logLine != null) {					
			// Takes the text after "package:" up to the next space. "… package:com.a.b flags"
			// gives "com.a.b". A line with no following space gives the rest of the line, and a
			// line without "package:" gives nothing.
			int markerIndex = logLine.indexOf("package:");
			String installPackageName = markerIndex < 0 ? "" : logLine.substring(markerIndex + 8);
			int spaceIndex = installPackageName.indexOf(" ");
			if (spaceIndex >= 0) { installPackageName = installPackageName.substring(0, spaceIndex); }
			if (installPackageName.equals(service.getPackageName())) { 
				appName = installerName; 
				launchFlag = true;
			}
		}
		
		if (!launchFlag && service.getUsbLock() 
				&& logLine != null && logLine.contains("UsbStorageActivity")) {
			
			// USB storage prompts are reported under a fixed system package name.
			packageName = "com.android.system";
			appName = "UsbStorageActivity";
			launchFlag = true;
		}
		
		if (launchFlag) { 
			
			launchAuthActivity(packageName, appName); 
		}
		
		return launchFlag;
	}

	/**
	 * 실행 중 어플을 체크한다.
	 * 
	 * @param taskList 실행 중 어플 목록
	 */
	private void checkRunningTasks(List<ActivityManager.RunningTaskInfo> taskList) {
		
		List<AppInfo> protectList = new ArrayList<AppInfo>();
	
		String packageName = null;
		// Tasks come most recent first. This app in front sends the user home and ends the check.
		// Tasks behind the first home package are not checked. Day type is not applied here, only
		// the time window.
		for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
			packageName = taskInfo.baseActivity.getPackageName();
			// 자신 어플은 무조건 홈 키 처리
			if (packageName.equals(service.getPackageName())) {
				
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(homeIntent);
				return;
			}
			
			if (AppLockManager.peekInstance().isResolvedPackage(packageName)) {
				break;
			}
			
			if (taskInfo.numRunning > 0) {
				if (!AppLockManager.peekInstance().isTempUnlocked(packageName)) {
					AppInfo appInfo = AppLockManager.peekInstance().getLockedApp(packageName);
					if (appInfo != null && appInfo.getLock()) {
						boolean launchFlag = !appInfo.getProtectTime() || isWithinTimeWindow(appInfo);
						if (launchFlag) {
							protectList.add(appInfo);
						}
					} else {
						if (appInfo != null) {
							AppLockManager.peekInstance().addTempUnlocked(appInfo);
							service.refreshMonitoring();
						}
					}
				}
			}
		}
		
		if (protectList.size() > 0) {
			Intent intent = new Intent(service, AppLockAuthAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			int index = 0;
			// A single app sends package and name. Several apps send only a package list.
			if (protectList.size() == 1) {
				AppInfo appInfo = protectList.get(0);
				intent.putExtra("peltaren.protector.intent.running.app.package", appInfo.getPackageName());
				intent.putExtra("peltaren.protector.intent.running.app.name", appInfo.getName());
			} else {
				String[] packageList = new String[protectList.size()];
				
				for (AppInfo appInfo : protectList) {
					packageList[index++] = appInfo.getPackageName();	
				}
				intent.putExtra("peltaren.protector.intent.running.app.packagelist", packageList);		
			}
			
			service.startActivity(intent);
			for (AppInfo appInfo : protectList) {
				AppLockManager.peekInstance().markAccessed(appInfo.getPackageName());	
			}
		}
	}
	
	/**
	 * 어플 실행 시작 메시지<br>
	 * 잠금 어플 목록에 포함된 어플인 경우 인증 액티비티를 시작한다.<br>
	 * <pre>
	 * 시작 어플 패키지명은 start.package key를 사용.
	 * 로그라인은 log.line key를 사용.
	 * </pre>
	 * 
	 * @param bundle 메시지 번들
	 */
	private synchronized void handleStartPackage(Bundle bundle) {
		
		String runPackage = bundle.getString("start.package");
		String logLine = null;
		if (bundle.containsKey("log.line")) {		
			logLine = bundle.getString("log.line");
		}
		
		// 어플리케이션 패키지명이 제공되지 않은 경우 무시
		if (runPackage == null || "".equals(runPackage)) { return; }
		
		// Going home may reset unlocks and pending prompts, so every app asks again.
		if (AppLockManager.peekInstance().isResolvedPackage(runPackage)) {
			if (service.getHomeKeyLock()) { 
				AppLockManager.peekInstance().clearTempUnlocked();
				AppLockManager.peekInstance().clearAccessTimes();
			}
		} else {
			
			if (!AppLockManager.peekInstance().isRecentlyAccessed(runPackage)) {
				
				tryLaunchAuth(runPackage, logLine);
			}
		}
	}
	
	/**
	 * 현재 시간을 정수로 반환한다.
	 * 
	 * @return 현재 시간(형식: HHmm)
	 */
	protected int currentTimeHhmm() {
		
		int timeHhmm = 0;
		// 14:05 gives 1405. A parse failure returns 0, read as midnight.
		String timeString = DateUtils.formatDateWithPattern(new Date(), "HHmm");
		try {
			timeHhmm = Integer.parseInt(timeString);
			return timeHhmm;
		} catch(Exception ex) {
			return 0;
		}
	}

	@Override
	public void handleMessage(Message msg) { 
		
		if (msg == null) { return; }
		
		int what = msg.what;
		if (what == R.id.msg_check_off_running_protect_app) {
			
			service.clearLockData();
		} else if (what == R.id.msg_start_activity) {
			// 실행 어플 체크
			
			handleStartPackage(msg.getData());
		} else {
			switch (what) {
			
			case 2561:
				
				// Checks up to 100 running tasks before monitoring starts.
				List<ActivityManager.RunningTaskInfo> taskList = TaskManager.getInstance(service.getApplicationContext())
													.getRunningTasks(100);	
				if (taskList != null && taskList.size() > 0) {
					checkRunningTasks(taskList);
				}
				service.startMonitoring();
				service.refreshMonitoring();
				
				break;
				
			case 2562:
				
				service.releaseMonitoring();
				service.clearLockData();
				
				break;
				
			case 2563:
				
				service.startMonitoring();
				service.refreshMonitoring();
				
				break;
			}
		}
	}
}
