/*
 * Stand-in for com.inmobi.ads.InMobiAdRequestStatus (InMobi SDK), which is not on Maven Central.
 */
package com.inmobi.ads;

/**
 * Outcome of an InMobi ad request.
 */
public final class InMobiAdRequestStatus {

	/**
	 * Status codes; only the one this build reports.
	 */
	public enum StatusCode {
		NO_FILL
	}

	private final StatusCode statusCode;

	public InMobiAdRequestStatus(StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return String.valueOf(statusCode);
	}
}
