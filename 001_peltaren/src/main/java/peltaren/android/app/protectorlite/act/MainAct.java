/*
 * Main screen activity that switches between an app-lock tab and a media-lock tab, turns the
 * background lock service on and off from a checkbox, and routes submenu, backup, ad and billing
 * actions. onCreate builds the views, picks the first tab from preferences and starts background
 * check tasks; their callbacks post delayed messages to messageHandler. onResume makes the
 * checkbox match whether AppLockService is running and reloads the open tab's data. The bound
 * AppLockService2 proxy in protectService is shared by every method that talks to the service, is
 * null until binding completes, and each remote call checks it first. Three flags (ignoreLeave,
 * externalIntentPending, adPending) tell onUserLeaveHint whether leaving was expected; otherwise
 * it re-shows the authentication screen.
 */
package peltaren.android.app.protectorlite.act;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.TaskManager;
import app.common.service.ServiceUtils;
import app.device.system.ParallelAsyncTask;
import app.device.system.StatusBarUtils;
import app.util.MediaScannerUtils;
import app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.LockMode;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.ViewMode;
import peltaren.android.app.protectorlite.ContentType;
import peltaren.android.app.protectorlite.billing.PurchaseVerifier;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.BackupManager;
import peltaren.android.app.protectorlite.data.FolderMediaLoader;
import peltaren.android.app.protectorlite.data.HeaderChangeThread;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.receiver.broadcast.ScanBroadcastSender;
import peltaren.android.app.protectorlite.resource.preferences.AdPrefs;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.service.AppLockService;
import peltaren.android.app.protectorlite.service.AppLockService2;
import peltaren.android.app.protectorlite.task.ExpiryCheckTask;
import peltaren.android.app.protectorlite.task.InstallTimeCheckTask;
import peltaren.android.app.protectorlite.task.VersionCheckTask;
import peltaren.android.app.protectorlite.view.dialog.AdFreeDialog;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog.ButtonCallback;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.FolderChoiceDialog;
import peltaren.android.app.protectorlite.view.dialog.FolderChoiceDialog.FolderSelectListener;
import peltaren.android.app.protectorlite.view.dialog.MediaSelectDialog;
import peltaren.android.app.protectorlite.view.main.AppLockView;
import peltaren.android.app.protectorlite.view.main.LockMediaView;
import peltaren.android.app.protectorlite.view.main.MainSubMenu;
import peltaren.android.common.google.billing.BillingServiceConnection;
import peltaren.android.common.google.billing.InAppBillingServiceException;
import peltaren.android.common.google.billing.PurchaseParser;
import peltaren.android.common.resource.NotFoundExternalStorageException;

/**
 * 보안잠금 화면을 처리한다.
 * 전면 서비스 연동 설정을 한다.
 * 전면 실행 checkbox 상태 변환시 '전면 서비스'도 영향을 준다.
 * 서브메뉴를 처리한다.
 */
public class MainAct extends BaseActivity 
		implements View.OnClickListener, BillingServiceConnection.BillingListener {

    /**
     * Which tab is showing; it picks the branch in updateTabs, reloadLockData, addLockItem,
     * buildSettingsBundle, toggleSubMenu and onBackPressed. Stays APP_LOCK unless loadLockMode
     * reads a stored value of 1 or 2.
     */
    protected LockMode lockMode = LockMode.APP_LOCK;

    /**
     * Result of the last running check in updateServiceStatus, which also writes it to
     * preferences.
     */
    private boolean serviceRunning = false;

    /**
     * Read in onConnected, which starts the ad-free purchase only while this connection reports
     * being bound.
     */
    private BillingServiceConnection billingHelper;

    /**
     * When set, the next onUserLeaveHint skips the re-authentication redirect and then clears it;
     * set from outside through setIgnoreLeave.
     */
    private boolean ignoreLeave = false;

    /**
     * Set before this activity sends the user to a settings screen or makes a service request, so
     * leaving for it is not treated as a home-key exit; cleared in onResume and in
     * onUserLeaveHint.
     */
    private boolean externalIntentPending = false;
    /**
     * Set while the ad-free offer or purchase flow is open so the user-leave hint does not force
     * re-authentication; cleared on the purchase result with request code 4610 and in
     * onUserLeaveHint.
     */
    private boolean adPending = false;

    /**
     * Remote interface to the lock service; null before onServiceConnected and after
     * onServiceDisconnected, so every caller checks it before use.
     */
    private AppLockService2 protectService = null;

    private CheckBox serviceCheckBox = null;
    private ImageView serviceStatusImage = null;
    private AppLockView appLockView = null;
    private LockMediaView mediaLockView = null;
    private View contactsLockView = null;
    private ImageView lockAppButton = null;
    private ImageView lockImageButton = null;
    private MainSubMenu subMenu = null;
    /**
     * Ad image view, looked up in onCreate and again in loadDialogAd; onBackPressed uses its null
     * state to choose between showing the ad layer at once or after a spinner delay.
     */
    private ImageView dialogImage = null;
    /**
     * Downloaded ad image, written on the download thread and scaled to 300 by 250 dp before it is
     * handed to the UI thread.
     */
    private Bitmap dialogBitmap = null;
    /**
     * Full-screen overlay holding the ad image and the cancel and confirm buttons; shown by
     * onBackPressed and hidden by cancel.
     */
    private RelativeLayout fullLayout;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set once a back press has revealed the ad overlay; while it is true, back presses at the
     * top-level list do nothing until one of the overlay buttons resets it.
     */
    private boolean backHandled = false;
    /**
     * Created on each delayed ad reveal to post the 1500 ms task that dismisses progressDialog.
     */
    private Handler delayHandler;
    /**
     * Spinner shown while the ad overlay is delayed; the delayed task reveals the overlay only if
     * this dialog is still showing, so cancelling the spinner skips the overlay.
     */
    private ProgressDialog progressDialog;

    /**
     * Binding callback that keeps protectService in step with the service connection; a null
     * binder leaves the previous value untouched.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
        	if (service != null) {
        		protectService = AppLockService2.Stub.asInterface(service);
        	}
        }

        public void onServiceDisconnected(ComponentName className) {
        	protectService = null;
        }
    };

    /**
     * Main-thread dispatcher for delayed events. PasswordExpired posts 2613 and InstallTimeChecked
     * posts 2612, each one second after its check reports back; onUserLeaveHint posts 2609; 2593
     * to 2595 reload the current tab's data.
     */
    private Handler messageHandler = new Handler() {
    	@Override
    	public void handleMessage(Message message){
    		switch(message.what) {
    		case 2613 :
    			showRemoveAdsDialog();
    			break;
    		// The install-time ad-free offer: shown once, then the check stops.
    		case 2612 :
    			// Marking the check done before showing the offer means onCreate will not start
    			// InstallTimeCheckTask again on later launches.
    			ConfigStore.getInstance(MainAct.this).setInstallTimeChecked(true);
    			new AdFreeDialog(MainAct.this).show();
    			break;
    		// 홈키 등으로 화면을 벗어난 경우
    		case 2609 :
    			// Re-authentication is launched only when this package is not reported as the top
    			// activity, so a leave hint that ends on one of this app's own screens does not
    			// prompt again.
    			if (!TaskManager.getInstance(getApplicationContext()).isTopActivity(getPackageName())) {
    				ActivityNavigator.getInstance().start(ProtectorActions.MAIN_AUTH, MainAct.this, null);
    			}
    			break;
    		case 2593 :
    		case 2594 :
    		case 2595 :
    			reloadLockData();
    			break;
    		default :
    			break;
    		}
    	}
    };

	/**
	 * Starts and binds AppLockService, but on API 23 and above without overlay permission it
	 * unticks the box and asks for consent instead. Agreeing opens the system overlay settings
	 * through requestOverlayPermission, and refusing closes this activity. BIND_AUTO_CREATE fills
	 * protectService later, through serviceConnection, and not during this call.
	 */
	private void startAppLockService() {
		// 다른 앱 위에 그리기 권한이 없으면 권한 요청 화면을 띄운다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			
			// The box is unticked so the screen does not show the service as on while the
			// permission is missing.
			serviceCheckBox.setChecked(false);

			// 마시멜로 동의 화면 적용
			ConfirmDialog dlg = new ConfirmDialog(this);
			dlg.setTitle(R.string.str_dlg_grant_permissions_title);
			dlg.setMessageRes(R.string.str_dlg_grant_permissions_message_for_overlay);
			dlg.setPositiveRes(R.string.str_btn_agree, new ButtonCallback() {
				@Override
				public void onAction() {
					requestOverlayPermission();
				}
			});
			dlg.setNegativeRes(R.string.str_btn_no, new ButtonCallback() {
				@Override
				public void onAction() {
					finish();  
				}
			});
			dlg.setCancelable(true);
			dlg.show();
		} else {
			// Started as well as bound, so the service keeps running after this activity unbinds
			// in onStop.
			startService(new Intent(MainAct.this, AppLockService.class));
			bindService(new Intent(MainAct.this, AppLockService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

    /**
     * Applies the checkbox's current state. When ticked, it sends the start broadcast, shows the
     * on label and starts the service. When unticked, it calls toggleLockMode(true) on the
     * service, stops it, shows the off label and unbinds. On a checkbox click the box has already
     * flipped before this runs.
     */
    private void toggleService() {
    	if (this.serviceCheckBox.isChecked()) {
    		// setPackage limits the start broadcast to receivers inside this app.
    		sendBroadcast(new Intent("peltaren.protector.receiver.AppLockServiceStartReceiver").setPackage(getPackageName()));
    		this.serviceStatusImage.setBackgroundResource(R.drawable.text_service_on);

    		startAppLockService();
    	} else {
    		if (protectService != null) {
				try {
					// This remote call has to come before stopService, while the binding is still
					// alive.
					protectService.toggleLockMode(true);
				} catch (RemoteException e) {
					Log.e("smartlock", "AppProtectService remote call error : setMainStop", e);
				}
			}

    		stopService(new Intent(MainAct.this, AppLockService.class));
    		this.serviceStatusImage.setBackgroundResource(R.drawable.text_service_off);

    		if (protectService != null) {
    			unbindService(serviceConnection);
    		}
    	}
    }

	/**
	 * Tapping the status label does not flip the checkbox by itself, so this inverts the box first
	 * and then reuses toggleService.
	 */
	private void toggleServiceStatus() {
    	if (this.serviceCheckBox.isChecked()) {
    		this.serviceCheckBox.setChecked(false);
    	} else {
    		this.serviceCheckBox.setChecked(true);
    	}

    	toggleService();
    }

    /**
     * Runs the media-lock header migration once for installs whose stored version is below 2.1.
     * The version is cut at its last dot and parsed as a float: "2.0.5" gives 2.0 and starts
     * HeaderChangeThread, while "2.1.3" gives 2.1 and only marks the check done. A null or empty
     * version also marks it done. A parse failure is only printed, which leaves the flag unset, so
     * the check runs again on the next launch.
     */
    private void checkUpgradeVersion() {
    	if (AppPreferences.getSharedInstance(this).isMediaLockHeaderSizeChangeChecked() == false) {
			String appVersion = AppPreferences.getSharedInstance(MainAct.this).getAppVersion();

			if (appVersion != null && !"".equals(appVersion)) {
				try {
					int lastDotIndex = appVersion.lastIndexOf(".");
					// A version with no dot makes lastIndexOf return -1, so substring throws, and
					// the catch below absorbs it.
					float fAppVersion = Float.parseFloat(appVersion.substring(0, lastDotIndex));
					if (fAppVersion < 2.1f) {
						new HeaderChangeThread(MainAct.this).start();
					} else {
						AppPreferences.getSharedInstance(MainAct.this).setMediaLockHeaderSizeChangeChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppPreferences.getSharedInstance(MainAct.this).setMediaLockHeaderSizeChangeChecked(true);
			}
		}
	}
    
    /**
     * Looks up the controls in act_main and routes their clicks to onClick; it must run after
     * setContentView and before updateTabs, which reads these fields.
     */
    private void initViews() {
    	this.subMenu = (MainSubMenu)this.findViewById(R.id.mainSubMenu);
    	this.subMenu.setOnClickSubmenuListener(this.subMenuListener);
    	
		Button btnAdd = (Button)this.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		Button btnSubMenu = (Button)this.findViewById(R.id.btnSubMenu);
		btnSubMenu.setOnClickListener(this);
		
		Button btnReload = (Button)this.findViewById(R.id.btnReload);
		btnReload.setOnClickListener(this);

		Button btnSetting = (Button)this.findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);

		this.lockAppButton = (ImageView)this.findViewById(R.id.btnLockApp);
		this.lockAppButton.setOnClickListener(this);

		this.lockImageButton = (ImageView)this.findViewById(R.id.btnLockImage);
		this.lockImageButton.setOnClickListener(this);

		this.appLockView = (AppLockView)this.findViewById(R.id.viewAppLock);
		this.appLockView.setOwnerAct(this);

		this.mediaLockView = (LockMediaView)this.findViewById(R.id.viewImageLock);
		this.mediaLockView.setOwnerAct(this);

		this.contactsLockView = (View)this.findViewById(R.id.viewContactsLock);

		// 서비스 on off
		this.serviceCheckBox = (CheckBox)this.findViewById(R.id.checkServiceStatus);
		this.serviceCheckBox.setOnClickListener(this);
		this.serviceStatusImage = (ImageView)this.findViewById(R.id.imgServiceStatus);
		this.serviceStatusImage.setOnClickListener(this);
    }

    /**
     * Maps the stored first-view preference to a tab: 1 gives APP_LOCK, 2 gives MEDIA_LOCK, and
     * any other value keeps the current lockMode.
     */
    private void loadLockMode() {
    	int viewType = AppPreferences.getSharedInstance(this).getFirstLockViewType();
    	switch (viewType) {
    	case 1 :
    		lockMode = LockMode.APP_LOCK;
    		break;
    	case 2 :
    		lockMode = LockMode.MEDIA_LOCK;
    		break;
    	default :
    		break;
    	}
    }

    /**
     * Picks one dialog ad from AuthAct.allDialogs and wires dialogImage to it. Entries are
     * separated by "!@:", and each is a comma list of package, image URL, link URL and browser
     * type. An entry qualifies only if its package has no launch intent and it has at least four
     * fields. One qualifying entry is chosen at random, its fields are stored back in AuthAct, its
     * image is fetched on a worker thread, and a tap opens the link. Nothing is set when the
     * string is null or empty, or when no entry qualifies.
     */
    private void loadDialogAd(){
    	dialogImage= (ImageView) findViewById(R.id.dialog_image);

    	if(AuthAct.allDialogs != null){
    		if(!AuthAct.allDialogs.equals("")){
    			String [] str_AllDialogSplit = AuthAct.allDialogs.split("!@:");
    			AppConfig.debugLog("loadDialog str_AllDialog : " + AuthAct.allDialogs);
    			List<String> uninstalledPackageList = new ArrayList<>();
    			int spl_AllDialogSize = str_AllDialogSplit.length;
    			PackageManager checkPackage = getPackageManager();
    			for(int i = 0; i < spl_AllDialogSize; i++){
    				// Only the package field is trimmed for the lookup. Splitting with limit -1
    				// keeps trailing empty fields, so "p,img,url," counts as four fields with an
    				// empty type.
    				if(checkPackage.getLaunchIntentForPackage(str_AllDialogSplit[i].split(",")[0].trim()) == null
    						&& str_AllDialogSplit[i].split(",", -1).length >= 4){
    					uninstalledPackageList.add(str_AllDialogSplit[i].trim());
    				}
    			}
    			// Shuffling and then taking element 0 gives a random pick among the qualifying
    			// entries.
    			Collections.shuffle(uninstalledPackageList);
				if(uninstalledPackageList.size() > 0 ){
					String[] spl_AllDialogAds = uninstalledPackageList.get(0).split(",", -1);
					AppConfig.debugLog("loadDialog spl_AllDialogAds : " + spl_AllDialogAds);
					for (int j = 0; j < spl_AllDialogAds.length; j++) {
						AuthAct.dialogImageUrl = spl_AllDialogAds[1].trim();
						AppConfig.debugLog("loadDialog str_DImg : " + AuthAct.dialogImageUrl);
						AuthAct.dialogUrl = spl_AllDialogAds[2].trim();
						AppConfig.debugLog("loadDialog str_DUrl : " + AuthAct.dialogUrl);
						AuthAct.dialogType = spl_AllDialogAds[3].trim();
						AppConfig.debugLog("loadDialog str_DType : " + AuthAct.dialogType);
					}

					Thread t = new Thread(){
						public void run(){
							try{
								URL url = new URL(AuthAct.dialogImageUrl);
								HttpURLConnection connection = (HttpURLConnection) url.openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream is = connection.getInputStream();
								// decodeStream returns null for data it cannot decode, and in that
								// case no image is set.
								dialogBitmap = BitmapFactory.decodeStream(is);
								if (dialogBitmap != null) {
								// 300 by 250 dp is converted to pixels with the display density;
								// for example, it becomes 900 by 750 px at density 3.0.
								final int dialogImgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
										MainAct.this.getResources().getDisplayMetrics());
								final int dialogImgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
										MainAct.this.getResources().getDisplayMetrics());
								dialogBitmap = Bitmap.createScaledBitmap(dialogBitmap, dialogImgWidth, dialogImgHeight, true);
								// A final local copy is captured so the UI runnable sets exactly
								// this bitmap.
								final Bitmap loadedBitmap = dialogBitmap;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dialogImage.setImageBitmap(loadedBitmap);
									}
								});
								}
							}catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					};
					// The download thread sets the image on the UI thread when it finishes. The
					// fetch runs on its own thread because Android rejects network calls on the
					// main thread.
					t.start();

					// The browser type is treated as a package name, and a launch intent is looked
					// up only when the type is non-empty.
					Intent browserPackageLaunchIntentCheck = null;
					if (!AuthAct.dialogType.equals("")) {
						browserPackageLaunchIntentCheck = checkPackage.getLaunchIntentForPackage(AuthAct.dialogType);
					}


					try {
						final Intent linkIntent = new Intent(Intent.ACTION_VIEW);
						// A specific browser is used only when the type is non-empty, is not
						// "default" and has a launch intent; otherwise the link opens with the
						// system's default handler. An installed type that is none of the four
						// listed packages maps to "" and matches no branch below, so the image
						// gets no click listener.
						if (AuthAct.dialogType != null && !AuthAct.dialogType.equals("")  && !AuthAct.dialogType.equals("default") && browserPackageLaunchIntentCheck != null) {
							final String staticBrowserPackage;
							switch (AuthAct.dialogType) {
								case "net.daum.android.daum":
									staticBrowserPackage = "net.daum.android.daum";
									break;
								case "com.nhn.android.search":
									staticBrowserPackage = "com.nhn.android.search";
									break;
								case "com.sec.android.app.sbrowser":
									staticBrowserPackage = "com.sec.android.app.sbrowser";
									break;
								case "com.android.chrome":
									staticBrowserPackage = "com.android.chrome";
									break;
								default:
									staticBrowserPackage = "";
									break;
							}
							if(staticBrowserPackage.equals("com.nhn.android.search")){
								// Naver Intent Link
								final String naverLinkValues = "naversearchapp://inappbrowser?url="+ URLEncoder.encode(AuthAct.dialogUrl,"UTF-8")+"&target=new"+"&version=6";
								dialogImage.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										linkIntent.setData(Uri.parse(naverLinkValues));
										// FLAG_ACTIVITY_NEW_TASK is required because the activity
										// is started from the application context rather than from
										// this activity.
										linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getApplicationContext().startActivity(linkIntent);
									}
								});
							}
							else if(staticBrowserPackage.equals("net.daum.android.daum")){
								dialogImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										linkIntent.setData(Uri.parse(AuthAct.dialogUrl));
										linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// setPackage sends the view intent to that browser instead
										// of letting the system choose.
										linkIntent.setPackage("net.daum.android.daum");
										getApplicationContext().startActivity(linkIntent);
									}
								});
							}else if(staticBrowserPackage.equals("com.sec.android.app.sbrowser")){
								dialogImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										linkIntent.setData(Uri.parse(AuthAct.dialogUrl));
										linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										linkIntent.setPackage("com.sec.android.app.sbrowser");
										getApplicationContext().startActivity(linkIntent);
									}
								});
							}else if(staticBrowserPackage.equals("com.android.chrome")){
								dialogImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										linkIntent.setData(Uri.parse(AuthAct.dialogUrl));
										linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										linkIntent.setPackage("com.android.chrome");
										getApplicationContext().startActivity(linkIntent);
									}
								});
							}
						} else {

							dialogImage.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									linkIntent.setData(Uri.parse(AuthAct.dialogUrl));
									linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplicationContext().startActivity(linkIntent);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
    		}
    	}
    }

    /**
     * Reads whether AppLockService is running, stores the result in preferences, and makes the
     * checkbox and label match. When the service is running, startAppLockService is called again
     * so that this activity binds again after onStop's unbind and protectService is refreshed.
     */
    private void updateServiceStatus() {    	
    	// 서비스 체크
        serviceRunning = ServiceUtils.isServiceRunning(this, AppLockService.class.getName());
        AppPreferences.getSharedInstance(this).setServiceRunning(serviceRunning);
        if(serviceRunning){
        	startAppLockService();
        }

    	if (serviceRunning) {        		
    		this.serviceCheckBox.setChecked(true);
    		this.serviceStatusImage.setBackgroundResource(R.drawable.text_service_on);
    	} else {
    		this.serviceCheckBox.setChecked(false);
    		this.serviceStatusImage.setBackgroundResource(R.drawable.text_service_off);
    	}
    }

    /**
     * Offers Backup and Restore: item 0 saves the locked app list and shows a success toast, and
     * item 1 opens the restore picker. Missing external storage and any other error each get their
     * own message dialog, shown through the application context.
     */
    private void showBackupRestoreDialog() {
    	final String[] items = new String[] {
    			getString(R.string.str_btn_backup),
    			getString(R.string.str_btn_restore)
    	};
    	
    	AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
    	dlgBuilder.setIcon(android.R.drawable.ic_dialog_info);
    	dlgBuilder.setTitle("Backup/Restore");
    	dlgBuilder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					BackupManager backupManager = new BackupManager(MainAct.this);
					if (which == 0) {
						backupManager.saveBackup(AppLockManager.peekInstance().getLockedApps());
						Toast.makeText(MainAct.this, R.string.str_backup_success, Toast.LENGTH_SHORT).show();
					} else if (which == 1) {
						backupManager.showRestoreDialog();
					}
				} catch (NotFoundExternalStorageException e) {
					DialogUtils.showMessageDialog(getApplicationContext(),
							getString(R.string.str_warnning),
							getString(R.string.str_not_found_ext_storage));
				} catch (Exception e) {
					DialogUtils.showMessageDialog(getApplicationContext(),
							getString(R.string.str_error),
							getString(R.string.str_backup_error));
				}
			}
		});
    	dlgBuilder.show();
    }
    
    /**
     * Asks whether to go ad-free, and every button clears the remove-ads pending flag. "Don't
     * show" also sets the hidden flag. "Yes" sets adPending before opening AdFreeDialog, so
     * leaving for the purchase flow does not trigger re-authentication.
     */
    private void showRemoveAdsDialog() {
    	ConfirmDialog dlg = new ConfirmDialog(this);
    	dlg.setMessageRes(R.string.str_dlg_remain_ads_free_msg);
    	dlg.setPositiveRes(R.string.str_btn_yes, new ButtonCallback() {
			@Override
			public void onAction() {
				AdPrefs.getInstance(MainAct.this).setRemoveAdsPending(false);
				adPending = true;
				new AdFreeDialog(MainAct.this).show();
			}
		});
    	dlg.setNeutralRes(R.string.str_btn_dont_show, new ButtonCallback() {
			@Override
			public void onAction() {
				AdPrefs.getInstance(MainAct.this).setRemoveAdsPending(false);
				AdPrefs.getInstance(MainAct.this).setRemoveAdsHidden(true);
			}
		});
    	dlg.setNegativeRes(R.string.str_btn_no, new ButtonCallback() {
			@Override
			public void onAction() {
				AdPrefs.getInstance(MainAct.this).setRemoveAdsPending(false);
			}
		});
    	dlg.show();
    }
    
    /**
     * Asks the system to rescan media. Below KitKat it sends a media-mounted notice. From KitKat
     * on, it scans only when AppLockManager knows a separate external storage root, and then
     * passes both the primary storage path and that root; with no stored root nothing is scanned.
     */
    private void scanMedia() {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
    		MediaScannerUtils.notifyMediaMounted(MainAct.this);
    	} else {
    		String sdcardExternalPath = null;
    		String tmpExternalRootRoot;
    		tmpExternalRootRoot = AppLockManager.peekInstance().getExternalStorageRoot();
    		if (StringUtils.isEmpty(tmpExternalRootRoot)) {
    			sdcardExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    		} else {
    			sdcardExternalPath = tmpExternalRootRoot;

    			MediaScannerConnection.scanFile(this,
						new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), sdcardExternalPath},
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
    		}
    	}
    }
    
    /**
     * Starts adding an item for the open tab: the installed-app list on the app tab, or the media
     * picker on the media tab after any select mode is returned to VIEW_MODE.
     */
    public void addLockItem() {
    	switch (this.lockMode) {
    	case APP_LOCK :
    		DialogUtils.showInstallAppList(this);
    		break;
    	case MEDIA_LOCK :
    		if (this.mediaLockView.getViewMode() != ViewMode.VIEW_MODE) {
    			this.mediaLockView.setViewMode(ViewMode.VIEW_MODE);
    		}
    		new MediaSelectDialog(MainAct.this).showAndRefresh();
    		break;
    	default :
    		break;
    	}
    }

    /**
     * 선택된 탭에 맞게 화면을 갱신한다.
     */
    public void updateTabs() {
    	// An open submenu is closed first so it does not stay over the newly shown tab.
    	if (this.subMenu.getVisibility() == View.VISIBLE) {
    		this.toggleSubMenu();
    	}
    	
    	// On each tab one content view is shown and the other two are hidden, with the contacts
    	// view hidden on both. The two tab buttons swap their selected and unselected drawables.
    	switch (this.lockMode) {
    	case APP_LOCK :
    		this.appLockView.setVisibility(View.VISIBLE);
			this.mediaLockView.setVisibility(View.GONE);
			this.contactsLockView.setVisibility(View.GONE);
    		this.lockAppButton.setBackgroundResource(R.drawable.tab_select);
    		this.lockAppButton.setImageResource(R.drawable.text_tab_lock_app_select);
    		this.lockImageButton.setBackgroundResource(R.drawable.tab_no_select);
    		this.lockImageButton.setImageResource(R.drawable.text_tab_lock_image_noselect);
    		// The guide dialogs appear only when their preference flag returns true.
    		if (AppPreferences.getSharedInstance(this).isAppLockGuideShown()) {
    			DialogUtils.showInfoDialog(this);
    		}

    		break;
		case MEDIA_LOCK :
			this.appLockView.setVisibility(View.GONE);
			this.mediaLockView.setVisibility(View.VISIBLE);
			this.contactsLockView.setVisibility(View.GONE);
    		this.lockAppButton.setBackgroundResource(R.drawable.tab_no_select);
    		this.lockAppButton.setImageResource(R.drawable.text_tab_lock_app_noselect);
    		this.lockImageButton.setBackgroundResource(R.drawable.tab_select);
    		this.lockImageButton.setImageResource(R.drawable.text_tab_lock_image_select);
    		if (AppPreferences.getSharedInstance(this).isMediaLockGuideShown()) {
    			DialogUtils.showSettingsDialog(this);
    		}
			break;
    	default :
    		break;
    	}
    	
    	// Data is reloaded after the views switch so that the newly visible list is refreshed.
    	this.reloadLockData();
    }

	/**
	 * 서비스로 메세지 보냄.
	 * @param packageName 패키지명
	 */
    public void sendServiceMessage(String packageName) {
		// The flag is set even when the service is not bound, so the next user-leave hint is
		// ignored either way. The remote result is discarded and remote errors are swallowed.
		this.externalIntentPending = true;
    	if (protectService != null) {
			try {
				protectService.isAppLocked(packageName);
			} catch (RemoteException e) {
			}
		}
    }
    
    /**
     * Packs the open tab into extras for the preference screen; on the media tab it adds the
     * loader's content type and, only in MEDIA mode, the open folder's id.
     */
    public Bundle buildSettingsBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartlock.main.view.type", this.lockMode);

        switch (this.lockMode) {
		case MEDIA_LOCK :
			FolderMediaLoader mediaLoader = this.mediaLockView.getDataService();
			ContentType type = mediaLoader.getMode();
			bundle.putSerializable("smartlock.lock.media.search.type", type);
			if (type == ContentType.MEDIA) {
				bundle.putInt("smartlock.lock.media.search.fold.no", mediaLoader.getFolderId());
			}
			break;
		default :
			break;
		}

        return bundle;
    }

	public MainSubMenu getSubMenu() {
		return subMenu;
	}

	public AppLockView getAppLockView() {
		return appLockView;
	}

	@Override
	public void onConnected() {
		// Runs when the billing service connects; the ad-free purchase starts only if the helper
		// is still bound, and any failure is dropped silently.
		if (billingHelper.isBound()) {
			try {
				billingHelper.purchase(this, getString(R.string.inapp_product_id_ad_free));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDisconnected() {
		// no-op
	}

    /**
     * 서비스에 보호 목록을 다시 로드하도록 요청한다.
     */
    public void refreshProtectList() {

    	// Does nothing while the service is unbound, and the call's return value is ignored.
    	if (protectService != null) {
			try {
				protectService.hasLockedApps();
			} catch (RemoteException e) {
				Log.e("smartlock", "app protect list refresh error : from service", e);
			}
		}
    }

    /**
     * Reloads the open tab from AppLockManager and redraws it; on the media tab the selection goes
     * back to index 0. Any exception is logged rather than thrown, so callers such as the message
     * handler, onResume and onClick keep running.
     */
    public void reloadLockData() {
    	try {
	    	switch (this.lockMode) {
	    	case APP_LOCK :
	    		AppLockManager.peekInstance().reloadLockedApps();
	    		this.appLockView.refresh();
	    		break;
	    	case MEDIA_LOCK :
	    		AppLockManager.peekInstance().reloadLockedFolders();
	    		this.mediaLockView.setSelectMediaIndex(0);
	    		this.mediaLockView.refreshView();
	    		break;
	    	default :
	    		break;
	    	}
		} catch (Exception e) {
			Log.e("smartlock", "", e);
		}
    }

	@TargetApi(Build.VERSION_CODES.M)
	public void requestOverlayPermission() {
		// Marking the intent as pending keeps the trip to system settings from counting as leaving
		// the app; the result comes back to onActivityResult under 1192227.
		externalIntentPending = true;
		startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
				1192227);
	}

	public void setAdPending(boolean adPending) {
		this.adPending = adPending;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns a media index. With no data the index stays -1 and only a refresh
		// happens; an intent without the extra yields 0, which is then selected.
		if (1 == requestCode) {
			int mediaIndex = -1;
			if (data != null) {
				mediaIndex = data.getIntExtra("smartlock.lock.media.index", 0);
			}
			if (mediaIndex > -1) {
				this.mediaLockView.setSelectMediaIndex(mediaIndex);
			}
			this.mediaLockView.refreshView();
			
		} else if (requestCode == 4610) {
			// The purchase flow has ended, so leaving the app is no longer expected.
			adPending = false;

			if (resultCode == Activity.RESULT_OK) {
				// Only an OK result whose purchase data verifies as the ad-free product persists
				// the purchase, turns ads off and sends the scan broadcast; an invalid purchase
				// changes nothing.
				try {
					boolean authorized = PurchaseVerifier.isAdFreePurchase(this,
							PurchaseParser.parsePurchase(data.getExtras()).getInappPurchaseData());
					if (authorized) {
						ConfigStore.getInstance(this).setAdFreePurchased(true);
						AdSettings.getInstance().setAdsDisabled(true);
						ScanBroadcastSender.send(this);
					}
				} catch (InAppBillingServiceException e) {
					// Nohing to do because of invalid purchase.
				}
			}
		} else if (requestCode == 1192227) {
			// The box is ticked again only if permission was granted; the version check is needed
			// because canDrawOverlays exists only from API 23.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
				this.serviceCheckBox.setChecked(true);
			}
		}
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	// The checkbox has already toggled itself before onClick runs, so toggleService only
    	// applies its new state.
    	case R.id.checkServiceStatus :
    		toggleService();
    		break;
    	case R.id.imgServiceStatus :
    		toggleServiceStatus();
    		break;
    	case R.id.btnSubMenu :
    		toggleSubMenu();
    		break;
    	case R.id.btnAdd :
    		addLockItem();
    		break;
    	case R.id.btnReload :
    		this.reloadLockData();
    		break;
    	case R.id.btnSetting :
			Bundle bundle = this.buildSettingsBundle();
			ActivityNavigator.getInstance().start(ProtectorActions.PREFREENCE, this, bundle);
			showInterstitialIfReady();
    		break;
    	case R.id.btnLockApp :
    		// Tapping the tab that is already active is ignored, so its data is not reloaded.
    		if (this.lockMode != LockMode.APP_LOCK) {
    			this.lockMode = LockMode.APP_LOCK;
    			this.updateTabs();
    		}
    		break;
    	case R.id.btnLockImage :
		if (this.lockMode != LockMode.MEDIA_LOCK) {
    			this.lockMode = LockMode.MEDIA_LOCK;
    			this.updateTabs();
    		}
    		break;
    	default :
    		break;
    	}
    }

    /**
     * Each press undoes one level: it closes the submenu, leaves a media select mode, or goes from
     * a media folder back to the folder list. At the top level, when a dialog ad image URL is set,
     * the first press shows the ad overlay, either at once or after a 1.5 s spinner, and sets
     * backHandled. Without an ad URL the press falls through to the default back behaviour.
     */
    public void onBackPressed() {
    	
    	if (this.subMenu.getVisibility() == View.VISIBLE) {
    		this.toggleSubMenu();
    	} else if (this.lockMode == LockMode.MEDIA_LOCK) {
			if (this.mediaLockView.getViewMode() != ViewMode.VIEW_MODE) {
				this.mediaLockView.setViewMode(ViewMode.VIEW_MODE);
			} else {
				FolderMediaLoader mediaLoader = this.mediaLockView.getDataService();
				if (mediaLoader.getMode() == ContentType.MEDIA) {
					this.mediaLockView.showFolderList();
				} else {
					if (!backHandled) {
						AppConfig.debugLog("Backpress State : "+ backHandled);
						if(AuthAct.dialogImageUrl != null && !AuthAct.dialogImageUrl.equals("")){
							if (dialogImage != null) {
								dialogImage.setVisibility(View.VISIBLE);
								fullLayout.setVisibility(View.VISIBLE);
							} else {
								// After 1500 ms the spinner is dismissed and the overlay is shown,
								// but only if the spinner was not cancelled and dialogImage is set
								// by then.
								delayHandler = new Handler();
								//show progress diloag and show Ads
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressDialog = ProgressDialog.show(MainAct.this, "", "", true, true, null);
											delayHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														if (progressDialog != null && progressDialog.isShowing()) {
															progressDialog.dismiss();
															if (dialogImage != null) {
																dialogImage.setVisibility(View.VISIBLE);
																fullLayout.setVisibility(View.VISIBLE);
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}, 1500);
										}
							        });
							}
							backHandled = true;
						}else {
							super.onBackPressed();		
						}
					}
				}
			}
		} else {
			// Top-level handling for the app tab, following the same steps as the media folder
			// list above.
			if (!backHandled) {
			AppConfig.debugLog("Backpress State : "+ backHandled);
			if(AuthAct.dialogImageUrl != null && !AuthAct.dialogImageUrl.equals("")){
			if (dialogImage != null) {
					dialogImage.setVisibility(View.VISIBLE);
					fullLayout.setVisibility(View.VISIBLE);
				} else {
					delayHandler = new Handler();
					//show progress diloag and show Ads
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							progressDialog = ProgressDialog.show(MainAct.this, "", "", true, true, null);
								delayHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
											try {
											if(progressDialog != null && progressDialog.isShowing()){
												progressDialog.dismiss();
												if(dialogImage != null){
													dialogImage.setVisibility(View.VISIBLE);
													fullLayout.setVisibility(View.VISIBLE);
												}
											}
											}catch (Exception e) {
												e.printStackTrace();
											}
											}
								}, 1500);
							}
				        });
				}
				backHandled = true;
				}else {
				super.onBackPressed();		
				}
			}
		}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets up the screen in order: the overlay and its buttons, the version migration, ads, the
	 * tab choice, the view lookups, the first tab render, and then the dialog ad. It then starts
	 * the version check and initializes the application. The expiry check runs only while its flag
	 * is unset, and the install-time check also needs ads to be enabled. Each of these two tasks
	 * reports through a callback that posts to messageHandler one second later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_activity_status_bg));
		setContentView(R.layout.act_main);
		
		fullLayout=(RelativeLayout)findViewById(R.id.full);
		// Brought to front so that the overlay draws above the tab content when it is made
		// visible.
		fullLayout.bringToFront();
		
		dialogImage = (ImageView) findViewById(R.id.dialog_image);

		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		confirmButton = (Button) findViewById(R.id.dialog_confirm);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel hides the overlay and resets backHandled, so the next top-level back
				// press shows it again.
				fullLayout.setVisibility(View.GONE);
				backHandled = false;
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm ends the activity, sends its task to the background and resets
				// backHandled.
				finish();
				MainAct.this.moveTaskToBack(true);
				backHandled = false;
			}
		});

		checkUpgradeVersion();

		loadAds();

		// initViews must run before updateTabs, which uses the view fields, and loadLockMode must
		// run before updateTabs so that the stored tab is the one rendered.
		this.loadLockMode();
		this.initViews();
		this.updateTabs();
		this.loadDialogAd();

		// 버전업체크
		try {
	    	VersionCheckTask versionTask = new VersionCheckTask(this);
	    	// Run on a parallel thread pool executor, and any failure to start it is ignored.
	    	versionTask.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
		} catch (Exception e) {
		}

		// 앱 초기화
		((SmartLockApplication)getApplicationContext()).initialize();

		if (!AdSettings.getInstance().isAdsDisabled()
				&& !ConfigStore.getInstance(MainAct.this).isInstallTimeChecked()) {
			try {
				new InstallTimeCheckTask(this, new InstallTimeChecked())
						.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} catch (Exception e) {
				// no op
			}
		}

		if (!AdPrefs.getInstance(MainAct.this).isExpiryChecked()) {
			try {
				new ExpiryCheckTask(this, new PasswordExpired())
						.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} catch (Exception e) {
				// no op
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the media view's receiver and drops the binding; an unbind error, such as when
		// already unbound, is swallowed.
		this.mediaLockView.unregisterRefreshReceiver();

		if (protectService != null) {
			try {
				unbindService(serviceConnection);
			} catch(Exception e) {}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseAds();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cleared because the user has come back to this screen, so the next leave hint is judged
		// afresh.
		externalIntentPending = false;

		resumeAds();
		this.updateServiceStatus();
		// The open tab's lock data is reloaded on resume only after the manager is initialized.
		// The pending-reload flag is cleared first.
		if (AppLockManager.peekInstance().isInitialized()) {
			// The pending-reload flag is cleared before the reload so that the reload is not
			// requested twice.
			AppLockManager.peekInstance().setReloadPending(false);
			this.reloadLockData();
		}

		// The shared directory is deleted off the main thread, and missing external storage is
		// ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 공유 디렉토리 파일 삭제
					SmartLockStorage storage = new SmartLockStorage();
					storage.clearShareDir();
				} catch (NotFoundExternalStorageException e) {
					// no op
				}
			}
		}).start();

		// 사용 정보 접근 권한이 없으면 안내 화면을 띄운다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The usage-stats app op is checked for this app's own uid and package; any mode other
			// than MODE_ALLOWED shows the notice again on every resume until access is granted.
			try {
				final ApplicationInfo info =
						getPackageManager().getApplicationInfo(getPackageName(), 0);
				final int mode = ((AppOpsManager)getSystemService(Context.APP_OPS_SERVICE)).
						checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
				if (mode != AppOpsManager.MODE_ALLOWED) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainAct.this);
					builder.setTitle(R.string.str_dlg_notice);
					builder.setView(R.layout.view_usage_access_dialog);
					builder.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Set before leaving for the usage-access settings so that this trip
							// does not trigger re-authentication.
							externalIntentPending = true;
							startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS,
									Uri.parse("package:" + getPackageName())));
						}
					});
					builder.show();
				}
			} catch (PackageManager.NameNotFoundException e) {
				// no op
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbinds on every stop; updateServiceStatus binds again on the next resume when the
		// service is still running.
		if (protectService != null) {
			try {
				unbindService(serviceConnection);
			} catch(Exception e) {
				// no op
			}
		}
	}

	/**
	 * 홈키 이벤트 발생시 처리
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		// If any of the three expected-exit flags is set, the exit is accepted and all three are
		// cleared, so each flag covers only one departure. Otherwise message 2609 decides on the
		// main thread whether to show the authentication screen.
		if (ignoreLeave || externalIntentPending || adPending) {
			adPending = false;
			ignoreLeave = false;
			externalIntentPending = false;
		} else {
			messageHandler.sendEmptyMessage(2609);
		}
	}

	public void setIgnoreLeave(boolean ignoreLeave) {
		this.ignoreLeave = ignoreLeave;
	}
	
	/**
	 * Passes the value to the service's setLockOnScreenOff, and nothing happens while the service
	 * is unbound.
	 */
	public void setUsbConnectLock(boolean isUsbLock) {
		if (protectService != null) {
			try {
				protectService.setLockOnScreenOff(isUsbLock);
			} catch (RemoteException e) {
				Log.e("smartlock", "usb-connect-lock set error : from service", e);
			}
		}
	}

	/**
	 * Opens the submenu with the menu for the open tab. On the media tab it first leaves any
	 * select mode and then picks the folder or file menu from the loader's mode. A call while the
	 * menu is visible hides it.
	 */
	public void toggleSubMenu() {
    	if (this.subMenu.getVisibility() == View.GONE) {
    		if (this.lockMode == LockMode.APP_LOCK) {
    			this.subMenu.setView(MainSubMenu.MenuMode.APP_LOCK);
    		} else if (this.lockMode == LockMode.MEDIA_LOCK) {
    			if (this.mediaLockView.getViewMode() != ViewMode.VIEW_MODE) {
    				this.mediaLockView.setViewMode(ViewMode.VIEW_MODE);
    			}

    			FolderMediaLoader mediaLoader = this.mediaLockView.getDataService();
        		if (mediaLoader.getMode() == ContentType.FOLD) {
        			this.subMenu.setView(MainSubMenu.MenuMode.MEDIA_LOCK_FOLDER);
        		} else {
        			this.subMenu.setView(MainSubMenu.MenuMode.MEDIA_LOCK_FILE);
        		}
    		}
    		
    		this.subMenu.setVisibility(View.VISIBLE);
    	} else {
    		this.subMenu.setVisibility(View.GONE);
    	}
    }

	/**
	 * Each action does its work and then calls toggleSubMenu to close the menu; sort opens the
	 * sort dialog of whichever tab is active.
	 */
	private MainSubMenu.SubmenuClickListener subMenuListener = new MainSubMenu.SubmenuClickListener() {
		@Override
		public void onSortClicked() {
			switch (lockMode) {
	    	case APP_LOCK:
	    		appLockView.showSortTypeDialog();
	    		break;
	    	case MEDIA_LOCK:
	    		mediaLockView.showSortDialog();
	    		break;
	    	default:
	    		break;
			}
			toggleSubMenu();
		}

		@Override
		public void onBnrClicked() {
			showBackupRestoreDialog();
			toggleSubMenu();
		}

		@Override
		public void onBackgroundClicked() {
			toggleSubMenu();
		}

		@Override
		public void onDeleteFolderClicked() {
			// The chosen folder index goes to the delete dialog; the submenu closes right away,
			// before the user picks a folder.
			FolderChoiceDialog folderDialog = new FolderChoiceDialog(MainAct.this);
			folderDialog.setListener(new FolderSelectListener() {
				@Override
				public void onFolderSelected(int folderIndex, String path) {
					mediaLockView.showDeleteFolderDialog(folderIndex);
				}
			});
			folderDialog.show();
			toggleSubMenu();
		}

		@Override
		public void onRenameClicked() {
			FolderChoiceDialog folderDialog = new FolderChoiceDialog(MainAct.this);
			folderDialog.setListener(new FolderSelectListener() {
				@Override
				public void onFolderSelected(int folderId, String folderName) {
					mediaLockView.showRenameFolderDialog(folderId, folderName);
				}
			});
			folderDialog.show();
			toggleSubMenu();
		}

		@Override
		public void onMoveClicked() {
			// Puts the media view into a selection mode; back, the add button or reopening the
			// submenu returns it to VIEW_MODE.
			mediaLockView.setViewMode(ViewMode.SELECT_MOVE_MODE);
			toggleSubMenu();
		}
		@Override
		public void onUnlockClicked() {
			mediaLockView.setViewMode(ViewMode.SELECT_UNLOCK_MODE);
			toggleSubMenu();
		}

		@Override
		public void onNewFolderClicked() {
			mediaLockView.showNewFolderDialog();
			toggleSubMenu();
		}

		@Override
		public void onMediaScanningClicked() {
			scanMedia();
			toggleSubMenu();
		}
	};

	/**
	 * Callback for InstallTimeCheckTask; it posts 2612 after one second so that the ad-free offer
	 * is shown on the main thread through messageHandler.
	 */
	private class InstallTimeChecked implements InstallTimeCheckTask.InstallTimeCallback {
		@Override
		public void onWindowElapsed() {
			messageHandler.sendEmptyMessageDelayed(2612, 1000L);
		}
	}

	/**
	 * Callback for ExpiryCheckTask; it posts 2613 after one second, and the handler then shows the
	 * remove-ads prompt.
	 */
	private class PasswordExpired implements ExpiryCheckTask.ExpiryCallback {
		@Override
		public void onExpired() {
			messageHandler.sendEmptyMessageDelayed(2613, 1000L);
		}
	}
}
