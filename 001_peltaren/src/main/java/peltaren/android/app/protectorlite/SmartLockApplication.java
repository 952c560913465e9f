/*
 * Sets up app-wide state when the process starts, and loads the lock data on request. onCreate
 * builds the lock data manager, the ad settings from the stored config and the image loader before
 * any other component runs. initialize must be called later to fill the locked apps and folders
 * and to start the remote config and purchase checks. The class also records when the process
 * started and reports when the app was installed.
 */
package peltaren.android.app.protectorlite;

import android.app.Application;
import android.content.pm.PackageManager;

import app.device.system.ParallelAsyncTask;

import peltaren.android.app.protectorlite.config.AppConfigFetcher;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.image.ImageLoader;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.app.protectorlite.task.BillingCheckTask;

/**
 * 어플리케이션 클래스
 * Creates the lock data manager and the ad settings that the service, the receivers and the
 * screens use without a check.
 */
public class SmartLockApplication extends Application {

	// 어플리케이션 시작 시간
	private long startTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Recorded before the managers are built, so it marks the start of the process;
		// getStartTime returns 0 until this line runs.
		startTime = System.currentTimeMillis();
		AppLockManager.getInstance(this);
		AdSettings.init(this, ConfigStore.getInstance(this).loadConfig());
		// the thumbnails and the media viewer display through it; granting storage access later only repeats this
		ImageLoader.initialize(this);
	}

	/**
	 * Loads the locked apps and folders, then refreshes the remote config and the purchase state.
	 */
	public void initialize() {
		AppLockManager manager = AppLockManager.getInstance(this);
		manager.reloadLockedApps();
		manager.reloadLockedFolders();
		manager.setInitialized(true);
		AppConfigFetcher.fecthForFirebase(this);
		// Started on the thread pool executor, so initialize returns without waiting for the
		// purchase check to finish.
		new BillingCheckTask(this, true).executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
	}

	/**
	 * @return the time this process started the application
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @return the time the app was first installed, -1 if it can't be read
	 */
	public long getInstallTime() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
