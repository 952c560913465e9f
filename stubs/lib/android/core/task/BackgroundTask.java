/*
 * Stand-in for lib.android.core.task.BackgroundTask of the maker's unpublished Android library
 * (no public source or artifact). Base of the app's MediaListTask.
 */
package lib.android.core.task;

import lib.android.common.task.TaskRunner;

/**
 * Builds a folder list in the background. refreshFolder() runs load(), which reads everything
 * afresh (the first call, and after a media scan); loadFolder() runs refresh(), which only
 * rebuilds the list for the current folder from what load() read. The code they return reaches
 * the listener on the main thread, with this task as the source.
 */
public abstract class BackgroundTask extends TaskRunner {

	private TaskRunner.Listener listener = null;

	/**
	 * Reads the data from scratch; runs on the worker thread.
	 */
	protected abstract int load();

	/**
	 * Rebuilds the list from what load() read; runs on the worker thread.
	 */
	protected abstract int refresh();

	public void setListener(TaskRunner.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Starts refresh() in the background, e.g. after the current folder changed.
	 */
	public void loadFolder() {
		start(new Job() {
			@Override
			public int execute() {
				return refresh();
			}
		});
	}

	/**
	 * Starts load() in the background.
	 */
	public void refreshFolder() {
		start(new Job() {
			@Override
			public int execute() {
				return load();
			}
		});
	}

	@Override
	protected void onTaskFinished(int code) {
		if (listener != null) {
			listener.onTaskEvent(code, this);
		}
	}
}
