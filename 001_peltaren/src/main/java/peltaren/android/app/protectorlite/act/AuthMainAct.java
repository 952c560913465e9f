package peltaren.android.app.protectorlite.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.service.ServiceUtils;
import app.device.system.ParallelAsyncTask;
import app.util.DisplayUtils;
import app.util.LauncherChecker;
import app.util.StringUtils;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.authhandler.AuthMainHandler;
import peltaren.android.app.protectorlite.resource.BackgroundLoader;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.LockMediaMigrationService;
import peltaren.android.app.protectorlite.task.StorageCheckTask;
import peltaren.android.app.protectorlite.view.auth.NumberPad;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.auth.TextPad;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.common.android.FingerprintAuthenticateException;
import peltaren.android.common.android.FingerprintAuthenticator;

/**
 * 인증 메인 화면
 * 인증 방식 처리
 * 비밀번호 
 *  - press event 
 *   : {@link peltaren.android.app.protectorlite.view.auth.NumberPad} 클래스
 * 패턴 
 *  - drawing event
 *   : {@link peltaren.android.app.protectorlite.view.auth.PatternPad} 클래스  
 *  
 * @see AuthMainHandler
 */
public class AuthMainAct extends BaseActivity implements View.OnClickListener
		, NumberPad.NumberPadListener, PatternPad.PatternDetectedListener
				, TextPad.TextPadListener {

	private Handler authHandler = null;
	
	private LockType initialLockType = LockType.PASSWORD;
	private LockType lockType = initialLockType;

	// 암호 텍스트 뷰
	private TextView textPasswd = null;
	
	// 인증 화면 영역
	private FrameLayout authMethodLayout = null;
	
	// 암호 입력값 영역
	private LinearLayout passwdLayout = null;
	
	// 인증 방식 변경 가능 타이틀 영역
	private LinearLayout titleLayout = null;
	
	// 암호 버튼 view
	private NumberPad numberPad = null;
	
	// 패턴 입력 view
	private PatternPad patternPad = null;
	
	// 문자 암호 버튼 view
	private TextPad textPad = null;
	
	// 백그라운드 이미지 뷰
	private ImageView backgroundView = null;
	
	// 백그라운드 이미지
	private Bitmap backgroundBitmap = null;
	
	// 암호 길이 자리수
	private int passwdLength = 0;
	
	// 선택한 인증 방식 index (0~2)
	private int selectedLockIndex = -1;
	
	// 백그라운드 이미지 파일명 
	private String backgroundName = null;
	
	
	private Vibrator vibrator = null;
	
	// 지문 인증
	private FingerprintAuthenticator fingerprintHelper;
	private ImageView fingerprintIcon;
	

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* 잠금 데이터 마이그레이션 알림 */
			case 1:
				showMigrationDialog();
				break;
			/* 배경 이미지 파일 로드 */
			case 2817:
			{
				// The bitmap is cached, so re-running initViews after rotation reuses it instead
				// of reading the file again. If loading throws, it stays null and no background
				// message is sent.
				if (backgroundBitmap == null) {
					try {
						backgroundBitmap = BackgroundLoader.load(getApplicationContext(),
								backgroundName);
					} catch (Exception e) {}
				}

				if (backgroundBitmap != null) {
					Message bgMsg = new Message();
					bgMsg.what = R.id.msg_change_background;
					bgMsg.obj = backgroundBitmap;
					// The bitmap stays owned by this activity, which recycles it in onDestroy.
					authHandler.sendMessage(bgMsg);
				}
			}
				break;
				
			/* 기본 배경 처리 */	
			case 2818:
			{
				setWallpaperBackground(backgroundView);	
			}
				break;	
			}
		}
	};
	
	/**
	 * 잠금 미디어 데이터  마이그레이션 체크 
	 * 마이그레이션 될 것(미디어데이터,저장소 데이터)이 있을 경우 처리 알림창 띄움
	 */
	private void checkMediaMigration() {
		try {	
			// background task : 미디어 데이터 체크
			StorageCheckTask task = new StorageCheckTask(this,
					new StorageCheckTask.StorageCallback() {
						@Override
						public void onFound() {
							// This goes through messageHandler so the dialog is shown from the
							// handler's thread, not from whatever thread calls onFound.
							messageHandler.sendEmptyMessage(1);
						}
					});
			// This runs on the pool executor so it is not queued behind other serial tasks.
			task.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
		} catch (Exception e) {}
	}
	
	/**
	 * 뷰 초기화
	 */
	private void initViews() {
		// 백그라운드 화면
		backgroundView = (ImageView) findViewById(R.id.imgBg);
		
		// 백그라운드 처리.
		if (backgroundName != null) {
			// 백그라운드 이미지 - 기본 화면 처리
			if ("".equals(backgroundName)) {
				// An empty name means the wallpaper, "black" means the bundled drawable, and any
				// other name is loaded as a file through message 2817. A null name also ends in
				// the wallpaper, but later, through message 2818.
				setWallpaperBackground(backgroundView);	
			// 검은화면
			} else if ("black".equals(backgroundName)) {
				backgroundView.setImageResource(R.drawable.bg_black);
			// 이미지 파일
			} else {
				messageHandler.sendEmptyMessage(2817);
			} 
		} else {
			// 백그라운드 이미지 - 기본 이미지
			messageHandler.sendEmptyMessage(2818);
		}
		
		// 타이틀 영역
		titleLayout = (LinearLayout)findViewById(R.id.layoutTitle);

		// 암호 텍스트 뷰 
		passwdLayout = (LinearLayout) findViewById(R.id.layoutPasswdView);
		
		// Fingerprint icon
		fingerprintIcon = (ImageView) findViewById(R.id.ivFingerPrint);
		
		// 인증 화면 LinearLayout
		authMethodLayout = (FrameLayout) findViewById(R.id.layoutAuthMethod);
	
		// 암호 text view
		textPasswd = (TextView) findViewById(R.id.textPasswd);
		
		/* 옵션 버튼 처리 */
		ImageView optionButton = (ImageView) findViewById(R.id.btnMoreMenu);
		optionButton.setOnClickListener(this);

		// vibrator 설정
		if (AppPreferences.getSharedInstance(this).isAuthVibrate()) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		} 
		
		// 인증방식별 뷰 새로고침
		refreshAuthView();
	}
	
	
	/**
	 * 인증 유형 변경 
	 */
	private void showLockTypeDialog() {

		// This maps lockType to the dialog index. checkedIndex keeps the starting value so only a
		// real change is applied. A type outside these three leaves the previous index, which
		// starts at -1.
		switch (lockType) {
		case PASSWORD :
			selectedLockIndex = 0;
			break;
		case TEXT_PASSWORD :
			selectedLockIndex = 1;
			break;
		case PATTERN :
			selectedLockIndex = 2;
			break;
		}
		
		final int checkedIndex = selectedLockIndex;
		
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(R.string.str_dlg_lock_type_change_dialog_title);
		// The label order must match the 0/1/2 mapping used above and in the positive button.
		dlg.setSingleChoiceItems(new String[]{"Number Password", "Text Password", "Pattern"}	
			, selectedLockIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedLockIndex = which;
			}
		});
		dlg.setPositiveButton(R.string.str_btn_select,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Choosing the current type again does nothing, so entered input is kept.
						// The new type is only held in this field and is not written to
						// AppPreferences here.
						if (selectedLockIndex >= 0
								&& checkedIndex != selectedLockIndex) {

							if (selectedLockIndex == 0) {
								lockType = LockType.PASSWORD;
							}  else if (selectedLockIndex == 1) {
								lockType = LockType.TEXT_PASSWORD;								
							} else if (selectedLockIndex == 2) {
								lockType = LockType.PATTERN;								
							} 
							
							refreshAuthView();
						}
					}
				});
		dlg.setNegativeButton(R.string.str_btn_cancel, null);
		dlg.show();
	}
	
	/**
	 * 잠금 미디어 데이터 마이그레이션 알림
	 */
	private void showMigrationDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setMessage(R.string.str_dlg_lock_media_magration_confirm_msg);
		dlg.setPositiveButton(R.string.str_btn_process,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						
						// 미디어 마이그레이션 진행
						if (!ServiceUtils.isServiceRunning(AuthMainAct.this,
										LockMediaMigrationService.class.getName())) {
							// A migration that is already running is not sent another start
							// command.
							Intent intent = new Intent(
									AuthMainAct.this,
									LockMediaMigrationService.class);
							startService(intent);
						}

						// 화면 종료
						finish();
						
					}
				});
		// The only button finishes this screen, so the dialog can't be dismissed without starting
		// the migration.
		dlg.setCancelable(false);
		dlg.show(); 		
	}
	
	/**
	 * 옵션 아이템 선택 dlg 표시 
	 */
	private void showOptionsDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(R.string.str_dlg_option_menu_title);
		String[] items = new String[]{getString(R.string.str_option_menu_passwd_hint)
				, getString(R.string.str_option_menu_change_auth_type)
				, getString(R.string.str_option_menu_init_passwd)};
		dlg.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				
				// These indices follow the order of the items array.
				switch (which) {
				case 0 :	// 암호 힌트	
					authHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
					break;
				case 1 :	// 잠금 유형 변경
					showLockTypeDialog();
					break;
				case 2 :	// 암호 초기화
					DialogUtils.showConfirmPasswordDialog(AuthMainAct.this);
					break;
				}				
			}
		});
		dlg.setNegativeButton(R.string.str_btn_cancel, null);
		dlg.show();		
	}
			

	/**
	 * 지문인증 FingerprintManager 사용, 콜백 시작시킴.
	 */
	private void startFingerprintAuth() {
		// FingerprintManager exists only from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AppPreferences appPref = AppPreferences.getSharedInstance(this);
			if (appPref.isFingerprintAuth()) {
				// A new authenticator is made on every resume. The previous one was cancelled in
				// onPause.
				fingerprintHelper = new FingerprintAuthenticator(this);
				try {
					fingerprintHelper.authenticate(new FingerprintManager.AuthenticationCallback() {

						@Override
						public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
							// 성공했을때 호출되는 콜백 메서드
							onAuthSucceeded();
						}

						@Override
						public void onAuthenticationFailed() {
							// 인식을 실패했을때 호출되는 콜백 메서드
							Toast.makeText(AuthMainAct.this, "Fingerprint authentication failed.", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
							// 인식관련 도움말이 나왔을때 호출되는 콜백 메서드
							if (helpString != null && StringUtils.isNotEmpty(helpString.toString())) {
								Toast.makeText(AuthMainAct.this, "Fingerprint authentication help\n" + helpString, Toast.LENGTH_SHORT).show();
							}
						}
					});
					// The icon is shown only when listening started without an exception. With the
					// preference off, its visibility is left to the layout.
					fingerprintIcon.setVisibility(View.VISIBLE);
					
				} catch (FingerprintAuthenticateException e) {
					fingerprintIcon.setVisibility(View.GONE);
				}
			}
		}
	}
	

	/**
	 * 비밀번호 체크 메세지 전송 
	 */
	public void requestPasswordAuth() {
		authHandler.sendEmptyMessage(R.id.msg_passwd_auth);
	}

	/**
	 * 메인 화면으로 이동.
	 */
	public void onAuthSucceeded() {

		ActivityNavigator navigator = ActivityNavigator.getInstance();
		Bundle bundle = null;
		
		navigator.start(ProtectorActions.MAIN, this, bundle);
		// This screen is finished so Back can't return to it.
		finish();
	}
	
	/**
	 * 선택한 인증 방식에 맞는 view로 새로고침
	 * 인증방식 선택시에도 호출되어야 함.
	 */
	public void refreshAuthView() {
		// 인증 화면 모두 제거
		authMethodLayout.removeAllViews();
		
		/**
		 * 인증방식별 변경
		 */
		if (lockType == LockType.PASSWORD) {	// 숫자 비밀번호
			// The pads of the other modes are dropped, so getPatternView returns null outside
			// pattern mode.
			patternPad = null;
			textPad = null;
			
			// 비밀번호 pad 설정 
			numberPad = new NumberPad(this);
			
			// 버튼 view
			numberPad.refreshButtons();
			
			numberPad.setOnNumberButtonClickListener(this);
						
			authMethodLayout.addView(numberPad);
			
			titleLayout.setVisibility(View.VISIBLE);
			passwdLayout.setVisibility(View.VISIBLE);
			
		} else if (lockType == LockType.TEXT_PASSWORD) {	// 문자 비밀번호
			textPad = null;
			patternPad = null;
			
			// 알파벳 비밀번호 pad 설정
			textPad = new TextPad(this); 
			
			// 버튼 view
			textPad.refreshButtons();
			
			textPad.setOnTextButtonClickListener(this);			

			authMethodLayout.addView(textPad);
			
			titleLayout.setVisibility(View.VISIBLE);
			passwdLayout.setVisibility(View.VISIBLE);
			
		} else if (lockType == LockType.PATTERN) {	// 패턴
			// 패턴 모드를 위한 텍스트 view 설정 제거
			passwdLayout.setVisibility(View.GONE);
			
			numberPad = null;
			textPad = null;
			
			// 패턴 pad 설정 
			patternPad = new PatternPad(this);
			// The banner height is 0 if the banner has not been laid out yet.
			patternPad.setAdHeight(adsBannerView.getHeight());
			// vibrator is null when vibration is turned off in preferences.
			patternPad.setVibrator(vibrator);
			patternPad.setOnPatternDetectedListener(this);
		
			authMethodLayout.addView(patternPad);
			
			// 화면 방향에 따른 타이틀 처리
			int orientation = DisplayUtils.getOrientation(this);
			// Any other orientation value leaves titleLayout's visibility as it was.
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				
				titleLayout.setVisibility(View.VISIBLE);
				
			} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				
				titleLayout.setVisibility(View.GONE);		
			}	
		}
		
		/**
		 * 암호 reset 처리
		 */
		authHandler.sendEmptyMessage(R.id.msg_reset_password);
	}
	

	//**************************************************************
	//getter / setter 
	//**************************************************************	
	public LockType getLockType() {
		return lockType;
	}

	/**
	 * @return the backgroundView
	 */
	public ImageView getBackgroundView() {
		return backgroundView;
	}	
	
	/**
	 * @return the textPasswd
	 */
	public TextView getPasswordText() {
		return textPasswd;
	}	
	
	
	/**
	 * @return the patternPad
	 */
	public PatternPad getPatternView() {
		return patternPad;
	}
	
	/**
	 * @param lockType the lockType to set
	 */
	public void setLockType(LockType lockType) {
		this.lockType = lockType;
	}


	//**************************************************************
	//Override Methods
	//**************************************************************
	@Override
	public void onNumberClick(int keyNo) {
		// All key input goes through authHandler's queue, so presses are handled one by one, in
		// order.
		Message msg = new Message();
		msg.what = R.id.msg_passwd_no_btn_click;
		msg.arg1 = keyNo;
		authHandler.sendMessage(msg);
	}
	
	@Override
	public void onHintClick() {
		authHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
	}
	
	@Override
	public void onDeleteClick() {
		authHandler.sendEmptyMessage(R.id.msg_passwd_del_btn_click);
	}
	
	/**
	 * 알파벳 버튼 클릭 
	 */
	@Override
	public void onKeyClick(String key) {
		Message msg = new Message();
		msg.what = R.id.msg_passwd_text_btn_click;
		msg.obj = key;
		authHandler.sendMessage(msg);
	}
	
	@Override
	public void onPasswordEntered(String password) {
		Message msg = new Message();
		msg.what = R.id.msg_pattern_passwd_auth;
		msg.obj = password;
		authHandler.sendMessage(msg);
	}		
	
	public void vibrate() {
		if (vibrator != null) {
			// This buzzes for 30 ms. It does nothing when vibration is off.
			vibrator.vibrate(30);
		}		
	}
	
	@Override
	public void onBackPressed() {
		ActivityNavigator navigator = ActivityNavigator.getInstance();
		Bundle bundle = null;
		
		// Back always opens the HOME action and closes the lock screen instead of returning to the
		// previous screen.
		navigator.start(ProtectorActions.HOME, this, bundle);
		finish();		
	}
	
	//**************************************************************
	// Override Methods
	//**************************************************************
	@Override
	public void onClick(View v) {
		// 인증 유형 처리 선택
		if (v.getId() == R.id.btnMoreMenu) {
			showOptionsDialog();
		}
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// 화면 회전 시 레이아웃 재설정
		final int orientation = newConfig.orientation;
		// Other orientation values skip rebuilding the layout.
		if (orientation == Configuration.ORIENTATION_PORTRAIT
				|| orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.act_auth);
			// setContentView replaced every view, so all view fields are looked up again. The
			// lockType field is kept, so a type chosen in the dialog survives rotation. The pad is
			// rebuilt and the entered input is reset.
			initViews();
		}
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_auth);
		
		/* 설정값 가져오기 */
		// 암호 자리수
		passwdLength = AppPreferences.getSharedInstance(this).getAuthPasswdDigit();
		// 백그라운드 파일명
		backgroundName = AppPreferences.getSharedInstance(this).getAuthViewBackground();
		// 인증 핸들러		
		authHandler = new AuthMainHandler(this, passwdLength);
		// 초기 인증 유형 저장.
		initialLockType = AppPreferences.getSharedInstance(this).getAuthType();	
		lockType = initialLockType;
		
		// 저장소 권한이 없으면 권한 요청 안내
		if (!hasStoragePermissions()) {
			ConfirmDialog confirmDialog =  new ConfirmDialog(this);
			confirmDialog.setTitle(R.string.str_dlg_grant_permissions_title);
			confirmDialog.setMessageRes(R.string.str_dlg_grant_permissions_message);
			confirmDialog.setPositiveRes(R.string.str_btn_agree, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					// 권한 요청을 수행.
					requestStoragePermissions();
				}
			});
			confirmDialog.setNegativeRes(R.string.str_btn_no, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					finish();
				}
			});
			confirmDialog.setCancelable(false);
			confirmDialog.show();
		}
		
		/* ADS 로드시킴 */
		loadAds();		
		
		// View 세팅
		initViews();
		
		// 미디어 마이그레이션
		checkMediaMigration();
		
		// 패스워드 힌트 처리
		if (!AppPreferences.getSharedInstance(this).isPasswdHintViewed()) {	// 암호 힌트 미확인시, 즉, 최초실행.
			// The flag is set right after the dialog is shown, not when it is dismissed, so the
			// hint appears only on the first launch.
			DialogUtils.showPasswordHintDialog(this);
			// 암호 힌트 확인값 설정.
			AppPreferences.getSharedInstance(this).setPasswdHintViewed(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.auth_type_option_menu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// 배경화면 비트맵 해제
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		// SUPER
		super.onDestroy();
		
		System.gc();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.option_menu_passwd_hint :
			// 패스워드 힌트 표시.
			authHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
			break;
		case R.id.option_menu_change_auth_type :
			// 인증 유형 변경
			showLockTypeDialog();
			break;
		case R.id.option_menu_init_passwd :
			// 비밀번호 초기화
			DialogUtils.showConfirmPasswordDialog(this);
			break;
		default:
		break;
		}
		
		// The super result is returned even for items handled here.
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	protected void onPause() {
		/* 지문 인증 cancel 시킴 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (this.fingerprintHelper != null) {
				// This stops listening for fingerprints while the screen is not in front. onResume
				// starts it again.
				this.fingerprintHelper.cancel();
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		/* 지문 인증 시작 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			startFingerprintAuth();
		}
		
		super.onResume();
	}	
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
		/** 
		 * 홈 키 눌렀을 경우한 처리
		 */
		if (LauncherChecker.isLauncherOnTop(this)) {
			// The lock screen closes when the user has left for the home screen.
			finish();
		}
	}
}
