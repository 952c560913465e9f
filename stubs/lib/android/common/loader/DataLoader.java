/*
 * Stand-in for lib.android.common.loader.DataLoader of the maker's unpublished Android library
 * (no public source or artifact). Base of the app's InstalledAppLoader, LockedAppLoader and
 * FolderMediaLoader.
 */
package lib.android.common.loader;

import lib.android.common.task.TaskRunner;

/**
 * Loads data in the background: loadApps() runs load() and reload() runs run() on the worker
 * thread. The code they return reaches the listener and the data listener on the main thread,
 * with this loader as the source, so they can read the loader's lists there.
 */
public abstract class DataLoader extends TaskRunner implements LoadResult {

	/**
	 * Receives the code of a finished load, on the main thread.
	 */
	public interface OnLoadListener {
		void onLoaded(int group, LoadResult data);
	}

	private OnLoadListener listener = null;
	private TaskRunner.Listener dataListener = null;

	/**
	 * Fills the loader's data; runs on the worker thread.
	 */
	protected abstract int load();

	/**
	 * Fills the loader's data again; runs on the worker thread.
	 */
	protected abstract int run();

	public void setListener(OnLoadListener listener) {
		this.listener = listener;
	}

	public void setDataListener(TaskRunner.Listener dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * Starts load() in the background.
	 */
	public void loadApps() {
		start(new Job() {
			@Override
			public int execute() {
				return load();
			}
		});
	}

	/**
	 * Starts run() in the background.
	 */
	public void reload() {
		start(new Job() {
			@Override
			public int execute() {
				return run();
			}
		});
	}

	@Override
	protected void onTaskFinished(int code) {
		if (listener != null) {
			listener.onLoaded(code, this);
		}
		if (dataListener != null) {
			dataListener.onTaskEvent(code, this);
		}
	}
}
