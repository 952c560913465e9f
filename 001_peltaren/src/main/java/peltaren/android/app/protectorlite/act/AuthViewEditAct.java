/*
 * Lets the user preview and edit the look of the lock authentication screen for the lock type
 * saved in AppPreferences: a number pad, a text pad or a pattern pad. onCreate copies the stored
 * settings into fields, and initViews builds a live preview from them. Each menu dialog changes a
 * field, updates the preview at once and sets settingsChanged. Nothing is written until
 * applySettings runs, either from the Apply button or from the back-press confirmation. It saves
 * on a worker thread through savePasswordSettings or savePatternSettings, according to lockType.
 * The background travels through bgSource and bgBitmap: a picked image is held in memory and
 * handed to bgLoader only when saving, and the path bgLoader returns is what gets stored.
 */
package peltaren.android.app.protectorlite.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DisplayUtils;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.resource.BackgroundImageLoader;
import peltaren.android.app.protectorlite.resource.BackgroundLoader;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.ads.AdsBannerView;
import peltaren.android.app.protectorlite.view.auth.NumberPad;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.auth.TextPad;
import peltaren.android.app.protectorlite.view.dialog.PatternListDialog;

/**
 * 잠금 인증 화면 편집을 위한 클래스
 */
public class AuthViewEditAct extends BaseActivity implements View.OnClickListener, PatternPad.PatternDetectedListener
{
	/** 인증 방법 */
	private LockType lockType = LockType.PASSWORD;
	
	/** 인증 유형에 따른 화면 표시영역 */
	private FrameLayout authMethodLayout = null;
	/** 비밀번호 표시 영역 레이아웃 */
	private LinearLayout passwordLayout = null;
	/** 앱 정보 화면 레이아웃 */
	private LinearLayout titleLayout = null;
	
	/** 번호 비밀번호 입력 컨트롤 */
	private NumberPad passwordView = null;
	/** 패턴 비밀번호 입력 컨트롤 */
	private PatternPad patternView = null;
	/** 텍스트 비밀번호 입력 컨트롤 */
	private TextPad textPasswordView = null;
	
	/** 배경 이미지 뷰 */
	private ImageView bgImageView = null;
	
	/** 유저가 선택한 배경 이미지 */
	private Bitmap bgBitmap = null;
	/** 저장된 배경 이미지 파일 경로 */
	private String bgPath = null;
	/** 배경이미지 원본 경로 */
	private String bgSource = null;
	/**
	 * Read from getAppProtectorPasswd in onCreate and written back unchanged by
	 * savePasswordSettings; no dialog on this screen changes it.
	 */
	private String lockDelay = null;
	
	/**
	 * Read from getAuthPasswdDigit in onCreate and written back unchanged by savePasswordSettings.
	 */
	private int colorTheme = 0;
	/** 단추의 기본 높이 */
	private int buttonBaseHeight = 0;
	
	/** 패턴 설정 */
	private int patternType = 0;	
	
	/** 단추 크기 단계 (5% 단위) */
	private int buttonSizeLevel = 0;
	
	/** 설정 변경 여부 */
	private boolean settingsChanged = false;

	/** 번호 버튼 랜덤 배치 사용 */
	private boolean randomPlacement = false; 
	/** 패턴 이동 경로 감추기 여부 */
	private boolean patternPathVisible = false;
	/** 조회한 앱의 자물쇠 정보 감추기 여부 */
	private boolean hideAppInfo = false;
	
	/** 배경 이미지 로딩을 위한 클래스 */
	private BackgroundImageLoader bgLoader = null;
	
	// 처리 대화창
	private ProgressDialog progressDialog = null;

	/**
	 * Handler:
	 *        쓰레드를 통해 작업 처리된 내용을
	 *        UI 에 반영하기 위한 핸들러
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// Both messages are posted by initViews instead of acting there directly. The handler
			// is created with the activity on its main thread, so the messages run on a later pass
			// of that thread's message loop.
			switch(msg.what)
			{
			// Shows a bitmap already held in memory, or else decodes the stored file at bgPath. A
			// failed or null decode is swallowed, and the image view keeps what it had.
			case 2817: // 저장된 배경 이미지 표시
				{
					if(bgBitmap != null)
					{
						bgImageView.setImageBitmap(bgBitmap);
					}
					else{
						try{
							bgBitmap = BackgroundLoader.loadBitmap(
									getApplicationContext(), bgPath);
						}
						catch(Exception e){}
						
						if(bgBitmap != null)
						{
							bgImageView.setImageBitmap(bgBitmap);
						}
					}					
				}
				break;
			// Posted when no background value has been stored yet, that is, when bgPath is null.
			case 2818: // 배경화면 표시
				{
					setWallpaperBackground(bgImageView);
				}
				break;
			}
		}
	};
	
	/**
	 * 패턴 설정 메뉴 표시
	 */
	private void showPatternMenu()
	{
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(this);
		menuDialog.setIcon(android.R.drawable.ic_dialog_info);
		menuDialog.setTitle(R.string.str_dlg_lock_screen_edit);
		
		// The item order must match the switch indexes below: 0 background, 1 pattern path, 2
		// pattern image, 3 hide app info.
		String[] menu = new String[]{
				getString(R.string.str_auth_view_edit_menu_bg),
				getString(R.string.str_auth_view_edit_menu_ptn_path),
				getString(R.string.str_auth_view_edit_menu_ptn_image),
				getString(R.string.str_hide_locked_app_info)
		};
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				switch(which)
				{
				case 0: // 배경 이미지
					{
						showBackgroundDialog();
					}
					break;
				case 1: // 패턴 경로
					{
						showPatternPathDialog();
					}
					break;
				case 2: // 패턴 이미지
					{
						// The list dialog reports a position, which is used directly as the
						// pattern type. The pad is redrawn and the change is marked only when the
						// position differs from the current type.
						PatternListDialog listDialog = new PatternListDialog(AuthViewEditAct.this);
						listDialog.setItemSelectListener(new PatternListDialog.ItemSelectListener() {							
							@Override
							public void onItemSelected(int position) 
							{
								if(patternType != position)
								{
									patternType = position;
									
									patternView.setPatternType(patternType);
									// Forces the lock pattern view to redraw with the new type
									// straight away, so the preview matches before anything is
									// saved.
									patternView.getLockPattern().invalidate();
									
									settingsChanged = true;									
								}
							}
						});
						
						listDialog.show();
					}
					break;
				case 3: // 조회한 앱 자물쇠 정보 감추기
					{
						showHideInfoDialog();
					}
					break;
				}
			}
		};
		
		menuDialog.setItems(menu, listener);
		
		menuDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		menuDialog.show();
	}
	
	/**
	 * Saving runs on applySettings' thread, so a failed background save is told on the UI thread.
	 */
	private final Runnable backgroundSaveFailToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(AuthViewEditAct.this, 
					R.string.str_toast_background_save_fail,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 비밀번호/텍스트 비밀번호의 잠금화면 편집 설정 저장
	 */
	private void savePasswordSettings()
	{
		// A null bitmap means no gallery image is held now. bgSource is stored as it is: "black",
		// "" for the wallpaper, or the stored value when the background menu was never used.
		if(bgBitmap == null){ // 배경 이미지를 변경하지 않은 경우			
			AppPreferences.getSharedInstance(AuthViewEditAct.this)
					.setAuthViewBackground(bgSource);
		}
		else{ // 배경 이미지를 지정한 경우
			// A held bitmap came either from the gallery, with bgSource as its file path, or from
			// the handler's decode of the stored file, with bgSource still equal to bgPath. In
			// both cases saveBitmap writes it and returns the path that is stored. If saving
			// throws, the preference keeps its previous value.
			if(bgSource != null && !"".equals(bgSource))
			{
				try {					
					// 선택한 배경 이미지를 싱행내부 파일로 저장
					String savedPath = bgLoader.saveBitmap(bgSource, bgBitmap);
					AppPreferences.getSharedInstance(AuthViewEditAct.this)
							.setAuthViewBackground(savedPath);
				}
				catch (Exception e) {
					runOnUiThread(backgroundSaveFailToast);
				}
			}
		}
		
		// The remaining values are written whether or not their dialog was used, so fields nobody
		// touched simply store back what onCreate read.
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setAppProtectorPasswd(lockDelay);
		
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setAuthPasswdDigit(colorTheme);
			
		// 번호 버튼 랜덤 배치 사용
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setRandomPasswdPlacement(randomPlacement);
		
		// 번호 버튼 단추 크기
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setAuthPasswdButtonScale(buttonSizeLevel);
		
		// 조회한 앱 자물쇠 정보 감추기
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setLockedAppInfoHidden(hideAppInfo);			
	}
	
	/**
	 * 잠금화면 편집 설정값 반영<br>
	 * (현재 적용중인 인증유형에 따라 별도 처리함)
	 * @param finishAfter  설정값 반영 이후 설정화면 종료 여부
	 */
	private void applySettings(boolean finishAfter)
	{
		// The progress dialog is shown on the calling UI thread before the worker starts, so it is
		// visible while the preference writes and any bitmap save run.
		progressDialog = ProgressDialog.show(AuthViewEditAct.this, null, 
				getString(R.string.str_dlg_lock_screen_apply_message));
		
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Only the three lock types are handled here. Any other lockType saves nothing,
				// but still clears settingsChanged and dismisses the dialog.
				if(lockType == LockType.PASSWORD
						|| lockType == LockType.TEXT_PASSWORD) // 비밀번호 인증
				{						
					savePasswordSettings();
				}	
				else if(lockType == LockType.PATTERN) // 패턴 인증
				{
					savePatternSettings();
				}
				
				// Cleared after saving so that Apply and the back press treat the screen as
				// unchanged until the next edit.
				settingsChanged = false;
				
				if(progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// True only when called from the back-press confirmation, which closes the screen
				// once the save has finished.
				if(finishAfter)
				{
					finish();
				}
			}
		}).start();
	}
	
	/**
	 * 패턴 비밀번호 잠금화면 편집 설정 저장
	 */
	private void savePatternSettings()
	{
		// Background handling mirrors savePasswordSettings. Without a held bitmap, bgSource
		// ("black", "" or the stored value) is written as is; otherwise the bitmap is saved and
		// its new path is written.
		if(bgBitmap == null){ // 배경 이미지를 변경하지 않은 경우			
			AppPreferences.getSharedInstance(AuthViewEditAct.this)
					.setAuthViewBackground(bgSource);
		}
		else{ // 배경 이미지를 지정한 경우
			if(bgSource != null && !"".equals(bgSource))
			{
				try {					
					// 선택한 배경 이미지를 싱행내부 파일로 저장
					String savedPath = bgLoader.saveBitmap(bgSource, bgBitmap);
					AppPreferences.getSharedInstance(AuthViewEditAct.this)
							.setAuthViewBackground(savedPath);
				}
				catch (Exception e) {
					runOnUiThread(backgroundSaveFailToast);
				}
			}
		}
			
		// 패턴 설정
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setAuthViewPattern(patternType);
				
		// 패턴 경로 감추기
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setPatternPathHidden(patternPathVisible);
		
		// 조회한 앱 자물쇠 정보 감추기
		AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.setLockedAppInfoHidden(hideAppInfo);			
	}
	
	/**
	 * 번호 버튼 랜덤 배치 설정 값을 입력 패드에 반영
	 */
	private void applyRandomPlacement()
	{
		// After initViews only the pad for the current lockType exists, so the flag goes to that
		// pad alone; in pattern mode nothing is changed.
		if(lockType == LockType.PASSWORD)
		{
			passwordView.setNumberRandom(randomPlacement);
		}
		else if(lockType == LockType.TEXT_PASSWORD)
		{
			textPasswordView.setNumberRandom(randomPlacement);
		}
	}
	
	/**
	 * 조회한 앱의 자물쇠 정보 감추기 설정값에 따라 앱 정보영역의 표시 여부 설정
	 */
	private void updateTitleVisibility()
	{
		// Runs last in initViews, so for the pattern pad it overrides the orientation-based
		// visibility chosen there.
		if(hideAppInfo)
		{
			titleLayout.setVisibility(View.GONE);
		}
		else{
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 단추 크기 단계에 따라 단추 높이 계산 (단계당 5%)
	 */
	private int getScaledButtonHeight()
	{
		// Each level adds 5% to the pad's original height. With a base of 120, level 2 gives 1.10
		// × 120 = 132 and level -4 gives 0.80 × 120 = 96; the int cast drops any fraction.
		float scale = 1 + (buttonSizeLevel * 0.05f);
		int btnHeight = (int)(buttonBaseHeight * scale);
		return btnHeight;
	}
	
	/**
	 * 화면 컨트롤 초기화
	 */
	private void initViews()
	{
		// 배경 이미지 설정
		bgImageView = (ImageView)findViewById(R.id.imgBg);
		
		// bgPath is the stored background value: null means nothing stored yet, "" means the
		// wallpaper, "black" means the black drawable, and anything else is a saved file that the
		// handler decodes.
		if(bgPath != null)
		{
			if("".equals(bgPath)) // 배경 이미지가 설정되지 않은 경우
			{
				setWallpaperBackground(bgImageView);
			}
			else if("black".equals(bgPath)) // 검은색 배경
			{
				bgImageView.setImageResource(R.drawable.bg_black);
			}
			else
			{
				handler.sendEmptyMessage(2817);
			}				
		}
		else{
			handler.sendEmptyMessage(2818);
		}
		
		titleLayout = (LinearLayout)findViewById(R.id.layoutTitle);
		passwordLayout = (LinearLayout)findViewById(R.id.layoutPasswdView);
		
		authMethodLayout = (FrameLayout)findViewById(R.id.layoutAuthMethod);
		// Makes sure the pad added below is the only child, whichever branch runs.
		authMethodLayout.removeAllViews();
		
		if(lockType == LockType.PASSWORD) // 번호 비밀번호 인증
		{
			// The other pads are dropped so that code branching on lockType only ever reaches the
			// pad built here.
			patternView = null;
			textPasswordView = null;
			
			// 인증 패드 초기화
			passwordView = new NumberPad(AuthViewEditAct.this);
			passwordView.refreshButtons();
			authMethodLayout.addView(passwordView);
			// Taken from the freshly built pad, before any scaling, as the 100% height that
			// getScaledButtonHeight multiplies.
			buttonBaseHeight = passwordView.getBtnOriginalHeight();
			
			titleLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
		}
		else if(lockType == LockType.TEXT_PASSWORD) // 텍스트 비밀번호 인증
		{
			textPasswordView = null;
			patternView = null;
			
			// 인증 패드 초기화
			textPasswordView = new TextPad(AuthViewEditAct.this);
			textPasswordView.refreshButtons();
			authMethodLayout.addView(textPasswordView);	
			buttonBaseHeight = textPasswordView.getBtnOriginalHeight();
			
			titleLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
		}
		else if(lockType == LockType.PATTERN) // 패턴 인증
		{
			passwordLayout.setVisibility(View.GONE);
			
			passwordView = null;
			textPasswordView = null;
			
			// 인증 패드 초기화
			patternView = new PatternPad(AuthViewEditAct.this);
			
			// The banner height is passed to the pad. It relies on loadAds having already assigned
			// adsBannerView in onCreate.
			int adHeight = adsBannerView.getHeight();
			patternView.setAdHeight(adHeight);
			
			patternView.setOnPatternDetectedListener(AuthViewEditAct.this);
			authMethodLayout.addView(patternView);	
			
			// Only the results 0 and 1 change the title area; any other value leaves it as set
			// above.
			int screenOrientation = DisplayUtils.getOrientation(AuthViewEditAct.this);
			
			switch(screenOrientation)
			{
			case 0:
				{
					titleLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				{
					titleLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
		
		updateTitleVisibility();
		
		((Button)findViewById(R.id.btnEditMenu)).setOnClickListener(this);
		((Button)findViewById(R.id.btnApply)).setOnClickListener(this);
	}
	
	/**
	 * 단추크기 설정 대화창 표시
	 */
	private void showButtonSizeDialog()
	{
		AlertDialog.Builder sizeDialog = new AlertDialog.Builder(AuthViewEditAct.this);
		sizeDialog.setIcon(android.R.drawable.ic_dialog_info);
		sizeDialog.setTitle(R.string.str_auth_view_edit_menu_btn_size);
		
		LinearLayout container = new LinearLayout(AuthViewEditAct.this);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setGravity(Gravity.CENTER);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a parent given, inflate attaches the layout to container and returns container.
		// layoutView is therefore that wrapper, and findViewById below searches inside it.
		View layoutView = inflater.inflate(R.layout.dialog_button_scale, container);
		
		sizeDialog.setView(layoutView);
		
		final TextView numberText = (TextView)layoutView.findViewById(R.id.textNumberBtn);
		
		StringBuffer text = new StringBuffer(getString(R.string.str_number_button_size));
		text.append(" ").append(buttonSizeLevel * 5).append("%");		
		numberText.setText(text.toString());
		
		final SeekBar seekBar = (SeekBar)layoutView.findViewById(R.id.seekNumberBtn);
		// The bar is offset by 6 so that level -6 sits at progress 0. For example, a stored level
		// of 2 becomes progress 8 and is labelled 10%.
		seekBar.setProgress(buttonSizeLevel + 6);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Only the label follows the bar while dragging. The level and the pad change only
				// on confirm, so Cancel leaves both as they were.
				int currentValue = seekBar.getProgress() - 6;
				
				StringBuffer text = new StringBuffer(
						getString(R.string.str_number_button_size));
				text.append(" ").append(currentValue * 5).append("%");
				numberText.setText(text.toString());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
		});
		
		sizeDialog.setPositiveButton(R.string.str_btn_confirm, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Converts back from the bar: progress 4 gives level -2, so rows shrink to 90% of
				// the base height. This dialog is reached only from the password menu, so one of
				// the two pads exists.
				buttonSizeLevel = seekBar.getProgress() - 6;
				int btnHeight = getScaledButtonHeight();
				
				if(lockType == LockType.PASSWORD){
					passwordView.setRowHeight(btnHeight);
				}
				else if(lockType == LockType.TEXT_PASSWORD){
					textPasswordView.setRowHeight(btnHeight);
				}
				
				settingsChanged = true;
			}
		});
		
		sizeDialog.setNegativeButton(R.string.str_btn_cancel, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		sizeDialog.show();		
	}
	
	/**
	 * 배경 화면 설정 대화창 표시
	 */
	private void showBackgroundDialog()
	{
		String[] menu = new String[]{						
				getString(R.string.str_btn_none_bg),
				getString(R.string.str_btn_not_select),
				getString(R.string.str_btn_select_bg)
		};
		
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(AuthViewEditAct.this);
		menuDialog.setItems(menu, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(which == 0) // 검은색 배경 설정
				{
					// Recycling and clearing bgBitmap makes the save methods store bgSource
					// instead of writing a bitmap file.
					if(bgBitmap != null)
					{
						bgBitmap.recycle();
						bgBitmap = null;
					}
					
					bgImageView.setImageResource(R.drawable.bg_black);
										
					// "black" is the marker that initViews later recognizes as the black
					// background.
					bgSource = "black";
					settingsChanged = true;
				}
				else if(which == 1) // 배경화면 설정
				{
					if(bgBitmap != null)
					{
						bgBitmap.recycle();
						bgBitmap = null;
					}					
					
					setWallpaperBackground(bgImageView);
					
					// An empty bgSource is the wallpaper marker, which initViews maps to
					// setWallpaperBackground after it is stored.
					bgSource = "";
					settingsChanged = true;
				}
				else if(which == 2) // 갤러리에서 배경 이미지 선택하기
				{
					// Request code 1 is matched in onActivityResult. The current background and
					// settingsChanged stay as they are until an image actually loads.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 1);
				}
			}
		});
		
		menuDialog.show();
	}
	
	/**
	 * 조회한 앱의 자물쇠 정보 감추기 대화창 표시
	 */
	private void showHideInfoDialog() 
	{
		AlertDialog.Builder placementDialog = new AlertDialog.Builder(this);
		placementDialog.setIcon(android.R.drawable.ic_dialog_info);
		placementDialog.setTitle(R.string.str_hide_locked_app_info);
		
		placementDialog.setMultiChoiceItems(
				new String[]{getString(R.string.str_hide_locked_app_info)}, 
				new boolean[]{hideAppInfo}, 
				new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) 
			{
				// The dialog has a single checkbox. A tap that flips it applies the change to the
				// preview at once, marks the screen changed and closes the dialog.
				if(hideAppInfo != isChecked)
				{
					hideAppInfo = isChecked;
					
					// 조회한 앱의 자물쇠 정보 감추기 설정값에 따라 앱 정보영역의 표시 여부 설정
					updateTitleVisibility();
					
					settingsChanged = true;
					dialog.dismiss();
				}
			}
		});
		
		placementDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		
		placementDialog.show();
	}
	
	/**
	 * 번호 버튼 랜덤 배치 대화창 표시
	 */
	private void showRandomPlacementDialog()
	{
		AlertDialog.Builder placementDialog = new AlertDialog.Builder(this);
		placementDialog.setIcon(android.R.drawable.ic_dialog_info);
		placementDialog.setTitle(R.string.str_auth_view_edit_menu_random_placement);
		
		placementDialog.setMultiChoiceItems(
				new String[]{getString(R.string.str_auth_view_edit_menu_random_placement)}, 
				new boolean[]{randomPlacement}, 
				new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) 
			{				
				// Follows the same single-checkbox flow as the hide-info dialog;
				// applyRandomPlacement pushes the new flag into the live pad.
				if(randomPlacement != isChecked)
				{
					randomPlacement = isChecked;
					
					applyRandomPlacement();
					
					settingsChanged = true;
					dialog.dismiss();
				}
			}
		});
		
		placementDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		
		placementDialog.show();
	}
	
	/**
	 * 패턴 이동 경로 설정(표시/감춤) 대화창 표시
	 */
	private void showPatternPathDialog()
	{
		AlertDialog.Builder pathDialog = new AlertDialog.Builder(this);
		pathDialog.setIcon(android.R.drawable.ic_dialog_info);
		pathDialog.setTitle(R.string.str_auth_view_edit_menu_ptn_path);
		
		pathDialog.setMultiChoiceItems(
				new String[]{getString(R.string.str_auth_view_edit_menu_ptn_path)}, 
				new boolean[]{patternPathVisible}, 
				new DialogInterface.OnMultiChoiceClickListener() {						
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) 
			{
				// The field is loaded from isPatternPathHidden and saved with
				// setPatternPathHidden, and the path is drawn only while the field is false. A
				// checked box therefore stops the path from being drawn. This dialog is reached
				// only from the pattern menu, so patternView exists.
				if(patternPathVisible != isChecked){
					patternPathVisible = isChecked;
					patternView.getLockPattern().setDrawPatternPath(!patternPathVisible);
					
					settingsChanged = true;
					dialog.dismiss();
				}
			}
		});
		
		pathDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		
		pathDialog.show();
	}
	
	/**
	 * 비밀번호 설정 메뉴 표시
	 */
	private void showPasswordMenu()
	{
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(this);
		menuDialog.setIcon(android.R.drawable.ic_dialog_info);
		menuDialog.setTitle(R.string.str_dlg_lock_screen_edit);
		
		// The index order must match the switch below. Unlike the pattern menu, slots 1 and 2 open
		// the random-placement and button-size dialogs.
		String[] menu = new String[]{							
				getString(R.string.str_auth_view_edit_menu_bg),
				getString(R.string.str_auth_view_edit_menu_random_placement),
				getString(R.string.str_auth_view_edit_menu_btn_size),
				getString(R.string.str_hide_locked_app_info)
		};
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				switch(which)
				{
				case 0: // 배경 이미지
					{
						showBackgroundDialog();
					}
					break;
				case 1: // 번호 버튼 랜덤 배치
					{
						showRandomPlacementDialog();
					}
					break;
				case 2: // 번호 버튼 (단추) 크기
					{
						showButtonSizeDialog();
					}
					break;
				case 3: // 조회한 앱 자물쇠 정보 감추기
					{
						showHideInfoDialog();
					}
					break;
				}
			}
		};
		
		menuDialog.setItems(menu, listener);
		
		menuDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		menuDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Code 1 is the gallery pick started in showBackgroundDialog; a cancelled pick leaves
		// everything unchanged.
		if(requestCode==1) // 선택한 배경 이미지 반영하기
		{
			if(resultCode==RESULT_OK)
			{
				loadBackgroundFromUri(data.getData());
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// 설정 변경 내용을 적용할 것인지 여부 및 설정 화면 종료
		if(settingsChanged)
		{
			// Yes saves on a worker thread and then finishes. No drops the edits, which were never
			// written, and closes at once.
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder(AuthViewEditAct.this);
			confirmDialog.setTitle(R.string.str_dlg_lock_screen_apply_confirm_message);
			
			confirmDialog.setPositiveButton(R.string.str_btn_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					applySettings(true);
				}
			});
			
			confirmDialog.setNegativeButton(R.string.str_btn_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					settingsChanged = false;
					finish();
				}
			});
			
			confirmDialog.show();
		}
		else{
			// With nothing changed, the back press behaves as usual and closes the screen.
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// Each lock type has its own menu; a lockType other than these three opens nothing.
		case R.id.btnEditMenu: // 설정 메뉴 버튼
			{
				if(lockType == LockType.PASSWORD
						|| lockType == LockType.TEXT_PASSWORD) // 비밀번호 모드 설정
				{
					showPasswordMenu();
				}	
				else if(lockType == LockType.PATTERN) // 패턴 모드 설정
				{
					showPatternMenu();
				}				
			}
			break;
		case R.id.btnApply: // 설정 적용 버튼
			{
				// Apply does nothing when no edit has been made, so an unchanged screen never
				// triggers a save.
				if(settingsChanged)
				{
					applySettings(false);
				}
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Both orientations rebuild the same way: a fresh layout and new pads from initViews.
		// After that, the held bitmap is shown, or else the wallpaper.
		switch(newConfig.orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT: // 세로방향
			{
				setContentView(R.layout.act_auth_view_edit);
				
				initViews();
				
				if(bgBitmap != null)
				{
					bgImageView.setImageBitmap(bgBitmap);
				}
				else{
					setWallpaperBackground(bgImageView);
				}
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE: // 가로방향
			{			
				setContentView(R.layout.act_auth_view_edit);
				
				initViews();
				
				if(bgBitmap != null)
				{
					bgImageView.setImageBitmap(bgBitmap);
				}
				else{
					setWallpaperBackground(bgImageView);
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// loadAds must come after setContentView, because it looks up the banner in this layout.
		// It must also come before initViews, whose pattern branch reads the banner's height.
		setContentView(R.layout.act_auth_view_edit);
		
		loadAds();
		
		lockDelay = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.getAppProtectorPasswd();
		
		colorTheme = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.getAuthPasswdDigit();
		
		bgPath = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.getAuthViewBackground();
		// bgSource starts equal to the stored value, so a background the user never touched is
		// saved back unchanged.
		bgSource = bgPath;
		
		randomPlacement = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.isRandomPasswdPlacement();		
		
		patternType = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.getAuthViewPattern();
		
		buttonSizeLevel = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.getAuthPasswdButtonScale();
		
		patternPathVisible = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.isPatternPathHidden();
		
		hideAppInfo = AppPreferences.getSharedInstance(AuthViewEditAct.this)
				.isLockedAppInfoHidden();
		
		// initViews, called after bgLoader is created, uses lockType to choose which pad to build.
		lockType = AppPreferences.getSharedInstance(AuthViewEditAct.this).getAuthType();
		
		bgLoader = new BackgroundImageLoader(this);
		
		initViews();
	}
	
	@Override
	protected void onDestroy()
	{
		// Frees the pixels of any held bitmap before teardown. The System.gc call afterwards only
		// asks the runtime to run a collection.
		if(bgBitmap != null){
			bgBitmap.recycle();
			bgBitmap = null;
		}
		
		super.onDestroy();
		
		System.gc();
	}
	
	@Override
	public void onPasswordEntered(String attempt) 
	{
		// Called by the PatternPad that initViews registered, when a pattern is finished. On this
		// edit screen the attempt is neither checked nor stored; only the drawn pattern is
		// cleared, so the preview is ready again.
		if(patternView != null)
		{
			patternView.getLockPattern().clearPattern();			
		}
	}

	@Override
	protected void loadAds()
	{
		adsBannerView = (AdsBannerView)findViewById(R.id.vwAdsBanner);
		
		// The banner view may be absent from the layout. When ads are disabled through AdSettings,
		// the banner is hidden instead of refreshed.
		if(adsBannerView != null)
		{
			if(!AdSettings.getInstance().isAdsDisabled())
			{
				adsBannerView.refreshBanner();
			}
			else{
				adsBannerView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Uri 로 지정한 사진 콘텐츠에서
	 * 경로로 접근한 후 비트맵 이미지 로드
	 * @param uri 선택한 사진 콘텐츠의 Uri
	 */
	public void loadBackgroundFromUri(Uri uri)
	{
		boolean loaded = false;
		
		try{
			// The MediaStore DATA column gives a file path for the picked content; moveToNext
			// places the cursor on the first row.
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			
			cursor.moveToNext();
			
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
			
			cursor.close();
			
			Bitmap bitmap = bgLoader.loadFromPath(path);
			// bgSource takes the path before the bitmap is checked. The old bitmap is recycled
			// only once a new one has loaded.
			bgSource = path;
			
			if(bitmap != null)
			{
				loaded = true;
				
				// 이전 배경 이미지 삭제
				if(bgBitmap != null)
				{
					bgBitmap.recycle();
				}
				
				bgBitmap = bitmap;
								
				bgImageView.setImageBitmap(bitmap);
				
				settingsChanged = true;
			}	
		}
		catch (OutOfMemoryError oe) {
			loaded = false;
		}
		catch (Exception e) {
			loaded = false;
		}
		
		// Any failure, including a null bitmap from loadFromPath, shows the same toast and leaves
		// the image view and bgBitmap as they were.
		if(!loaded){
			Toast.makeText(AuthViewEditAct.this, 
					R.string.str_toast_background_save_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
