/*
 * Stand-in for com.facebook.ads.NativeAdView (Facebook Audience Network SDK template renderer).
 * Ad services are not part of this build: render() gives an empty view that draws nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
