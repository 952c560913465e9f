/*
 * Stand-in for com.google.ads.AdSize (legacy AdMob SDK 6.x). Only the size the app uses.
 */
package com.google.ads;

/**
 * Size of a legacy banner in dp.
 */
public class AdSize {

	/** Standard banner, 320x50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
