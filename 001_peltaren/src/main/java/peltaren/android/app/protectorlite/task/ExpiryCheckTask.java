/*
 * Checks in the background whether the ad period has lapsed and reports it through
 * ExpiryCallback.onExpired; nothing runs without a callback or while ads are disabled.
 */
package peltaren.android.app.protectorlite.task;

import android.content.Context;

import app.device.system.ParallelAsyncTask;
import peltaren.android.app.protectorlite.resource.preferences.AdPrefs;

public class ExpiryCheckTask extends ParallelAsyncTask<Void, Void, Void> {

	private final Context context;
	private final ExpiryCallback callback;

	public ExpiryCheckTask(Context context, ExpiryCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (callback != null) {
			if (AdPrefs.getInstance(context).isAdsEnabled()) {
				// 6 hours
				if (AdPrefs.getInstance(context).getInstallTime() - (System.currentTimeMillis()) < 21600000L) {
					callback.onExpired();
				}
			}
		}
		return null;
	}

	public interface ExpiryCallback {
		/**
		 * 광고 만료시간 경과
		 */
		void onExpired();
	}
}
