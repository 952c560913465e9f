/*
 * Unlocks a list of locked files and folders in two steps inside one dialog, optionally moving
 * them to a folder the user picks. The first step counts the files, shows that count and offers a
 * check box that opens FolderChooserDialog; the chooser's callbacks either store the path or clear
 * the check box. Pressing unlock switches to the progress step. After 1500 ms it runs an
 * UnlockTask on a thread pool, which gives the items and the chosen path, or null, to
 * MediaUnlocker along with this dialog's handler. Handler messages tick the check boxes, move the
 * progress bar and finally reveal confirm, which dismisses the dialog and sends the totals to
 * resultHandler.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.service.MediaUnlocker;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;
import peltaren.android.app.protectorlite.view.folderchooser.FolderChooserDialog;
import peltaren.android.app.protectorlite.view.folderchooser.OnFolderSelectedListener;
import peltaren.android.common.resource.NotFoundExternalStorageException;

/**
 * 잠금 파일 해지 및 이전 처리를 위한 다이얼로그.
 */
public class MediaUnlockDialog extends Dialog implements View.OnClickListener,
        OnFolderSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Nulled by releaseAds, so repeated releases do nothing.
     */
    private AdsMediumBannerView adsBanner;

    private LinearLayout firstStepLayout;
    private LinearLayout secondStepLayout;

    /** 부모 액티비티 및 결과 메시지 핸들러 */
    private Activity activity;
    /**
     * Gets one message on confirm: what 2563, arg1 the total and arg2 the unlocked count.
     */
    private Handler resultHandler;
    private List<LockItem> items;

    /**
     * Accumulated once in setupFirstStep and shown in the first-step message.
     */
    private int fileCount;

    private TextView pathText;
    private CheckBox folderCheck;

    /** 추출 처리시 진행 상황 표시 컨트롤들. */
    private CheckBox preparingCheck, unlockCheck;
    private ProgressBar progressBar;
    private TextView percentText, fileNameText;

    private Button unlockButton, cancelButton, confirmButton;
    private LinearLayout folderSelectLayout;

    private int totalCount, failedCount;

    /**
     * Set only by onSelected with a non-empty path, and used only while folderCheck is checked.
     */
    private String selectedPath;

    /**
     * 생성자.
     *
     * @param activity
     * @param resultHandler
     * @param lockItems
     */
    public MediaUnlockDialog(Activity activity, Handler resultHandler,
                             List<LockItem> lockItems) {
        super(activity);

        this.activity = activity;
        this.resultHandler = resultHandler;
        this.items = lockItems;

        initView();
    }

    /**
     * 경로 선택 체크 여부에 따라 경로 텍스트의 색상을 변경한다.
     */
    private void refreshPathColor() {
        // Checking the box turns the path text white and opens the chooser at once; unchecking
        // turns it gray but keeps selectedPath.
        if (folderCheck.isChecked()) {
            pathText.setTextColor(Color.rgb(255, 255, 255));
            showFolderDialog();
        } else {
            pathText.setTextColor(Color.rgb(68, 68, 68));
        }
    }

    /**
     * 레이아웃을 초기화한다.<br>
     * 선택됟 파일의 잠금을 해제하는 단계를 준비하며 처리 진행 버튼을 클릭하면 처리를 수행하는 쓰레드를 호출한다.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_media_unlock);

        DialogLayoutUtils.setDialogSize(this, -1, -2);

        firstStepLayout = (LinearLayout) findViewById(R.id.lyFirstStep);
        secondStepLayout = (LinearLayout) findViewById(R.id.lySecondStep);

        // Unlike in the lock dialog, the progress views are bound here, so handler messages can
        // reach them as soon as the dialog exists.
        preparingCheck = (CheckBox) findViewById(R.id.chbPreparing);
        unlockCheck = (CheckBox) findViewById(R.id.chbUnlock);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentText = (TextView) findViewById(R.id.textPercent);
        fileNameText = (TextView) findViewById(R.id.textFileName);
        unlockButton = (Button) findViewById(R.id.btnUnlock);
        unlockButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                releaseAds();

                // The result is sent after dismissing, so the parent handles the message once this
                // dialog has closed.
                dismiss();
                try {
                    // 처리 결과를 부모 핸들러에 전달
                    Message msg = new Message();
                    msg.what = 2563;
                    msg.arg1 = totalCount;
                    // arg2 carries failedCount, the second value of the completion message.
                    msg.arg2 = failedCount;
                    resultHandler.sendMessage(msg);
                } catch (Exception e) {
                    // If sending throws, for instance because resultHandler is null, a toast
                    // reports completion instead.
                    Toast.makeText(activity, R.string.str_toast_media_lock_complate, Toast.LENGTH_SHORT).show();
                }
            }
        });

        adsBanner = (AdsMediumBannerView) findViewById(R.id.vwAdsMediumBanner);
        if (!AdSettings.getInstance().isAdsDisabled()) {
            adsBanner.refreshBanner();
        } else {
            adsBanner.setVisibility(View.GONE);
        }

        setupFirstStep();

        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers cancel and every other close path, including those before unlocking
                // starts.
                releaseAds();
            }
        });
    }

    /**
     * 잠금을 해제할 폴더 선택 다이얼로그를 표시한다.
     */
    private void showFolderDialog() {
        // A new chooser is built on each call; this dialog receives its onSelected or onCancel.
        FolderChooserDialog folderDialog = new FolderChooserDialog(getContext());
        folderDialog.setListener(this);
        folderDialog.show(); // 선택시 pathText 에 값 반영.
    }

    /**
     * 폴더 파일 갯수를 계산하고, 첫모습을 설정한다.
     */
    private void setupFirstStep() {
        // 해제할 파일 갯수 계산
        for (LockItem item : items) {
            // A file counts as one and a folder as its number of media files, so one file plus a
            // folder of 4 files gives 5; other LockItem kinds add nothing.
            if (item instanceof LockMediaFile) {
                fileCount++;
            } else if (item instanceof LockMediaFolder) {
                LockMediaFolder fpi = (LockMediaFolder) item;
                fileCount += fpi.getMediaFiles().size();
            }
        }

        // set 1째 step message
        TextView msgView = (TextView) findViewById(R.id.twFirstMsg);
        msgView.setText(String.format(activity.getResources().getString(R.string.str_dlg_message_lock_media_unlock), fileCount));

        folderSelectLayout = (LinearLayout) findViewById(R.id.lySelectFolder);
        folderSelectLayout.setOnClickListener(this);

        pathText = (TextView) findViewById(R.id.tvSelectPath);
        pathText.setOnClickListener(this);

        folderCheck = (CheckBox) findViewById(R.id.chbSelectFolder);
        folderCheck.setOnCheckedChangeListener(this);
        // CompoundButton notifies its listener only when the state changes, so this does not open
        // the chooser when the box already starts unchecked.
        folderCheck.setChecked(false);

        firstStepLayout.setVisibility(View.VISIBLE);
        secondStepLayout.setVisibility(View.GONE);
    }

    /**
     * 파일 잠금을 해제하고, 이동
     */
    private void startUnlocking() {
        // Once unlocking begins, back presses and outside touches no longer close the dialog.
        setCancelable(false);

        // A null list becomes empty, so the zero-items branch below runs instead of a null access.
        if (items == null)
            items = new ArrayList<LockItem>();

        // init (main) progress bar
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setProgress(0);
        // The maximum starts as the item count, not fileCount; the prepare message later replaces
        // it.
        progressBar.setMax(items.size());
        progressBar.setIndeterminate(true);

        firstStepLayout.setVisibility(View.GONE);
        secondStepLayout.setVisibility(View.VISIBLE);

        unlockButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(R.string.str_btn_complate);
        confirmButton.setVisibility(View.INVISIBLE); // 화면에서 보이는 자리는 차지하고...

        if (items.size() > 0) {
            // With items, message 1 starts the task 1500 ms later; with none, the handler only
            // reveals the confirm button.
            handler.sendEmptyMessageDelayed(1, 1500);
        } else
            handler.sendEmptyMessage(421990449);
    }

    /**
     * 파일 잠금 해제 및 이동 작업을 처리한다.<br>
     */
    private void runUnlockTask() {
        String path = null;
        // The path is used only when the box is checked and a non-empty path was chosen; otherwise
        // MediaUnlocker receives null.
        if (folderCheck.isChecked() && StringUtils.isNotEmpty(selectedPath)) {
            path = selectedPath;
        }

        try {
            // The bar becomes determinate just before the task starts, not on the prepare message
            // as in the lock dialog.
            progressBar.setIndeterminate(false);
            new UnlockTask(path).executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR); // 여기에서 Thread 실행
        } catch (Exception e) {
            // If the task cannot be scheduled, only the confirm button appears, and the totals it
            // forwards are still zero.
            handler.sendEmptyMessage(421990449);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 잠금 해제 작업 시작
                    runUnlockTask();
                    break;
                }
                case 421990449: {
                    // 처리할 항목이 없거나 작업을 시작하지 못하면 확인 버튼만 보여준다.
                    confirmButton.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.msg_media_unlock_prepare_ok: {
                    preparingCheck.setChecked(true);

                    // arg1 replaces the initial item count with the real total.
                    progressBar.setMax(msg.arg1);
                    break;
                }
                case R.id.msg_media_unlock_ok: {
                    unlockCheck.setChecked(true);
                    break;
                }
                case R.id.msg_media_unlock_file_ok: {
                    progressBar.setProgress(msg.arg1);
                    // arg1 is the number of files done and arg2 the total; 3 of 8 shows 37%
                    // because integer division truncates. obj carries the current file name.
                    percentText.setText(String.valueOf((msg.arg1 * 100) / msg.arg2) + "%");
                    fileNameText.setText((String) msg.obj);
                    break;
                }
                case R.id.msg_media_unlock_complate: {
                    // Stored for the confirm button, which forwards both values to resultHandler.
                    totalCount = msg.arg1;
                    failedCount = msg.arg2;
                    confirmButton.setVisibility(View.VISIBLE);

                    break;
                }
                // This handler reacts to the lock error id by dismissing the dialog and showing an
                // alert with a single confirm button.
                case R.id.msg_media_lock_error: {
                    dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.str_error);
                    builder.setMessage(R.string.str_dlg_message_lock_media_process_error);
                    builder.setPositiveButton(
                            R.string.str_btn_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int id) {
                                    di.dismiss();
                                }
                            }
                    );

                    builder.show();

                    break;
                }
            }
        }
    };

    /**
     * 미디어 잠금 해제 작업을 백그라운드로 처리하는 쓰레드.
     */
    private class UnlockTask extends ParallelAsyncTask<Void[], Integer, Void> {

        private String folderPath;

        public UnlockTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void[]... params) {

            try {
                // Runs on a pool thread; progress and completion reach the dialog through handler
                // messages.
                new MediaUnlocker(activity, handler).unlockAll(items, folderPath);
            } catch (NotFoundExternalStorageException e) {
                // This runs on a pool thread, so the toast and the close go to the UI thread. The
                // dialog is no longer cancelable here, so it is dismissed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.str_not_found_ext_storage, Toast.LENGTH_SHORT)
                                .show();

                        dismiss();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void itemList) {
        }
    }

    /**
     * 폴더 선택 취소시 콜백.
     */
    @Override
    public void onCancel() {
        // If the chooser is cancelled before any path was chosen, the box is unchecked, which also
        // grays the path text; an earlier chosen path keeps the box checked.
        if (folderCheck.isChecked() && StringUtils.isEmpty(selectedPath)) {
            folderCheck.setChecked(false); // 선택 취소시 체크 해제.
        }
    }

    /**
     * 폴더 선택시 콜백.
     */
    @Override
    public void onSelected(String path) {
        // Empty paths are ignored, so any earlier choice stays.
        if (StringUtils.isNotEmpty(path)) {
            selectedPath = path;
            pathText.setText(path); // update text instantly
        }
    }

    /**
     * 체크 박스 상태 변경시 콜백.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chbSelectFolder: {
                // Only the folder check box registers this listener; the toggle from
                // lySelectFolder also arrives here.
                refreshPathColor();
                break;
            }
        }
    }

    /**
     * 버튼 클릭시.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                dismiss();
                break;
            }
            case R.id.btnUnlock: {
                startUnlocking();
                break;
            }
            case R.id.tvSelectPath:
                // The path text reopens the chooser only while the box is checked.
                if (folderCheck.isChecked()) {
                    showFolderDialog();
                }
                break;
            case R.id.lySelectFolder: {
                // The toggle goes through onCheckedChanged, which opens the chooser when the box
                // becomes checked.
                folderCheck.setChecked(!folderCheck.isChecked()); // 체크를 토글하고,...
                break;
            }
        }
    }

    /**
     * 광고 해제.
     */
    public void releaseAds() {
        // The null check makes every call after the first release do nothing.
        if (adsBanner != null) {
            adsBanner.releaseAdView();
            adsBanner = null;
        }
    }
}
