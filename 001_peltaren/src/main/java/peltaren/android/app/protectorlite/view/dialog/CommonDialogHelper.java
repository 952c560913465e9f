package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.ActivityController;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.resource.preference.AppInfoPreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.GuidePreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import peltaren.android.app.protectorlite.view.DefaultProtectAppView;
import peltaren.android.app.protectorlite.view.SelectInstallAppsView;

/**
 * <p>
 * 애플리케이션에서 공용으로 사용되는 다이얼로그를 수행하는 헬퍼 클래스
 * </p>
 */
public class CommonDialogHelper {

    /**
     * 기본 에러 메세지를 출력하기 위한 AlertDialog 생성 처리한후 출력 처리
     * 
     * @param context
     *            the context
     * @param errorMsg
     *            the error msg
     */
    public static void showErrorAlertDialog(final Context context, String title, String errorMsg) {
        // Delegates with finishOnConfirmButton false, so confirming only closes the dialog.
        showErrorAlertDialog(context, title, errorMsg, false);
    }

    /**
     * <p>
     * 기본 에러 메세지를 출력하기 위한 AlertDialog 생성 처리한후 출력 처리
     * </p>
     * 
     * @param context
     *            the context
     * @param errorMsg
     *            the error msg
     * @param finishOnConfirmButton
     *            Confirm버튼 클릭 시의 액티비티 finish() 여부
     */
    public static void showErrorAlertDialog(final Context context, String title, String errorMsg,
            final boolean finishOnConfirmButton) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(title).setMessage(errorMsg)
                .setPositiveButton(context.getResources().getString(R.string.str_btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() is attempted only for an Activity context. With any other
                        // context, confirm just closes the dialog.
                        if (finishOnConfirmButton && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
        // create() then show() so the dialog is built from the fully configured builder.
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * <p>
     * 패스워드 힌트를 출력하는 다이얼로그를 출력한다.
     * </p>
     * 
     * @param context
     *            the context
     */
    public static void showPasswdHintDialog(Context context) {
        ConfirmMessageDialog hintMessageDlg = new ConfirmMessageDialog(context);
        hintMessageDlg.setTitle(R.string.str_dlg_title_passwd_hint);
        hintMessageDlg.setMessage(PreferencesManager.getManager(context).getPasswdHint());
        hintMessageDlg.setPositiveButton(R.string.str_btn_confirm, null);
        hintMessageDlg.show();
    }

    /**
     * <p>
     * 애플리케이션 정보를 출력하는 다이얼로그를 출력한다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     */
    public static void showAppInfoAlertDialog(Activity activity) {
        AppInfoDialog dlg = new AppInfoDialog(activity);
        dlg.show();
    }

    /**
     * <p>
     * 애플리케이션 이용안내 출력하는 다이얼로그를 출력한다.
     * </p>
     * 
     * @param context
     *            the context
     */
    public static void showAppUseGuideDialog(Context context) {
        UseGuideDialog dlg = new UseGuideDialog(context);
        dlg.show();
    }

    /**
     * <p>
     * 애플리케이션 이용안내 출력하는 다이얼로그를 출력한다.
     * </p>
     * 
     * @param context
     *            the context
     */
    public static void showAppLockUseGuideDialog(Context context) {
        UseGuideAppLockDialog dlg = new UseGuideAppLockDialog(context);
        dlg.show();
    }

    /**
     * <p>
     * 애플리케이션 미디어 잠금 이용안내 출력하는 다이얼로그를 출력한다.
     * </p>
     * 
     * @param context
     *            the context
     */
    public static void showMediaLockUseGuideDialog(Context context) {
        UseGuideMediaLockDialog dlg = new UseGuideMediaLockDialog(context);
        dlg.show();
    }

    /**
     * <p>
     * 기본 보호 애플리케이션 설치 목록 다이얼로그를 출력한다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     */
    public static void showDefaultAppListDialog(final Activity activity, boolean isShowDontCheckBtn) {
        AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(activity);

        appDialogBuilder.setTitle(R.string.str_dlg_default_protect_app_list);
        final DefaultProtectAppView defaultAppView = new DefaultProtectAppView(activity);
        appDialogBuilder.setView(defaultAppView);

        // The "don't show" button appears only when the caller asks. It saves the preference and
        // closes without registering any selections.
        if (isShowDontCheckBtn == true) {
            appDialogBuilder.setPositiveButton(R.string.str_btn_dont_show, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 이 대화상자를 더이상 출력하지 않는다.
                    PreferencesManager.getManager(activity).setShowDefaultAppProtectDialog(false);
                }
            });
        }

        // Confirm uses the neutral slot because the positive slot may hold the "don't show"
        // button.
        appDialogBuilder.setNeutralButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 선택된 보호애플리케이션 목록들에 대한 보호애플리케이션 등록처리를 수행한다.
                List<AppVO> selectedApps = defaultAppView.getSelectedAppsList();
                // Selections are written through the view first, so the refresh below reads the
                // updated registrations.
                defaultAppView.updateDefaultProtectApps(selectedApps);

                if (activity instanceof MainAct) {
                    MainAct mainAct = (MainAct) activity;
                    // The lock list is refreshed before reloadView so the view reads new data, and
                    // before the service list refresh. Non-MainAct callers get the registration
                    // but no in-memory refresh.
                    AppDataManager.getManager().refreshLockAppList();
                    
                    mainAct.reloadView();
                    mainAct.refreshServiceLockList();
                }
            }
        });
        appDialogBuilder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        appDialogBuilder.show();
    }

    /**
     * <p>
     * 설치 애플리케이션 목록을 출력하는 다이얼로그를 출력한다.
     * UI내부에서 잠금 애플리케이션 등록처리가 된다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     */
    public static void showInstallAppListDialog(final Activity activity) {
        AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(activity);

        appDialogBuilder.setTitle(R.string.str_dlg_install_app_list);
        final SelectInstallAppsView appView = new SelectInstallAppsView(activity);
        appDialogBuilder.setView(appView);

        // 대화상자에서 선택된 보호애플리케이션 목록들에 대한 보호애플리케이션 등록처리를 수행한다.
        appDialogBuilder.setPositiveButton(R.string.str_btn_lock, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Registration is done by the view itself from its own checked items.
                appView.saveProtectApps();
            }
        });
        appDialogBuilder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        appDialogBuilder.show();
    }

    /**
     * <p>
     * 숨김 차단된 미디어 삭제처리 결과를 출력하는 대화상자를 출력한다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     * @param deleteImageCount
     *            삭제된 이미지 개수
     * @param deleteVideoCount
     *            삭제된 동영상 개수
     * @param deleteAudioCount
     *            삭제된 오디오 개수
     */
    public static void showLockMediaDeleteComplateDialog(Activity activity, int deleteImageCount, int deleteVideoCount,
            int deleteAudioCount) {
        ConfirmMessageDialog dlg = new ConfirmMessageDialog(activity);
        // The template takes three integer counts in order: images, videos, audio.
        dlg.setMessage(String.format(activity.getString(R.string.str_dlg_message_lock_media_delete_complate),
                deleteImageCount, deleteVideoCount, deleteAudioCount));
        dlg.setPositiveButton(R.string.str_btn_confirm, null);
        dlg.show();
    }

    /**
     * <p>
     * 숨김 차단된 미디어 해제처리 결과를 출력하는 대화상자를 출력한다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     * @param unlockImageCount
     *            해제된 이미지 개수
     * @param unlockVideoCount
     *            해제된 동영상 개수
     * @param unlockAudioCount
     *            해제된 오디오 개수
     */
    public static void showLockMediaUnlockComplateDialog(Activity activity, int unlockImageCount, int unlockVideoCount,
            int unlockAudioCount) {
        ConfirmMessageDialog dlg = new ConfirmMessageDialog(activity);
        // The template takes three integer counts in order: images, videos, audio.
        dlg.setMessage(String.format(activity.getString(R.string.str_dlg_message_unlock_media_complate),
                unlockImageCount, unlockVideoCount, unlockAudioCount));
        dlg.setPositiveButton(R.string.str_btn_confirm, null);
        dlg.show();
    }

    /**
     * <p>
     * 패스워드 분실 질문/답변 확인을 위한 다이알로그를 출력한다.
     * </p>
     * 
     * @param activity
     *            호출 액티비티
     */
    public static void showPasswordQnAConfirmDialog(Activity activity) {
        PasswordQnaDialog passwordQNADialog = new PasswordQnaDialog(activity,
                PasswordQnaDialog.Mode.CONFIRM);
        passwordQNADialog.show();
    }

    /**
     * <p>
     * 애플리케이션 업데이트 안내 다이얼로그를 출력한다.
     * </p>
     * 
     * @param ctx
     *            the ctx
     */
    public static void showAppUpdatedDialog(final Context ctx) {
        ConfirmMessageDialog dlg = new ConfirmMessageDialog(ctx);
        // The title is a fixed literal, not a string resource, so it is not localized.
        dlg.setTitle("Update");
        dlg.setMessage(R.string.str_dlg_app_update_message);
        dlg.setPositiveButton(R.string.str_btn_update, new ConfirmMessageDialog.OnClickListener() {

            @Override
            public void onClick() {
                // Opens the market page for the package named in str_free_version_package.
                ActivityController.getController().callIntentMarket(ctx,
                        ctx.getResources().getString(R.string.str_free_version_package));
            }
        });
        dlg.setNeutralButton(R.string.str_btn_dont_show, new ConfirmMessageDialog.OnClickListener() {

            @Override
            public void onClick() {
                // The update notice is suppressed only through this flag. Cancel leaves it
                // unchanged, so the notice can appear again.
                AppInfoPreferencesManager.getManager(ctx).setIgnoreAppInfoUpdateNotice(true);
            }
        });
        dlg.setNegativeButton(R.string.str_btn_cancel, null);
        dlg.show();
    }

    /**
     * <p>
     * 애플리케이션 공지사항 다이얼로그를 출력한다.
     * </p>
     * 
     * @param ctx
     *            the ctx
     */
    public static void showAppNoticeDialog(final Context ctx) {
        ConfirmMessageDialog dlg = new ConfirmMessageDialog(ctx);
        // The title is a fixed literal, not a string resource, so it is not localized.
        dlg.setTitle("Notice");
        dlg.setMessage(ctx.getString(R.string.str_dlg_app_notice_msg));
        dlg.setPositiveButton(R.string.str_btn_confirm, null);
        dlg.setNeutralButton(R.string.str_btn_dont_show, new ConfirmMessageDialog.OnClickListener() {

            @Override
            public void onClick() {
                // Clearing this preference stops the notice. Confirm alone leaves it shown next
                // time.
                GuidePreferencesManager.getManager(ctx).setShowAppNotice(false);
            }
        });
        dlg.show();
    }
}
