/*
 * Stores one integer success flag for video work in a private SharedPreferences file, reached
 * through a lazily created shared instance.
 */
package com.elvania.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private static Settings settings = null;
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String VIDEO_TO_MP3_TEXT_SETTINGS="VIDEO_TO_MP3";
    private String Successflag="Successflag";

    public Settings(Context context) {
        appSharedPrefs = context.getSharedPreferences(VIDEO_TO_MP3_TEXT_SETTINGS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }
    /**
     * The first caller's context opens the preferences; contexts passed later are ignored.
     */
    public static Settings getSettings(Context context) {
        if (settings == null) {
            settings = new Settings(context);
        }
        return settings;
    }
    public void SetSuccessFlagVideo(int flag){
        // commit writes synchronously, blocking until the value is stored.
        prefsEditor.putInt(Successflag, flag).commit();
    }

    public int getSuccessFlagVideo(){
        // Returns 0 when no flag has been stored.
        return appSharedPrefs.getInt(Successflag,0);
    }

}
