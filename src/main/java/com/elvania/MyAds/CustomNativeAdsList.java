/*
 * Pairs a Facebook Audience Network NativeAd with an arbitrary object, both replaceable through
 * setters.
 */
package com.elvania.MyAds;

import com.facebook.ads.NativeAd;

public class CustomNativeAdsList {

    private NativeAd ad;
    private Object obj;

    public CustomNativeAdsList(NativeAd nd, Object ob) {
        this.ad = nd;
        this.obj = ob;
    }

    public NativeAd getNativeAds() {
        return ad;
    }

    public void setNativeAds(NativeAd nd) {
        this.ad = nd;
    }

    /**
     * Returned as plain Object, so callers must cast it to its real type.
     */
    public Object getViewObj() {
        return obj;
    }

    public void setViewObj(Object ob) {
        this.obj = ob;
    }

}
