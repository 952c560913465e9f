/*
 * Lets many listeners of a screen share one registration. The receiver registers on its context
 * when the first listener arrives and unregisters when the last one leaves, so add and remove
 * calls must pair up. Each matching broadcast is passed to every current listener on the main
 * thread.
 */
package peltaren.android.app.protectorlite.receiver.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.IntentConstants;

/**
 * Receives the ad-free state change (ScanBroadcastSender) for a screen and passes it on to the
 * listeners. It is registered on the context while it has at least one listener.
 */
public class LockReceiver extends BroadcastReceiver {

	/**
	 * Called when the ad-free state changed.
	 */
	public interface ScreenEventListener {
		void onAdsStateChanged();
	}

	private final Context context;
	private final List<ScreenEventListener> listeners = new ArrayList<ScreenEventListener>();

	public LockReceiver(Context context) {
		this.context = context;
	}

	/**
	 * Adds the listener; the first one registers the receiver.
	 */
	public void addListener(ScreenEventListener listener) {
		// Duplicates are ignored, so a listener added twice needs only one remove to balance it.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (listeners.size() == 1) {
			IntentFilter filter = new IntentFilter(IntentConstants.ACTION_CHANGE_STATUS_ADS_FREE);
			ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Removes the listener; removing the last one unregisters the receiver.
	 */
	public void removeListener(ScreenEventListener listener) {
		// Removing a listener that is not in the list returns false and leaves the registration
		// alone.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (IntentConstants.ACTION_CHANGE_STATUS_ADS_FREE.equals(intent.getAction())) {
			// Iterates over a copy, so a listener may remove itself, or another listener, from
			// inside its callback.
			for (ScreenEventListener listener : new ArrayList<ScreenEventListener>(listeners)) {
				listener.onAdsStateChanged();
			}
		}
	}
}
