/*
 * Stand-in for com.google.ads.Ad (legacy AdMob SDK 6.x), which is not on Maven Central.
 */
package com.google.ads;

/**
 * Marker of an ad (banner or interstitial).
 */
public interface Ad {
}
