/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), which is not on Maven
 * Central. A request carries nothing, since no ad is ever loaded in this build.
 */
package com.google.android.gms.ads;

/**
 * An ad request.
 */
public class AdRequest {

	/** The ad request succeeded, but no ad was returned. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
