/*
 * Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads SDK). Ad
 * services are not part of this build: the type only, no such ad is ever made.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
