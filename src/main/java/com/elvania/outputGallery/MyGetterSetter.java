package com.elvania.outputGallery;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvania.MyAds.AdCode;
import com.elvania.MyAds.StaticFlagsForAds;

/**
 * Process-wide holder for the galleries' settings: the stored view type (1 = list, anything else
 * = grid) and the native-ad values the gallery adapters read. The multi-ad flag and step are the
 * ones AdCode keeps (remote id 202, defaults "true" and "20"); the same pair serves the folder
 * list ("Outside") and the lists inside a folder or tab ("Inside").
 */
public class MyGetterSetter {

    /**
     * There is one instance per process. It keeps only the application context, so it holds on to
     * no activity.
     */
    private static MyGetterSetter settings = null;
    private Context context;
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String OUTPUT_GALLERY_SETTINGS = "OUTPUT_GALLERY";
    private String ViewType = "ViewType";
    /**
     * Nothing sets this count (no remote value holds it), so it is fixed.
     */
    private static final int FB_REQUEST_COUNTER = 5;

    public MyGetterSetter(Context context) {
        this.context = context.getApplicationContext();
        appSharedPrefs = context.getSharedPreferences(OUTPUT_GALLERY_SETTINGS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }

    /**
     * Synchronized so threads racing on the first call still get one instance; contexts passed in
     * later calls are ignored.
     */
    public static synchronized MyGetterSetter getSettings(Context context) {
        if (settings == null) {
            settings = new MyGetterSetter(context);
        }
        return settings;
    }

    public int getViewType() {
        // Grid until a view type is stored
        return appSharedPrefs.getInt(ViewType, 2);
    }

    public void setViewType(int viewType) {
        // commit writes before returning, so a read right after sees the new type; its result is
        // not checked.
        prefsEditor.putInt(ViewType, viewType).commit();
    }

    /**
     * How many ads the galleries take from the native ads manager at a time.
     */
    public int get_Fb_request_Counter() {
        return FB_REQUEST_COUNTER;
    }

    public boolean get_Multy_ads_Inside() {
        return get_Multy_ads();
    }

    public int get_Multy_ads_counter_parse_Inside() {
        return get_Multy_ads_counter_parse();
    }

    public boolean get_Multy_ads() {
        return AdCode.toBoolean(AdCode.getPreferencesCustom(context,
                StaticFlagsForAds.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));
    }

    /**
     * The adapters step through their lists by this value, so it is at least 1.
     */
    public int get_Multy_ads_counter_parse() {
        // Math.max keeps the step at least 1: a stored 20 gives 20, and anything parsed to 0 or
        // less gives 1.
        return Math.max(1, AdCode.stringToint(AdCode.getPreferencesCustom(context,
                StaticFlagsForAds.FaceboookInputGalleryMultiAddCounter, "FaceboookInputGalleryMultiAddCounter")));
    }
}
