/*
 * Checked exception the billing classes throw for remote call failures, nonzero response codes and
 * parse errors.
 */
package peltaren.android.common.google.billing;

public class InAppBillingServiceException extends Exception {
	public InAppBillingServiceException() { }
	public InAppBillingServiceException(String detail) {
		super(detail);
	}
	public InAppBillingServiceException(String detail, Throwable cause) {
		super(detail, cause);
	}
}
