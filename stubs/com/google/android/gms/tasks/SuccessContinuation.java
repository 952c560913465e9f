/*
 * Stand-in for com.google.android.gms.tasks.SuccessContinuation (Google Play services Tasks API),
 * which is not on Maven Central.
 */
package com.google.android.gms.tasks;

/**
 * Makes the next task from the result of a task that has succeeded.
 */
public interface SuccessContinuation<TResult, TContinuationResult> {

	Task<TContinuationResult> then(TResult result) throws Exception;
}
