/*
 * Runs the app-lock settings screen: it loads the preference rows from XML, refreshes their values
 * from the stored settings on every resume, and opens a dialog or action when a row is tapped.
 * When the lock service is already running, onResume binds to it, and toggles are passed to it
 * over the AIDL proxy. onStop and onBackPressed release that binding again. After the user leaves
 * the screen, a delayed handler checks which task is on top and opens the authentication screen
 * when another app has come to the front. Fields set in bindPreferences are used by every later
 * callback, so onCreate must run it before anything else.
 */
package peltaren.android.app.protectorlite.act;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import app.crypto.hash.MessageDigester;
import app.common.service.ServiceUtils;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.billing.PurchaseVerifier;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.receiver.lock.LockReceiver;
import peltaren.android.app.protectorlite.receiver.broadcast.ScanBroadcastSender;
import peltaren.android.app.protectorlite.resource.ProtectionRestorer;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.service.AppLockService;
import peltaren.android.app.protectorlite.service.AppLockService2;
import peltaren.android.app.protectorlite.view.ScheduleView2;
import peltaren.android.app.protectorlite.view.list.ServiceIconAdapter;
import peltaren.android.app.protectorlite.view.dialog.AdFreeDialog;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.CustomDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.PasswordQnaDialog;
import peltaren.android.app.protectorlite.view.dialog.PatternChangeDialog;
import peltaren.android.app.protectorlite.view.dialog.TranslateSupportDialog;
import peltaren.android.app.protectorlite.view.dialog.UnregisteredMediaDialog;
import peltaren.android.app.protectorlite.view.dialog.WidgetListDialog;
import peltaren.android.common.google.billing.BillingServiceConnection;
import peltaren.android.common.google.billing.InAppBillingServiceException;
import peltaren.android.common.google.billing.PurchaseParser;

/**
 * Acts as its own listener for preference changes, billing connection events and lock receiver
 * callbacks. Rows are told apart by comparing object identity with the fields below.
 */
public class PreferenceAct extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		BillingServiceConnection.BillingListener, LockReceiver.ScreenEventListener {
	/**
	 * Holds a value only while bound. It is cleared in onServiceDisconnected, onStop and
	 * onBackPressed. Every remote call checks it first, so while it is null a toggle only saves
	 * the preference.
	 */
	private AppLockService2 appLockService = null;
	private LockReceiver lockReceiver;
	private BillingServiceConnection billingHelper;
	/**
	 * Set in onResume from ServiceUtils; it decides whether a bind is attempted at all.
	 */
	private boolean serviceRunning = false;
	/**
	 * Created in onResume just before bindService and dismissed from onServiceConnected.
	 */
	private ProgressDialog bindingDialog = null;
    private Preference qaPasswordPref;
    private Preference changePasswdPref;
    private Preference lockViewEditPref;
    private Preference widgetListPref;
    private Preference protectDefaultAppPref;
    private Preference recommendFriendPref;
    private Preference serviceIconPref;
    private Preference usagePref;
    private Preference feedbackPref;
    private Preference adsFreePref;
    private Preference otherAppsPref;
    private Preference appInfoPref;
    private Preference translatePref;
    private Preference mediaScanPref;
    private Preference schedulePref;
	
    private PreferenceCategory serviceCategory;
    private PreferenceCategory etcCategory;
    
    private CheckBoxPreference autoStartCheck;
    private CheckBoxPreference scheduleUseCheck;
    private CheckBoxPreference hideIconCheck;
    private CheckBoxPreference onetimeUnlockCheck;
    private CheckBoxPreference homeKeyCheck;
    private CheckBoxPreference fingerprintCheck;
    private ListPreference iconPositionList;
    
    private Preference lockTypePref;
    
    /**
     * Holds the default until refreshSettings reads the stored type. It decides the summary text
     * and which dialog the change-password row opens.
     */
    private LockType lockType = LockType.PASSWORD;
    
	/**
	 * 앱잠금 서비스 연결 및 해제를 수행하는 커넥션.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service != null) {
				// asInterface wraps the raw binder in the AIDL proxy that all the setter helpers
				// call through.
				appLockService = AppLockService2.Stub.asInterface(service);
				bindingDialog.dismiss();		
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes later toggles skip the remote call instead of using a dead
			// proxy.
			appLockService = null;
		}
	};
	
	/**
	 * 화면 최상단 태스크가 이 앱의 것이 아니면 잠금 인증 화면을 띄워준다.
	 * 시스템("android") 화면인 경우에는 잠시 후 다시 확인한다.
	 */
	private Handler taskWatchHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Only message code 2609 is handled; onUserLeaveHint sends it, and the system-screen
			// branch below sends it again.
			if (msg.what == 2609) {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Asks for at most one task, the one on top. The call is deprecated, hence the
				// SuppressWarnings on the method.
				List<RunningTaskInfo> taskList = am.getRunningTasks(1);
				
				if (taskList != null && taskList.size() > 0) {
					RunningTaskInfo runningTask = taskList.get(0);
					ComponentName baseActivityName = runningTask.baseActivity;
					
					String packageName = baseActivityName.getPackageName();
					// 최상단 액티비티가 이 앱의 액티비티가 아닐 경우
					if (!getPackageName().equals(packageName)) {
						// While a system screen is on top, the check repeats every 500 ms until
						// some other package comes to the top. If this app's own task returns to
						// the top, no message is sent and the watch ends.
						if ("android".equals(packageName)) {
							taskWatchHandler.sendEmptyMessageDelayed(2609, 500L);
						}
						else {
							// Any other app on top means the user has left, so the main
							// authentication screen is started; coming back then needs a fresh
							// unlock.
							ActivityNavigator.getInstance().start(ProtectorActions.MAIN_AUTH, PreferenceAct.this, null);
						}
					}
				}
			}
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The XML must be inflated first, because bindPreferences looks every row up by key. A
		// missing key returns null, and the following listener calls would then throw.
		addPreferencesFromResource(R.xml.preference);
		bindPreferences();
		
		// 브로드캐스트 수신기 등록
		lockReceiver = new LockReceiver(this);
		// Registers this activity on the receiver; onDestroy removes it again.
		lockReceiver.addListener(this);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The guard covers the case where onCreate ended before the receiver was created.
		if (lockReceiver != null) {
			lockReceiver.removeListener(this);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void bindPreferences() {
    	// Keys must match those in the preference XML. A row of a different type fails the cast
    	// with a ClassCastException.
    	PreferenceCategory preCatLock = (PreferenceCategory) findPreference("preferences.category.lock");
    	PreferenceCategory preCatAppLock = (PreferenceCategory) findPreference("preferences.category.app.lock");
    	serviceCategory = (PreferenceCategory) findPreference("preferences.category.app.lock.service");
    	etcCategory = (PreferenceCategory) findPreference("preferences.category.etc");
    	
    	changePasswdPref = findPreference("preferences.change.passwd");
    	lockViewEditPref = findPreference("preferences.lock.view.edit");
    	lockTypePref = findPreference("preferences.lock.type");
    	qaPasswordPref = findPreference("preferences.appprotector.passwd.qa");
    	
    	hideIconCheck = (CheckBoxPreference) findPreference("preferences.appprotector.hide.service.icon");
    	// Only the checkboxes and the list get change listeners. Plain rows are handled by
    	// identity in onPreferenceTreeClick.
    	hideIconCheck.setOnPreferenceChangeListener(this);
    	
    	iconPositionList = (ListPreference) findPreference("preferences.appprotector.service.icon.position");
    	iconPositionList.setOnPreferenceChangeListener(this);
    	serviceIconPref = findPreference("preferences.service.icon");
    	
    	scheduleUseCheck = (CheckBoxPreference) findPreference("preferences.service.schedule.use");
    	scheduleUseCheck.setOnPreferenceChangeListener(this);
    	schedulePref = findPreference("preferences.service.schedule");
    	
    	autoStartCheck = (CheckBoxPreference) findPreference("preferences.appprotector.service.auto.starting");
    	autoStartCheck.setOnPreferenceChangeListener(this);
    	fingerprintCheck = (CheckBoxPreference) findPreference("preferences.auth.fingerprint");
    	fingerprintCheck.setOnPreferenceChangeListener(this);
    	mediaScanPref = findPreference("preferences.lock.media.scan");
    
    	homeKeyCheck = (CheckBoxPreference) findPreference("preferences.additional.home.key.app.lock");
    	homeKeyCheck.setOnPreferenceChangeListener(this);
    	protectDefaultAppPref = findPreference("preferences.protect.default.app");
    	onetimeUnlockCheck = (CheckBoxPreference) findPreference("preferences.auth.onetime.unlock");
    	onetimeUnlockCheck.setOnPreferenceChangeListener(this);
    	
    	widgetListPref = findPreference("preferences.widget.list");
    	
    	recommendFriendPref = findPreference("preferences.etc.recommend.friend");
    	usagePref = findPreference("preferences.etc.usage");
    	feedbackPref = findPreference("preferences.etc.feedback");
    	adsFreePref = findPreference("preferences.etc.ads.free");
    	otherAppsPref = findPreference("preferences.etc.other.apps");
    	appInfoPref = findPreference("preferences.etc.app.info");
    	translatePref = findPreference("preferences.etc.translate");
    }
	
    /**
     * 환경설정 화면의 상태값을 갱신한다.
     */
    private void refreshSettings() {
    	// Reading the stored type here keeps the lock-type summary and the change-password row in
    	// line with any change made elsewhere.
    	lockType = AppPreferences.getSharedInstance(this).getAuthType();
    	
    	updateLockTypeSummary();
    	
    	// This only disables the row. Enabling it again happens in onPreferenceChange when the
    	// checkbox is ticked.
    	if (!scheduleUseCheck.isChecked()) {
    		schedulePref.setEnabled(false);
    	}
    	
        AppPreferences.getSharedInstance(this).getQuickLaunchNumber();
        // The summary is the base string plus the stored schedule in parentheses.
        // onPreferenceTreeClick builds the same text after a schedule is confirmed.
        schedulePref.setSummary(getString(R.string.preferences_service_schedule_summary) + " " + 
        	String.format("(%s)", AppPreferences.getSharedInstance(this).getServiceSchedule())
        );
    	
    	// On SDK 16 and up, the position list stays and the icon picker row is removed; below
    	// that, the list is removed instead. Removing a row that is already gone on a later resume
    	// finds nothing.
    	if (Build.VERSION.SDK_INT >= 16) {
            int serviceIconPosition = AppPreferences.getSharedInstance(this).getServiceIconPosition();
            
            // 아이콘 위치 설정값을 표시 문자열 배열의 인덱스로 변환
            int pos;
            // Maps the stored value to an array index: 0 to 0, 2 to 2, -2 to 3, and anything else
            // (such as 1) to 1. For example, a stored -2 shows the fourth entry of the array.
            switch (serviceIconPosition) {
            case 0:
            	pos = 0;
            	break;
            	
            case 2:
            	pos = 2;
            	break;
            	
            case -2:
            	pos = 3;
            	break;
            	
            default:
            	pos = 1;
            	break;
            }
            
            iconPositionList.setSummary(getResources().getStringArray(R.array.array_service_icon_position)[pos]);
            
            serviceCategory.removePreference(serviceIconPref);
    	}
    	else {
    		serviceCategory.removePreference(iconPositionList);
    	}
    	
    	// A hidden service icon greys out both icon rows, and showing it enables them again.
    	// Whichever row was removed above is still updated, with no visible effect.
    	if (AppPreferences.getSharedInstance(this).isServiceIconHidden()) {
    		iconPositionList.setEnabled(false);
    		serviceIconPref.setEnabled(false);
    	}
    	else {
    		iconPositionList.setEnabled(true);
    		serviceIconPref.setEnabled(true);
    	}
    }
    
    /**
     * 개발사 다른 애플리케이션 목록을 보여준다.
     */
    private void openDeveloperApps() {
    	// Passes the developer name to ActivityNavigator, which opens the store listing.
    	ActivityNavigator.getInstance().openMarket(this, "devstudio");
    }
    
    private void shareApp() {
    	// Shares plain text made of AuthAct.pName, a newline, and the store details link built
    	// from AuthAct.sPackage. The chooser is given no title.
    	Intent sendIntent = new Intent();
    	sendIntent.setAction(Intent.ACTION_SEND);
    	
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, AuthAct.pName + "\n" + Uri.parse("https://play.google.com/store/apps/details?id=" + AuthAct.sPackage));

    	startActivity(Intent.createChooser(sendIntent, null));
    }
    
    private void sendFeedback() {
		try {
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		// The version text has the form "label (versionName / versionCode)", for example "App
    		// (1.2 / 12)". It is placed into the mail body together with the Android release and
    		// the device model.
    		String appVersion = String.format("%s (%s / %d)", pkgInfo.applicationInfo.loadLabel(getPackageManager()).toString(), pkgInfo.versionName, pkgInfo.versionCode);
    		
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,Uri.parse("mailto:feedback@mail.example"));
			// The subject is built as "[app_name (versionName)] Feedback".
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("[%s (%s)] Feedback", getString(R.string.app_name), pkgInfo.versionName));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.str_help_mail_text), appVersion, "Android " + android.os.Build.VERSION.RELEASE, android.os.Build.MODEL));
			emailIntent.putExtra("exit_on_sent", true);
			startActivity(emailIntent);
		} catch (PackageManager.NameNotFoundException e1) {
		}
    }
    
    private void setAutoStart(boolean isAutoStart) {
    	// Forwards the new checkbox value to setAutoLock only while bound. A RemoteException is
    	// logged under the tag "smartlock", and the checkbox change still stands because
    	// onPreferenceChange returns true.
    	if (appLockService != null) {
    		try {
    			appLockService.setAutoLock(isAutoStart);
    		} catch (RemoteException e) {
    			Log.e("smartlock", "remote service call error (setIsAutoStart)", e);
    		}
    	}
    }
    
    
    private void setHomeKeyAppLock(boolean isHomeKeyLock) {
		if (appLockService != null) {
    		try {
    			// Same pattern as setAutoStart, but it calls setLockEnabled on the service.
    			appLockService.setLockEnabled(isHomeKeyLock);
    		} catch (RemoteException e) {
    			Log.e("smartlock", "remote service call error (setIsHomeKeyAppLock)", e);
    		}    			
    	}
    }
    
    private void showLockTypeDialog() {
        // The position of each item must match the index mapping used below: 0 is PASSWORD, 1 is
        // TEXT_PASSWORD and 2 is PATTERN.
        final String items[] = {"Number Password", "Text Password", "Pattern"};
        
		// The pending choice is seeded from the current type, so pressing Select without tapping
		// anything hits the equal-index return and changes nothing.
		switch (lockType) {
		case PASSWORD :
			pendingLockType = 0;
			break;
		case TEXT_PASSWORD :
			pendingLockType = 1;
			break;
		case PATTERN :
			pendingLockType = 2;
			break;
		}
        
        final int currentIndex = pendingLockType;
        
		AlertDialog mDialog;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.str_dlg_lock_type_change_dialog_title);
        
        builder.setSingleChoiceItems(items, currentIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Tapping only records the choice; nothing is saved until the positive button is
            	// pressed.
            	pendingLockType = which;
            }
        });

        builder.setPositiveButton(R.string.str_btn_select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (pendingLockType >= 0) {
            		// Choosing the type already in use closes the dialog without doing anything.
            		// For example, with the current type TEXT_PASSWORD (1), selecting index 1
            		// returns at once.
            		if (currentIndex == pendingLockType) return;

	            	// The new type is not stored here. The password dialog saves it only after two
	            	// matching entries, so cancelling keeps the old type.
	            	if (pendingLockType == 0) {
        		        showPasswordDialog(LockType.PASSWORD);
	            	}
	    	        else if (pendingLockType == 1) {
	    	            showPasswordDialog(LockType.TEXT_PASSWORD);
	    	        }
	    	        // 패턴
	    	        else if (pendingLockType == 2) {
	    	            showPatternDialog();
	    	        }
            	}
            }
        });

        builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// -1 marks that no choice is pending; the positive handler's check for >= 0 relies
            	// on it.
            	pendingLockType = -1;

            	dialog.dismiss();
            }
        });

        mDialog = builder.create();
        mDialog.show();
    }
    
    /**
     * Shared by the dialog callbacks in showLockTypeDialog; a value of -1 means nothing is
     * pending.
     */
    private int pendingLockType = -1;
    
    private void showPasswordDialog(final LockType type) {
        final CustomDialog dlg = new CustomDialog(this);
        // Both password types use the number-password title. Only the inflated layout differs.
        dlg.setTitle(R.string.str_dlg_change_number_password_dialog_title);
        
        View contentView = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        switch (type) {
        case PASSWORD :
        	// Both layouts must contain editFirstPasswd and editSecondPasswd, because the lookups
        	// below assume them.
        	contentView = inflater.inflate(R.layout.dialog_view_change_number_passwd, null);
        	break;

        case TEXT_PASSWORD :
        	contentView = inflater.inflate(R.layout.dialog_view_change_text_passwd, null);
        	break;
        }

        dlg.setContentView(contentView);
        final EditText firstPasswd = (EditText) contentView.findViewById(R.id.editFirstPasswd);
        final EditText secondPasswd = (EditText) contentView.findViewById(R.id.editSecondPasswd);

        dlg.setPositiveButton(R.string.str_btn_register, new CustomDialog.Callback() {
            @Override
            public void onAction() {
            	// Both entries are trimmed before they are compared, so surrounding spaces never
            	// count toward a match or toward the stored length.
            	String strPasswd1 = firstPasswd.getText().toString().trim();
                String strPasswd2 = secondPasswd.getText().toString().trim();

                // An empty entry is refused like a mismatch: no pad could ever complete it.
                if (strPasswd1.length() > 0 && strPasswd1.equals(strPasswd2)) {
                	try {
                        // Only the MD5 digest from MessageDigester is saved as the password. The
                        // length is stored separately, so "1234" stores a digit count of 4.
                        String encryptPasswd = new MessageDigester("MD5").hashString(strPasswd1, "UTF-8");
                        
                        AppPreferences.getSharedInstance(PreferenceAct.this).setAppProtectorPasswd(encryptPasswd);
                        AppPreferences.getSharedInstance(PreferenceAct.this).setAuthPasswdDigit(strPasswd1.length());
                        // The pattern flag is cleared and the new type is stored only after
                        // hashing has succeeded. Any exception skips the remaining steps, so the
                        // old type stays in effect with no toast.
                        AppPreferences.getSharedInstance(PreferenceAct.this).setPasswdUsePattern(false);
                        lockType = type;
                    	AppPreferences.getSharedInstance(PreferenceAct.this).setAuthType(lockType);
                        
                        updateLockTypeSummary();
                        
        			    Toast.makeText(PreferenceAct.this, R.string.str_toast_number_passwd_save_ok, Toast.LENGTH_SHORT).show();
                	} catch (Exception e) {}
                }
                else {
                    // On a mismatch or empty entry, the fields are cleared, a toast is shown and a
                    // fresh dialog of the same type opens. This repeats until the entries match or
                    // the user cancels.
                    firstPasswd.setText("");
                    secondPasswd.setText("");
                    Toast.makeText(PreferenceAct.this, R.string.str_app_passwd_not_match, Toast.LENGTH_SHORT).show();
                    showPasswordDialog(type);
                }
            }
        });

        dlg.setNegativeButton(R.string.str_btn_cancel, new CustomDialog.Callback() {
            @Override
            public void onAction() {
                // Cancelling clears the fields and leaves the stored password and type unchanged.
                firstPasswd.setText("");
                secondPasswd.setText("");
            }
        });

        dlg.show();
    }
    
    private void showPatternDialog() {
    	// PatternChangeDialog handles saving the new pattern; this activity does nothing after it
    	// closes.
    	PatternChangeDialog patternDlg = new PatternChangeDialog(this);
    	patternDlg.show();
    }
        
    @Override
    public void onBackPressed() {
        // While bound, leaving by Back runs these steps in order: unbind, toggleLockMode(true),
        // stop the service, then send an explicit broadcast limited to this package. Any exception
        // ends the sequence early, but the field is cleared either way.
        if (appLockService != null) {
        	try {
        		unbindService(serviceConnection);
        		appLockService.toggleLockMode(true);
        		stopService(new Intent(this, AppLockService.class));
        		// 앱 잠금 서비스 시작 수신기 호출
        		sendBroadcast(new Intent("peltaren.protector.receiver.AppLockServiceStartReceiver").setPackage(getPackageName()));
        	} catch (Exception e) {
			}
        	appLockService = null;
        }
        
    	super.onBackPressed();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Binds only when the service is already running and not yet bound. BIND_AUTO_CREATE keeps
		// it alive for as long as the binding lasts.
		serviceRunning = ServiceUtils.isServiceRunning(this, AppLockService.class.getName());
    	if (serviceRunning) {
    		if (appLockService == null) {
		    	// An indeterminate progress dialog blocks the screen until onServiceConnected
		    	// dismisses it.
		    	bindingDialog = ProgressDialog.show(this, "", 
		                "service binding ... wait", true);

		    	bindService(new Intent(PreferenceAct.this, AppLockService.class), serviceConnection, BIND_AUTO_CREATE);
    		}
    	} 
    	
    	// Runs on every resume, so returning from another screen or activity shows the stored
    	// values again.
    	refreshSettings();
	}
    
    public void updateLockTypeSummary() {
    	String lockTypeStr = null;
    	
		// Both password types share the number-password title and summary; only PATTERN switches
		// to the pattern strings. The chosen label is placed into the format string below.
		switch (lockType) {
		case PASSWORD:
			lockTypeStr = "Number-Password";
			changePasswdPref.setTitle(R.string.preferences_change_passwd_number_title);
			changePasswdPref.setSummary(R.string.preferences_change_passwd_number_summary);
			break;
		case TEXT_PASSWORD:
			lockTypeStr = "Text-Password";
			changePasswdPref.setTitle(R.string.preferences_change_passwd_number_title);
			changePasswdPref.setSummary(R.string.preferences_change_passwd_number_summary);
			break;
		case PATTERN:
			lockTypeStr = "Pattern";
			changePasswdPref.setTitle(R.string.preferences_change_passwd_pattern_title);
			changePasswdPref.setSummary(R.string.preferences_change_passwd_pattern_summary);
			break;
		}
		
    	lockTypePref.setSummary(String.format(getString(R.string.preferences_lock_type_summary), lockTypeStr));
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Unbinding here and clearing the field makes the next onResume bind again. Any failure is
		// ignored, and the field is cleared regardless.
		if (appLockService != null) {
			try {
				appLockService.hasLockedApps();
				unbindService(serviceConnection);
			} catch (Exception e) {
			}
			appLockService = null;
		}
	}
    
	@SuppressWarnings("deprecation")
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
		// 다른 화면으로 이동한 경우 최상단 태스크를 확인하도록 한다.
		taskWatchHandler.sendEmptyMessage(2609);
	}
	
	/**
	 * 환경설정 페이지 출력 항목 클릭 이벤트 처리 메서드.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Rows are matched by identity against the fields found in bindPreferences. Every handled
		// row returns true, and anything else goes to the superclass.
		if (preference == lockTypePref) {
			showLockTypeDialog();
		}
		// 패스워드 또는 패턴 변경.
		else if (preference == changePasswdPref) {
			// The row opens the dialog for whichever type is currently stored, so changing the
			// secret never changes the type.
			switch (lockType) {
			case TEXT_PASSWORD:
				showPasswordDialog(LockType.TEXT_PASSWORD);
				break;
			case PASSWORD:
				showPasswordDialog(LockType.PASSWORD);
				break;
			case PATTERN:
				showPatternDialog();
				break;
			}
		}
		// 인증 화면 편집.
		else if (preference == lockViewEditPref) {
			ActivityNavigator.getInstance().start(ProtectorActions.AUTH_VIEW_EDIT, this, null);
		}
		// 비밀번호 질문/답변 등록.
		else if (preference == qaPasswordPref) {
			new PasswordQnaDialog(this, PasswordQnaDialog.Mode.REGIST).show();
		}
		// 서비스 예약
		else if (preference == schedulePref) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.str_dlg_schedule_title);
	        final ScheduleView2 scheduleView = new ScheduleView2(this);
	        builder.setView(scheduleView);
	        builder.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				   // Confirming saves the ScheduleView2 string, rebuilds the summary in the same
				   // form as refreshSettings, and reschedules through ProtectionRestorer.
				   String schedule = scheduleView.getSchedule();
				   AppPreferences.getSharedInstance(PreferenceAct.this).setServiceSchedule(schedule);
				   schedulePref.setSummary(getString(R.string.preferences_service_schedule_summary) + " " + 
				        	String.format("(%s)", AppPreferences.getSharedInstance(PreferenceAct.this).getServiceSchedule()));
				   
				   new ProtectionRestorer(PreferenceAct.this).schedule();
			   }
			});
			builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
			   }
			});
			builder.show();
		}
		// 기본 보호 앱 목록 보기
		else if (preference == protectDefaultAppPref) {
			DialogUtils.showDefaultProtectAppList(this, false);
		}
		// 미등록 미디어 검색
		else if (preference == mediaScanPref) {
			// While AppLockManager reports a recovery in progress, only a notice is shown and the
			// scan dialog is not opened.
			boolean available = AppLockManager.peekInstance().isRecoveryRunning();
			
			if (available) { 
				ConfirmDialog.show(PreferenceAct.this,
					R.string.str_dlg_message_recovery_service_running, R.string.str_btn_confirm, null);
			}
			else {
				new UnregisteredMediaDialog(this).show();
			}
		}
		// 위젯 목록 보기
		else if (preference == widgetListPref) {
			new WidgetListDialog(this).show();
		}
		// 친구에게 추천
		else if (preference == recommendFriendPref) {
			shareApp();
		}
		// 사용법 보기
		else if (preference == usagePref) {
			DialogUtils.showTipDialog(PreferenceAct.this);
		}
		// 피드백 보내기
		else if (preference == feedbackPref) {
			sendFeedback();
		}
		// 광고 제거
		else if (preference == adsFreePref) {
			new AdFreeDialog(this).show();
		}
		// 개발사 다른 앱 목록 보기
		else if (preference == otherAppsPref) {
			openDeveloperApps();
		}
		// 앱 정보 보기
		else if (preference == appInfoPref) {
			DialogUtils.showAppInfoDialog(this);
		}
		// 앱 서비스 아이콘 설정
		else if (preference == serviceIconPref) {
	    	ServiceIconAdapter adapter = new ServiceIconAdapter(this);
	            
			AlertDialog mDialog;
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
	        builder.setIcon(android.R.drawable.ic_dialog_info);
	        builder.setTitle("Select");
	        
	        // The dialog always opens with the first icon checked. The tapped index selects from
	        // ServiceIconAdapter.ICONS, so the adapter rows must line up with that array.
	        builder.setSingleChoiceItems(adapter, 0 , new DialogInterface.OnClickListener() {
	        	@Override
	            public void onClick(DialogInterface dialog, int which) {
	            	AppPreferences.getSharedInstance(PreferenceAct.this).setServiceIcon(ServiceIconAdapter.ICONS[which]);
	            	dialog.dismiss();
	            }
	        });
	
	        builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.dismiss();
	            }
	        });
	
	        mDialog = builder.create();
	        mDialog.show();
		}
		// 번역 도와주세요.
		else if (preference == translatePref) {
			new TranslateSupportDialog(this).show();
		}
		else {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		
		return true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// 서비스 자동 시작
		if (preference == autoStartCheck) {
			// Checkbox values arrive as Boolean. Returning true at the end lets the preference
			// save the new value.
			setAutoStart((Boolean)newValue);
		}
		// 홈키로 보안 잠금
		else if (preference == homeKeyCheck) {
			setHomeKeyAppLock((Boolean)newValue);
		}
		// 서비스 아이콘 숨김
		else if (preference == hideIconCheck) {
			boolean hidden = (Boolean) newValue;
			
			// Hiding needs confirmation first. Returning false leaves the checkbox unchanged for
			// now, and the confirm callback saves the flag and ticks the box itself. setChecked
			// does not call this listener again.
			if (hidden) {
				ConfirmDialog confirmDlg = new ConfirmDialog(PreferenceAct.this);
				confirmDlg.setTitle(R.string.str_dlg_notice);
				confirmDlg.setMessageRes(R.string.str_dlg_hide_service_icon_notice);
				confirmDlg.setPositiveRes(R.string.str_btn_hide, new ConfirmDialog.ButtonCallback() {
					@Override
					public void onAction() {
						AppPreferences.getSharedInstance(PreferenceAct.this).setServiceIconHidden(true);
						hideIconCheck.setChecked(true);
						if (appLockService != null) {
							try {
								appLockService.setFingerprintEnabled(true);
							} catch (RemoteException e) {
							}
						}
						iconPositionList.setEnabled(false);
						serviceIconPref.setEnabled(false);
					}
				});
				confirmDlg.setNegativeRes(R.string.str_btn_cancel, null);
				confirmDlg.show();
				
				return false;
			}
			else {
				if (appLockService != null) {
					try {
						appLockService.setFingerprintEnabled(false);
					} catch (RemoteException e) {
						
					}
				}
				
				// Un-hiding returns true, so the checkbox saves the change, and both icon rows
				// become usable again.
				iconPositionList.setEnabled(true);
				serviceIconPref.setEnabled(true);
			}
		}
		// 서비스 예약
		else if (preference == scheduleUseCheck) {
			boolean useSchedule = (Boolean) newValue;

			ProtectionRestorer pr = new ProtectionRestorer(this);
			
            // Turning the schedule on enables its row and registers it with ProtectionRestorer;
            // turning it off disables the row and cancels it.
            if (useSchedule) {
            	schedulePref.setEnabled(true);
            	pr.schedule();
            }
            else {
            	schedulePref.setEnabled(false);
            	pr.cancel();
            }
		}
		// 원타임 잠금 해제
		else if (preference == onetimeUnlockCheck) {
			if (appLockService != null) {
				try {
					appLockService.setPatternEnabled((Boolean) newValue);
				} catch (RemoteException e) {
				}
			}
		}
		else if (preference == iconPositionList) {
			int currentPosition = AppPreferences.getSharedInstance(this).getServiceIconPosition();
			
			// The list stores numbers as strings; an entry that is not numeric would throw a
			// NumberFormatException here.
			int newPosition = Integer.parseInt((String)newValue);
			
	        int pos;
	            
			// Only the summary is updated, and only when the value differs. Because true is
			// returned, the ListPreference saves the new value itself.
			if (currentPosition != newPosition) {

	            // 아이콘 위치 설정값을 표시 문자열 배열의 인덱스로 변환
	            switch (newPosition) {
	            case 0:
	            	pos = 0;
	            	break;
	            	
	            case 2:
	            	pos = 2;
	            	break;
	            	
	            case -2:
	            	pos = 3;
	            	break;
	            	
	            default:
	            	pos = 1;
	            	break;
	            }
	            
	            iconPositionList.setSummary(getResources().getStringArray(R.array.array_service_icon_position)[pos]);
	        }
		}
		
		return true;
	}

	@Override
	public void onConnected() {
		// 광고 제거 상품 구매
		if (billingHelper.isBound()) {
			try {
				billingHelper.purchase(this, getString(R.string.inapp_product_id_ad_free));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDisconnected() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    try {
	        // The conditions are checked left to right, so the purchase data is parsed only for
	        // request code 4610 with RESULT_OK. The unlock is applied only when PurchaseVerifier
	        // accepts it.
	        if (requestCode == 4610 && resultCode == RESULT_OK
	        		&& PurchaseVerifier.isAdFreePurchase(this, PurchaseParser.parsePurchase(data.getExtras()).getInappPurchaseData())) {
				// * 광고제거 처리
				ConfigStore.getInstance(this).setAdFreePurchased(true);
				// Ads are disabled both in the stored config and in the running settings. A scan
				// broadcast is sent, and the ad-free row is removed so it cannot be bought twice.
				AdSettings.getInstance().setAdsDisabled(true);
				
				ScanBroadcastSender.send(this);
				etcCategory.removePreference(adsFreePref);
	        }
	    }
		catch (InAppBillingServiceException e) {
		}
	}
	
    public void setLockType(LockType lockType) {
		// Only the field changes. The summary stays out of date until updateLockTypeSummary or
		// refreshSettings runs.
		this.lockType = lockType;
	}

	private void updateAdsFreeSummary() {
		// The remaining time is in milliseconds. Days are the time divided by 86,400,000, and
		// hours are the remainder divided by 3,600,000. For example, 90,000,000 ms gives 1 day and
		// 1 hour.
		long timeRemained = AdSettings.getInstance().getAdsFreeRemainingTime();
		
		if (timeRemained > 0) {
			int days = (int) (timeRemained / (1000 * 60 * 60 * 24));
			int hours = (int) (timeRemained % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
			
			String interval = String.format("%d Day(s)  %d Hour(s)", days, hours);
			adsFreePref.setSummary(String.format(getString(R.string.preferences_etc_ads_free_summary), interval));
		}
		else {
			// A remaining time of zero or less shows "None" instead of a duration.
			adsFreePref.setSummary(String.format(getString(R.string.preferences_etc_ads_free_summary), "None"));
		}
	}

	/**
	 * 레시버 콜백
	 */
	@Override
	public void onAdsStateChanged() {
		// Recomputes the ad-free summary whenever the receiver reports a change in the ad state.
		updateAdsFreeSummary();
	}
	
}
