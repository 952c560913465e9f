/*
 * Runs a scan for locked media files that are not registered, while a non-cancelable dialog is
 * shown with an optional medium banner ad. onShow starts a RecoveryTargetScanner. Its completion
 * callback dismisses the dialog, stores the result list and the over-limit flag, then posts a
 * message to SelfHandler. The handler then opens either an empty-result notice or a confirmation
 * dialog. Pressing Recovery there hands the list to AppDataManager and starts
 * LockMediaRecoveryService. Every dismiss destroys the ad through onDismiss.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdsManager;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.data.RecoveryTargetScanner;
import peltaren.android.app.protectorlite.data.vo.RecoveryTargetVO;
import peltaren.android.app.protectorlite.service.LockMediaRecoveryService;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;
import peltaren.android.common.widget.util.DialogUtil;

/**
 * 등록되지 않은 잠금해체해야하는(암호화되어있는) 멀티미디어 스캔/대화상자.
 */
public class ScanNotRegisterLockMediaDialog extends Dialog
										implements DialogInterface.OnDismissListener,
										DialogInterface.OnShowListener {
	
	/**
	 * Kept so the follow-up dialogs, the service start and the toast can still use it after this
	 * dialog has been dismissed.
	 */
	private Context context = null;
	private AdsMediumBannerView vwAdsMediumBanner = null;	//중간 광고.
	/**
	 * Stays null until the scan completes; the handler reads it, so it must be assigned before the
	 * message is sent.
	 */
	private List<RecoveryTargetVO> recoveryTargetList = null;	//스캔된 -미등록/잠금해쳐야할- 멀티미디어 파일 리스트.
	private boolean isMoreRecoveryFiles = false;	//체크할 대상 파일이 스캔할 수 있는 제한 수량보다 많은지 아닌지 확인.
	
	/** Dialog handler **/ 
	private SelfHandler selfHandler = new SelfHandler(this);
	
	
	public ScanNotRegisterLockMediaDialog(Context context) {
		super(context);
		
		this.context = context;
		
		initial();
	}
	
	
	/**
	 * 멤버 초기화.
	 */
	private void initial() {

		// No titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//background(border) transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		//Set customize view
		setContentView(R.layout.dialog_scan_not_register_lock_media);
		
		//Window size
		DialogUtil.changeDialogWindowSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		vwAdsMediumBanner = (AdsMediumBannerView) findViewById(R.id.vwAdsMediumBanner);
		// The ad is requested only for users without ads-free; otherwise its view is hidden and
		// takes no space.
		if(!AdsManager.getManager().isAdsFree()) {
			vwAdsMediumBanner.requestMediumBannerAd();
		} else {
			vwAdsMediumBanner.setVisibility(View.GONE);
		}

		// The back key cannot cancel the scan dialog; it closes only when the scan completes.
		setCancelable(false);
		setOnShowListener(this);
		setOnDismissListener(this);
		
	}
	
	
	/**
	 * 광고 제거.
	 */
	private void destoryAd() {
		// Setting the view to null after destroying makes any further call a no-op, so the ad is
		// destroyed at most once.
		if(vwAdsMediumBanner != null) {
			vwAdsMediumBanner.destroy();
			vwAdsMediumBanner = null;
		}
	}
	
	
	/**
	 * 복구할 수 있는 잠금 대상 미디어 수를 알리고 복구 여부를 묻는다.
	 */
	private void showNotRegisterLockedMedia() {
		
		ConfirmMessageDialog confirmDialog = new ConfirmMessageDialog(context);
		confirmDialog.setTitle("Recovery");
		
		// If the scanner reports more files than it may return, the message shows the found count
		// with the 200 limit. For example, a count of 200 with the flag set formats both numbers
		// into the "more" message.
		if(isMoreRecoveryFiles) {
			confirmDialog.setMessage(String.format(
					context.getString(R.string.str_dlg_message_not_regist_lock_media_more), 
					recoveryTargetList.size(), 
					200	//scan limit
					));
		} else {
			confirmDialog.setMessage(String.format(
					context.getString(R.string.str_dlg_message_not_regist_lock_media), 
					recoveryTargetList.size()
					));
		}
		
		confirmDialog.setPositiveButton(R.string.str_btn_recovery, new ConfirmMessageDialog.OnClickListener() {
			@Override
			public void onClick() {
				//서비스로 복구 목록 데이터 전달.
				AppDataManager.getManager().setRecoveryTargetList(recoveryTargetList);
				
				//복구서비스 시작.
				Intent startRecoveryIntent = new Intent(context, LockMediaRecoveryService.class);
				context.startService(startRecoveryIntent);
				
				Toast.makeText(context, R.string.str_toast_media_recovery_start, Toast.LENGTH_SHORT).show();
			}
		});
		
		// A null listener means "No" only closes the confirmation, and nothing is recovered.
		confirmDialog.setNegativeButton(R.string.str_btn_no, null);
		confirmDialog.show();
	}
	
	
	private void showEmptyNotRegisterLockedMedia() {
		ConfirmMessageDialog confirmDialog = new ConfirmMessageDialog(context);
		confirmDialog.setMessage(R.string.str_dlg_empty_not_register_locked_media);
		confirmDialog.setPositiveButton(R.string.str_btn_confirm, null);
		confirmDialog.show();
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		//광고 제거.
		destoryAd();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		//스캔 시작.
		RecoveryTargetScanner scanner = new RecoveryTargetScanner(context, new RecoveryTargetScanner.RecoveryTargetScannerListener() {
			@Override
			public void onCompletedScan(List<RecoveryTargetVO> recoveryTargetList, boolean isMoreRecoveryFiles) {
				// Both fields are assigned before the message is sent, because handleMessage reads
				// them to choose which dialog to open.
				ScanNotRegisterLockMediaDialog.this.dismiss();
				
				ScanNotRegisterLockMediaDialog.this.recoveryTargetList = recoveryTargetList;
				ScanNotRegisterLockMediaDialog.this.isMoreRecoveryFiles = isMoreRecoveryFiles;
				
				//Event handling dialog activity.
				selfHandler.sendEmptyMessage(R.id.handle_msg_scanning_complete);
			}
		});
		// A new scanner is started every time the dialog is shown.
		scanner.start();
	}
	
	

	
	static class SelfHandler extends Handler {
		
		/**
		 * A weak reference lets the dialog be garbage-collected while a message is pending; if it
		 * is, the message is ignored.
		 */
		WeakReference<ScanNotRegisterLockMediaDialog> dialogRef;
		
		SelfHandler(ScanNotRegisterLockMediaDialog dialog) {
			dialogRef = new WeakReference<ScanNotRegisterLockMediaDialog>(dialog);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ScanNotRegisterLockMediaDialog thisDialog = dialogRef.get();
			if(thisDialog != null) {
				if(msg.what == R.id.handle_msg_scanning_complete) {
					//대화상자를 제거한다.
					thisDialog.dismiss();
					
					//등록되지 않은 멀티미디어 파일이 없으면.
					if(thisDialog.recoveryTargetList.size()  < 1) {
						thisDialog.showEmptyNotRegisterLockedMedia();
					}
					else {
						thisDialog.showNotRegisterLockedMedia();
					}
				}
			}
		}
	}
}
