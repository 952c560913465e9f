/*
 * Stand-in for net.daum.adam.publisher.impl.AdError (Daum Ad@m SDK), which is not on Maven
 * Central. Only the error this build reports.
 */
package net.daum.adam.publisher.impl;

/**
 * Why an Ad@m ad was not loaded.
 */
public enum AdError {
	/** No ad to show. */
	AD_DOWNLOAD_ERROR_NOAD
}
