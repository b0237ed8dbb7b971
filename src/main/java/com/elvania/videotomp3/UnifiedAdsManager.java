/*
 * Hands out stored native ads in rotation through one shared static list and index; after
 * cleanAdList, getNextNativeAd returns null until addNativeAd builds a new list.
 */
package com.elvania.videotomp3;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class UnifiedAdsManager {
    private static List<UnifiedNativeAd> mNativeAds;


    /**
     * Starts at -1 so the first call returns index 0.
     */
    private static int adItemNumber = -1;

    public static UnifiedNativeAd getNextNativeAd() {
        if(mNativeAds == null)
        {
            return  null;
        }
        if(mNativeAds.size() < 1)
        {
            return  null;
        }
        adItemNumber= adItemNumber + 1;
        // Wraps to the start, also after cleanAdList, which leaves the index as it was: index 5
        // with two ads gives 0.
        if(adItemNumber >= mNativeAds.size())
        {
            adItemNumber = 0;
        }
        return mNativeAds.get(adItemNumber);
    }

    public static void addNativeAd(UnifiedNativeAd nativeAd) {
        if(mNativeAds == null) {
            mNativeAds = new ArrayList<>();
        }
        mNativeAds.add(nativeAd);
    }

    public static void cleanAdList() {
        if(mNativeAds != null) {
            mNativeAds = null;
        }
    }

}
