/*
 * Forwards the ad-free state change to the one listener given at construction, for as long as the
 * receiver is registered. registerReceiver must come before unregisterReceiver, and each
 * registration needs exactly one matching unregister. Unregistering a receiver that is not
 * registered makes the platform throw IllegalArgumentException.
 */
package peltaren.android.app.protectorlite.receiver.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import peltaren.android.app.protectorlite.IntentConstants;

/**
 * Receives the ad-free state change for one listener while registered.
 */
public class ChangeStatusAdsFreeReceiver extends BroadcastReceiver {

	/**
	 * Called when the ad-free state changed.
	 */
	public interface OnChangeStatusAdsFreeListener {
		void onChangeStatusAdsFree();
	}

	private final OnChangeStatusAdsFreeListener listener;

	public ChangeStatusAdsFreeReceiver(OnChangeStatusAdsFreeListener listener) {
		this.listener = listener;
	}

	public void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter(IntentConstants.ACTION_CHANGE_STATUS_ADS_FREE);
		// Not exported, so broadcasts from other apps do not reach it; in-app senders such as
		// ScanBroadcastSender still do.
		ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterReceiver(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (IntentConstants.ACTION_CHANGE_STATUS_ADS_FREE.equals(intent.getAction())) {
			listener.onChangeStatusAdsFree();
		}
	}
}
