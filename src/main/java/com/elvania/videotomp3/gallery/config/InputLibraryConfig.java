/*
 * Stores an input type and a video-count type as strings in a private preferences file, shared
 * through one instance from getSettings; each setter commits at once and each getter returns a
 * default when nothing is stored.
 */
package com.elvania.videotomp3.gallery.config;

import android.content.Context;
import android.content.SharedPreferences;

public class InputLibraryConfig {


    private String VIDEO_TEXT_SETTINGS="InputLibrarySettings";

    /**
     * These values are the preference keys, not defaults: the input type is stored under "video"
     * and the count type under "single".
     */
    String input="video";
    String videoCount="single";

    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public InputLibraryConfig(Context context){
        this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS,
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();

    }

    public static InputLibraryConfig getSettings(Context ctx){
        // Built on the first call only, so later calls keep the first context's preferences and
        // ignore ctx.
        if (config==null){
            config = new InputLibraryConfig(ctx);
        }
        return config;
    }
    private static InputLibraryConfig config;

    public void set_Input_Type(String inputType){
        prefsEditor.putString(input, inputType).commit();
    }


    public String get_Input_Type(){
        return appSharedPrefs.getString(input,"video");
    }


    public void set_Videocount_Type(String inputType){
        prefsEditor.putString(videoCount, inputType).commit();
    }


    public String get_Videocount_Type(){
        return appSharedPrefs.getString(videoCount, "single");
    }
}
