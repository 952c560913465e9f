/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK).
 */
package com.google.android.gms.ads;

/**
 * Error of an ad load.
 */
public class LoadAdError extends AdError {

	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}

	/**
	 * The error every load gets in this build: no ad SDK, so no fill.
	 */
	static LoadAdError noFill() {
		return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "Google Mobile Ads SDK is not included in this build",
				"com.google.android.gms.ads");
	}
}
