/*
 * Reports through InstallTimeCallback.onWindowElapsed once more than six hours have passed since
 * the package was first installed, reading firstInstallTime from the PackageManager.
 */
package peltaren.android.app.protectorlite.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.device.system.ParallelAsyncTask;

public class InstallTimeCheckTask extends ParallelAsyncTask<Void, Void, Void> {

	private final Context context;
	private final InstallTimeCallback callback;

	public InstallTimeCheckTask(Context context, InstallTimeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (callback != null) {
			PackageInfo info = null;
			try {
				// With first install at T, the callback fires only when now exceeds T + 21,600,000
				// ms; if the package lookup fails, nothing is reported.
				info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// 6 hours after first install
				if (System.currentTimeMillis() > info.firstInstallTime + 21600000L)
					callback.onWindowElapsed();
			} catch (PackageManager.NameNotFoundException cause) {
				// Ignore
			}
		}
		return null;
	}

	public interface InstallTimeCallback {
		/**
		 * Install 경과시간이 광고표시 창 시간 경과
		 */
		void onWindowElapsed();
	}
}
