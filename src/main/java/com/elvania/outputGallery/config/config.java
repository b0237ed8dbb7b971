/*
 * Holds the output gallery's shared settings: the tab labels, the output folder names that each
 * tab's MediaStore query matches, and the mapping from tab position to fragment. It also has
 * static helpers that decide whether Facebook native ads are shown and fill the ad lists.
 * addFragmentsinArraylist must run before the labels are read. The label at each index matches the
 * fragment that getfragment builds for that index. The fragments pass an empty list to
 * showfacebookAdsOutputGallary, which fills it from MainActivity.nativeAdsManager and returns
 * whether the ads should reach the adapter.
 */
package com.elvania.outputGallery.config;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elvania.MyAds.AdCode;
import com.elvania.MyAds.StaticFlagsForAds;
import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.fragments.FragmentAddAudioToVideo;
import com.elvania.outputGallery.fragments.FragmentMixing;
import com.elvania.outputGallery.fragments.FragmentMuteVideo;
import com.elvania.outputGallery.fragments.FragmentTrimVideo;
import com.elvania.outputGallery.fragments.FragmentVideotoMp3;
import com.elvania.videotomp3.Activity.MainActivity;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class config {

    public static String fragmentMenuOnDeleteButton = "false";
    /**
     * Raw list of tab titles. It stays empty until addFragmentsinArraylist runs, and its index
     * order must match the cases in getfragment.
     */
    public static ArrayList fragmentsArrayList = new ArrayList();
    /**
     * These are folder pieces, not full paths. Each fragment wraps one in % wildcards for a LIKE
     * match on the MediaStore DATA column, so any video whose path contains, for example,
     * VideoToMP3/TrimVideos is listed under that tab.
     */
    public static String fragmentAudioOutput="VideoToMP3/VideoTomp3";
    public static String fragmentMuteVideoOutput = "VideoToMP3/MuteVideos";
    public static String fragmentTrimVideoOutput = "VideoToMP3/TrimVideos";
    public static String fragmentAddAudioVideoOutput = "VideoToMP3/AddAudioToVideo";
    public static String fragmentMixAudioVideoOutput = "VideoToMP3/MixAudioToVideo";

    public static void addFragmentsinArraylist() {

        // Clearing first stops repeated calls from adding duplicates, so after any call the list
        // holds exactly five labels.
        fragmentsArrayList.clear();
        fragmentsArrayList.add("Video to Mp3");
        fragmentsArrayList.add("Mute Video");
        fragmentsArrayList.add("Trim Video");
        fragmentsArrayList.add("Mixing");
        fragmentsArrayList.add("Add Audio to Video");

    }


    /**
     * Builds a new fragment instance on every call. Index 0 gives Video to Mp3 and index 4 gives
     * Add Audio to Video, in the same order as the labels. Any other index, including a negative
     * one, returns null.
     */
    public static Fragment getfragment(int position) {


        switch (position) {
            case 0:
                Fragment fragmentVideotoMp3 = new FragmentVideotoMp3();
                return fragmentVideotoMp3;
            case 1:
                Fragment fragmentMuteVideo = new FragmentMuteVideo();
                return fragmentMuteVideo;
            case 2:
                Fragment fragmentTrimVideo = new FragmentTrimVideo();
                return fragmentTrimVideo;
            case 3:
                Fragment fragmentMixing = new FragmentMixing();
                return fragmentMixing;
            case 4:
                Fragment fragmentAddAudioToVideo = new FragmentAddAudioToVideo();
                return fragmentAddAudioToVideo;
            default:
                return null;
        }


    }



    //================================Show Facebook Native Ads ============================//
    public static boolean showfacebookAdsOutputGallary(ArrayList listar, MyGetterSetter setter, List<NativeAd> nativeAd,
                                                       Context applicationContext){

        // Exceptions from the ad manager are swallowed so that the decision below is still
        // computed. The list may then be partly filled or unchanged.
        try {

            if (MainActivity.nativeAdsManager != null) {
                if (MainActivity.nativeAdsManager.isLoaded()) {
                    // The caller's list is emptied only when the manager has loaded ads; otherwise
                    // it is left exactly as passed in.
                    if (nativeAd != null) {
                        nativeAd.clear();
                    }
                    // Pulls get_Fb_request_Counter ads and keeps only those that are non-null and
                    // have call-to-action text. With a counter of 3 and one null ad, the list ends
                    // with 2.
                    for (int i = 0; i < setter.get_Fb_request_Counter(); i++) {
                        NativeAd ad = MainActivity.nativeAdsManager.nextNativeAd();
                        if (ad != null && ad.getAdCallToAction() != null)
                            nativeAd.add(ad);
                    }
                }


            }

        } catch (Exception e) {

        }

        // Returns true only when the list exists, the gallery has at least one item, the InApp
        // purchase flag is off, the device is online and the preference stored under
        // StaticFlagsForAds.FaceboookInputGallery is on. It never checks that an ad was added, so
        // callers can get true with an empty list.
        return nativeAd != null && listar.size() >= 1 && !AdCode.toBoolean(AdCode.getPreferencesCustom(applicationContext,
                StaticFlagsForAds.purchaseFlag, "InApp")) && MainActivity.isOnline(applicationContext)
                && AdCode.toBoolean(AdCode.getPreferencesCustom(applicationContext, StaticFlagsForAds.FaceboookInputGallery, "FaceboookInputGallery"));

    }

    //================================Show Facebook Native Ads ============================//
    public static boolean showfacebookAdsInputGallery(int listar, MyGetterSetter setter, List<NativeAd> nativeAd,
                                                      Context applicationContext) {

        // Does the same fetch as the output variant, except that the gallery size arrives as a
        // count instead of a list.
        try {

            if (MainActivity.nativeAdsManager != null) {
                if (MainActivity.nativeAdsManager.isLoaded()) {
                    if (nativeAd != null) {
                        nativeAd.clear();
                    }
                    for (int i = 0; i < setter.get_Fb_request_Counter(); i++) {
                        NativeAd ad = MainActivity.nativeAdsManager.nextNativeAd();
                        if (ad != null && ad.getAdCallToAction() != null)
                            nativeAd.add(ad);
                    }
                }


            }

        } catch (Exception e) {

        }

        // With listar 0 this returns false whatever the ad state, so an empty gallery never shows
        // ads.
        return nativeAd != null && listar >= 1 && !AdCode.toBoolean(AdCode.getPreferencesCustom(applicationContext,
                StaticFlagsForAds.purchaseFlag, "InApp")) && MainActivity.isOnline(applicationContext)
                && AdCode.toBoolean(AdCode.getPreferencesCustom(applicationContext, StaticFlagsForAds.FaceboookInputGallery, "FaceboookInputGallery"));

    }

    public static boolean getmultflagforOutputgallary(Context c)
    {
        // Reads the settings for the given context anew on every call; no value is cached here.
        return MyGetterSetter.getSettings(c).get_Multy_ads_Inside();
    }

    public static int getmultflagCountforOutputgallary(Context c)
    {
        return MyGetterSetter.getSettings(c).get_Multy_ads_counter_parse_Inside();
    }

    public static void showBannerAndInterstitial(ActivityOutput ac)
    {
        // Passes the output activity, a fixed number and a tag straight to AdCode.ShowingAd;
        // nothing is decided here.
        AdCode.ShowingAd(ac, 110, true, "Output_Activity");
    }


    public static void showMenu(Context context) {


    }


}
