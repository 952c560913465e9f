/*
 * Gives in-app code a named way to announce the ad-free change, using the same package-limited
 * broadcast as ScanBroadcastSender.
 */
package peltaren.android.app.protectorlite.receiver.local;

import android.content.Context;

import peltaren.android.app.protectorlite.receiver.broadcast.ScanBroadcastSender;

/**
 * Sends the ad-free state change inside the app; ChangeStatusAdsFreeReceiver receives it.
 */
public class LocalBroadcastSender {

	/**
	 * The same package-only broadcast as ScanBroadcastSender.send.
	 */
	public static void sendChangeStatusAdsFree(Context context) {
		ScanBroadcastSender.send(context);
	}
}
