/*
 * Sends the ad-free state change as a broadcast that only this app's receivers get, because the
 * intent names this package. Both LockReceiver and ChangeStatusAdsFreeReceiver filter on this
 * action.
 */
package peltaren.android.app.protectorlite.receiver.broadcast;

import android.content.Context;
import android.content.Intent;

import peltaren.android.app.protectorlite.IntentConstants;

/**
 * Tells the app's open screens that the ad-free state changed (after a purchase or a purchase
 * check). The broadcast is limited to this package; LockReceiver receives it.
 */
public class ScanBroadcastSender {

	public static void send(Context context) {
		Intent intent = new Intent(IntentConstants.ACTION_CHANGE_STATUS_ADS_FREE);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
