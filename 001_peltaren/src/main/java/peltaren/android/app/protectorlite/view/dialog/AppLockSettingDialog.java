/*
 * Shows and edits the lock settings of one app in a dialog owned by MainAct. Each toggle flips a
 * flag on the shared AppVO, writes it through AppLockDAO over a newly opened DBAdapter, refreshes
 * that button's image, and then broadcasts a refresh intent. The lock-day and lock-time pickers
 * are AlertDialogs built on demand that follow the same write, refresh and broadcast path. The
 * execute and unregister actions dismiss this dialog and either start the app's launcher activity
 * or delete its record and reload MainAct. initial() fills every view field from the constructor,
 * so the reload methods can run only after it.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.AppLockDAO;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.view.AppLockTimeView;
import peltaren.android.app.protectorlite.view.ToastHelper;
import app.common.PackageHelper;
import peltaren.android.common.widget.util.DialogUtil;

/**
 * <p>
 * AppLock의 설정을 출력하기 위해 사용되는 다이얼로그 클래스.
 * </p>
 */
public class AppLockSettingDialog extends Dialog implements android.view.View.OnClickListener {
    /** The owner act. */
    private MainAct ownerAct = null;

    /** The app vo. */
    private AppVO appVo = null;

    /**
     * These two row layouts act as buttons; their ids are handled in onClick alongside the image
     * buttons.
     */
    private LinearLayout layoutBtnExecute = null;
    private LinearLayout layoutBtnUnregister = null;
    
    /**
     * Shows the day and time summary built by reloadLockTimeView. It is registered for clicks, but
     * its id matches no case in onClick, so a tap falls through to default and does nothing.
     */
    private TextView textLockTime = null;
    
    private ImageButton btnAppLock = null;
    private ImageButton btnStayAwake = null;
    private ImageButton btnRotate = null;
    private ImageButton btnLockTime = null;
    private ImageButton btnLockDay = null;
    private Button btnClose = null;

    /**
     * <p>
     * 생성자.
     * </p>
     */
    public AppLockSettingDialog(MainAct ownerAct, Handler handler, AppVO appProtectVo) {
        // The dialog is themed and attached through the owning activity, and the same activity
        // later opens the database and sends the broadcasts.
        super(ownerAct);

        this.ownerAct = ownerAct;
        this.appVo = appProtectVo;
        
        // initial() reads appVo, so both fields must be assigned before this call.
        initial();
    }

    /**
     * <p>
     * 다이얼로그를 초기화 한다.
     * </p>
     */
    private void initial() {
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only what the layout itself draws visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // setting dialog layout
        setContentView(R.layout.dialog_app_lock_setting);
        // The size is changed after setContentView so it applies to the inflated layout: full
        // width, height fitted to content.
        DialogUtil.changeDialogWindowSize(this, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        ((ImageView) findViewById(R.id.imgViewIcon)).setImageDrawable(appVo.getIcon());
        ((TextView) findViewById(R.id.textAppName)).setText(appVo.getName());

        layoutBtnExecute = (LinearLayout) findViewById(R.id.layoutBtnExecute);
        layoutBtnExecute.setOnClickListener(this);
        
        layoutBtnUnregister = (LinearLayout) findViewById(R.id.layoutBtnUnregister);
        layoutBtnUnregister.setOnClickListener(this);
        
        textLockTime = (TextView) findViewById(R.id.textLockTime);
        textLockTime.setOnClickListener(this);
        
        btnAppLock = (ImageButton) findViewById(R.id.btnAppLock);
        btnAppLock.setOnClickListener(this);
        
        btnStayAwake = (ImageButton) findViewById(R.id.btnStayAwake);
        btnStayAwake.setOnClickListener(this);
        
        btnRotate = (ImageButton) findViewById(R.id.btnRotate);
        btnRotate.setOnClickListener(this);
        
        btnLockTime = (ImageButton) findViewById(R.id.btnLockTime);
        btnLockTime.setOnClickListener(this);
        
        btnLockDay = (ImageButton) findViewById(R.id.btnLockDay);
        btnLockDay.setOnClickListener(this);
        
        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        
        // 잠금 시간 설정 정보를 갱신한다.
        reloadLockTimeView();
        
        // 잠금 여부 설정 버튼을 갱신한다.
        reloadAppLockView();
        
        // 항상 켜기 설정 버튼을 갱신한다.
        reloadStayAwakeView();
        
        // 화면회전 잠금 설정 버튼을 갱신한다.
        reloadRotateLockView();
        
        // 기본 잠금앱인 경우 관련 버튼을 숨긴다.
        if( appVo.isDefault() ) {
        	// Default lock apps lose the lock toggle and the lock-time button; the lock-day,
        	// stay-awake and rotate buttons stay visible.
        	btnAppLock.setVisibility(View.GONE);
        	btnLockTime.setVisibility(View.GONE);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the search key the dialog skips the default key handling; onSearchRequested also
        // returns false, so no search UI is started from here.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onKeyLongPress(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onBackPressed() {
    	// MainAct's list is reloaded before the dialog closes so it shows any toggles changed
    	// here.
    	ownerAct.reloadView();
        super.onBackPressed();
	}

	@Override
	public void onClick(View btnView) {
		// Handles clicks by view id. Every update path writes to the database and broadcasts, but
		// only btnClose, the back key and a confirmed unregister reload MainAct.
		switch (btnView.getId()) {
		case R.id.btnLockDay:
			showLockDay(appVo);
			break;
			
		case R.id.btnLockTime:
			showLockTime();
			break;
			
		case R.id.btnAppLock:
			updateAppLockSetting();
			break;
			
		case R.id.btnStayAwake:
			updateStayAwakeSetting();
			break;
			
		case R.id.btnRotate:
			updateRotateLockSetting();
			break;
			
		case R.id.layoutBtnUnregister:
			showDeleteApp(appVo);
			break;
			
		case R.id.layoutBtnExecute:
			// Dismissing first matters because a successful launch finishes ownerAct.
			this.dismiss();
			executeApp(appVo);
			break;
			
		case R.id.btnClose:
			this.dismiss();
			ownerAct.reloadView();
			break;
			
		default:
			break;
		}
	}

    /**
     * <p>
     * 잠금 설정을 변경한다.
     * </p>
     */
	private synchronized void updateAppLockSetting() {
		// The flag is flipped in memory before the write. If the write throws, appVo keeps the new
		// value, the button image is not refreshed, and the broadcast below is still sent.
		appVo.setIsLock(!appVo.getIsLock());
		
        DBAdapter dbAdapter = new DBAdapter(ownerAct);
        try {
        	dbAdapter.open(true);
        	new AppLockDAO(dbAdapter.getDB()).updateLock(appVo);
        	reloadAppLockView();
		} catch (Exception e) {
			Log.e("smartlock", "app lock update success : " + appVo.getPackageName(), e);
		} finally {
			// Closing in finally releases the adapter whether the write succeeded or threw.
			dbAdapter.close();
		}
        
        // 잠금 앱 정보가 변경되었음을 알린다.
        ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
	}
	
	/**
	 * 화면 항상 켜기 설정을 변경한다.
	 */
	private synchronized void updateStayAwakeSetting() {
		appVo.setIsStayAwake(!appVo.getIsStayAwake());
		
        DBAdapter dbAdapter = new DBAdapter(ownerAct);
        try {
        	dbAdapter.open(true);
        	new AppLockDAO(dbAdapter.getDB()).updateStayAwake(appVo);
        	reloadStayAwakeView();
		} catch (Exception e) {
			Log.e("smartlock", "app stay-awake update success : " + appVo.getPackageName(), e);
		} finally {
			dbAdapter.close();
		}
        
        // 잠금 앱 정보가 변경되었음을 알린다.
        ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
	}
	
	/**
	 * 화면회전 잠금 설정을 변경한다.
	 */
	private synchronized void updateRotateLockSetting() {
		// Works like updateAppLockSetting, but for the rotate-lock flag and its button image.
		appVo.setIsRotate(!appVo.getIsRotate());
		
        DBAdapter dbAdapter = new DBAdapter(ownerAct);
        try {
        	dbAdapter.open(true);
        	new AppLockDAO(dbAdapter.getDB()).updateRotate(appVo);
        	reloadRotateLockView();
		} catch (Exception e) {
			Log.e("smartlock", "app rotate-screen update success : " + appVo.getPackageName(), e);
		} finally {
			dbAdapter.close();
		}
        
        // 잠금 앱 정보가 변경되었음을 알린다.
        ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
	}

    /**
     * <p>
     * 잠금 시간을 설정하는 다이얼로그를 출력한다.
     * </p>
     */
    private synchronized void showLockTime() {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(ownerAct);
        dlgBuilder.setTitle(R.string.str_locktime);
        
        // The view is built from appVo, and its start and end strings are read only when confirm
        // is pressed. Cancel leaves appVo and the database unchanged.
        final AppLockTimeView appLockTimeConfig = new AppLockTimeView(ownerAct, appVo);
        dlgBuilder.setView(appLockTimeConfig);
        dlgBuilder.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String startLockTime = appLockTimeConfig.getStartLockTime();
                String endLockTime = appLockTimeConfig.getEndLockTime();
                
                // These strings must keep the layout that reloadLockTimeView expects: at least two
                // characters, with the hour in the first two.
                appVo.setStartProtectTime(startLockTime);
                appVo.setEndProtectTime(endLockTime);
                
                DBAdapter dbAdapter = new DBAdapter(ownerAct);
                try {
                	dbAdapter.open(true);
                	new AppLockDAO(dbAdapter.getDB()).updateAppLockTime(appVo);
                	// The summary text is redrawn only after the write succeeds.
                	reloadLockTimeView();
				} catch (Exception e) {
					Log.e("smartlock", "app lock-time update error : " + appVo.getPackageName(), e);
				} finally {
					dbAdapter.close();
				}
                
                // 잠금 기간 변경 내역이 적용되었음을 알린다.
                ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
                dialog.dismiss();
            }
        });
        dlgBuilder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dlgBuilder.show();
    }

	private void showLockDay(final AppVO app) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ownerAct);
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setTitle(R.string.str_dlg_lock_day_setting_title);
		
		String[] array_lock_day = ownerAct.getResources().getStringArray(R.array.array_lock_day);
		// getLockDayType is used as the checked index into array_lock_day. The same index also
		// selects from array_lock_day_display in reloadLockTimeView, so both arrays must list the
		// days in the same order. Tapping an item saves it and closes the picker at once; there is
		// no confirm button.
		alertDialog.setSingleChoiceItems(array_lock_day, app.getLockDayType(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The new index is set on the same AppVO instance the dialog holds, because app is
				// appVo.
				app.setLockDayType(which);
				
		        DBAdapter dbAdapter = new DBAdapter(ownerAct);
		        try {
		        	dbAdapter.open(true);
		        	new AppLockDAO(dbAdapter.getDB()).updateLockDayType(app);
		        	reloadLockTimeView();
				} catch (Exception e) {
					Log.e("smartlock", "app lock-day-time update error : " + app.getPackageName(), e);
				} finally {
					dbAdapter.close();
				}
		        
				// 잠금 기간 변경 내역이 적용되었음을 알린다.
                ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
				
				dialog.dismiss();
			}
		});
		
		alertDialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
        alertDialog.show();
	}

	/**
     * <p>
     * 선택된 앱을 실행한다.
     * </p>
     * 
     * @param app
     *            실행할 앱
     */
    private void executeApp(AppVO app) {
        boolean isExecuteApp = false;

        PackageHelper appMgr = new PackageHelper(ownerAct);

        // A null result means the package has no launcher activity, so nothing is started and the
        // warning dialog below is shown.
        ResolveInfo ri = appMgr.getLaunchResolveInfo(app.getPackageName());
        if (ri != null) {
            // 잠금 상태 해제 작업을 수행한다.
            ownerAct.executeLockedApp(app.getPackageName());

            // ownerAct.executeLockedApp runs before this intent is sent, so its unlock work
            // happens before the target app starts.
            Intent appExecuteIntent = new Intent(Intent.ACTION_MAIN);
            appExecuteIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the app in its own task. NO_HISTORY means the launched activity is
            // not kept in the back stack once the user leaves it.
            appExecuteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appExecuteIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            String className = ri.activityInfo.name;
            // An explicit component built from the resolved activity name starts exactly the
            // launcher activity found above.
            appExecuteIntent.setComponent(new ComponentName(app.getPackageName(), className));
            try {
                ownerAct.startActivity(appExecuteIntent);
                // The flag is set only if startActivity returned without throwing.
                isExecuteApp = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 애플리케이션 정상 실행 처리된 후 MainAct 에서 호출된 경우 MainAct를 종료한다.
        if (isExecuteApp) {
            if (ownerAct instanceof MainAct) {
                ownerAct.finish();
            }
        } else { // 애플리케이션 실행 처리가 비 정상적인경우 안내를 출력한다.
            // Reached either when no launcher activity was found or when startActivity threw. By
            // then this settings dialog is already dismissed, so the warning is built on ownerAct.
            AlertDialog.Builder notExcuteAppAlertDialog = new AlertDialog.Builder(ownerAct);
            notExcuteAppAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            notExcuteAppAlertDialog.setTitle(R.string.str_warnning);
            notExcuteAppAlertDialog.setMessage(R.string.str_dlg_not_execute_app_message);
            notExcuteAppAlertDialog.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            notExcuteAppAlertDialog.show();
        }
    }

    /**
     * <p>
     * 삭제 확인 처리를 위한 다이얼로그를 출력한다.
     * </p>
     * 
     * @param app
     *            삭제할 잠금 애플리케이션.
     */
    private void showDeleteApp(final AppVO app) {
        AlertDialog.Builder deleteProtectAppDialogBuilder = new AlertDialog.Builder(ownerAct);

        // The app name is formatted into the confirmation message, so that string resource needs a
        // matching placeholder.
        deleteProtectAppDialogBuilder.setTitle(ownerAct.getString(R.string.str_btn_unregister)).setMessage(
                String.format(ownerAct.getString(R.string.str_dlg_message_delete_protect_app), app.getName()));

        deleteProtectAppDialogBuilder.setPositiveButton(ownerAct.getString(R.string.str_btn_unregister),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order on confirm: delete the record, close the confirmation, close this
                        // settings dialog, then reload MainAct's view.
                        removeProtectApp(app.getPackageName());
                        dialog.dismiss();
                        dismiss();
                        
                        ownerAct.reloadView();
                    }
                });
        deleteProtectAppDialogBuilder.setNegativeButton(ownerAct.getResources().getString(R.string.str_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        deleteProtectAppDialogBuilder.show();
    }

    /**
     * <p>
     * 지정된 패키지에 해당하는 애플리케이션을 등록 해제한다.
     * </p>
     * 
     * @param packageName
     *            the package name
     */
    private void removeProtectApp(String packageName) {
        boolean isSuccess = false;

        DBAdapter dbAdapter = new DBAdapter(ownerAct);
        try {
            dbAdapter.open(true);
            
            AppLockDAO appProtectDAO = new AppLockDAO(dbAdapter.getDB());
            // 선택된 애플리케이션 정보를 삭제한다.
            if (appProtectDAO.deleteAppProtect(packageName) > 0) {
                isSuccess = true;
            }
        } catch (Exception e) {
            ToastHelper.deleteProtectAppError(ownerAct);
            Log.e("smartlock", "protect app delete error.", e);
        } finally {
            dbAdapter.close();
        }

        // AppDataManager, the lock-app view and the broadcast are updated only after the database
        // delete succeeded. A failure leaves the in-memory list unchanged.
        if (isSuccess) {
            // 잠금 애플리케이션 목록에서 제거한다.
        	AppDataManager.getManager().removeLockApp(packageName);
            
            // Reloads the lock-app list view owned by MainAct right away, before the broadcast
            // below reaches other receivers.
            ownerAct.getViewAppLock().reload();
            
            // 잠금 애플리케이션 정보 갱신 변경 정보 브로드캐스트 메세지를 전송한다.
            ownerAct.sendBroadcast(new Intent("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA"));
        } else {
            ToastHelper.deleteProtectAppError(ownerAct);
            Log.e("smartlock", "protect app delete error.");
        }
    }

    /**
     * 잠금여부 설정 버튼을 갱신한다.
     */
	private void reloadAppLockView() {
		// The icon mirrors the in-memory flag. Callers must update appVo before calling this.
		if (appVo.getIsLock()) {
			btnAppLock.setImageResource(R.drawable.ic_app_lock_on);
		} else {
			btnAppLock.setImageResource(R.drawable.ic_app_lock_off);
		}
	}
	
	/**
	 * 항상 켜기 설정 버튼을 갱신한다.
	 */
	private void reloadStayAwakeView() {
		if (appVo.getIsStayAwake()) {
    		btnStayAwake.setImageResource(R.drawable.ic_stay_awake_on);
    	} else {
    		btnStayAwake.setImageResource(R.drawable.ic_stay_awake_off);
    	}
	}
	
	/**
	 * 화면회전 잠금 설정 버튼을 갱신한다.
	 */
	private void reloadRotateLockView() {
		if (appVo.getIsRotate()) {
    		btnRotate.setImageResource(R.drawable.ic_rotate_lock_on);
    	} else {
    		btnRotate.setImageResource(R.drawable.ic_rotate_lock_off);
    	}
	}
	
	/**
	 * 잠금 시간 설정 정보를 갱신한다.
	 */
	private void reloadLockTimeView() {
		String[] array_lock_day_display = ownerAct.getResources().getStringArray(R.array.array_lock_day_display);
		// getLockDayType must be a valid index into array_lock_day_display, or this throws
		// ArrayIndexOutOfBoundsException.
		String lockDaySetting = array_lock_day_display[appVo.getLockDayType()];
		
		String startProtectTime = appVo.getStartProtectTime();
		String endProtectTime = appVo.getEndProtectTime();
		
		// The stored times are split after their second character and joined with a colon, so
		// "0930" becomes "09:30". A null or one-character time throws before setText runs. The
		// str_lock_time resource receives three arguments in this order: day text, start time, end
		// time.
		String lockTimeSetting = String.format(ownerAct.getString(R.string.str_lock_time), lockDaySetting, 
				String.format("%s:%s", startProtectTime.substring(0, 2), startProtectTime.substring(2)), 
				String.format("%s:%s", endProtectTime.substring(0, 2), endProtectTime.substring(2)));
		
		textLockTime.setText(lockTimeSetting);
	}
}
