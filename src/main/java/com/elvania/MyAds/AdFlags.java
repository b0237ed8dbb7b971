/*
 * Holds a set of shared, process-wide settings: string fields whose text matches their own field
 * name, plus one long seconds value that starts at zero. Nothing here reads or changes them. Every
 * member is public, static and not final, so any code can read or reassign them, and a
 * reassignment is seen by all later readers in the same class loader.
 */
package com.elvania.MyAds;

import androidx.annotation.NonNull;

/**
 * The class has no methods or instance state and only its static fields carry values, though the
 * implicit public constructor still lets it be instantiated.
 */
public class AdFlags {



    /**
     * NonNull here is an androidx annotation checked by tools only; it adds no runtime check, so
     * assigning null to these non-final fields still compiles and runs.
     */
    @NonNull
    public static  String purchaseFlag = "purchaseFlag";

    @NonNull
    public static  String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";
    @NonNull
    public static  String Banner_Init_Parse = "Banner_Init_Parse";
    @NonNull
    public static  String Banner_Init_App = "Banner_Init_App";

    @NonNull
    public static  String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF";
    @NonNull
    public static  String FullScreen_ParseCounter = "FullScreen_ParseCounter";
    @NonNull
    public static  String FullScreen_AppCounter = "FullScreen_AppCounter";
    @NonNull
    public static  String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter";
    @NonNull
    public static  String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter";
    @NonNull
    public static  String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce";

    /**
     * Faceboook with three o's is part of both the field name and its text, so changing either
     * changes the exact string callers get.
     */
    @NonNull
    public static  String FaceboookInitAppCount = "FaceboookInitAppCount";
    @NonNull
    public static  String FaceboookInitFireCount = "FaceboookInitFireCount";
    @NonNull
    public static  String FaceboookAppCounter = "FaceboookAppCounter";
    @NonNull
    public static  String FaceboookFireCounter = "FaceboookFireCounter";
    @NonNull
    public static  String FaceboookInputGallery = "FaceboookInputGallery";
    @NonNull
    public static  String Facebook_Progress_Activity = "Facebook_Progress_Activity";
    @NonNull
    public static  String facebookMainActivity = "facebookMainActivity";
    @NonNull
    public static  String facebook_PlayerListActivity = "facebook_PlayerListActivity";
    /**
     * Unlike its neighbours this field carries no NonNull annotation, so tools will not flag null
     * assignments or missing null checks on it.
     */
    public static  String facebookRecordings = "facebookRecordings";
    @NonNull
    public static  String facebookAudioConverted = "facebookAudioConverted";
    @NonNull
    public static  String facebookTagEditor = "facebookTagEditor";
    @NonNull
    public static  String facebookTransparentActivity = "facebookTransparentActivity";
    @NonNull
    public static  String FaceboookInputGalleryMultiAddTrueFalse = "FaceboookInputGalleryMultiAddTrueFalse";
    @NonNull
    public static  String FaceboookInputGalleryMultiAddCounter = "FaceboookInputGalleryMultiAddCounter";

    @NonNull
    public static  String show_interstitial_ads_time_flag = "show_interstitial_ads_time_flag";
    @NonNull
    public static  String show_interstitial_ads_time = "show_interstitial_ads_time";
    @NonNull
    public static  String interstitial_time = "interstitial_time";
    /**
     * The only non-String member: a long that starts at 0 and, being static and mutable, keeps
     * whatever value was last assigned for as long as the class stays loaded.
     */
    public static long interstitial_time_show_time_in_sec = 0;

    @NonNull
    public static  String QueryFlag_ON_OFF = "QueryFlag_ON_OFF";
    @NonNull
    public static  String QueryFlag_Time = "QueryFlag_Time";
    @NonNull
    public static  String QueryFlag_FireTme = "QueryFlag_FireTme";
    @NonNull
    public static  String Rating_InappCounter = "Rating_InappCounter";
    @NonNull
    public static  String Inapp_counter = "Inapp_counter";
    @NonNull
    public static String RatingAleart_ParseCounter = "RatingAleart_ParseCounter";
    @NonNull
    public static String RatingAleart_Flag_ON_OFF = "RatingAleart_Flag_ON_OFF";
    @NonNull
    public static String RatingAleart_Flag_show_never = "RatingAleart_Flag_show_never";
    @NonNull
    public static String InappAleart_ParseCounter = "InappAleart_ParseCounter";
    @NonNull
    public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
    @NonNull
    public static String InappAleart_Flag_show_never = "InappAleart_Flag_show_never";
    @NonNull
    public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
    @NonNull
    public static String PurchageParseCounter = "PurchageParseCounter";
    @NonNull
    public static String PurchageAppCounter = "PurchageAppCounter";

    @NonNull
    public static String FirebaseRepeate = "FirebaseRepeate";

    @NonNull
    public static String Local = "Local";

}
