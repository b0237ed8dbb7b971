/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK). Ad services are not
 * part of this build: the only call an ad makes is onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
