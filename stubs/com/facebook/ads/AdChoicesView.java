/*
 * Stand-in for com.facebook.ads.AdChoicesView (Facebook Audience Network SDK). Ad services are
 * not part of this build: an empty view that draws nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
