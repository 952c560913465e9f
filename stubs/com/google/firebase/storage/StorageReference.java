/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage SDK). Downloads
 * always fail, since there is no storage server in this build.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Path to an object in the (absent) bucket.
 */
public class StorageReference {

	private final String path;

	StorageReference(String path) {
		this.path = path;
	}

	/**
	 * Reference to a child path below this one.
	 */
	public StorageReference child(String pathString) {
		return new StorageReference(path.endsWith("/") ? path + pathString : path + "/" + pathString);
	}

	/**
	 * Fails: the object cannot be downloaded without a storage server.
	 */
	public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
		return Tasks.forException(new Exception("Firebase Storage is not available in this build: " + path));
	}

	@Override
	public String toString() {
		return path;
	}
}
