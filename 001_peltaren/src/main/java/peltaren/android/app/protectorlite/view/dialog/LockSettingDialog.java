/*
 * A settings dialog shown over MainAct for one protected app. The AppInfo passed in is changed in
 * place by every action: the lock, stay-awake and rotate toggles, and the lock-day and lock-time
 * pickers. Each change is written through AppProtectDao on a DatabaseManager opened for that write
 * and closed in finally. The matching icon or time text is then redrawn and a
 * REFRESH_APPPROTECTOR_DATA broadcast is sent. The dialog can also launch the app, finishing
 * MainAct, or unregister it after confirmation. Closing by button or back key makes MainAct reload
 * its lock data.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.PackageHelper;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.AppProtectDao;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.view.ScheduleView;
import peltaren.android.app.protectorlite.view.ToastHelper;

/**
 * 앱 잠금설정 다이얼로그 
 */
public class LockSettingDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * The host activity serves as Context for database access, broadcasts and nested AlertDialogs,
	 * and is called back to reload data.
	 */
	private MainAct mainAct = null;
	
	/**
	 * This is the caller's own object, so every setter call here changes it for all holders of the
	 * reference.
	 */
	private AppInfo protectedApp = null;
	
	private LinearLayout executeLayout = null;
	private LinearLayout unregisterLayout = null;
	
	private TextView lockTimeText = null;
	private ImageButton appLockButton = null;
	private ImageButton stayAwakeButton = null;
	private ImageButton rotateButton = null;
	
	private ImageButton lockTimeButton = null;
	private ImageButton lockDayButton = null;
	
	private Button closeButton = null;
		
	/**
	 * constructor
	 * 
	 * @param activity
	 * @param handler
	 * @param protectedApp
	 */
	public LockSettingDialog(MainAct activity, android.os.Handler handler, AppInfo protectedApp) {
		super(activity);
		
		this.mainAct = activity;
		this.protectedApp = protectedApp;
		// initView reads protectedApp, so both fields must be assigned before it runs.
		initView();
	}

	/**
	 * 앱의 화면상태유지(Stay-Awake) 설정값을 토글한다
	 */
	private synchronized void toggleStayAwake() {
		// The flag flips in memory before the write. The icon is redrawn inside the try, so it
		// changes only when updateStayAwake returns without throwing. The broadcast below is sent
		// in either case.
		protectedApp.setStayAwake(!protectedApp.getStayAwake());

		DatabaseManager databaseManager = new DatabaseManager(mainAct);

		try {
			// 데이터베이스 연결
			databaseManager.open(true);

			AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());
			// 화면상태유지 설정 업데이트
			appProtectDao.updateStayAwake(protectedApp);
			
			updateStayAwakeIcon();
		}
		catch (Exception e) {
			Log.e("smartlock", "app stay-awake update success : " + protectedApp.getPackageName(), e);
		}
		finally {
			// 데이터베이스 종료
			databaseManager.close();
		}

		// 앱보호정보 업데이트 브로드캐스트전송
		Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
		// Sent after the database is closed in finally, whether or not the update succeeded.
		mainAct.sendBroadcast(intent);
	}
	
	/**
	 * 앱 실행
	 * 
	 * @param appInfo
	 */
	private void executeApp(AppInfo appInfo) {
		boolean isExecute = false;
		PackageHelper packageTool = new PackageHelper(mainAct);
		ResolveInfo resolveInfo = packageTool.getLaunchResolveInfo(appInfo.getPackageName());
		// A null ResolveInfo means no launcher activity was found for the package, so nothing
		// starts and the warning dialog below is shown.
		if (resolveInfo != null) {
			// 앱실행 메시지를 서비스에 전송 
			mainAct.sendServiceMessage(appInfo.getPackageName());
			
			// The service is told about the package before the launch, and only when a launcher
			// activity exists.
			Intent intent = new Intent(Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_LAUNCHER);	    	
	    	// NEW_TASK starts the app in its own task, and NO_HISTORY keeps the launched activity
	    	// out of the history once the user leaves it.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	// 히스토리에 남기지 않고 실행
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    	
	    	String activityName = resolveInfo.activityInfo.name;
	    	// An explicit component targets the resolved launcher activity directly instead of
	    	// letting the system choose.
	    	intent.setComponent(new ComponentName(appInfo.getPackageName(), activityName));

			try {
				mainAct.startActivity(intent);
				// Set only when startActivity returns without throwing, so any exception falls
				// through to the warning.
				isExecute = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		// On success MainAct finishes and the launched app stays in front; onClick has already
		// dismissed this dialog.
		if (isExecute == true) {
			// 앱실행후 프로그램 종료
			if (mainAct instanceof Activity) {
				((Activity)mainAct).finish();
			}
		}
		else {
			// 실행오류 에러 메시지 
			AlertDialog.Builder alert= new AlertDialog.Builder(mainAct);
			// Built on mainAct because this dialog was dismissed before executeApp ran.
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle(R.string.str_warnning);
			alert.setMessage(R.string.str_dlg_not_execute_app_message);
			
			DialogInterface.OnClickListener positiveCancel= new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss(); 
	            }
	        };
			alert.setPositiveButton(R.string.str_btn_confirm, positiveCancel);
			alert.show();
		}
	}
	
	/**
	 * view 생성 및 초기화 
	 */
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_app_lock_setting);
		
		DialogLayoutUtils.setDialogSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// app icon
		ImageView appIcon = (ImageView)findViewById(R.id.imgViewIcon);
		appIcon.setImageDrawable(protectedApp.getIcon());
		
		// app name
		TextView appNameText = (TextView)findViewById(R.id.textAppName);
		appNameText.setText(protectedApp.getName());		
		
		// execute, unregister layout click listener
		executeLayout = (LinearLayout)findViewById(R.id.layoutBtnExecute);
		// Both layouts act as buttons. onClick tells them apart by id, as it does for every view
		// registered below.
		executeLayout.setOnClickListener(this);
		unregisterLayout = (LinearLayout)findViewById(R.id.layoutBtnUnregister);
		unregisterLayout.setOnClickListener(this);
		
		// lock time text
		lockTimeText = (TextView)findViewById(R.id.textLockTime);
		lockTimeText.setOnClickListener(this);
		
		// app lock button
		appLockButton = (ImageButton)findViewById(R.id.btnAppLock);
		appLockButton.setOnClickListener(this);
		
		// stay-awake button
		stayAwakeButton = (ImageButton)findViewById(R.id.btnStayAwake);
		stayAwakeButton.setOnClickListener(this);
		
		// rotate button
		rotateButton = (ImageButton)findViewById(R.id.btnRotate);
		rotateButton.setOnClickListener(this);
		
		// lock time button
		lockTimeButton = (ImageButton)findViewById(R.id.btnLockTime);
		lockTimeButton.setOnClickListener(this);
		
		// lock day button
		lockDayButton = (ImageButton)findViewById(R.id.btnLockDay);
		lockDayButton.setOnClickListener(this);
		
		// close button
		closeButton = (Button)findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		
		// Fills the time text and the three icons from protectedApp's stored values before the
		// dialog is first shown.
		updateLockTimeText();
		updateAppLockIcon();
		updateStayAwakeIcon();
		updateRotateIcon();
		
		// Default apps keep stay-awake, rotate, lock-day and the time text, but lose the lock
		// toggle and the lock-time button.
		if (protectedApp.getDefault() == true) {
			// 기본제공 기기보호앱은 잠금설정/잠금시간설정 버튼 사용안함
			appLockButton.setVisibility(View.GONE);
			lockTimeButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 앱 잠금아이콘 이미지 업데이트
	 */
	private void updateAppLockIcon() {
		if (protectedApp.getLock() == true) {
			appLockButton.setImageResource(R.drawable.ic_app_lock_on);
		}
		else {
			appLockButton.setImageResource(R.drawable.ic_app_lock_off);
		}
	}
	
	/**
	 * 잠금시간 텍스트 업데이트
	 */
	private void updateLockTimeText() {
		// 잠금요일
		String[] lockDayStrArray = mainAct.getResources().getStringArray(R.array.array_lock_day_display);
		// lockDayType indexes array_lock_day_display, so it must lie within that array.
		// showLockDayDialog sets it from a position in array_lock_day, so both arrays must list
		// their entries in the same order.
		int lockDayIndex = protectedApp.getLockDayType().intValue();
		String lockDayStr= lockDayStrArray[lockDayIndex];
		// 시작보호시간
		String startLockTime = protectedApp.getStartProtectTime();
		// Times are stored as digit strings whose first two characters are the hour, so "0830"
		// becomes "08:30". A string shorter than two characters makes substring throw.
		startLockTime = String.format("%s:%s", startLockTime.substring(0, 2), startLockTime.substring(2));
		// 종료보호시간
		String endLockTime = protectedApp.getEndProtectTime();
		endLockTime = String.format("%s:%s", endLockTime.substring(0, 2), endLockTime.substring(2));
		
		// str_lock_time takes the day label, start time and end time, in that order.
		lockTimeText.setText(String.format(mainAct.getString(R.string.str_lock_time), 
			lockDayStr, startLockTime, endLockTime));
	}

	/**
	 * 자동회전 버튼 아이콘 이미지를 업데이트 한다
	 */
	private void updateRotateIcon() {
		if (protectedApp.getRotate() == true) {
			rotateButton.setImageResource(R.drawable.ic_rotate_lock_on);
		}
		else {
			rotateButton.setImageResource(R.drawable.ic_rotate_lock_off);
		}
	}

	/**
	 * 화면상태유지 버튼 아이콘 이미지를 업데이트 한다
	 */
	private void updateStayAwakeIcon() {
		if (protectedApp.getStayAwake() == true) {
			stayAwakeButton.setImageResource(R.drawable.ic_stay_awake_on);
		}
		else {
			stayAwakeButton.setImageResource(R.drawable.ic_stay_awake_off);
		}
	}

	/**
	 * 보호등록 앱 삭제
	 * @param packageName
	 */
	private void deleteProtectedApp(String packageName) {
		// Stays 0 when the DAO throws, so the success branch below runs only when deleteByPackage
		// reports at least one removed row.
		int result = 0;
		DatabaseManager databaseManager = new DatabaseManager(mainAct);
		try {
			// 데이터베이스 연결
			databaseManager.open(true);

			AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());

			result = appProtectDao.deleteByPackage(packageName);
		}
		catch (Exception e) {
			ToastHelper.showFailDeleteProtectApp(mainAct);
			Log.e("smartlock", "protect app delete error.", e);
		}
		finally {
			// 데이터베이스 종료
			databaseManager.close();
		}

		if (result > 0) {
			// 잠금 패키지 정보 삭제
			AppLockManager.peekInstance().removeLockedApp(packageName);

			// The lock manager entry is removed before the lock view refreshes, and the refresh
			// broadcast goes out last.
			mainAct.getAppLockView().refresh();

			// 보호등록 앱 새로고침 브로드캐스트전송
			Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
			mainAct.sendBroadcast(intent);
			
		}
		else {
			ToastHelper.showFailDeleteProtectApp(mainAct);
			Log.e("smartlock", "protect app delete error.");
		}
	}

	/**
	 * 보호등록 앱을 삭제한다
	 * @param app
	 */
	private void confirmUnregister(final AppInfo app) {		
		// 앱보호 등록삭제 확인
		new AlertDialog.Builder(mainAct)
			.setTitle(mainAct.getString(R.string.str_btn_unregister))
			.setMessage(String.format(mainAct.getString(R.string.str_dlg_message_delete_protect_app), app.getName()))
			.setPositiveButton(
				mainAct.getString(R.string.str_btn_unregister), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The delete runs first. Both dialogs then close and MainAct reloads,
						// whether or not the delete succeeded.
						deleteProtectedApp(app.getPackageName());
						// 다이얼로그 종료
						dialog.dismiss();
						LockSettingDialog.this.dismiss();

						// 잠금앱 정보 새로고침
						mainAct.reloadLockData();
					}
				})

			.setNegativeButton(mainAct.getResources().getString(R.string.str_btn_cancel), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 다이얼로그 종료
						dialog.dismiss();
					}
				})
			.show();
	}
		
	/**
	 * 앱잠금 요일 select dialog
	 */
	private void showLockDayDialog(final AppInfo app) {
		// 잠금요일 설정 다이얼로그
		AlertDialog.Builder alert= new AlertDialog.Builder(mainAct);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setTitle(R.string.str_dlg_lock_day_setting_title);
		
		String[] lockDayStringArray= mainAct.getResources().getStringArray(R.array.array_lock_day);
		
		DialogInterface.OnClickListener lockDayClickListener= 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's index in array_lock_day and becomes the new lock
					// day type. Tapping a row saves at once, so this picker has only a cancel
					// button.
					app.setLockDayType(which);
					
					DatabaseManager databaseManager = new DatabaseManager(mainAct);
					try {
						// 데이터베이스 연결
						databaseManager.open(true);

						AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());

						// DB에 잠금요일 업데이트							
						appProtectDao.updateDayType(app);
						
						updateLockTimeText();
					}
					catch (Exception e) {
						Log.e("smartlock", "app lock-day-time update error : " + app.getPackageName(), e);
					}
					finally {
						// 데이터베이스 종료
						databaseManager.close();
					}

					// 보호등록 앱 새로고침 브로드캐스트전송
					Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
					mainAct.sendBroadcast(intent);
					
					// 다이얼로그 종료
					dialog.dismiss();
				}
			};
		
		// The current lock day type preselects its row.
		alert.setSingleChoiceItems(lockDayStringArray, app.getLockDayType().intValue(), lockDayClickListener);
			
		DialogInterface.OnClickListener negativeListener= 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 다이얼로그 종료
					dialog.dismiss();
				}
			};
		
		alert.setNegativeButton(R.string.str_btn_cancel, negativeListener);
		
		alert.show();
	}
	
	/**
	 * 잠금시간 집정 Dialog
	 */
	private synchronized void showLockTimeDialog() {		
		// 잠금시간 설정 다이얼로그
		AlertDialog.Builder alert = new AlertDialog.Builder(mainAct);
		alert.setTitle(R.string.str_locktime);
		
		// Built from protectedApp so the pickers start from the current times.
		final ScheduleView scheduleView = new ScheduleView(
				mainAct, protectedApp);
		
		alert.setView(scheduleView);
		
		alert.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 시작보호시간
				String startLockTime = scheduleView.getStartLockTime(); 
				// 종료보호시간
				String endLockTime = scheduleView.getEndLockTime();
				
				// Whatever strings ScheduleView returns are stored and later sliced by
				// updateLockTimeText, so they must keep the two-digit hour prefix.
				protectedApp.setStartProtectTime(startLockTime);
				protectedApp.setEndProtectTime(endLockTime);
				
				DatabaseManager databaseManager = new DatabaseManager(mainAct);
				try {
					// 데이터베이스 연결
					databaseManager.open(true);

					AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());

					// 잠금시간 DB에 업데이트							
					appProtectDao.updateProtectTime(protectedApp);
					
					// Redrawn only after updateProtectTime returns without throwing; protectedApp
					// already holds the new times either way.
					updateLockTimeText();
				}
				catch (Exception e) {
					Log.e("smartlock", "app lock-time update error : " + protectedApp.getPackageName(), e);
				}
				finally {
					// 데이터베이스 종료
					databaseManager.close();
				}

				// 보호등록 앱 새로고침 브로드캐스트전송
				Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
				mainAct.sendBroadcast(intent);
				
				// 다이얼로그 종료
				dialog.dismiss();
			}
		});
		
		alert.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 다이얼로그 종료
				dialog.dismiss();
			}
		});
		
		alert.show();
	}
	
	/**
	 * 앱잠금 설정값을 토글한다
	 */
	private synchronized void toggleAppLock() {
		// Like the other synchronized methods here, this locks on the dialog instance, so the
		// toggles and showLockTimeDialog cannot run at the same time on different threads.
		protectedApp.setLock(!protectedApp.getLock());

		DatabaseManager databaseManager = new DatabaseManager(mainAct);

		try {
			// 데이터베이스 연결
			databaseManager.open(true);

			AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());
			// 앱잠금설정 업데이트
			appProtectDao.updateLock(protectedApp);
			
			updateAppLockIcon();
		}
		catch (Exception e) {
			Log.e("smartlock", "app lock update success : " + protectedApp.getPackageName(), e);
		}
		finally {
			// 데이터베이스 종료
			databaseManager.close();
		}

		// 앱보호정보 업데이트 브로드캐스트전송
		Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
		mainAct.sendBroadcast(intent);
	}
	
	/**
	 * 화면회전 설정값을 토글한다
	 */
	private synchronized void toggleRotate() {
		// Same flip, write, redraw and broadcast sequence as toggleStayAwake, applied to the
		// rotate flag.
		protectedApp.setRotate(!protectedApp.getRotate());

		DatabaseManager databaseManager = new DatabaseManager(mainAct);

		try {
			// 데이터베이스 연결
			databaseManager.open(true);

			AppProtectDao appProtectDao = new AppProtectDao(databaseManager.getDatabase());
			// 화면회전 설정 업데이트
			appProtectDao.updateRotate(protectedApp);
			
			updateRotateIcon();
		}
		catch (Exception e) {
			Log.e("smartlock", "app rotate-screen update success : " 
				+ protectedApp.getPackageName(), e);
		}
		finally {
			// 데이터베이스 종료
			databaseManager.close();
		}

		// 앱보호정보 업데이트 브로드캐스트전송
		Intent intent = new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
		mainAct.sendBroadcast(intent);
	}
	
	@Override
	public void onBackPressed() {
		// MainAct reloads before the superclass handles back, so leaving by back key refreshes the
		// same way as the close button.
		mainAct.reloadLockData();
		
		super.onBackPressed();
	}

    /**
     * Returning false means no search UI is started while this dialog has focus.
     */
    @Override 
    public boolean onSearchRequested() { 
    	// 검색버튼 비활성화
    	return false; 
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// For the search key the superclass is skipped and false is returned. Every other key gets
		// normal Dialog handling, and onKeyUp and onKeyLongPress follow the same rule.
		if (keyCode == KeyEvent.KEYCODE_SEARCH){
			// 검색버튼 비활성화
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
	    
		return result;
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH){
			// 검색버튼 비활성화
		}
		else {
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH){
			// 검색버튼 비활성화
		}
		else {
			result = super.onKeyLongPress(keyCode, event);
		}
		
		return result;
	}

	@Override
	public void onClick(View buttonView) {
		// Close and execute dismiss this dialog first, and unregister waits for its confirmation.
		// Toggles and pickers leave it open and redraw in place.
		switch (buttonView.getId()) {
		case R.id.btnClose:
			dismiss();
			// The reload runs after dismiss, matching the refresh in onBackPressed.
			mainAct.reloadLockData();
			break;
		case R.id.layoutBtnExecute:
			dismiss();
			// 앱실행 처리
			executeApp(protectedApp);
			break;
		case R.id.layoutBtnUnregister:
			// 앱삭제 처리
			confirmUnregister(protectedApp);
			break;
		case R.id.btnAppLock:
			// 잠금토글 처리
			toggleAppLock();
			break;
		case R.id.btnStayAwake:
			// 화면상태유지 토글 처리
			toggleStayAwake();
			break;
		case R.id.btnRotate:
			// 센서회전 토글 처리
			toggleRotate();
			break;
		case R.id.btnLockTime:
			// 잠금시간 설정 처리
			showLockTimeDialog();
			break;
		case R.id.btnLockDay:
			// 잠금요일 설정 처리
			showLockDayDialog(protectedApp);
			break;
		// Clicks from registered views without a case, such as the lock time text, do nothing.
		default:
			break;
		}
	}
	
}
