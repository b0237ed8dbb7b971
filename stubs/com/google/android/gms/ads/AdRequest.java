/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). Ad services are not
 * part of this build: a request carries nothing and no ad is ever loaded with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
