/*
 * Stand-in for com.facebook.ads.NativeAdsManager (Facebook Audience Network SDK). Ad services are
 * not part of this build: it is never loaded and hands out no ads.
 */
package com.facebook.ads;

public class NativeAdsManager {

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
