/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK banner). Ad services are
 * not part of this build: an empty view that can be inflated from XML (no ads:* attributes) and
 * never loads or draws an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
