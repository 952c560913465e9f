/*
 * Shows a lock screen in front of one locked app, or a list of locked packages, and lets the user
 * unlock it with a number pad, a text pad, a pattern or a fingerprint. Every pad input goes to
 * authHandler as a Message, and authHandler decides what to do with it; a successful check calls
 * back into onAuthSucceeded. A bound lock service is told to lock the app when it connects and is
 * queried again after a successful check. Broadcasts that carry a per-screen id make sure only the
 * newest auth screen for a package stays open. Cancelling sends a cancel broadcast, goes home,
 * kills the locked packages' background processes and finishes.
 */
package peltaren.android.app.protectorlite.act;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.NoMenuDialog;
import app.util.LauncherChecker;
import app.util.StringUtils;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.authhandler.AppLockAuthHandler;
import peltaren.android.app.protectorlite.resource.BackgroundLoader;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;
import peltaren.android.app.protectorlite.service.AppLockService2;
import peltaren.android.app.protectorlite.view.LockAppInfoView;
import peltaren.android.app.protectorlite.view.ToastHelper;
import peltaren.android.app.protectorlite.view.auth.NumberPad;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.auth.TextPad;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.common.android.FingerprintAuthenticateException;
import peltaren.android.common.android.FingerprintAuthenticator;

public class AppLockAuthAct extends BaseActivity implements
		NumberPad.NumberPadListener, PatternPad.PatternDetectedListener, TextPad.TextPadListener {

	/**
	 * Set to the creation time in initAuth; the receiver compares against it so this screen
	 * ignores its own VIEW_APP_AUTH broadcast.
	 */
	private long authViewId = -1;
	/**
	 * Set at the start of onAuthSucceeded; once true, the back key no longer kills the locked app.
	 */
	private boolean authenticated = false;
	/**
	 * Set by a long-press on the fake dialog, so a later call to setupViews (for example after
	 * rotation) shows the real screen instead of the dialog again.
	 */
	private boolean revealed = false;

	/**
	 * In single-app mode appName and packageName are set and packageNames stays null; in multi-app
	 * mode it is the other way round.
	 */
	private String packageName = null;
	private String appName = null;
	private String[] packageNames = null;

	/**
	 * Bound from setupViews or onResume, and set back to null in onStop or when the service
	 * disconnects; every remote call checks it for null first.
	 */
	private AppLockService2 lockService = null;
	/**
	 * An AppLockAuthHandler created in onCreate; it must exist before setupViews, because
	 * switchAuthView sends it a reset message.
	 */
	private Handler authHandler = null;

	private LockType lockType = LockType.PASSWORD;

	private RelativeLayout rootLayout = null;

	private LockAppInfoView appInfoView = null;

	private TextView passwordText = null;
	private FrameLayout authMethodContainer = null;
	private LinearLayout passwordLayout = null;

	private NumberPad numberPad = null;
	private PatternPad patternView = null;
	private TextPad textPad = null;
	private ImageView backgroundView = null;
	private Bitmap background = null;
	private NoMenuDialog fakeDialog = null;

	private int passwordLength = 0;
	/**
	 * A null or empty value means the system wallpaper, "black" means a plain black drawable, and
	 * any other value is loaded as a bitmap through backgroundHandler.
	 */
	private String backgroundPath = null;
	private Vibrator vibrator = null;

	private void cancelAuth() {
		killAppAndGoHome();
	}

	/**
	 * The app-name key alone decides the mode: if it is present, the single-app name and package
	 * are read; if not, the package list is read. With no intent or no extras, all three fields
	 * stay null.
	 */
	private void readIntentExtras() {
		final Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();

			if (extras != null) {
				if (extras.containsKey("peltaren.protector.intent.running.app.name")) {
					this.appName = intent
							.getStringExtra("peltaren.protector.intent.running.app.name");
					this.packageName = intent
							.getStringExtra("peltaren.protector.intent.running.app.package");
				} else {
					this.packageNames = intent
							.getStringArrayExtra("peltaren.protector.intent.running.app.packagelist");
				}
			}
		}
	}

	private void setupInfoView() {
		this.appInfoView = (LockAppInfoView) findViewById(R.id.viewLockAppInfo);

		// When the hide preference is on, no app details are bound at all.
		if (AppPreferences.getSharedInstance(this).isLockedAppInfoHidden()) {
			this.appInfoView.setVisibility(View.GONE);
		} else {
			if (this.appName != null) {
				this.appInfoView.setAppInfo(this.appName, this.packageName);
			} else {
				this.appInfoView.setMultiAppLockInfo(this.packageNames);
			}
		}
	}

	/**
	 * Runs after every setContentView, in onCreate and on rotation, so it looks up all views again
	 * and rebuilds the auth pad.
	 */
	private void setupViews() {
		this.backgroundView = (ImageView) findViewById(R.id.imgBg);
		if (this.backgroundPath != null) {
			if ("".equals(this.backgroundPath)) {
				setWallpaperBackground(this.backgroundView);
			} else {
				if ("black".equals(this.backgroundPath)) {
					this.backgroundView
							.setImageResource(R.drawable.bg_black);
				} else {
					// Loading is posted to backgroundHandler, which caches the bitmap in the
					// background field so a rebuild after rotation does not load it again.
					backgroundHandler.sendEmptyMessage(2817);
				}
			}
		} else {
			setWallpaperBackground(this.backgroundView);
		}

		// Binds only when there is no live connection; rebuilding the views while connected reuses
		// the existing binding.
		if (this.lockService == null) {
			bindService(new Intent(this, AppLockService.class), lockServiceConnection,
					Context.BIND_AUTO_CREATE);
		}

		this.rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
		this.passwordLayout = (LinearLayout) findViewById(R.id.layoutPasswdView);
		
		fingerprintIcon = (ImageView) findViewById(R.id.ivFingerPrint);
		
		authMethodContainer = (FrameLayout) findViewById(R.id.layoutAuthMethod);
		this.passwordText = (TextView) findViewById(R.id.textPasswd);

		// 진동 설정
		if (AppPreferences.getSharedInstance(this).isAuthVibrate()) {
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		}

		// Must come after authMethodContainer, passwordLayout and vibrator are assigned, because
		// the new pad reads all three.
		switchAuthView();

		// When the fake-dialog preference is on, the real lock layout stays hidden until the
		// dialog is long-pressed.
		if (!revealed && AppPreferences.getSharedInstance(this).isAppLockFake()) {
			showFakeDialog();
		} else {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	private ServiceConnection lockServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			lockService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// As soon as the service connects, the single package is locked; if lockApp returns
			// true, this screen finishes right away. Multi-app mode skips this call.
			lockService = AppLockService2.Stub.asInterface(service);
			if (lockService != null && packageName != null) {
				try {
					boolean isRemoved = lockService.lockApp(packageName);
					if (isRemoved) {
						finish();
					}
				} catch (RemoteException e) {
					; // ignore the exception
				}
			}
		}
	};

	/**
	 * The id is created before the broadcast so the broadcast carries it; other screens showing
	 * the same package receive it and finish. The receiver is registered only after the broadcast
	 * is sent.
	 */
	private void initAuth() {
		readIntentExtras();

		this.authViewId = System.currentTimeMillis();

		broadcastViewAuth();
		registerViewReceiver();
	}

	private void killAppAndGoHome() {
		sendBroadcast(new Intent("peltaren.protector.action.LOCK_APP_VIEW_CANCEL"));

		// 홈으로 이동
		ActivityNavigator.getInstance().start(
				ProtectorActions.HOME, AppLockAuthAct.this, null);

		// Keeps 8 as the default if parsing the SDK string fails, which leads to the
		// killBackgroundProcesses branch.
		int sdk = 8;
		try {
			sdk = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception error) {
			// ignore the error
		}

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Kills either the single package or every package in the list, using whichever call the
		// detected SDK level supports.
		if (this.packageNames == null) {
			if (sdk < 8) {
				am.restartPackage(this.packageName);
			} else {
				am.killBackgroundProcesses(this.packageName);
			}
		} else {
			for (String packageName : this.packageNames) {
				if (sdk < 8) {
					am.restartPackage(packageName);
				} else {
					am.killBackgroundProcesses(packageName);
				}
			}
		}

		finish();
	}

	private void registerViewReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("peltaren.protector.action.VIEW_APP_AUTH");

		// Registered as not exported, so only broadcasts from this app reach the receiver.
		ContextCompat.registerReceiver(this, this.viewAuthReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Sends nothing in multi-app mode, where packageName is null.
	 */
	private void broadcastViewAuth() {
		if (this.packageName != null) {
			Intent intent = new Intent("peltaren.protector.action.VIEW_APP_AUTH");
			intent.putExtra("peltaren.protector.intent.app.auth.view.id",
					this.authViewId);
			intent.putExtra("peltaren.protector.intent.running.app.package",
					this.packageName);

			sendBroadcast(intent);
		}
	}

	/**
	 * Finishes this screen when another auth screen (different id) announces the same package, so
	 * only the newest screen per package stays open. onAuthSucceeded sends the same broadcast,
	 * which also closes other screens for that package once this one unlocks.
	 */
	private BroadcastReceiver viewAuthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("peltaren.protector.action.VIEW_APP_AUTH")) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					try {
						long viewId = extras
								.getLong("peltaren.protector.intent.app.auth.view.id");
						// A broadcast carrying this screen's own id is ignored, so the screen
						// never closes itself.
						if (viewId == authViewId) {
							return;
						}

						String packageName = extras
								.getString("peltaren.protector.intent.running.app.package");
						if (AppLockAuthAct.this.packageName
								.equals(packageName)) {
							finish();
						}
					} catch (Exception error) {
						;
					}
				}
			}
		}
	};

	/**
	 * Shows a decoy alert in place of the lock UI. Long-pressing its text reveals the real screen,
	 * Close cancels authentication, and a back press or outside cancel goes through onBackPressed.
	 */
	private void showFakeDialog() {
		// Dismisses a dialog that is still showing from an earlier setupViews before building a
		// new one.
		if (fakeDialog != null && fakeDialog.isShowing()) {
			fakeDialog.dismiss();
		}

		fakeDialog = NoMenuDialog.Builder.create(this);
		fakeDialog.setIcon(android.R.drawable.ic_dialog_alert);
		fakeDialog.setTitle(R.string.str_btn_fake_dialog_title);

		String fakeMsg = null;
		if (this.packageNames != null) {
			fakeMsg = getString(R.string.str_btn_fake_dialog_msg_2);
		} else {
			// The single-app message is formatted with the app name first and the package name
			// second.
			fakeMsg = String.format(
					getString(R.string.str_btn_fake_dialog_msg_1),
					this.appName, this.packageName);
		}

		TextView dlgView = new TextView(AppLockAuthAct.this);
		dlgView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dlgView.setTextColor(Color.WHITE);
		dlgView.setPadding(10, 0, 10, 5);
		dlgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		dlgView.setText(fakeMsg);
		dlgView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				fakeDialog.dismiss();
				rootLayout.setVisibility(View.VISIBLE);
				// Records the reveal so a later setupViews shows rootLayout directly.
				revealed = true;

				return false;
			}
		});

		fakeDialog.setView(dlgView);

		fakeDialog.setButton(getString(R.string.str_btn_close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelAuth();
					}
				});

		fakeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				onBackPressed();
			}
		});

		fakeDialog.show();
	}

	private FingerprintAuthenticator fingerprintHelper;
	private ImageView fingerprintIcon;
	
	/**
	 * Started from onResume and cancelled in onPause, so scanning only runs while the screen is in
	 * the foreground. A success callback goes through the same onAuthSucceeded path as the pads.
	 */
	private void startFingerprintAuth(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(AppPreferences.getSharedInstance(this).isFingerprintAuth()) {
				fingerprintHelper = new FingerprintAuthenticator(this);
				try {
					fingerprintHelper.authenticate(new FingerprintManager.AuthenticationCallback() {
						@Override
						public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
							if(helpString != null && StringUtils.hasText(helpString.toString()))
							Toast.makeText(AppLockAuthAct.this, "Fingerprint authentication help" + "\n" + helpString, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
							onAuthSucceeded();
						}

						@Override
						public void onAuthenticationFailed() {
							Toast.makeText(AppLockAuthAct.this, "Fingerprint authentication failed.", Toast.LENGTH_SHORT).show();
						}
					});
					// The icon is shown only when authenticate returned without throwing; if it
					// throws, the icon is hidden and the pads remain the only way in.
					fingerprintIcon.setVisibility(View.VISIBLE);
				} catch (FingerprintAuthenticateException e) {
					fingerprintIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	private Handler backgroundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Matches the code that setupViews sends; any other message is ignored.
			if (msg.what == 2817) {
				// load background
				if (background == null) {
					try {
						background = BackgroundLoader.loadBitmap(
								getApplicationContext(), backgroundPath);
					} catch (Exception error) {
						; // ignore the error
					}
				}

				// If loading failed, no message is sent and the background view keeps whatever it
				// already had, which is nothing for this path.
				if (background != null) {
					Message authMsg = new Message();
					authMsg.what = R.id.msg_change_background;
					authMsg.obj = background;

					authHandler.sendMessage(authMsg);
				}
			}
		}
	};

	public void requestPasswordAuth() {
		authHandler.sendEmptyMessage(R.id.msg_passwd_auth);
	}
	
	/**
	 * In single-app mode, the result of isAppLocked decides success. In multi-app mode every
	 * package is queried but each result is discarded, and success is assumed. With no bound
	 * service, or on a RemoteException, isAuthed stays false and only an error toast is shown,
	 * even though authenticated is already true.
	 */
	public void onAuthSucceeded() {
		this.authenticated = true;
		
		boolean isAuthed = false;
		try {
			if (this.lockService != null) {
				if (this.packageName != null) {
					isAuthed = this.lockService.isAppLocked(this.packageName);
				} else if (this.packageNames != null) {
					for (String pkgName : this.packageNames) {
						this.lockService.isAppLocked(pkgName);
					}
					isAuthed = true;
				}
			}
		} catch (RemoteException e) {
			; // ignore the exception
		}

		if (isAuthed) {
			broadcastViewAuth();
			
			// Finishes only when no interstitial was shown; otherwise the screen is left open.
			boolean shown = showInterstitialIfReady();
			if(!shown){
				finish();
			}
		} else {
			ToastHelper.showRemoteCallError(this);
		}
	}

	/**
	 * Replaces the current pad with the one for lockType and clears the fields of the other pad
	 * types. Any lock type other than these three leaves the container empty. The reset message at
	 * the end clears any partly entered input.
	 */
	public void switchAuthView() {
		authMethodContainer.removeAllViews();

		if (this.lockType == LockType.PASSWORD) {
			this.textPad = null;
			this.patternView = null;
			numberPad = new NumberPad(this);
			numberPad.refreshButtons();
			numberPad.setOnNumberButtonClickListener(this);
			authMethodContainer.addView(numberPad);
			this.passwordLayout.setVisibility(View.VISIBLE);
		} else if (this.lockType == LockType.TEXT_PASSWORD) {
			this.textPad = null;
			this.patternView = null;
			textPad = new TextPad(this);
			textPad.refreshButtons();
			textPad.setOnTextButtonClickListener(this);
			authMethodContainer.addView(textPad);
			this.passwordLayout.setVisibility(View.VISIBLE);
		} else if (this.lockType == LockType.PATTERN) {
			this.passwordLayout.setVisibility(View.GONE);
			numberPad = null;
			this.textPad = null;

			patternView = new PatternPad(this);
			// Uses the banner height from the base class, so loadAds must already have run;
			// onCreate calls it before setupViews.
			patternView.setAdHeight(adsBannerView.getHeight());
			patternView.setVibrator(this.vibrator);
			patternView.setOnPatternDetectedListener(this);
			authMethodContainer.addView(patternView);
		}

		this.authHandler.sendEmptyMessage(R.id.msg_reset_password);
	}

	public ImageView getBackgroundView() {
		return this.backgroundView;
	}

	public TextView getPasswordText() {
		return this.passwordText;
	}

	public PatternPad getPatternView() {
		return this.patternView;
	}

	@Override
	public void onHintClick() {
		// Pad callbacks do no checking themselves; each one forwards an event code, plus the key
		// value where there is one, to authHandler.
		this.authHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
	}

	@Override
	public void onDeleteClick() {
		this.authHandler.sendEmptyMessage(R.id.msg_passwd_del_btn_click);
	}

	@Override
	public void onKeyClick(String text) {
		Message msg = new Message();
		msg.what = R.id.msg_passwd_text_btn_click;
		msg.obj = text;

		this.authHandler.sendMessage(msg);
	}

	/**
	 * Does nothing unless the vibrate preference was on when setupViews ran.
	 */
	public void vibrate() {
		if (vibrator != null)
			this.vibrator.vibrate(30);
	}

	/**
	 * super is never called, so the back key only acts when the cancel-key preference is on and
	 * the user is not yet authenticated; in every other case the press is ignored.
	 */
	@Override
	public void onBackPressed() {
		boolean cancelKey = AppPreferences.getSharedInstance(this).isAuthCancelKey();
		if (cancelKey && !authenticated) {
			killAppAndGoHome();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the whole layout on rotation. revealed keeps the fake dialog from coming back,
		// and a live lockService prevents a second bind.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				|| newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.act_app_lock_auth);
			setupInfoView();
			setupViews();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The permission prompt does not block setup: initialisation continues underneath it, and
		// only the negative button finishes the screen.
		if (!hasStoragePermissions()) {
			ConfirmDialog confDlg = new ConfirmDialog(this);
			confDlg.setTitle(R.string.str_dlg_grant_permissions_title);
			confDlg.setMessageRes(R.string.str_dlg_grant_permissions_message);
			confDlg.setPositiveRes(R.string.str_btn_agree, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					requestStoragePermissions();
				}
			});
			confDlg.setNegativeRes(R.string.str_btn_no, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					finish();
				}
			});
			confDlg.setCancelable(false);
			confDlg.show();
		}

		// initAuth runs before the layout is inflated so the intent extras are read before
		// setupInfoView needs them.
		initAuth();
		setContentView(R.layout.act_app_lock_auth);

		// Preferences and the handler must be read and created before setupViews, which uses
		// backgroundPath, lockType and authHandler.
		this.passwordLength = AppPreferences.getSharedInstance(this).getAuthPasswdDigit();
		this.backgroundPath = AppPreferences.getSharedInstance(this).getAuthViewBackground();
		this.authHandler = new AppLockAuthHandler(this, this.passwordLength);
		this.lockType = AppPreferences.getSharedInstance(this).getAuthType();
				
		loadAds();
				
		setupInfoView();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		// The receiver may never have been registered, so a failed unregister is ignored.
		try {
			unregisterReceiver(this.viewAuthReceiver);
		} catch (Exception error) {
			; // ignore the exception
		}

		if (this.lockService != null) {
			try {
				unbindService(lockServiceConnection);
			} catch (Exception error) {
				; // ignore the exception
			}
		}

		// Recycles the cached bitmap that backgroundHandler loaded and clears the reference.
		if (this.background != null) {
			this.background.recycle();
			this.background = null;
		}
		
		if (this.fakeDialog != null && this.fakeDialog.isShowing()) {
			this.fakeDialog.dismiss();
		}

		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(fingerprintHelper != null)
			fingerprintHelper.cancel();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts fingerprint scanning on each resume, pairing with the cancel in onPause.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			startFingerprintAuth();
		}

		// onStop unbinds and clears lockService, so returning to the foreground binds again and
		// runs the lockApp call in onServiceConnected once more.
		if (this.lockService == null) {
			bindService(new Intent(this, AppLockService.class), lockServiceConnection,
					Context.BIND_AUTO_CREATE);
		}

		super.onResume();
	}

	 @Override
	 protected void onStart() {
		 super.onStart();
	 }

	@Override
	protected void onStop() {
		super.onStop();

		if (this.lockService != null) {
			try {
				unbindService(lockServiceConnection);
			} catch (Exception error) {
				; // ignore the exception
			}
			// Cleared so that onResume binds again and onDestroy does not unbind a second time.
			this.lockService = null;
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		// Closes the screen when the user leaves for the launcher, rather than leaving it behind.
		if (LauncherChecker.isLauncherOnTop(this)) {
			finish();
		}
	}

	@Override
	public void onPasswordEntered(String password) {
		// The finished pattern is sent as a string under a separate code from the typed password.
		Message msg = new Message();
		msg.what = R.id.msg_pattern_passwd_auth;
		msg.obj = password;

		this.authHandler.sendMessage(msg);
	}

	@Override
	public void onNumberClick(int number) {
		final Message msg = new Message();
		msg.what = R.id.msg_passwd_no_btn_click;
		// The digit goes in arg1, while text keys send their value as obj.
		msg.arg1 = number;

		this.authHandler.sendMessage(msg);
	}

}
