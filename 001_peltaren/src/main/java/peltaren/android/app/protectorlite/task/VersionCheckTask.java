/*
 * Runs an activity's startup checks in the background and turns each due item into a numbered
 * message for MessageHandler, which shows the matching dialog on the handler's thread.
 * doInBackground decides what is due from AppPreferences, ConfigStore, NoticePrefs and the app's
 * start time, updating stored flags as it goes, and several codes can queue up in one run. An
 * invalid version code stops the run after posting code 8. The run also schedules a wake-up scan
 * broadcast when the last scan is more than a day old.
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

import java.lang.ref.WeakReference;
import java.util.List;

import app.device.system.ParallelAsyncTask;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.act.ActivityNavigator;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.resource.preferences.NoticePrefs;
import peltaren.android.app.protectorlite.resource.preferences.StatePreferences;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.PasswordQnaDialog;

/**
 * 버젼체크
 */
public class VersionCheckTask extends ParallelAsyncTask<Void[], Integer, Void> {
    /**
     * Holds the application start time; the -1 default is replaced at the start of doInBackground
     * before any comparison uses it.
     */
    private long lastCheckTime = -1;

    private AppPreferences settings;
    private Activity activity;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this task; construct the task on the main thread so the dialogs show there.
     */
    private MessageHandler handler = new MessageHandler(this);
    private StatePreferences stateStore;

    public VersionCheckTask(Activity activity) {
        this.activity = activity;
        settings = AppPreferences.getSharedInstance(activity);
        stateStore = StatePreferences.getInstance(activity);
    }

    /**
     * Static with a weak reference so queued messages do not keep the task alive; once the task is
     * collected, pending messages are dropped without showing anything.
     */
    static class MessageHandler extends Handler {
        WeakReference<VersionCheckTask> ownerRef;

        MessageHandler(VersionCheckTask owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final VersionCheckTask owner = ownerRef.get();
            if (owner != null) {
                switch (msg.what) {
                    case 1: // 마켓 평 안내
                        ConfirmDialog dlg = new ConfirmDialog(owner.activity);
                        dlg.setTitle(R.string.str_dlg_register_market_comment_title);
                        dlg.setMessageRes(R.string.str_dlg_register_market_comment_message);
                        dlg.setPositiveRes(R.string.str_btn_confirm, new ConfirmDialog.ButtonCallback() {
                            @Override
                            public void onAction() {
                                ActivityNavigator.getInstance().openMarket(owner.activity, owner.activity.getPackageName());
                            }

                        });
                        dlg.setNegativeRes(R.string.str_btn_no, null);
                        dlg.show();
                        break;
                    case 2: // 업데이트 안내 팝업
                        DialogUtils.showAppInfoDialog(owner.activity);
                        break;
                    case 3: // 툴팁 안내
                        DialogUtils.showTipDialog(owner.activity);
                        break;
                    case 4: // 비밀번호 질문 등록
                        PasswordQnaDialog pdlg = new PasswordQnaDialog(owner.activity, PasswordQnaDialog.Mode.REGIST);
                        pdlg.show();
                        break;
                    case 5: // 업데이트 체크
                        DialogUtils.showUpdateDialog(owner.activity);
                        break;
                    case 6: // 공지 등록
                        DialogUtils.showNoticeDialog(owner.activity);
                        break;
                    case 7: // 숨김설정 공지
                        ConfirmDialog cdlg = new ConfirmDialog(owner.activity);
                        cdlg.setTitle(R.string.str_dlg_notice);
                        // The quick-launch number is inserted into the notice text; choosing the
                        // neutral button sets the suppression flag that doInBackground reads
                        // before posting code 7.
                        String msgTxt = String.format(owner.activity.getString(R.string.str_dlg_app_hide_notice_main),
                                AppPreferences.getSharedInstance(owner.activity).getQuickLaunchNumber());
                        cdlg.setMessageText(msgTxt);
                        cdlg.setPositiveRes(R.string.str_btn_confirm, null);
                        cdlg.setNeutralRes(R.string.str_btn_dont_show, new ConfirmDialog.ButtonCallback() {
                            @Override
                            public void onAction() {
                                AppPreferences.getSharedInstance(owner.activity).setHideAppNoticeSuppressed(true);
                            }
                        });
                        cdlg.show();
                        break;
                    case 8: // Invalid 앱
                        ConfirmDialog cdlgItl = new ConfirmDialog(owner.activity);
                        msgTxt = String.format(owner.activity.getString(R.string.str_dlg_invalid_version_message),
                                AppPreferences.getSharedInstance(owner.activity).getQuickLaunchNumber());
                        cdlgItl.setMessageText(msgTxt);
                        cdlgItl.setPositiveRes(R.string.str_btn_update, new ConfirmDialog.ButtonCallback() {
                            @Override
                            public void onAction() {
                                // 무료버전 마켓으로 이동
                                ActivityNavigator.getInstance().openMarket(owner.activity, owner.activity.getResources().getString(R.string.str_free_version_package));
                                // Opens the store page of the package named by
                                // str_free_version_package, then closes the activity.
                                owner.activity.finish();
                            }
                        });
                        cdlgItl.setNeutralRes(R.string.str_btn_no, new ConfirmDialog.ButtonCallback() {
                            @Override
                            public void onAction() {
                                owner.activity.finish();
                            }
                        });

                        // Not cancelable, and both buttons finish the activity, so the user leaves
                        // it whichever button is chosen.
                        cdlgItl.setCancelable(false);
                        cdlgItl.show();
                        break;
                }
            }
        }
    }

    private void checkMarketCommentDue() {
        long currentTime = System.currentTimeMillis();
        // 3 days
        if ((currentTime - lastCheckTime) > 259200000L) {
            handler.sendEmptyMessage(1);
            // Setting the flag keeps doInBackground from calling this check again while it stays
            // true.
            settings.setMarketRateDialogShowing(true);
        }
    }

    private void checkVersionChanged() {
        String version = activity.getString(R.string.app_version, "");
        if (!version.equals(settings.getAppVersion())) {
            // The new version is stored before posting, so the info dialog appears once per change
            // of the version string.
            settings.setAppVersion(version);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected Void doInBackground(Void[]... params) {
        long currentTime = System.currentTimeMillis();
        SmartLockApplication app = (SmartLockApplication) activity.getApplicationContext();
        lastCheckTime = app.getStartTime();

        if (!settings.isMarketRateDialogShowing())
            checkMarketCommentDue();

        checkVersionChanged();

        if (!settings.isUserGuideShown()) {
            // Marked shown before posting, so the tip dialog appears on one run only.
            settings.setUserGuideShown(true);
            handler.sendEmptyMessage(3);
        }

        // A negative question index means none is registered, so the prompt returns on each run
        // until one is.
        if (settings.getPasswdQuestion() < 0)
            handler.sendEmptyMessage(4);

        if (settings.isAppIconHidden()) {
            if (!settings.isHideAppNoticeSuppressed())
                handler.sendEmptyMessage(7);
        }

        // Zero marks a failed package lookup and skips both the invalid-version and the update
        // checks.
        int versionCode = 0;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (pInfo != null)
                versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException cause) {
            // Ignore exception
        }
        if (versionCode != 0) {
            List<Integer> invalidList = AppLockManager.peekInstance().getConfig().getInvalid_version_codes();
            if (invalidList != null && !invalidList.isEmpty() && invalidList.contains(versionCode)) {
                // Returning here skips the update, notice and scan-scheduling steps.
                handler.sendEmptyMessage(8);
                return null;
            }

            ConfigStore store = ConfigStore.getInstance(activity);
            int latestVersionCode = store.getLastVersionCode();
            // Code 5 is posted only when the running code is below the stored latest code and
            // updates are not skipped, e.g. running 12 with latest 14.
            if (!store.isUpdateSkipped() && versionCode < latestVersionCode) handler.sendEmptyMessage(5);
        }

        // 1 minute after start
        if (NoticePrefs.getInstance(activity).isNoticeEnabled()
                && System.currentTimeMillis() > lastCheckTime + 60000L)
            handler.sendEmptyMessage(6);

        // 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int before widening; with the last
        // scan at 0, any time past 86,400,000 schedules a scan.
        if (currentTime > stateStore.getLastScanTime() + 24 * 60 * 60 * 1000) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // setPackage limits the broadcast to this app's own receivers.
            Intent intent = new Intent("peltaren.protector.action.scan.not.register.lock.media");
            intent.setPackage(activity.getPackageName());
            // schedule the scan 5 minutes from now
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 300000L,
                    PendingIntent.getBroadcast(activity, 4369, intent, PendingIntent.FLAG_IMMUTABLE));

            // The scan time is recorded when the alarm is set, not when the scan runs, so another
            // run within a day schedules nothing; request code 4369 with the same intent gives the
            // same PendingIntent, so a new alarm replaces a pending one.
            stateStore.setLastScanTime(currentTime);
        }

        return null;
    }

}
