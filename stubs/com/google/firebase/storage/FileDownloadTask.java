/*
 * Stand-in for com.google.firebase.storage.FileDownloadTask (Firebase Storage SDK). Here it is
 * always a failed download.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A file download that has failed; listeners run on the main thread.
 */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

	private final Task<TaskSnapshot> failed;

	FileDownloadTask(Exception failure) {
		this.failed = Tasks.forException(failure);
	}

	@Override
	public boolean isSuccessful() {
		return false;
	}

	@Override
	public Task<TaskSnapshot> addOnCompleteListener(final OnCompleteListener<TaskSnapshot> listener) {
		failed.addOnCompleteListener(new OnCompleteListener<TaskSnapshot>() {
			@Override
			public void onComplete(Task<TaskSnapshot> task) {
				listener.onComplete(FileDownloadTask.this);
			}
		});
		return this;
	}

	@Override
	public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
		failed.addOnSuccessListener(listener);
		return this;
	}

	@Override
	public Task<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
		failed.addOnFailureListener(listener);
		return this;
	}

	/**
	 * State of a download; never produced here, since no download succeeds.
	 */
	public class TaskSnapshot {
		private TaskSnapshot() {
		}
	}
}
