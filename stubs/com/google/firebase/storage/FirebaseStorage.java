/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage SDK), which is not on
 * Maven Central. There is no storage bucket here: StorageReference reads objects from a local
 * folder that the system property firebase.storage.dir names, and fails without one.
 */
package com.google.firebase.storage;

/**
 * Storage entry point without a bucket.
 */
public class FirebaseStorage {

	private static FirebaseStorage instance;

	private FirebaseStorage() {
	}

	public static synchronized FirebaseStorage getInstance() {
		// No FirebaseApp has to be initialised first here, unlike Firebase, whose getInstance
		// throws IllegalStateException without a default app.
		if (instance == null) {
			instance = new FirebaseStorage();
		}
		return instance;
	}

	/**
	 * Reference to the root of the bucket.
	 */
	public StorageReference getReference() {
		return new StorageReference("/");
	}
}
