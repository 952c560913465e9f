/*
 * Stand-in for com.google.ads.AdView (legacy AdMob SDK 6.x), which is not on Maven Central. It
 * shows nothing: every loadAd tells the listener that no ad was received.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * An empty legacy banner view.
 */
public class AdView extends RelativeLayout implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		// adSize and adUnitId are dropped here, while the SDK view uses them to size the banner
		// and to request ads.
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports NO_FILL to the listener on the main thread.
	 */
	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/**
	 * Drops pending callbacks and the listener.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		adListener = null;
	}
}
