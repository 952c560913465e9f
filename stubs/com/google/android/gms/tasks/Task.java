/*
 * Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks API), which is not on
 * Maven Central. Only the members the app calls.
 */
package com.google.android.gms.tasks;

/**
 * Result of an asynchronous operation. Listeners run on the main thread.
 */
public abstract class Task<TResult> {

	/**
	 * True once the task has completed with a result and no exception.
	 */
	public abstract boolean isSuccessful();

	public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

	public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

	public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

	/**
	 * The task that the continuation returns once this one has succeeded; this task's exception
	 * when it has failed.
	 */
	public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(
			SuccessContinuation<TResult, TContinuationResult> continuation);
}
