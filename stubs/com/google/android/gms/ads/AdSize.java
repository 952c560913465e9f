/*
 * Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK). Only the sizes the app
 * uses.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner in dp.
 */
public final class AdSize {

	/** Mobile Marketing Association banner, 320x50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	/** IAB medium rectangle, 300x250 dp. */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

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
