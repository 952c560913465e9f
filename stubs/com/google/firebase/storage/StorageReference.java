/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage SDK). There is no
 * storage server here; a download reads the object from a local folder instead. Point it at one
 * with the system property firebase.storage.dir: the object at path /a/b is the file a/b in that
 * folder. With the property unset, the file absent or bigger than the size asked for, the download
 * fails.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.nio.file.Files;

/**
 * Path to an object in the local folder that stands for the bucket.
 */
public class StorageReference {

	/** The system property naming the folder that stands for the bucket. */
	public static final String DIR_PROPERTY = "firebase.storage.dir";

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
	 * The object's bytes, read from the folder that firebase.storage.dir names.
	 */
	public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
		String dir = System.getProperty(DIR_PROPERTY);
		if (dir == null || dir.isEmpty()) {
			// Failures here are plain Exceptions in tasks already complete on return, unlike
			// Firebase, which completes the task later and fails it with a StorageException.
			return Tasks.forException(new Exception("Firebase Storage is not available: " + DIR_PROPERTY + " is not set"));
		}
		File file = new File(dir, path);
		if (!file.isFile()) {
			return Tasks.forException(new Exception("Object does not exist at location: " + path));
		}
		if (file.length() > maxDownloadSizeBytes) {
			return Tasks.forException(new Exception("Object is bigger than " + maxDownloadSizeBytes + " bytes: " + path));
		}
		try {
			return Tasks.forResult(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return Tasks.forException(e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
