/*
 * Stand-in for lib.android.common.task.TaskRunner of the maker's unpublished Android library
 * (no public source or artifact). It is the threading core of the app's loaders (DataLoader,
 * BackgroundTask); the app itself only implements TaskRunner.Listener.
 */
package lib.android.common.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a job off the main thread and hands the job's result code to {@link #onTaskFinished(int)}
 * on the main thread. All runners share one worker thread, so jobs run one at a time in the
 * order they were started, and a runner's data is never filled by two jobs at once.
 */
public abstract class TaskRunner implements TaskResult {

	/**
	 * Code delivered when a job throws instead of returning its own code.
	 */
	protected static final int ERROR = 16;

	/**
	 * Receives the result code of a finished job, on the main thread.
	 */
	public interface Listener {
		void onTaskEvent(int event, TaskResult source);
	}

	/**
	 * Work done on the worker thread; the returned int is the code passed to the listeners.
	 */
	protected interface Job {
		int execute();
	}

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "TaskRunner");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Queues job on the worker thread. A job that throws is logged and reported as ERROR.
	 */
	protected void start(final Job job) {
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				int result;
				try {
					result = job.execute();
				} catch (RuntimeException e) {
					Log.e("TaskRunner", "task failed.", e);
					result = ERROR;
				}

				final int code = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onTaskFinished(code);
					}
				});
			}
		});
	}

	/**
	 * Called on the main thread with the code of a finished job.
	 */
	protected abstract void onTaskFinished(int code);
}
