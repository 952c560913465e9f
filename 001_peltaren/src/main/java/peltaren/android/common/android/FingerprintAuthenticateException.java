/*
 * A checked exception, so callers must catch or declare it; the constructors take a message, a
 * cause, or both, and a given cause keeps the underlying failure in the stack trace.
 */
package peltaren.android.common.android;

/**
 * Thrown when fingerprint authentication cannot be set up: no sensor, no permission, no
 * enrolled fingerprint, no secure lock screen, or a keystore/cipher failure.
 */
public class FingerprintAuthenticateException extends Exception {

	private static final long serialVersionUID = 1L;

	public FingerprintAuthenticateException(String message) {
		super(message);
	}

	public FingerprintAuthenticateException(String message, Throwable cause) {
		super(message, cause);
	}

	public FingerprintAuthenticateException(Throwable cause) {
		super(cause);
	}
}
