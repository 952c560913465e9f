/*
 * Stand-in for com.google.ads.AdRequest (legacy AdMob SDK 6.x).
 */
package com.google.ads;

/**
 * A legacy ad request.
 */
public class AdRequest {

	/**
	 * Why an ad was not received.
	 */
	public enum ErrorCode {
		/** The request succeeded but no ad was returned. */
		NO_FILL
	}

	public AdRequest() {
	}
}
