/*
 * Static entry points that build and show the app's dialogs from a Context or Activity. Some wrap
 * the custom dialog classes, some fill a ConfirmDialog with resource strings and callbacks, and
 * the rest use AlertDialog.Builder around a custom list view. Button callbacks write opt-out flags
 * to preference stores, open the market, store selected apps, or finish the calling activity. No
 * method returns its dialog; each is shown at once.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.ActivityNavigator;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.resource.preferences.NoticePrefs;
import peltaren.android.app.protectorlite.view.DefaultProtectAppView;
import peltaren.android.app.protectorlite.view.InstallAppsView;

/**
 * 앱보호 Dialog 관리 클래스
 */
public class DialogUtils {

	/**
	 * 앱정보 Dialog show
	 * @param ctx
	 */
	public static void showAppInfoDialog(Activity ctx) {
		AppInfoDialog appInfoDialog = new AppInfoDialog(ctx);
		appInfoDialog.show();
	}
	
	/**
	 * 안내 다이얼로그
	 * @param context
	 */
	public static void showInfoDialog(Context context) {
		
		UseGuideAppLockDialog dialog = new UseGuideAppLockDialog(context);
		dialog.show();
	}
	
	/**
	 * 애플리케이션 공지 (다이얼로그처리)
	 * @param context
	 */
	public static void showNoticeDialog(final Context context) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleText("Notice");
		dialog.setMessageText(context.getString(R.string.str_dlg_app_notice_msg));
		// A null callback makes the confirm button only close the dialog.
		dialog.setPositiveRes(R.string.str_btn_confirm, null);
		// Only "don't show" turns the notice off through NoticePrefs; confirming leaves that
		// setting unchanged.
		dialog.setNeutralRes(R.string.str_btn_dont_show, new ConfirmDialog.ButtonCallback() {
			
			@Override
			public void onAction() {
				NoticePrefs.getInstance(context).setShowNotice(false);
			}
		});
		
		dialog.show();
	}
	
	/**
	 * 업데이트가 필요한 버전의 경우 안내
	 * 
	 * 업데이트 유도팝업 : 더이상 표시않함, 확인, 취소
	 */
	public static void showUpdateDialog(final Context context) {

		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleText("Update");
		dialog.setMessageRes(R.string.str_dlg_app_update_message);
		dialog.setPositiveRes(R.string.str_btn_update, new ConfirmDialog.ButtonCallback() {
			
			@Override
			public void onAction() {
				Resources res = context.getResources();
				// The target package name is read from a string resource rather than from the
				// running app.
				String packageName = res.getString(R.string.str_free_version_package);
				ActivityNavigator.getInstance().openMarket(context, packageName);
			}
		});
		dialog.setNeutralRes(R.string.str_btn_dont_show, new ConfirmDialog.ButtonCallback() {
			
			@Override
			public void onAction() {
				// This method shows the dialog regardless of that flag, so any check of it happens
				// before the call.
				ConfigStore.getInstance(context).setUpdateDialogDisabled(true);
			}
		});
		dialog.setNegativeRes(R.string.str_btn_cancel, null);
		
		dialog.show();
	}
	
	/**
	 * 팁 다이얼로그 
	 * @param context
	 */
	public static void showTipDialog(Context context) {
		UseGuideDialog dialog = new UseGuideDialog(context);
		dialog.show();
	}
	
	/**
	 * 기본 잠금아이템 선택 Dialog
	 */
	public static void showDefaultProtectAppList(Activity ctx, boolean showDontShowButton) {
		final Activity activity = ctx;
		// AlertDialog closes itself after any of its buttons is tapped, so the listeners below
		// only do the extra work.
		AlertDialog.Builder alert= new AlertDialog.Builder(activity);
		alert.setTitle(R.string.str_dlg_default_protect_app_list);
		final DefaultProtectAppView selectItemView = new DefaultProtectAppView(activity);
		alert.setView(selectItemView);
		
		// The positive slot is used for the opt-out and is added only on request; otherwise the
		// dialog has just confirm and cancel.
		if (showDontShowButton == true) {
			// 더이상 보여주지 않기 버튼 처리
			alert.setPositiveButton(R.string.str_btn_dont_show, 
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AppPreferences appPreferences = 
						AppPreferences.getSharedInstance(activity);
					// The opt-out is stored by writing false through
					// setDefaultAppProtectDialogShown.
					appPreferences.setDefaultAppProtectDialogShown(false);
				}
			});
		}
		
		// 확인 버튼 처리 
		alert.setNeutralButton(R.string.str_btn_confirm, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 선택앱 잠금설정 처리
					List<AppInfo> appInfoList = 
							selectItemView.getSelectedAppsList();
					// DB에 잠금설정
					selectItemView.insertDefaultApps(appInfoList);
					
					// The refresh runs only when the host is MainAct, so other activities get the
					// database write alone. The order is lock manager reload, then MainAct data
					// reload, then list redraw.
					if (activity instanceof MainAct) {
						MainAct mainActivity = (MainAct)activity;
						// 잠금앱 데이터 로드
						AppLockManager.peekInstance().reloadLockedApps();
						// 잠금목록 새로고침
						mainActivity.reloadLockData();
						// 잠금목록 새로고침
						mainActivity.refreshProtectList();
					}
				}
		});
	
		// 취소버튼처리 
		DialogInterface.OnClickListener positiveCancel= 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 다이얼로그 종료
					dialog.dismiss(); 
				}
			};
		
		alert.setNegativeButton(R.string.str_btn_cancel, positiveCancel);
		
		alert.show();
	}

	/**
	 * 공통 메시지
	 */
	public static void showMessageDialog(Context ctx, String title, String message) {
		// Same dialog with finishing turned off, so its button only closes it.
		showMessageDialogWithFinish(ctx, title, message, false);
	}
	
	/**
	 * 메시지 다이얼로그 표시
	 */
	public static void showMessageDialogWithFinish(final Context context, 
			String title, String message, final boolean finishFlag) {
		// context and finishFlag are final because the anonymous listener reads them after this
		// method has returned.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(
				context.getResources().getString(R.string.str_btn_confirm), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The activity finishes only when the flag is set and the context really
						// is an Activity; any other Context just closes the dialog.
						if (finishFlag == true) {
							if (context instanceof Activity) {
								((Activity)context).finish();
							}
						}
					}
				})

			.show();
	}	
	/**
	 * 인스톨된 앱 목록 표시
	 */
	public static void showInstallAppList(Activity ctx) {
		final Activity activity = ctx;
		AlertDialog.Builder alert= new AlertDialog.Builder(activity);
		alert.setTitle(R.string.str_dlg_install_app_list);
		final InstallAppsView installAppView = new InstallAppsView(activity);
		alert.setView(installAppView);

		alert.setPositiveButton(R.string.str_btn_lock, 
			new DialogInterface.OnClickListener() {
			// Locking is delegated to InstallAppsView, which works on the apps checked in it.
			public void onClick(DialogInterface dialog, int which) {
				// 선택앱 보호등록 및 설정 처리
				installAppView.lockSelectedApps();
			}
		});
	
		DialogInterface.OnClickListener positiveCancel= 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		
		alert.setNegativeButton(R.string.str_btn_cancel, positiveCancel);
		
		alert.show();
	}


	/**
	* 미디어 보호설정/해제처리 완료 정보표시 dialog
	 * @param total
	 * @param success
	 * @param fail
	 */
	public static void showLockMediaCompleteDialog(Activity activity, int total, int success, int fail) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		// The arguments go in the order total, success, fail and must match the placeholders in
		// the string resource.
		dialog.setMessageText(String.format(activity.getString(R.string.str_dlg_message_lock_media_delete_complate),
			total, success, fail));
		// setTitleText is never called here, so the dialog shows message and confirm button only.
		dialog.setPositiveRes(R.string.str_btn_confirm, null);
		dialog.show();
	}	
	
	/**
	* 미디어 보호해제 처리완료 정보표시 dialog
	 * @param total
	 * @param success
	 * @param fail
	 */
	public static void showUnlockMediaCompleteDialog(Activity activity, int total, int success, int fail) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		// Same argument order as the lock case: total, success and fail fill the string's
		// placeholders left to right, for example 5, 4, 1.
		dialog.setMessageText(String.format(activity.getString(R.string.str_dlg_message_unlock_media_complate),
			total, success, fail));
		dialog.setPositiveRes(R.string.str_btn_confirm, null);
		dialog.show();
	}
	
	/**
	 * 앱설정 안내 Dialog 
	 */
	public static void showSettingsDialog(Context context) {
		
		UseGuideMediaLockDialog dialog = new UseGuideMediaLockDialog(context);
		dialog.show();
	}
	
	/**
	 * 패스워드 힌트표시 다이얼로그 
	 */
	public static void showPasswordHintDialog(Context context) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		// ConfirmDialog overrides setTitle(int), so this resource lands in its title view.
		dialog.setTitle(R.string.str_dlg_title_passwd_hint);
		// When StringUtils reports the stored hint empty, the message view is hidden, leaving only
		// the title and button.
		dialog.setMessageText(AppPreferences.getSharedInstance(context).getPasswdHint());
		dialog.setPositiveRes(R.string.str_btn_confirm, null);
		dialog.show();
	}
	
	public static void showConfirmPasswordDialog(Activity activity) {
		// CONFIRM mode selects which flow PasswordQnaDialog shows.
		PasswordQnaDialog dialog = new PasswordQnaDialog(activity, PasswordQnaDialog.Mode.CONFIRM);
		dialog.show();
	}
}
