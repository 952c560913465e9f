/*
 * Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services Tasks API).
 */
package com.google.android.gms.tasks;

/**
 * Called when a task fails with an exception.
 */
public interface OnFailureListener {
	void onFailure(Exception e);
}
