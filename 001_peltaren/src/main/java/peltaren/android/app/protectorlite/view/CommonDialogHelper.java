/*
 * Static helpers that build and show the app's dialogs, either as AlertDialogs assembled here or
 * as custom dialog classes created and shown at once. Simple notices read their text from string
 * resources and only close when pressed. Others embed a view (DefaultProtectAppView,
 * SelectInstallAppsView, PhoneContactsLockView) whose selection is acted on only by the lock or
 * confirm button, so cancel leaves the stored data untouched. Some buttons hand control elsewhere:
 * to the market through ActivityController, to the system uninstaller, or to a MediaUnlockDialog
 * that does the unlocking. No dialog reference is kept, so state outlives a dialog only through
 * the managers the button callbacks write to.
 */
package peltaren.android.app.protectorlite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.ActivityController;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.db.vo.MediaFileVO;
import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;
import peltaren.android.app.protectorlite.db.vo.MediaVO;
import peltaren.android.app.protectorlite.resource.PreferencesManager;
import peltaren.android.app.protectorlite.view.dialog.MediaUnlockDialog;
import peltaren.android.app.protectorlite.view.dialog.PasswordQnaDialog;
import peltaren.android.app.protectorlite.view.dialog.SelectMediaDialog;
import peltaren.android.app.protectorlite.view.dialog.UseGuideAppLockDialog;
import peltaren.android.app.protectorlite.view.dialog.UseGuideDialog;
import peltaren.android.app.protectorlite.view.dialog.UseGuideMediaLockDialog;

/**
 * 공통 다이얼로그 
 * <p>
 * 사용자에게 정보 혹은 메시지 창을 제공한다.
 */
public class CommonDialogHelper {
	
	/**
	 * 공통 다이얼로그
	 * <p>
	 * 공동으로 사용되는 다이얼로그. 메시지만을 인자로 받아 처리한다.
	 * 
	 * @param context {@link Context}
	 * @param message 메시지
	 */
	public static void showConfirmDialog(Context context, String message) {
		// The positive button has a null listener; AlertDialog still closes itself after any
		// button click, so confirm just dismisses.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message)
                .setPositiveButton(R.string.str_btn_confirm, null);
		dialog.show();
	}
	
    /**
     * 에러 다이얼로그
     * 
     * @param context {@link Context}
     * @param title 타이틀
     * @param errorMsg 에러 메시지
     */
    public static void showErrorAlertDialog(Context context, String title, String errorMsg) {
        // Delegates with isActivityClosing false, so the caller's screen stays open after confirm.
        showErrorAlertDialog(context, title, errorMsg, false);
    }
	
    /**
     * 패스워드 힌트 다이얼로그
     * 
     * @param context {@link Context}
     */
    public static void showPasswdHintDialog(final Context context) {
        // The hint is read from PreferencesManager each time the dialog is built, so it shows
        // whatever is stored at that moment.
        new AlertDialog.Builder(context)
                .setTitle(getResourceString(context, R.string.str_dlg_title_passwd_hint))
                .setMessage(PreferencesManager.getManager(context).getPasswdHint())
                .setPositiveButton(context.getResources().getString(R.string.str_btn_confirm), 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
    }
	
	/**
	 * 에러 다이얼로그
	 * <p>데이터 수행 에러를 표시</p>
	 * 
	 * @param context {@link Context}
	 * @param title 타이틀
	 * @param errorMsg 에러 메시지
	 * @param isActivityClosing {@link Activity} 종료 여부
	 */
	public static void showErrorAlertDialog(final Context context, String title,
			String errorMsg, final boolean isActivityClosing) {
		new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(errorMsg)
					.setPositiveButton(context.getResources().getString(R.string.str_btn_confirm), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The owner is finished only when the flag is true and the
									// Context really is an Activity; with an application or
									// service Context the flag has no effect. The dialog is
									// dismissed before finish() runs.
									if(isActivityClosing == true && 
                                            context instanceof Activity == true) {
										((Activity)context).finish();
									}
								}
							})
					.show();
	}

	/**
	 * 업데이트 예정 다이얼로그
	 * 
	 * @param context {@link Context}
	 */
    public static void showWillUpdateDialog(Context context) {
        // Title and message are fixed resource ids, so this dialog takes no caller text.
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_dlg_update)
                .setMessage(R.string.str_dlg_will_update)
                .setPositiveButton(context.getResources().getString(R.string.str_btn_confirm), 
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.show();
	}
	
	/**
	 * <p>유료 기능 이용 불가 다이얼로그</p>
	 * 무료판일 경우, 앱에 따로 있는 부가기능에 대해서 이용이 불가능하다는 메시지를 보여주고,
	 * 유료판을 구매할 수 있도록 권한다.
	 * 
	 * @param context {@link Context}
	 */
	public static void showAppBuyDialog(final Context context) {
		new AlertDialog.Builder(context)
					.setTitle(getResourceString(context, R.string.str_dlg_free_not_available))
					.setMessage(getResourceString(context, 
							R.string.str_dlg_free_not_available_msg))
					.setPositiveButton(context.getResources().getString(R.string.str_btn_buy), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Opens the market entry for the package name held in
									// str_paid_version_package rather than this app's own package.
									ActivityController.getController().callIntentMarket(
											context, 
											context.getString(R.string.str_paid_version_package));
								}
							})
					.setNegativeButton(context.getResources().getString(R.string.str_btn_no), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.show();
	}

    /**
     * Same flow as showAppBuyDialog, but with the message for the remote service feature and an
     * Activity as owner.
     */
    public static void showAppBuyDialogByRemoteService(final Activity act) {
        new AlertDialog.Builder(act)
                    .setTitle(getResourceString(act, R.string.str_dlg_free_not_available))
                    .setMessage(getResourceString(act, 
                            R.string.str_dlg_free_not_available_remote_service_msg))
                    .setPositiveButton(act.getResources().getString(R.string.str_btn_buy), 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityController.getController().callIntentMarket(
                                            act, 
                                            act.getString(R.string.str_paid_version_package));
                                }
                            })
                    .setNegativeButton(act.getResources().getString(R.string.str_btn_no), 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
    }
    
	/**
	 * 프로그램 정보 다이얼로그
	 * 
	 * @param act {@link Activity}
	 */
	public static void showAppInfoAlertDialog(Activity act) {
		// Custom dialogs below are created and shown in one step; no reference is returned, so
		// callers cannot close them from outside.
		AppInfoDialog dialog = new AppInfoDialog(act);
		dialog.show();
	}

	/**
	 * 프로그램 사용법 다이얼로그
	 */
	public static void showAppUseGuideDialog(Context context) {
		UseGuideDialog dialog = new UseGuideDialog(context);
		dialog.show();
	}
	
	
    /**
     * 앱잠금 사용법 다이얼로그
     * 
     * @param context {@link Context}
     */
    public static void showAppLockUseGuideDialog(Context context) {
        UseGuideAppLockDialog dialog = new UseGuideAppLockDialog(context);
        dialog.show();
    }
    
	/**
	 * 앱문서잠금 사용법 다이얼로그
	 * 
	 * @param context {@link Context}
	 */
    public static void showMediaLockUseGuideDialog(Context context) {
        UseGuideMediaLockDialog dialog = new UseGuideMediaLockDialog(context);
        dialog.show();
    }
    
    /**
     * 기본 보호 앱 잠금 시간 안내 다이얼로그
     * 
     * @param act {@link Activity}
     */
    public static void showDefaultProtectAppLockTime(Activity act) {
        new AlertDialog.Builder(act)
                    .setTitle(getResourceString(act, R.string.str_dlg_title_locktime_default_protect_app))
                    .setMessage(getResourceString(act, R.string.str_dlg_message_locktime_default_protect_app))
                    .setPositiveButton(act.getResources().getString(R.string.str_btn_confirm), 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
    }
    
	/**
     * 라이트 버전 삭제 안내 메시지 다이얼로그
     * 
     * @param act {@link Activity}
     */
    public static void showUninstallLiteVersionDialog(final Activity act) {
        new AlertDialog.Builder(act)
                    .setTitle(getResourceString(act, R.string.str_dlg_notice_title))
                    .setMessage(getResourceString(act, R.string.str_dlg_lite_version_uninstall_notice))
                    .setPositiveButton(act.getResources().getString(R.string.str_btn_move_uninstall), 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds a "package:" URI from the literal package string, not
                                    // from act.getPackageName(), and starts ACTION_DELETE, which
                                    // opens the system uninstall prompt for that package.
                                    Uri uri = Uri.fromParts("package", 
                                            "peltaren.android.app.protectorlite", // TODO 하드코딩
                                            null);
                                    Intent it = new Intent(Intent.ACTION_DELETE, uri);
                                    act.startActivity(it);
                                    
                                    // The dialog is dismissed after startActivity returns; the
                                    // uninstall screen is already launched by then.
                                    dialog.dismiss();
                                }
                            })
                    .show();
    }
    
    /**
     * 기본 보호 앱 목록 다이얼로그
     * 
     * @param act {@link Activity}
     * @param isDontShow 다시 표시 하지 않음 버튼 표시 여부
     */
    public static void showDefaultAppListDialog(final Activity act, boolean isDontShow) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(act);
        dialog.setTitle(R.string.str_dlg_default_protect_app_list);
        
        final DefaultProtectAppView view = new DefaultProtectAppView(act);
        dialog.setView(view);
        
        // The "don't show" button exists only when isDontShow is true; it stores false through
        // setShowDefaultAppProtectDialog and closes without saving the apps selected in the view.
        if(isDontShow == true) {
            dialog.setPositiveButton(R.string.str_btn_dont_show, 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getManager(act).setShowDefaultAppProtectDialog(false);
                            
                            dialog.dismiss();
                        }
                    });
        }
        
        dialog.setNeutralButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selection is read from the view and handed back to the same view to store,
                // so the embedded view owns both reading and persisting the default protected
                // apps.
                List<AppVO> selectedAppList = view.getSelectedAppsList();
                view.updateDefaultProtectApps(selectedAppList);
                
                /* 화면 다시 설정 */
                if(act instanceof MainAct == true) {
                    // Only a MainAct owner is refreshed: AppDataManager reloads its lock list
                    // first, so reloadView and refreshServiceLockList run after that list is
                    // refreshed. For any other Activity the selection is saved but no screen is
                    // refreshed.
                    MainAct mainAct = (MainAct)act;
                    AppDataManager.getManager(mainAct).refreshLockAppList();
                    mainAct.reloadView();
                    mainAct.refreshServiceLockList();
                }
                
                dialog.dismiss();
            }
        });
        
        dialog.setNegativeButton(R.string.str_btn_cancel, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        dialog.show();
    }
    
	/**
	 * 설치된 어플 목록 다이얼로그 
	 * 
	 * @param activity {@link Activity}
	 */
    public static void showInstallAppListDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.str_dlg_install_app_list);
        
        final SelectInstallAppsView view = new SelectInstallAppsView(activity);
        dialog.setView(view);
        
        dialog.setPositiveButton(R.string.str_btn_lock, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is saved only on the lock button; cancel just closes and
                        // the view's choices are discarded.
                        view.saveProtectApps();
                        dialog.dismiss();
                    }
                });
        
        dialog.setNegativeButton(R.string.str_btn_cancel, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        dialog.show();
    }

	/**
	 * SD카드 파일 목록 다이얼로그
	 * 
	 * @param activity {@link Activity}
	 */
	public static void showMediaListDialog(Activity activity) {
		SelectMediaDialog dialog = new SelectMediaDialog(activity);
		// SelectMediaDialog is started with its own showDialog() rather than show().
		dialog.showDialog();
	}
	
	/**
	 * 패스워드 QNA 등록 다이얼로그
	 * 
	 * @param context {@link Context}
	 */
	public static void showPasswordQnARegistDialog(Context context) {
		// REGIST mode opens the question-and-answer dialog for entering the answer;
		// showPasswordQnAConfirmDialog uses CONFIRM on the same class.
		PasswordQnaDialog dialog = new PasswordQnaDialog(context, 
				PasswordQnaDialog.Mode.REGIST);
		dialog.show();
	}
	
	/**
	 * 잠금 문서 파일 삭제 완료 다이얼로그
	 * 
	 * @param activity {@link Activity}
	 * @param totalCnt 총 대상 개수
	 * @param successCtn 성공 개수 
	 * @param errorCnt 실패 개수
	 */
	public static void showLockMediaDeleteComplateDialog(Activity activity, 
			int totalCnt, int successCtn, int errorCnt) {
		AlertDialog.Builder errDlg = new AlertDialog.Builder(activity);
		errDlg.setTitle(R.string.str_btn_complate);
		
		// The three counts fill the resource's format placeholders in the order total, success,
		// error; for example 5, 4 and 1 for five files with one failure. The resource must hold
		// three integer placeholders in that order or String.format throws.
		String delComplateMsg = 
				String.format(activity.getString(R.string.str_dlg_message_lock_media_delete_complate), 
						totalCnt, successCtn, errorCnt);
		errDlg.setMessage(delComplateMsg);
		
		errDlg.setPositiveButton(activity.getResources().getString(R.string.str_btn_confirm), 
				new DialogInterface.OnClickListener() {
				@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		errDlg.show();
	}
	
	/**
	 * 잠금 문서 파일 잠금 해제 완료 다이얼로그
	 * 
	 * @param activity {@link Activity}
	 * @param totalCnt 총 대상 개수
	 * @param successCtn 성공 개수 
	 * @param errorCnt 실패 개수
	 */
	public static void showLockMediaUnlockComplateDialog(Activity activity, 
			int totalCnt, int successCtn, int errorCnt) {
		AlertDialog.Builder complateDlg = new AlertDialog.Builder(activity);
		complateDlg.setTitle(R.string.str_btn_complate);
		
		// Same format rule as the delete dialog: total, success and error counts go into the
		// unlock message's placeholders in that order.
		String delComplateMsg = 
				String.format(activity.getString(R.string.str_dlg_message_unlock_media_complate), 
						totalCnt, successCtn, errorCnt);
		complateDlg.setMessage(delComplateMsg);
		
		complateDlg.setPositiveButton(activity.getResources().getString(R.string.str_btn_confirm), 
				new DialogInterface.OnClickListener() {
				@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		complateDlg.show();
	}
	
	/**
	 * 패스워드 QnA 물어보기 다이얼로그
	 * 
	 * @param activity {@link Activity}
	 */
    public static void showPasswordQnAConfirmDialog(Activity activity) {
        // CONFIRM mode asks the stored question instead of registering a new one.
        PasswordQnaDialog dialog = new PasswordQnaDialog(activity, 
				PasswordQnaDialog.Mode.CONFIRM);
		dialog.show();
    }
	
	/**
	 * 마켓 댓글 남기기 다이얼로그
	 * 
	 * @param activity {@link Activity}
	 */
	public static void showMarketCommentRegisterDialog(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.str_dlg_register_market_comment_title);
		dialog.setMessage(R.string.str_dlg_register_market_comment_message);
		dialog.setPositiveButton(R.string.str_btn_yes, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes opens the market page of this app's own package, taken from
						// getPackageName().
						ActivityController.getController().callIntentMarket(activity, 
								activity.getPackageName());
						
						// Both yes and no reset the install time to 0 through PreferencesManager,
						// so either answer writes the same value.
						PreferencesManager.getManager(activity).setInstallTime(0);
						
						dialog.dismiss();
					}
				});
		
		dialog.setNegativeButton(R.string.str_btn_no, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreferencesManager.getManager(activity).setInstallTime(0);
						
						dialog.dismiss();
					}
				});
		
		dialog.show();
	}
	
    /**
     * 잠금 문서 목록의 잠금 해제 여부를 물어본다.
     * 
     * @param ownerAct {@link Activity} 
     * @param ownerHandler {@link Handler}
     * @param mediaList 대상 미디어 데이터 목록
     */
    public static void showUnlockLockMediaDialog(final Activity ownerAct, 
            final Handler ownerHandler, final List<MediaVO> mediaList) {
        // A null or empty list shows nothing and returns at once.
        if(mediaList == null || mediaList.size() <= 0) {
            return;
        }
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
        
        // The count shown counts files: each MediaFileVO adds 1 and each MediaFoldVO adds the size
        // of its file list; other MediaVO types add nothing. For example, two files plus one
        // folder holding three files gives 5, while an empty folder adds 0.
        int targetDeleteMediaCnt = 0;
        for(MediaVO vo : mediaList) {
            if(vo instanceof MediaFileVO == true) {
                ++targetDeleteMediaCnt;
            } else if(vo instanceof MediaFoldVO == true) {
                MediaFoldVO foldVo = (MediaFoldVO)vo;
                targetDeleteMediaCnt += foldVo.getMediaFileList().size();
            }
        }
        // The count only fills the message; the full mediaList, folders included, is what gets
        // unlocked.
        String dlgMsg = String.format(ownerAct.getString(R.string.str_dlg_message_lock_media_unlock),
                targetDeleteMediaCnt);
        dialog.setMessage(dlgMsg);
        
        dialog.setPositiveButton(ownerAct.getResources().getString(R.string.str_btn_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The question dialog is closed first, then the progress dialog is shown
                        // before unlockMedia starts on the original list, with the owner's Handler
                        // passed for the dialog to use.
                        dialog.dismiss();
                        
                        MediaUnlockDialog mediaUnlockDialog = new MediaUnlockDialog(ownerAct,
                                ownerHandler);
                        mediaUnlockDialog.show();
                        mediaUnlockDialog.unlockMedia(mediaList);
                    }
                });
        
        dialog.setNegativeButton(ownerAct.getResources().getString(R.string.str_btn_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        dialog.show();
    }
    
	/**
	 * 전화 주소록 목록  다이얼로그
	 * 
	 * @param activity {@link Activity}
	 */
    public static void showPhoneContactsListDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setTitle(R.string.str_dlg_phone_contacts_list);
        
        final PhoneContactsLockView view = new PhoneContactsLockView(activity);
        dialog.setView(view);
        
        dialog.setPositiveButton(R.string.str_btn_lock, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Contacts are locked only on the lock button; cancel closes without
                        // changing anything.
                        view.lockContacts();
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.str_btn_cancel, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        dialog.show();
    }

	/**
	 * 리소스에서 문자열 추출
	 * 
	 * @param context {@link Context}
	 * @param id
	 * @return 문자열
	 */
	private static String getResourceString(Context context, int id) {
		// Resolves a string resource id through the Context's Resources; an id with no string
		// resource throws Resources.NotFoundException.
		return context.getResources().getString(id);
	}
}
