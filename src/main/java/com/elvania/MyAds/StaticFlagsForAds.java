/*
 * Holds public static string constants, each of whose value is the same text as its field name.
 * Code that names a field therefore gets a fixed string, and the string is readable from the field
 * name alone. The fields are grouped by a shared name prefix such as FullScreen_, Banner_,
 * QueryFlag_, facebook, Faceboook, RatingAleart_, InappAleart_ and Purchage. The fields are not
 * final, so an assignment elsewhere would change the text for every reader.
 */
package com.elvania.MyAds;

public class StaticFlagsForAds {

    /**
     * Stands alone, outside the prefixed groups below.
     */
    public static String Local = "Local";

    /**
     * Entries sharing the FullScreen_ prefix.
     */
    public static String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF";
    public static String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter";
    public static String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter";
    public static String FullScreen_ParseCounter = "FullScreen_ParseCounter";
    public static String FullScreen_AppCounter = "FullScreen_AppCounter";

    public static String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce";

    /**
     * Entries sharing the Banner_ prefix.
     */
    public static String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";
    public static String Banner_Init_Parse = "Banner_Init_Parse";
    public static String Banner_Init_App = "Banner_Init_App";

    /**
     * Entries sharing the QueryFlag_ prefix, plus FirebaseRepeate.
     */
    public static String QueryFlag_ON_OFF = "QueryFlag_ON_OFF";
    public static String QueryFlag_Time = "QueryFlag_Time";
    public static String QueryFlag_FireTme = "QueryFlag_FireTme";
    public static String FirebaseRepeate = "FirebaseRepeate";

    /**
     * Entries whose names start with a lowercase facebook.
     */
    public static String facebookMainActivity = "facebookMainActivity";
    public static String facebookTransparentActivity = "facebookTransparentActivity";
    public static String facebookTagEditor = "facebookTagEditor";
    public static String facebookAudioConverted = "facebookAudioConverted";
    public static String facebook_PlayerListActivity = "facebook_PlayerListActivity";
    public static String facebookRecordings = "facebookRecordings";

    public static String Facebook_Progress_Activity = "Facebook_Progress_Activity";

    /**
     * Entries spelled with the Faceboook prefix, kept exactly as written because the value must
     * equal the name.
     */
    public static String FaceboookInitAppCount = "FaceboookInitAppCount";
    public static String FaceboookInitFireCount = "FaceboookInitFireCount";
    public static String FaceboookAppCounter = "FaceboookAppCounter";
    public static String FaceboookFireCounter = "FaceboookFireCounter";

    public static String FaceboookInputGallery = "FaceboookInputGallery";
    public static String FaceboookInputGalleryMultiAddTrueFalse = "FaceboookInputGalleryMultiAddTrueFalse";
    public static String FaceboookInputGalleryMultiAddCounter = "FaceboookInputGalleryMultiAddCounter";

    /**
     * Rating and in-app entries follow, each group having its own flag, counter and show-never
     * names.
     */
    public static String RatingAleart_Flag_ON_OFF = "RatingAleart_Flag_ON_OFF";
    public static String RatingAleart_ParseCounter = "RatingAleart_ParseCounter";
    public static String RatingAleart_Flag_show_never = "RatingAleart_Flag_show_never";
    public static String Rating_InappCounter = "Rating_InappCounter";

    public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
    public static String InappAleart_ParseCounter = "InappAleart_ParseCounter";
    public static String InappAleart_Flag_show_never = "InappAleart_Flag_show_never";
    public static String Inapp_counter = "Inapp_counter";

    /**
     * Entries with the Purchage or purchase spelling, kept as written.
     */
    public static String PurchageAppCounter = "PurchageAppCounter";
    public static String PurchageParseCounter = "PurchageParseCounter";
    public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
    public static String purchaseFlag = "purchaseFlag";

    /**
     * Entries named after interstitial display time, with one extra ending in _flag.
     */
    public static String show_interstitial_ads_time = "show_interstitial_ads_time";
    public static String show_interstitial_ads_time_flag = "show_interstitial_ads_time_flag";
}
