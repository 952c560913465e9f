/*
 * Stand-in for com.google.android.gms.tasks.Tasks (Google Play services Tasks API): factories for
 * already completed tasks, used by the other stand-ins.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Completed tasks. Listeners added to them are posted to the main thread.
 */
public final class Tasks {

	private Tasks() {
	}

	/**
	 * A task that has completed successfully with the given result.
	 */
	public static <TResult> Task<TResult> forResult(TResult result) {
		return new CompletedTask<TResult>(result, null);
	}

	/**
	 * A task that has failed with the given exception.
	 */
	public static <TResult> Task<TResult> forException(Exception e) {
		return new CompletedTask<TResult>(null, e);
	}

	/**
	 * A finished task: successful when it has no exception.
	 */
	private static class CompletedTask<TResult> extends Task<TResult> {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final TResult result;
		private final Exception exception;

		CompletedTask(TResult result, Exception exception) {
			this.result = result;
			this.exception = exception;
		}

		@Override
		public boolean isSuccessful() {
			return exception == null;
		}

		@Override
		public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(CompletedTask.this);
				}
			});
			return this;
		}

		@Override
		public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
			if (exception == null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(result);
					}
				});
			}
			return this;
		}

		@Override
		public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
			if (exception != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailure(exception);
					}
				});
			}
			return this;
		}

		/**
		 * This task has already completed, so the continuation runs at once.
		 */
		@Override
		public <TContinuationResult> Task<TContinuationResult> onSuccessTask(
				SuccessContinuation<TResult, TContinuationResult> continuation) {
			// The SDK calls the continuation later on the main thread; this calls it on the
			// caller's thread before onSuccessTask returns.
			if (exception != null) {
				return forException(exception);
			}
			try {
				return continuation.then(result);
			} catch (Exception e) {
				return forException(e);
			}
		}
	}
}
