/*
 * Offers three ways to go ad-free (in-app purchase, ads, reward videos) as image radios that
 * follow the selected index. Ads or videos can be picked only while automatic time is on;
 * otherwise a ConfirmDialog offers the system date settings. Confirming selection 0 dismisses the
 * dialog and starts a purchase through BillingServiceConnection. The first call only binds, and
 * onConnected sends the purchase once the connection reports back; later calls with a bound helper
 * purchase at once. The dialog registers itself as the billing listener, so the helper is tied to
 * this instance.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.time.settings.AutoTimeSettings;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.common.google.billing.BillingServiceConnection;

public class AdFreeDialog extends Dialog implements View.OnClickListener,
		BillingServiceConnection.BillingListener {
	
	/**
	 * Turns message codes into UI work on the host activity: 1 shows a loading ProgressDialog, 2
	 * dismisses it, and 3 and 4 show toasts; other codes are ignored. Only a weak reference to the
	 * dialog is held, so queued messages do not keep it alive, and messages that arrive after it
	 * is collected do nothing.
	 */
	static class MessageHandler extends Handler {
		private WeakReference<AdFreeDialog> dialogRef = null;
		
		MessageHandler(AdFreeDialog dialog) {
			dialogRef = new WeakReference<AdFreeDialog>(dialog);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AdFreeDialog dialog = dialogRef.get();
            if(dialog != null) {
            	switch(msg.what) {
            	case 1:
            		// Showing a spinner only when none is up keeps repeated code-1 messages from
            		// stacking them.
            		if(dialog.progressDialog == null) {
						dialog.progressDialog = ProgressDialog.show(dialog.activity, null,
								dialog.activity.getString(R.string.str_loading));
            		}
            		break;
            		
            	case 2:
            		if(dialog.progressDialog != null) {
            			dialog.progressDialog.dismiss();
            			// Clearing the field lets a later code 1 show a new spinner.
            			dialog.progressDialog = null;
            		}
            		break;
            		
            	case 3:
            		Toast.makeText(dialog.activity, dialog.activity.getString(
            			R.string.str_toast_not_show_reward_ads), Toast.LENGTH_SHORT).show();
            		break;
            		
            	case 4:
            		Toast.makeText(dialog.activity, dialog.activity.getString(
	    				R.string.str_toast_occurred_error), Toast.LENGTH_SHORT).show();
            		break;
            		
            	default: break;
            	}
            }
		}
	}
	
	private RelativeLayout inappLayout = null;
	private ImageView inappRadio = null;
	
	private RelativeLayout adsLayout = null;
	private ImageView adsRadio = null;
	
	private RelativeLayout videosLayout = null;
	private ImageView videosRadio = null;
	
	private Button selectButton = null;
	private Button cancelButton = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Index of the chosen option: 0 in-app, 1 ads, 2 videos. It starts at -1, but initViews always
	 * sets 0 or 2 before the first updateRadios.
	 */
	private int selected = -1;
	
	private BillingServiceConnection billingHelper = null;
	
	private Activity activity = null;
	
	public AdFreeDialog(Activity activity) {
		super(activity);
		new MessageHandler(this);
		this.activity = activity;
		initViews();
	}
	
	/**
	 * Exactly one radio is on for 0, 1 or 2; any other value leaves the icons as they are.
	 */
	private void updateRadios() {
		switch(selected) {
		case 0:
			inappRadio.setImageResource(R.drawable.ic_radio_on);
			adsRadio.setImageResource(R.drawable.ic_radio_off);
			videosRadio.setImageResource(R.drawable.ic_radio_off);
			break;
			
		case 1:
			inappRadio.setImageResource(R.drawable.ic_radio_off);
			adsRadio.setImageResource(R.drawable.ic_radio_on);
			videosRadio.setImageResource(R.drawable.ic_radio_off);
			break;
			
		case 2:
			inappRadio.setImageResource(R.drawable.ic_radio_off);
			adsRadio.setImageResource(R.drawable.ic_radio_off);
			videosRadio.setImageResource(R.drawable.ic_radio_on);
			break;
		}
	}
	
	/**
	 * Returns whether automatic time is enabled. When it is not, it also shows a confirm dialog,
	 * so any caller that gets false has already prompted the user. The positive button calls
	 * setIgnoreLeave(true) on a MainAct host before starting the date settings screen.
	 */
	private boolean checkDateSettings() {
		boolean isGet = AutoTimeSettings.isAutoTimeEnabled(activity);
		if(!isGet) {
			ConfirmDialog cd = new ConfirmDialog(activity);
			cd.setMessageRes(R.string.str_dlg_datetime_settings_not_auto_msg);
			cd.setPositiveRes(R.string.str_btn_move, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					if(activity instanceof MainAct) ((MainAct)activity).setIgnoreLeave(true);
					activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
				}
			});
			cd.setNegativeRes(R.string.str_btn_no, null);
			cd.show();
		}
		return isGet;
	}
	
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_select_ad_free);
		DialogLayoutUtils.setDialogSize(this, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		inappLayout = (RelativeLayout) findViewById(R.id.lySelectInapp);
		inappLayout.setOnClickListener(this);
		
		adsLayout = (RelativeLayout) findViewById(R.id.lySelectAds);
		adsLayout.setOnClickListener(this);
		
		videosLayout = (RelativeLayout) findViewById(R.id.lySelectVideos);
		videosLayout.setOnClickListener(this);
		
		inappRadio = (ImageView) findViewById(R.id.ivInapp);
		adsRadio = (ImageView) findViewById(R.id.ivAds);
		videosRadio = (ImageView) findViewById(R.id.ivVideos);
		
		selectButton = (Button) findViewById(R.id.btnSelect);
		selectButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		
		// With reward ads on, the default is videos (2) when automatic time is enabled and in-app
		// (0) otherwise, and this check can already open the date-settings prompt while the dialog
		// is being built. With reward ads off, the videos row is hidden and 0 is forced.
		if(AdSettings.getInstance().isRewardAdsEnabled()) {
			if(checkDateSettings()) selected = 2;
			else selected = 0;
			
			videosLayout.setVisibility(View.VISIBLE);
		} else {
			selected = 0;
			videosLayout.setVisibility(View.GONE);
		}
		updateRadios();
	}
	
	/**
	 * Calls setAdPending(true) on a MainAct host before any billing work. The helper is created
	 * once and reused on later calls.
	 */
	private void startPurchase() {
		if(activity instanceof MainAct) ((MainAct)activity).setAdPending(true);
		
		if(billingHelper == null) {
			billingHelper = new BillingServiceConnection(activity, this);
		}
		
		// An unbound helper is only bound here; the purchase request itself then comes from
		// onConnected.
		if(!billingHelper.isBound()) billingHelper.bind();
		else {
			try {
				billingHelper.purchase(activity, activity.getString(
						R.string.inapp_product_id_ad_free));
			} catch (Exception e) {}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.lySelectInapp:
			selected = 0;
			updateRadios();
			break;
			
		case R.id.lySelectAds:
			// If automatic time is off, the previous selection stays and only the prompt appears.
			if(checkDateSettings()) {
				selected = 1;
				updateRadios();
			}
			break;
			
		case R.id.lySelectVideos:
			if(checkDateSettings()) {
				selected = 2;
				updateRadios();
			}
			break;
			
		case R.id.btnSelect:
			// The dialog closes before the chosen action runs, so the purchase flow starts with
			// this dialog already gone.
			dismiss();
			
			switch(selected) {
			case 0:
				startPurchase();
				break;
			}
			break;
			
		case R.id.btnCancel:
			dismiss();
			break;
		}
	}

	@Override
	public void onConnected() {
		// Bound state is checked again because this callback is the second half of startPurchase's
		// bind-then-buy sequence.
		if(billingHelper.isBound()) {
			try {
				billingHelper.purchase(activity, activity.getString(
						R.string.inapp_product_id_ad_free));
			} catch (Exception e) {}
		}
	}

	@Override
	public void onDisconnected() {}
}
