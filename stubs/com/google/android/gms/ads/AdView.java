/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK), which is not on Maven
 * Central. It shows nothing: every loadAd tells the listener that no ad was loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner view.
 */
public class AdView extends FrameLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports a failed load (no fill) to the listener on the main thread.
	 */
	public void loadAd(AdRequest adRequest) {
		// Whether an ad size and unit id were set is never checked, while the SDK's loadAd throws
		// IllegalStateException when they are missing.
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					LoadAdError error = LoadAdError.noFill();
					listener.onAdFailedToLoad(error.getCode());
					listener.onAdFailedToLoad(error);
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
