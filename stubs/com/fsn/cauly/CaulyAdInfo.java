/*
 * Stand-in for com.fsn.cauly.CaulyAdInfo (Cauly ad SDK), which is not on Maven Central.
 */
package com.fsn.cauly;

/**
 * Settings of a Cauly banner, made by CaulyAdInfoBuilder.
 */
public class CaulyAdInfo {

	private final String appCode;

	CaulyAdInfo(String appCode) {
		this.appCode = appCode;
	}

	@Override
	public String toString() {
		return appCode;
	}
}
