/*
 * Stand-in for net.daum.adam.publisher.AdView (Daum Ad@m SDK), which is not on Maven Central. It
 * shows nothing: once attached to a window (when the real view starts its request) it tells the
 * failure listener that no ad was loaded.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import net.daum.adam.publisher.impl.AdError;

/**
 * An empty Ad@m banner view.
 */
public class AdView extends RelativeLayout {

	/**
	 * Called when an ad could not be loaded.
	 */
	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	/**
	 * Called when an ad has been loaded; never in this build.
	 */
	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	/**
	 * Animation between ads.
	 */
	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnAdFailedListener failedListener;
	private OnAdLoadedListener loadedListener;
	private String clientId;

	public AdView(Context context) {
		super(context);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Empty, as are setAnimationType and setAdCache; in Ad@m they set the refresh interval, the ad
	 * change animation and ad caching.
	 */
	public void setRequestInterval(int seconds) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setAdCache(boolean useCache) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		this.failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		this.loadedListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnAdFailedListener current = failedListener;
				if (current != null) {
					current.OnAdFailed(AdError.AD_DOWNLOAD_ERROR_NOAD, "Ad@m SDK is not included in this build");
				}
			}
		});
	}

	/**
	 * Drops pending callbacks and the listeners.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		failedListener = null;
		loadedListener = null;
	}
}
