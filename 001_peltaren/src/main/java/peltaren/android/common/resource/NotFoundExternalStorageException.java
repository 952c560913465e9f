/*
 * Checked exception with a message only and no cause, so callers must catch or declare it.
 */
package peltaren.android.common.resource;

/**
 * Thrown when the external storage that lock files or backups live on is not mounted.
 */
public class NotFoundExternalStorageException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotFoundExternalStorageException(String message) {
		super(message);
	}
}
