/*
 * Offers a choice of how to turn off ads, either an in-app purchase or watching a rewarded video,
 * and then runs the chosen flow. Construction builds the views and picks a default choice. Row
 * clicks update selectedMethod and the radio icons. The Select button dismisses the dialog and
 * either starts billing or shows a one-time policy confirmation before loading an AdMob rewarded
 * video. Progress and toast UI is driven through SelfHandler messages, which reach the dialog only
 * through a weak reference. A reward is recorded in onRewarded and applied as ad-free time in
 * onRewardedVideoAdLeftApplication.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AdsManager;
import peltaren.android.app.protectorlite.receiver.local.LocalBroadcastSender;
import peltaren.android.app.protectorlite.resource.preference.AdsPreferencesManager;
import peltaren.android.common.ads.AdsCommonConstants;
import peltaren.android.common.analytics.firebase.FirebaseEventLogger;
import peltaren.android.common.google.billing.BillingServiceConnection;
import app.time.settings.AutoTimeSettings;
import app.util.StringUtils;
import peltaren.android.common.widget.util.DialogUtil;

/**
 * 광고 제거 처리 방법을 선택할 수 있는 다이얼로그.
 */
public class SelectAdFreeDialog extends Dialog 
						implements View.OnClickListener, 
									RewardedVideoAdListener, 
									AdsCommonConstants,
									BillingServiceConnection.BillingListener 
{
	/**
	 * Values stored in selectedMethod; at the Select button, REWARD_ADS and REWARD_VIDEOS lead to
	 * the same rewarded-video flow.
	 */
	private static final int AD_FREE_METHOD_IN_APP = 0;
	private static final int AD_FREE_METHOD_REWARD_ADS = 1;
	private static final int AD_FREE_METHOD_REWARD_VIDEOS = 2;
	
	/**
	 * Message codes read from Message.what in SelfHandler.handleMessage.
	 */
	private static final int HANDLER_MSG_SHOW_PROGRESS_DIALOG = 1;
	private static final int HANDLER_MSG_DISMISS_PROGRESS_DIALOG = 2;
	private static final int HANDLER_MSG_SHOW_TOAST_NOT_SHOW = 3;
	private static final int HANDLER_MSG_SHOW_TOAST_ERROR = 4;
	
	
	private Activity activity;

	// UI 컴포넌트

	private RelativeLayout lySelectInapp;
	private RelativeLayout lySelectAds;
	private RelativeLayout lySelectVideos;
	private ImageView ivInapp;
	private ImageView ivAds;
	private ImageView ivVideos;
	private Button btnSelect;
	private Button btnCancel;
	
	/**
	 * Non-null only while the loading dialog is on screen; the handler creates it only when null
	 * and nulls it after dismissing, so repeated show messages never stack dialogs.
	 */
	private ProgressDialog dlgProcess;
	
	// 핸들러 처리.
	private SelfHandler selfHandler;
	
	// 선택된 광고 제거 방법
	private int selectedMethod = -1;
	
	// 인앱 결재 서비스.
	private BillingServiceConnection inappService;
	
	// 보상형 광고.
	private RewardedVideoAd admobRewardedVideoAd;
	/**
	 * Set together in onRewarded and read together when the ad sends the user out of the app.
	 */
	private RewardItem rewardItem = null;
	private boolean rewarded = false;
	
	
	/**
	 * 생성자.
	 * @param activity
	 */
	public SelectAdFreeDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		selfHandler = new SelfHandler(this);
		// Runs after activity is assigned because checkSettingsAutotime inside initialize uses it
		// to read settings and build a confirm dialog.
		initialize();
	}


	/**
	 * 다이얼로그 초기화.
	 */
	private void initialize() {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Color 0 is fully transparent, so only the inflated layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		setContentView(R.layout.dialog_select_ad_free);
		DialogUtil.changeDialogWindowSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		lySelectInapp = (RelativeLayout) findViewById(R.id.lySelectInapp);
		lySelectInapp.setOnClickListener(this);
		
		lySelectAds = (RelativeLayout) findViewById(R.id.lySelectAds);
		lySelectAds.setOnClickListener(this);
		
		lySelectVideos = (RelativeLayout) findViewById(R.id.lySelectVideos);
		lySelectVideos.setOnClickListener(this);
		
		ivInapp = (ImageView) findViewById(R.id.ivInapp);
		
		ivAds = (ImageView) findViewById(R.id.ivAds);
		
		ivVideos = (ImageView) findViewById(R.id.ivVideos);
		
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		

		// Default choice: videos when reward ads are enabled and automatic time is on, otherwise
		// in-app. When automatic time is off, this check also pops a confirm dialog while the
		// dialog is still being built.
		if (AdsManager.getManager().isRewardAdsEnabled()) {
			// 보상형 광고 사용이 가능한 경우.
			if (checkSettingsAutotime()) {
				// 자동 현재 시간 설정 상태인 경우에는 보상형 광고를 디폴트로 설정한다.
				selectedMethod = AD_FREE_METHOD_REWARD_VIDEOS;
			} else {
				// 자동 현재 시간 설정 상태가 아닌 경우에는 인앱결재를 디폴트로 설정한다.
				selectedMethod = AD_FREE_METHOD_IN_APP;
			}
			lySelectVideos.setVisibility(View.VISIBLE);
		} else {
			selectedMethod = AD_FREE_METHOD_IN_APP;
			// Only the video row is hidden here; the lySelectAds row keeps its layout visibility.
			lySelectVideos.setVisibility(View.GONE);
		}
		
		// 선택된 아이템 변경.
		changeSelectedItem();
	}

	
	/**
	 * 선택된 아이템의 UI를 변경.
	 */
	private void changeSelectedItem() {
		// Values outside the three cases, such as the initial -1, leave every icon unchanged.
		switch(selectedMethod) {
		case AD_FREE_METHOD_IN_APP:
			ivInapp.setImageResource(R.drawable.ic_radio_on);
			ivAds.setImageResource(R.drawable.ic_radio_off);
			ivVideos.setImageResource(R.drawable.ic_radio_off);
			break;
		
		case AD_FREE_METHOD_REWARD_ADS:
			ivInapp.setImageResource(R.drawable.ic_radio_off);
			ivAds.setImageResource(R.drawable.ic_radio_on);
			ivVideos.setImageResource(R.drawable.ic_radio_off);
			break;
			
		case AD_FREE_METHOD_REWARD_VIDEOS:
			ivInapp.setImageResource(R.drawable.ic_radio_off);
			ivAds.setImageResource(R.drawable.ic_radio_off);
			ivVideos.setImageResource(R.drawable.ic_radio_on);
			break;
		}
	}
	
	
	
	/**
	 * 광고제거 유료 결재 처리.
	 */
	private void payInAppAdsFree() {
		// 인앱 아이템 결재인 경우에 서비스 처리를 시작한다.
		if (activity instanceof MainAct) {
			((MainAct) activity).setInApp(true);
		}
		
		// Created once and reused on later purchases from this dialog instance.
		if (inappService == null) {
			inappService = new BillingServiceConnection(activity, this);
		}
		
		// A bound connection can purchase immediately; otherwise bind() is started and the
		// purchase is issued later from onConnected.
		if (inappService.isBound()) {
			try {
				inappService.purchase(activity, activity.getString(R.string.inapp_product_id_ad_free));
			} catch (Exception e) {}
		} else {
			inappService.bind();
		}
	}
	
	
	/**
	 * 보상형 광고 표시.
	 */
	private void showRewardVideoAds() {
		// Once the user agrees, the stored flag makes every later call skip the policy dialog and
		// load the ad directly.
		if (AdsPreferencesManager.getManager(activity).isShowRewardAdsPolicyMsg()) {
			// 보상형 광고 정책 메시지를 표현한 적이 있는 경우에는 바로 광고를 보여준다.
			showAdmobRewardVideoAds();
		} else {
			// 보상형 광고 정책 메시지를 안보여준 경우에는 정책 메시지를 먼저 표시한다.
			ConfirmMessageDialog dlg = new ConfirmMessageDialog(activity);
			dlg.setMessage(R.string.str_dlg_ads_free_reward_policy_msg);
			dlg.setPositiveButton(R.string.str_btn_agree, new ConfirmMessageDialog.OnClickListener() {
				@Override
				public void onClick() {
					// 보상형 광고 정책 메시지를 보여줬음을 기록한다.
					AdsPreferencesManager.getManager(activity).setShowRewardAdsPolicyMsg(true);
					
					// 보상형 광고 표시.
					showAdmobRewardVideoAds();
				}
			});
			// A null listener means "No" only closes the confirm dialog, and no ad is requested.
			dlg.setNegativeButton(R.string.str_btn_no, null);
			dlg.show();
		}
	}
	
	
	/**
	 * 어드모브 보상형 광고 표시.
	 */
	private void showAdmobRewardVideoAds() {
		// 기다림 처리.
		Message.obtain(selfHandler, HANDLER_MSG_SHOW_PROGRESS_DIALOG).sendToTarget();
		
		// An empty id ends the flow with the same dismiss-and-toast path used for a failed load.
		String rewardAdsId = AdsManager.getManager().getAdId(1, 6);
		if (StringUtils.isNotEmpty(rewardAdsId)) {
			// 보상형 광고 객체 생성.
			admobRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
			admobRewardedVideoAd.setRewardedVideoAdListener(this);
			
			// 리퀘스트 빌드.
			AdRequest.Builder builder = new AdRequest.Builder();
			
			// 광고 로딩.
			admobRewardedVideoAd.loadAd(rewardAdsId, builder.build());
		} else {
			showRewardVideoAdsNotShow();
		}
	}
	
	
	/**
	 * 보상형 광고가 표시되지 않은 경우 처리.
	 */
	private void showRewardVideoAdsNotShow() {
		// Both messages go to the same handler and are handled in send order, so the spinner
		// closes before the toast appears.
		Message.obtain(selfHandler, HANDLER_MSG_DISMISS_PROGRESS_DIALOG).sendToTarget();
		Message.obtain(selfHandler, HANDLER_MSG_SHOW_TOAST_NOT_SHOW).sendToTarget();
	}
	
	

	/**
	 * 자동 설정 시간 설정 상태 여부를 체크한다.
	 * @return
	 */
	private boolean checkSettingsAutotime() {
		// The current state is returned at once, without waiting for the user to answer the
		// prompt, so callers treat false as "do not select a reward option now".
		boolean isAutotimeSettings = AutoTimeSettings.isAutoTimeEnabled(activity);
		
		// 자동 현재 시간 설정이 아닌 경우에 설정 이동 할 것이라면 확인 메시지 출력.
		if (!isAutotimeSettings) {
			ConfirmMessageDialog dlg = new ConfirmMessageDialog(activity);
			dlg.setMessage(R.string.str_dlg_datetime_settings_not_auto_msg);
			dlg.setPositiveButton(R.string.str_btn_move, new ConfirmMessageDialog.OnClickListener() {
				@Override
				public void onClick() {
					// 시간 설정 페이지 이동 URI 설정.
					String settingsUri = android.provider.Settings.ACTION_DATE_SETTINGS;;
					
					// MainAct is flagged before the system date settings screen is opened.
					if (activity instanceof MainAct) {
						((MainAct) activity).setInstallHelp(true);
					}
					activity.startActivity(new Intent(settingsUri));
				}
			});
			dlg.setNegativeButton(R.string.str_btn_no, null);
			dlg.show();
		}
		
		return isAutotimeSettings;
	}
	
	
	@Override
	public void onClick(View v) {
		// Row clicks only change the selection. Reward rows are selectable only while automatic
		// time is on; otherwise the selection stays as it was and the settings prompt is shown.
		switch(v.getId()) {
		// 인앱 결재 선택.
		case R.id.lySelectInapp:
			selectedMethod = AD_FREE_METHOD_IN_APP;
			changeSelectedItem();
			break;
		
		// 광고 선택.
		case R.id.lySelectAds:
			if (checkSettingsAutotime()) {
				selectedMethod = AD_FREE_METHOD_REWARD_ADS;
				changeSelectedItem();
			}
			break;
			
		// 보상형 어드모브 비디오 광고 선택.
		case R.id.lySelectVideos:
			if (checkSettingsAutotime()) {
				selectedMethod = AD_FREE_METHOD_REWARD_VIDEOS;
				changeSelectedItem();
			}
			break;
			
		// 선택 완료.
		case R.id.btnSelect:
			// The dialog is dismissed first. The billing and ad callbacks still reach this
			// instance because it is the registered listener.
			dismiss();

			switch(selectedMethod) {
			case AD_FREE_METHOD_IN_APP:
				payInAppAdsFree();
				break;
				
			case AD_FREE_METHOD_REWARD_ADS:
			case AD_FREE_METHOD_REWARD_VIDEOS:
				showRewardVideoAds();
				break;
			}
			break;
			
		// 취소.
		case R.id.btnCancel:
			dismiss();
			break;
			
		}
	}
	
	
	// 핸들러 클래스.
	static class SelfHandler extends Handler {
		/**
		 * A weak reference lets the dialog be collected while messages are queued; messages that
		 * arrive after that are dropped by the null check.
		 */
		WeakReference<SelectAdFreeDialog> dialogRef;
		SelfHandler(SelectAdFreeDialog dialog) {
			this.dialogRef = new WeakReference<SelectAdFreeDialog>(dialog);
		}
		@Override
		public void handleMessage(Message msg) {
			SelectAdFreeDialog dialog = dialogRef.get();
			if (dialog != null) {
				switch(msg.what) {
				// 프로그래스 다이얼로그 출력.
				case HANDLER_MSG_SHOW_PROGRESS_DIALOG: 
					if (dialog.dlgProcess == null) {
						dialog.dlgProcess = ProgressDialog.show(dialog.activity, 
													null, 
													dialog.activity.getString(R.string.str_loading));
					} 
					break;
				
				// 프로그래스 다이얼로그 제거.
				case HANDLER_MSG_DISMISS_PROGRESS_DIALOG:
					if (dialog.dlgProcess != null) {
						dialog.dlgProcess.dismiss();
						dialog.dlgProcess = null;
					}
					break;
					
				// 보상형 광고가 표시되지 않음을 표시.
				case HANDLER_MSG_SHOW_TOAST_NOT_SHOW:
					Toast.makeText(dialog.activity,
								dialog.activity.getString(R.string.str_toast_not_show_reward_ads),
								Toast.LENGTH_SHORT).show();
					break;
					
				// 에러 발생 메시지 출력.
				case HANDLER_MSG_SHOW_TOAST_ERROR:
					Toast.makeText(dialog.activity,
								dialog.activity.getString(R.string.str_toast_occurred_error),
								Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	
	
	///////////////////////////// 인앱 결재 리스너 //////////////////////////////////////
	
	@Override
	public void onConnected() {
		// Called after bind() succeeds and issues the purchase that payInAppAdsFree deferred.
		if (inappService.isBound()) {
			try {
				inappService.purchase(activity, activity.getString(R.string.inapp_product_id_ad_free));
			} catch (Exception e) {}
		}
	}

	@Override
	public void onDisconnected() {
	}
	
	
	///////////////////////////// 보상형 광고 리스너 //////////////////////////////////////
	
	@Override
	public void onRewardedVideoAdLoaded() {
		// Show Ad
		Message.obtain(selfHandler, HANDLER_MSG_DISMISS_PROGRESS_DIALOG).sendToTarget();
		// The loaded flag is checked again before showing, so show() is called only on a ready ad.
		if (admobRewardedVideoAd.isLoaded()) {
			admobRewardedVideoAd.show();
		}
	}
	
	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int code) {
		// The error code is not used; every load failure gets the same not-shown toast.
		showRewardVideoAdsNotShow();
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewarded(RewardItem item) {
		// A null item leaves the rewarded state untouched, so no ad-free time is granted later.
		if (item != null) {
			// Yes, User Watched Full Video.
			rewarded = true;
			rewardItem = item;
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		// The reward applies only if onRewarded ran first, the item type is exactly
		// "video_ads_free" and the configured day count is positive. For example, 3 days adds 3 ×
		// 86400000 = 259200000 ms of ad-free time, counted from the current clock. Listeners are
		// then notified by broadcast, and the event is logged.
		if (rewarded && rewardItem != null) {
			// Yes, User Watched Full Video.
			int rewardAdsFreeDays = AdsManager.getManager().getAppConfig().getReward_ads_free_days();
			if ("video_ads_free".equals(rewardItem.getType())
					&& rewardAdsFreeDays > 0) {
				// Apply Reward Item.
				AdsPreferencesManager.getManager(activity).addAdsFreeUseLimitTime(86400000L * rewardAdsFreeDays,
																					System.currentTimeMillis());
				// 광고 제거 상태가 변경되었음을 알림.
				LocalBroadcastSender.sendChangeStatusAdsFree(activity);
				// 로그 남기기.
				FirebaseEventLogger.logEventRewardedAdForSmartLock(activity);
			}
		}
	}
}
