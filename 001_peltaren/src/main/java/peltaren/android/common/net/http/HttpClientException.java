/*
 * Checked exception that carries a message and keeps the underlying exception as its cause.
 */
package peltaren.android.common.net.http;

/**
 * Thrown by HttpClientManager when a request fails; the cause holds the original error.
 */
public class HttpClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpClientException(String message, Exception cause) {
		super(message, cause);
	}
}
