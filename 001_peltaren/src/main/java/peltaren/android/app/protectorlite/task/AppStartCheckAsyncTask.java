/*
 * Runs a series of start-up checks off the main thread and turns each positive result into a
 * numbered message for SelfHandler, which shows the matching dialog on the thread that built the
 * task. The checks read and update flags in PreferencesManager, CheckPreferencesManager,
 * GuidePreferencesManager and AppInfoPreferencesManager, and several flags are saved as done
 * before their dialog appears. A version code found in the config's invalid list ends the run
 * early, so the update, notice and media-scan steps are skipped while dialogs queued before it
 * still show. doInBackground must set installTime before checkMarketCommentRegister reads it.
 */
package peltaren.android.app.protectorlite.task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.act.ActivityNavigator;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.resource.preference.AppInfoPreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.CheckPreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.GuidePreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.ConfirmMessageDialog;
import peltaren.android.app.protectorlite.view.dialog.PasswordQnaDialog;
import app.device.system.ParallelAsyncTask;

/**
 * 앱 시작시 확인작업 수행 비동기 Task<br>
 * 확인 결과에 따라 Handler 를 통해 필요한 팝업창 출력
 */
public class AppStartCheckAsyncTask extends ParallelAsyncTask<Void[], Integer, Void> {

	private Activity activity;
	private PreferencesManager prefMgr;
	private CheckPreferencesManager checkPrefMgr;
	/**
	 * Stays -1 until doInBackground copies the application's install time here; the market-rate
	 * and notice checks both compare against it.
	 */
	private long installTime = -1;
	
	/**
	 * Created with the task, so the no-argument Handler binds to the Looper of the constructing
	 * thread; messages sent from doInBackground therefore run handleMessage on that thread, not on
	 * the worker.
	 */
	private SelfHandler selfHandler = new SelfHandler(this);
	
	public AppStartCheckAsyncTask(Activity activity) {
		this.activity = activity;
		prefMgr       = PreferencesManager.getManager(activity);
		checkPrefMgr  = CheckPreferencesManager.getManager(activity);
	}
	
	@Override
	protected Void doInBackground(Void[]... params) {
		
		long currentTime = System.currentTimeMillis();
	    
	    // The cast requires the application object to be a SmartLockApplication; installTime has
	    // to be filled here before checkMarketCommentRegister below uses it.
	    SmartLockApplication app = (SmartLockApplication) activity.getApplicationContext();
        installTime  = app.getInstallTime();
	    
		// 마켓 댓글 등록 확인
		if (!prefMgr.isShowingMarketRateDialog()) {
			checkMarketCommentRegister();
		}
		
		// Update 안내 Dialog 표시 확인
		showUpdateEntryDialog();
		
		// 앱 최초 실행 체크 및 도움말 출력
		if (!prefMgr.isShowUserGuide()) {
			// The flag is saved before the guide is shown, so the guide is offered at most once
			// even if the dialog never gets displayed.
			prefMgr.setIsShowUserGuide(true);	// 재실행하지 않도록 설정처리
			selfHandler.sendEmptyMessage(3);
		}
				
		// 패스워드 분실시 확인 질문 사전 등록 설정 확인
		if (prefMgr.getPasswordQuestion() < 0) {
			// A negative question index means no recovery question is registered yet, so the
			// registration dialog is requested on every start until one is.
			selfHandler.sendEmptyMessage(4);
		}
		
		// 아이콘 숨기기 동작중인 경우 노출 질의
		if (prefMgr.isAppIconHide() && (!prefMgr.isNotShowHideAppNotice())) {
			selfHandler.sendEmptyMessage(7);
		}
		
		// Version Code 가져오기
		int currntVersionCode = 0;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The version code stays 0 when the package lookup fails, and 0 switches off both
            // version checks below.
            currntVersionCode = (packageInfo != null) ? packageInfo.versionCode : 0;
        } catch (PackageManager.NameNotFoundException e) {}
        
        // 유효하지 않은 버전인지 확인
        if (currntVersionCode != 0) {
            List<Integer>   invalidCodeList  = AppLockManager.peekInstance().getConfig().getInvalid_version_codes();
            if (    invalidCodeList != null 
                &&  (!invalidCodeList.isEmpty()) 
                &&  invalidCodeList.contains(currntVersionCode)
            ) {
                // Message 8 makes the user update or leave; returning here skips the update
                // notice, app notice and media scan, but messages already sent above are still
                // delivered.
                selfHandler.sendEmptyMessage(8);
                return null;
            }            
        }
        
        // App Info Update 체크
        if (currntVersionCode != 0) {
            AppInfoPreferencesManager appInfoPrefMgr = AppInfoPreferencesManager.getManager(activity);
            int latestVersionCode = appInfoPrefMgr.getAppInfoLatestVersionCode();
            
            // 안내 무시가 아니고 최신 버전보다 낮으면 UPDATE 안내
            if (    (!appInfoPrefMgr.isIgnoreAppInfoUpdateNotice()) 
                &&  (currntVersionCode < latestVersionCode)
            ) {
                // Example: installed code 40 against a stored latest code 42 requests the update
                // dialog, unless the user chose to ignore the notice.
                selfHandler.sendEmptyMessage(5);
            }
        }
        
		// App Notice 체크 : 설치 후 1분 이상 지났을때만 표시
        GuidePreferencesManager guidePrefMgr = GuidePreferencesManager.getManager(activity);
        // Example: installed at T, the notice can appear only from T + 60,000 ms on, and only
        // while the guide flag still asks for it.
        if (    (guidePrefMgr.isShowAppNotice()) 
            &&  (System.currentTimeMillis() > (installTime + (DateUtils.MINUTE_IN_MILLIS * 1)))
        ) {
            selfHandler.sendEmptyMessage(6);
        }
		
		// 미등록 미디어 스캔 설정
		long notRegisterScanDate = checkPrefMgr.getNotRegisterLockMediaScanDate() + (DateUtils.DAY_IN_MILLIS * 1);
		// The scan is scheduled at most once a day: with a last scan date D, a start after D +
		// 86,400,000 ms sets a one-shot alarm for now + 300,000 ms and records now as the new D.
		if (currentTime > notRegisterScanDate) {
		    AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		    Intent alarmIntent = new Intent("peltaren.protector.action.scan.not.register.lock.media");
		    // The same request code and action give a matching PendingIntent, so AlarmManager.set
		    // replaces any earlier pending alarm instead of adding a second one.
		    PendingIntent pIntent = PendingIntent.getBroadcast(activity, 0x1111, alarmIntent, 0);
		    
		    am.set(AlarmManager.RTC_WAKEUP, (1000 * 60 * 5) + currentTime, pIntent);	// 5분 후 1회
		    checkPrefMgr.setNotRegisterLockMediaScanDate(currentTime);
		}
		
		return null;
	}
	
	/**
	 * 설치당 1회 3일 이후 구글 마켓 평점 등록 유도
	 */
	private void checkMarketCommentRegister() {
		long currentTime = System.currentTimeMillis();
				
		// Example: installed at T, a start at T + 3 days + 1 ms sends message 1; the flag is saved
		// right after, and the caller skips this method once it is set, so the prompt comes at
		// most once per install.
		if (currentTime - installTime > (DateUtils.DAY_IN_MILLIS * 3)) {
			selfHandler.sendEmptyMessage(1);
			prefMgr.setShowingMarketRateDialog(true);
		}
	}
	
	/**
	 * Update 안내 Dialog 표시 확인
	 */
	private void showUpdateEntryDialog() {
		String appVersion = activity.getString(R.string.app_version, "");
		String prevVer    = prefMgr.getAppVersion();
		
		// The version string is compared as text; any difference from the stored value saves the
		// new one and sends message 2, so the dialog appears once per version change.
		if (!appVersion.equals(prevVer)) {
			prefMgr.setAppVersion(appVersion);
		    selfHandler.sendEmptyMessage(2);
		}
	}
	
    /**
     * UI 처리용 Handler
     */
    static class SelfHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep the task alive; the class is static for the
         * same reason, since a non-static inner Handler would hold the task implicitly.
         */
        WeakReference<AppStartCheckAsyncTask> taskRef;
        
        SelfHandler(AppStartCheckAsyncTask task) {
            this.taskRef = new WeakReference<AppStartCheckAsyncTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            
            AppStartCheckAsyncTask task = taskRef.get();
            
            // Task 가 해제된 경우 진행할 수 없음
            if (task == null) return;

            // Each case number matches a sendEmptyMessage call in doInBackground or its helpers;
            // any other number is ignored.
            switch (msg.what) {
                
                case 1 : {       
                    ConfirmMessageDialog dlg = new ConfirmMessageDialog(task.activity);
                    dlg.setTitle(R.string.str_dlg_register_market_comment_title);
                    dlg.setMessage(R.string.str_dlg_register_market_comment_message);
                    // Confirm opens the store page for this app's own package; the negative button
                    // only closes the dialog.
                    dlg.setPositiveButton(R.string.str_btn_confirm,
                            new ConfirmMessageDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    ActivityNavigator.getInstance().openMarket(task.activity, task.activity.getPackageName()); // 구글 마켓으로 이동                          
                                }
                            }
                    );
                    dlg.setNegativeButton(R.string.str_btn_no, null);
                    dlg.show();
                    
                    break;
                }
                
                case 2 : {
                    DialogUtils.showAppInfoDialog(task.activity);		// 정보 Update 알림
                    break;
                }
                    
                case 3 : {
                    DialogUtils.showTipDialog(task.activity);		// 최초 사용 시 사용자 가이드 표시
                    break;
                }
                    
                case 4 : {
                    PasswordQnaDialog dialog = new PasswordQnaDialog(task.activity, PasswordQnaDialog.Mode.REGIST);
                    dialog.show();												    // 최초 사용 시 비밀번호 분실 시 확인 질문 설정
                    break;
                }
                    
                case 5 : {
                    DialogUtils.showUpdateDialog(task.activity);         // 앱 Update인 경우 팝업으로 안내
                    break;
                }
                    
                case 6 : {
                    DialogUtils.showNoticeDialog(task.activity);          // 앱 공지사항 출력
                    break;
                }
            
                case 7 : {
                    
                    ConfirmMessageDialog dlg = new ConfirmMessageDialog(task.activity);
                    dlg.setTitle(R.string.str_dlg_notice);
                    // The message text takes the quick launch number as its format argument.
                    dlg.setMessage(String.format(task.activity.getString(R.string.str_dlg_app_hide_notice_main), 
                                                 PreferencesManager.getManager(task.activity).getQuickLanunchNumber()));                          
                    dlg.setPositiveButton(R.string.str_btn_confirm, null);
                    // Only the neutral button saves the opt-out; after that doInBackground stops
                    // sending message 7.
                    dlg.setNeutralButton(R.string.str_btn_dont_show,
                            new ConfirmMessageDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // 다시 표시하지 않기 설정
                                    PreferencesManager.getManager(task.activity).setNotShowHideAppNotice(true);
                                }
                            }
                    );
                    dlg.show();
                    break;
                }
            
                case 8 : {
                    
                    ConfirmMessageDialog dlg = new ConfirmMessageDialog(task.activity);
                    dlg.setMessage(String.format(task.activity.getString(R.string.str_dlg_invalid_version_message),
                                                 PreferencesManager.getManager(task.activity).getQuickLanunchNumber()));
                    // Update opens the store for the package named in a string resource and then
                    // finishes the activity; declining finishes it as well.
                    dlg.setPositiveButton(R.string.str_btn_update,
                            new ConfirmMessageDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    ActivityNavigator.getInstance().openMarket(task.activity, 
                                                                task.activity.getResources().getString(R.string.str_free_version_package)); 
                                    task.activity.finish();
                                }
                            }
                    );
                    dlg.setNeutralButton(R.string.str_btn_no,
                            new ConfirmMessageDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    task.activity.finish();  
                                }
                            }
                    );
                    // Not cancelable, so back or outside taps cannot dismiss the dialog and leave
                    // the activity running without either choice.
                    dlg.setCancelable(false);
                    dlg.show();
                    
                    break;
                }
            }
        }
    }
}
