/*
 * Stand-in for the legacy com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK). Ad
 * services are not part of this build: a load never succeeds; it reports onAdFailedToLoad (no fill)
 * to the listener on the main thread, isLoaded() stays false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here; the SDK's loadAd throws when no ID was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Answered later, like the SDK, so a listener set right after loadAd still hears it
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
