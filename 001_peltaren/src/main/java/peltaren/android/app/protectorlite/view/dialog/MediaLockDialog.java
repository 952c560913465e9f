/*
 * Locks a list of media items in two steps inside one dialog. The first step counts the files to
 * lock and waits for the lock button. The second step hides the buttons, waits 1500 ms, and then
 * starts a LockTask on a thread pool; the task hands the items to MediaLocker together with this
 * dialog's handler. MediaLocker reports back through handler messages, which tick the step check
 * boxes, move the progress bar and, on completion, store the totals and reveal the confirm button.
 * Confirm either reloads the locked folders and finishes a LockMediaAct, or shows a summary
 * dialog.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.media.MediaInfo;
import app.device.system.ParallelAsyncTask;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.LockMediaAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.service.MediaLocker;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;

/**
 * 미디어 아이템 목록에 대한 잠금을 처리하고, 이를 사용자에게 보여주는 다이얼로그.
 */
public class MediaLockDialog extends Dialog implements View.OnClickListener {

    /** 부모 액티비티 */
    private Activity activity = null;

    /**
     * Set to null by releaseAds, so later releases do nothing.
     */
    private AdsMediumBannerView adsBanner;

    private LinearLayout firstStepLayout;
    private LinearLayout secondStepLayout;
    private CheckBox preparingCheck;
    private CheckBox lockCheck;
    private CheckBox updateCheck;
    private CheckBox moveCheck;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView fileNameText;

    /** 잠궈야할 미디어 아이템. */
    private ArrayList<MediaInfo> items = null;

    /** 총 잠궈야할 미디어 아이템 갯수. */
    private int fileCount = 0;

    /** 잠금 작업이 처리된 파일 수 및 에러 처리 개수. */
    private int totalCount, failedCount;

    private Button lockButton;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * 생성자.
     * @param activity
     * @param lockMediaItems
     */
    public MediaLockDialog(Activity activity, ArrayList<MediaInfo> lockMediaItems) {
        super(activity);
        this.activity = activity;
        this.items = lockMediaItems;


        initView();
    }

    /**
     * 다이얼로그 레이아웃을 초기화한다.<br>
     * 선택됟 파일을 잠그는 단계를 준비하며 처리 진행 버튼을 클릭하면 처리를 수행하는 쓰레드를 호출한다.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_media_lock);

        DialogLayoutUtils.setDialogSize(this, -1, -2);

        adsBanner = (AdsMediumBannerView) findViewById(R.id.vwAdsMediumBanner);
        // The banner is loaded only when ads are enabled; otherwise it is hidden and takes no
        // space.
        if (!AdSettings.getInstance().isAdsDisabled()) {
            adsBanner.refreshBanner();
        } else {
            adsBanner.setVisibility(View.GONE);
        }

        firstStepLayout = (LinearLayout) findViewById(R.id.lyFirstStep);
        secondStepLayout = (LinearLayout) findViewById(R.id.lySecondStep);

        lockButton = (Button) findViewById(R.id.btnLock);
        lockButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);

        // Runs after the buttons are bound, because it sets their visibility.
        prepareFirstStep();

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers every way the dialog closes, including cancel and the back key before
                // locking starts.
                releaseAds();
            }
        });
    }

    private void prepareFirstStep() {
        // Kept in a field because startLocking uses it as the initial progress maximum and to
        // decide between starting the task and only showing confirm.
        fileCount = countTargetFiles();

        TextView msgView = (TextView) findViewById(R.id.twFirstMsg);
        // The message receives two numbers: the count of top-level items and the file count from
        // countTargetFiles.
        msgView.setText(String.format(activity.getString(R.string.str_dlg_media_lock_target_message),
                items.size(), fileCount));

        lockButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);

        firstStepLayout.setVisibility(View.VISIBLE);
        secondStepLayout.setVisibility(View.GONE);
    }

    /**
     * 잠금 처리 완료시 결과 창을 보여준다.<br>
     */
    private void showCompleteDialog() {

        try {
            // The summary receives total, succeeded and failed counts; with total 10 and failed 2
            // it shows 10, 8, 2.
            ConfirmDialog dlg = new ConfirmDialog(activity);
            dlg.setMessageText(String.format(activity.getString(R.string.str_dlg_message_lock_media_process_complate),
                    totalCount, (totalCount - failedCount), failedCount));
            dlg.setPositiveRes(R.string.str_btn_confirm, null);
            dlg.show();
        } catch (Exception e) {
            // If the summary dialog cannot be shown, a short toast still reports completion.
            Toast.makeText(activity, R.string.str_toast_media_lock_complate, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 잠금 작업을 수행하는 쓰레드를 실행한다.
     */
    private void startLockTask() {

        try {
            // Runs on the parallel pool executor; if scheduling throws, the error message follows
            // the same path as a failure inside the task.
            new LockTask().executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            handler.sendEmptyMessage(R.id.msg_media_lock_error);
        }
    }

    /**
     * 잠금 대상이 되는 파일 갯수를 반환한다.
     * @return 잠그려는 파일 갯수.
     */
    private int countTargetFiles() {
        int fileCount = 0;
        if (items != null) {
            for (MediaInfo item : items) {
                // A flagged item counts all its children, and an unflagged item counts only its
                // flagged children. One flagged item with 5 children plus one unflagged item whose
                // 3 children include 2 flagged gives 7.
                if (item.isFavorite()) {
                    fileCount += item.getChildren().size();
                    continue;
                }
                for (MediaInfo child : item.getChildren()) {
                    if (child.isFavorite()) {
                        fileCount++;
                    }
                }
            }
        }
        return fileCount;
    }

    /**
     * 잠금 작업을 시작한다.
     */
    public void startLocking() {
        // Once locking begins, the back key and outside touches no longer close the dialog, so it
        // ends only through confirm or an error.
        setCancelable(false);

        // The second-step views are looked up here, so any handler message that touches them must
        // arrive after startLocking.
        preparingCheck = (CheckBox) findViewById(R.id.chbPreparing);
        lockCheck = (CheckBox) findViewById(R.id.chbLock);
        updateCheck = (CheckBox) findViewById(R.id.chbUpdate);
        moveCheck = (CheckBox) findViewById(R.id.chbMove);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setProgress(0);
        progressBar.setMax(fileCount);
        // The bar stays indeterminate until the prepare message supplies the real maximum.
        progressBar.setIndeterminate(true);

        percentText = (TextView) findViewById(R.id.textPercent);
        fileNameText = (TextView) findViewById(R.id.textFileName);

        firstStepLayout.setVisibility(View.GONE);
        secondStepLayout.setVisibility(View.VISIBLE);

        lockButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(R.string.str_btn_complate);
        // INVISIBLE keeps the button's space, so the dialog does not resize when the button
        // appears.
        confirmButton.setVisibility(View.INVISIBLE); // 화면에서 보이는 자리는 차지하고...

        if (fileCount > 0) {
            // With files to lock, message 1 starts the task 1500 ms later; with none, the handler
            // only reveals the confirm button.
            handler.sendEmptyMessageDelayed(1, 1500);
        } else
            handler.sendEmptyMessage(421990449);
    }

    /**
     * 미디어 잠금시 잠금 처리를 수행하는 다양한 메시지를 처리한다.<br>
     * 각 처리별 수행할 작업은 <strong>메시지 정의</strong>를 참고하도록 한다.
     */
    private Handler handler = new Handler() {
        // The handler is created without a Looper argument, so it is bound to the thread that
        // constructs the dialog and every case runs there, while MediaLocker sends to it from the
        // pool thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 잠금 작업 시작
                    startLockTask();
                    break;
                }
                case 421990449: {
                    // 잠글 파일이 없으면 확인 버튼만 보여준다.
                    confirmButton.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.msg_media_lock_prepare_ok: {
                    preparingCheck.setChecked(true);
                    // arg1 carries the real total, which replaces the fileCount estimate, and the
                    // bar becomes determinate.
                    progressBar.setMax(msg.arg1);
                    progressBar.setIndeterminate(false);
                    break;
                }
                case R.id.msg_media_lock_file_ok: {
                    progressBar.setProgress(msg.arg1);
                    // arg1 is the number of files done and arg2 the total, so arg2 must be
                    // nonzero; 3 of 8 shows 37% because integer division truncates. obj carries
                    // the current file name.
                    percentText.setText(String.valueOf((msg.arg1 * 100) / msg.arg2) + "%");
                    fileNameText.setText((String) msg.obj);
                    break;
                }
                case R.id.msg_media_lock_database_ok: {
                    updateCheck.setChecked(true);
                    break;
                }
                case R.id.msg_media_lock_move_ok: {
                    moveCheck.setChecked(true);
                    break;
                }
                case R.id.msg_media_lock_ok: {
                    lockCheck.setChecked(true);
                    break;
                }
                case R.id.msg_media_lock_complate: {
                    // arg1 is the total processed and arg2 the failures; both are kept for
                    // showCompleteDialog.
                    totalCount = msg.arg1;
                    failedCount = msg.arg2;
                    confirmButton.setVisibility(View.VISIBLE);

                    // refresh folder state
                    if (activity instanceof MainAct) {
                        ((MainAct) activity).reloadLockData();
                    }
                    break;
                }
                case R.id.msg_media_lock_error: {
                    /**
                     * 잠금 처리시 에러가 발생한 경우 이를 사용자에게 보여준다.<br>
                     */
                    dismiss();

                    // The progress dialog is already dismissed, and a separate alert with a single
                    // confirm button reports the failure.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.str_error);
                    builder.setMessage(R.string.str_dlg_message_lock_media_process_error);
                    builder.setPositiveButton(R.string.str_btn_confirm, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                    break;
                }
            }
        }
    };

    /**
     * 미디어 잠금 작업을 백그라운드로 처리하는 쓰레드.
     */
    private class LockTask extends ParallelAsyncTask<Void[], Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void[]... params) {

            try {
                // Runs on a pool thread; MediaLocker sends progress through handler, which applies
                // it on the handler's thread.
                new MediaLocker(activity, handler).lockMedia(items);
            } catch (Exception e) {
                handler.sendEmptyMessage(R.id.msg_media_lock_error);
                dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void itemList) {
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnLock: {
                startLocking();
                break;
            }
            case R.id.btnCancel: {
                dismiss();
                break;
            }
            case R.id.btnConfirm: {

                // Released before dismiss, so the dismiss listener later finds the banner null.
                releaseAds();
                dismiss();

                if (activity instanceof LockMediaAct) {
                    LockMediaAct act = (LockMediaAct) activity;
                    // For a LockMediaAct the folder list is reloaded and the activity is finished,
                    // instead of showing the summary.
                    AppLockManager.peekInstance().reloadLockedFolders(); // update folders list.
                    act.finish(); // call finish activity
                } else {
                    // Any other activity gets the summary built from the stored totals; a MainAct
                    // has already reloaded its data on the completion message.
                    showCompleteDialog();
                }
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the banner even when the window goes away without a dismiss.
        releaseAds();
    }

    public void releaseAds() {
        if (adsBanner != null) {
            adsBanner.releaseAdView();
            adsBanner = null;
        }
    }
}
