/*
 * Stand-in for com.fsn.cauly.CaulyAdView (Cauly ad SDK), which is not on Maven Central. It shows
 * nothing: once attached to a window (when the real view starts its request) it tells the
 * listener that no ad was received.
 */
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * An empty Cauly banner view.
 */
public class CaulyAdView extends RelativeLayout {

	/** Error code reported for every request: no ad. */
	private static final int ERROR_NO_AD = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CaulyAdViewListener listener;
	private CaulyAdInfo adInfo;

	public CaulyAdView(Context context) {
		super(context);
	}

	public void setAdInfo(CaulyAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public void setAdViewListener(CaulyAdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(new Runnable() {
			@Override
			public void run() {
				CaulyAdViewListener current = listener;
				if (current != null) {
					current.onFailedToReceiveAd(CaulyAdView.this, ERROR_NO_AD,
							"Cauly SDK is not included in this build");
				}
			}
		});
	}

	/**
	 * Drops pending callbacks and the listener.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
