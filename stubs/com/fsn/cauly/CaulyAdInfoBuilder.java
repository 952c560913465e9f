/*
 * Stand-in for com.fsn.cauly.CaulyAdInfoBuilder (Cauly ad SDK). Effect and banner height options
 * are accepted and ignored, since nothing is shown.
 */
package com.fsn.cauly;

/**
 * Builder of CaulyAdInfo.
 */
public class CaulyAdInfoBuilder {

	private final String appCode;

	public CaulyAdInfoBuilder(String appCode) {
		this.appCode = appCode;
	}

	public CaulyAdInfoBuilder effect(String effect) {
		return this;
	}

	public CaulyAdInfoBuilder bannerHeight(String bannerHeight) {
		return this;
	}

	public CaulyAdInfo build() {
		return new CaulyAdInfo(appCode);
	}
}
