/*
 * Looks once for the app's hidden storage directories and calls StorageCallback.onFound if either
 * of them exists on disk. The done flag is read from StatePreferences but never set here, so the
 * search repeats on every run until something else sets it.
 */
package peltaren.android.app.protectorlite.task;

import android.content.Context;

import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;

import java.io.File;

import peltaren.android.app.protectorlite.data.StoragePaths;
import peltaren.android.app.protectorlite.resource.preferences.StatePreferences;
import peltaren.android.common.resource.NotFoundExternalStorageException;

public class StorageCheckTask extends ParallelAsyncTask<Void[], Integer, Void> {
	private Context context;
	private StorageCallback callback;
	private StatePreferences stateStore;

	public StorageCheckTask(Context context, StorageCallback callback) {
		this.context = context;
		this.callback = callback;
		stateStore = StatePreferences.getInstance(context);
	}

	@Override
	protected Void doInBackground(Void[]... params) {
		boolean storageFound = false;

		// Once the check is marked done, no directory is probed and the callback never fires.
		if (!stateStore.isStorageChecked()) {
			try {
				StoragePaths storage = new StoragePaths(context);
				if (StringUtils.isNotEmpty(storage.getHiddenDir()) && new File(storage.getHiddenDir()).exists()) {
					storageFound = true;
				}
				if (StringUtils.isNotEmpty(storage.getDataHiddenDir()) && new File(storage.getDataHiddenDir()).exists()) {
					storageFound = true;
				}
			} catch (NotFoundExternalStorageException ignored) {
			}
		}

		if (storageFound && callback != null)
			callback.onFound();

		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Void result) {
	}

	public interface StorageCallback {
		public void onFound();
	}
}
