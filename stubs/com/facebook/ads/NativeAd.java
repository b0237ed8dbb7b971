/*
 * Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK). Ad services are not part
 * of this build: no native ad is ever loaded, so the app never gets one; an ad has no texts and
 * no icon, and registering views does nothing.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {

    public static class Image {
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
