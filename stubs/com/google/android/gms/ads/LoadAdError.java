/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK). Ad services are not
 * part of this build: it only carries the message of a failed load.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
