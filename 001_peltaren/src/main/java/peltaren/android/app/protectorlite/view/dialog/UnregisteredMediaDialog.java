/*
 * A non-cancelable scanning dialog that starts NotRegisterMediaScanner when shown and shows a
 * medium banner ad unless ads are disabled. The scan callback stores the found files and a
 * multiple flag, closes this dialog and posts a completion message to ScanHandler. The handler
 * runs on the thread that built the dialog and shows either an empty-result message or a recovery
 * prompt. Accepting the prompt hands the list to AppLockManager and starts
 * LockMediaRecoveryService. Dismissal releases the banner.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.NotRegisterMediaScanner;
import peltaren.android.app.protectorlite.data.file.FileItem;
import peltaren.android.app.protectorlite.service.LockMediaRecoveryService;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;

/**
 * 미등록 잠금 미디어 스캔 다이얼로그
 */
public class UnregisteredMediaDialog extends Dialog implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	/**
	 * Keeps only a weak reference to the dialog so a pending message does not hold it; messages
	 * after collection, and messages with other codes, are ignored.
	 */
	static class ScanHandler extends Handler {
		WeakReference<UnregisteredMediaDialog> dialogRef = null;
		
		ScanHandler(UnregisteredMediaDialog dialog) {
			dialogRef = new WeakReference<>(dialog);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UnregisteredMediaDialog dialog = dialogRef.get();
            if(dialog == null) return;
            
            if(msg.what == R.id.handle_msg_scanning_complete) {
            	// 스캔 다이얼로그를 닫는다.
            	dialog.dismiss();
            	
            	// Zero files leads to the empty message; one or more leads to the recovery prompt.
            	if(dialog.mediaList.size() < 1) {
            		dialog.showEmptyMessage();
            	} else {
            		dialog.showRecoveryDialog();
            	}
            }
		}
	}
	
	/**
	 * Written by the scan callback before the completion message is sent, so handleMessage reads
	 * the finished result.
	 */
	private List<FileItem> mediaList = null;
	private boolean hasMultipleItems = false;
	
	private AdsMediumBannerView adsView;
	private Context context = null;
	/**
	 * Created during construction, so its messages are handled on the looper of the thread that
	 * constructs the dialog.
	 */
	private ScanHandler handler = new ScanHandler(this);
	public UnregisteredMediaDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Nulls the field after releasing, so a second dismissal does not release the banner again.
	 */
	private void releaseAds() {
		if(adsView != null) {
			adsView.releaseAdView();
			adsView = null;
		}
	}
	
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_scan_not_register_lock_media);
		DialogLayoutUtils.setDialogSize(this, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		adsView = (AdsMediumBannerView)findViewById(R.id.vwAdsMediumBanner);
		if(!AdSettings.getInstance().isAdsDisabled()) {
			adsView.refreshBanner();
		} else {
			adsView.setVisibility(View.GONE);
		}
		
		// Back presses and outside touches do not close it; it closes when the scan reports back.
		this.setCancelable(false);
		setOnShowListener(this);
		setOnDismissListener(this);
	}
	
	private void showEmptyMessage() {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessageRes(R.string.str_dlg_empty_not_register_locked_media);
		dialog.setPositiveRes(R.string.str_btn_confirm, null);
		dialog.show();
	}
	
	private void showRecoveryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleText("Recovery");
		
		// The multiple flag picks the longer message format, which takes a second argument after
		// the count.
		if(hasMultipleItems) {
			String message = String.format(
				context.getString(R.string.str_dlg_message_not_regist_lock_media_more),
				mediaList.size(), 200); 
			dialog.setMessageText(message);
		} else {
			String message = String.format(
				context.getString(R.string.str_dlg_message_not_regist_lock_media),
				mediaList.size());
			dialog.setMessageText(message);
		}
		
		dialog.setPositiveRes(R.string.str_btn_recovery, new ConfirmDialog.ButtonCallback() {
			@Override
			public void onAction() {
				// The list is handed over before the service is started.
				AppLockManager.peekInstance().setUsageRecords(mediaList);
				context.startService(new Intent(context, LockMediaRecoveryService.class));
				Toast.makeText(context, R.string.str_toast_media_recovery_start,
						Toast.LENGTH_SHORT).show();
			}
		});
		dialog.setNegativeRes(R.string.str_btn_no, null);
		dialog.show();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		releaseAds();
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// 스캐닝 시작
		NotRegisterMediaScanner scanner = new NotRegisterMediaScanner(context,
				new NotRegisterMediaScanner.ScanCallback() {
					@Override
					public void onScanComplete(List<FileItem> list, boolean hasMultiple) {
						// 메시지 전달: 스캔 다이얼로그 닫기 및 결과에 따른 처리
						UnregisteredMediaDialog.this.dismiss();
						// Both fields are set before the message is sent so the handler reads this
						// scan's values.
						mediaList = list;
						hasMultipleItems = hasMultiple;
						handler.sendEmptyMessage(R.id.handle_msg_scanning_complete);
					}
		});
		scanner.start();
	}
}
