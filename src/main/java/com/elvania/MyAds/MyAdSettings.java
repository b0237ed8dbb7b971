/*
 * Decides when the app shows banner and interstitial ads and in-app or rating prompts. The rules
 * come from the Firebase Realtime Database node "results" and are kept in the default
 * SharedPreferences. setQueryFire checks once per process whether the stored settings are due for
 * refresh; if so, setAdsFlagsUsingParseFirebase fills adList and setAdsFlagsUsingParse writes each
 * entry under keys built as a base key plus a screen or group suffix. Screens call ShowingAd,
 * which shows the banner at once. Half a second later, on myHandler, it advances per-screen
 * counters with checkAddFlag and lets ShowAd and adsDisplayFlag show the shared interstitial once
 * thresholds are met. All state is static and shared by every screen, and a recorded purchase
 * suppresses ads.
 */
package com.elvania.MyAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvania.videotomp3.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MyAdSettings {
    /**
     * Single interstitial shared by every screen. showFirstscreenAdd replaces it with a new
     * instance, its listener reloads it after each close, and adsDisplayFlag shows it only when it
     * is non-null and loaded.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Creating list according to activity
     */
    public static String[] activity_name = {
            "Main_Activity",
            "Input_Activity",
            "TrimVideo_Activity",
            "Progress_Activity",
            "Player_Activity",
            "Output_Activity",
            "Preview_Activity"};
    /**
     * Set from entry id 108 in setAdsFlagsUsingParse; stays false until a fetch supplies that id.
     */
    public static boolean mix_add_flag = false;
    /**
     * Set from the flag of entry id 110 in setAdsFlagsUsingParse.
     */
    public static boolean player_add_flag = false;
    /**
     * Counter of entry id 110, kept in memory only and not persisted.
     */
    public static int flag_count = 0;
    /**
     * Holds the entries of the last successful fetch; setAdsFlagsUsingParseFirebase clears and
     * refills it just before setAdsFlagsUsingParse reads it.
     */
    @NonNull
    public static List<AdValueFirebase> adList = new ArrayList<>();
    /**
     * Last banner view passed through either show_bannerAdd overload; setUnsetBannerAd acts only
     * on this one, so a later screen's banner replaces an earlier one here.
     */
    static AdView adView;
    /**
     * Built with the no-argument constructor during class initialisation, so it posts to the
     * looper of the thread that first loads this class.
     */
    @NonNull
    public static Handler myHandler = new android.os.Handler();
    /**
     * Overwritten by every ShowingAd call; doTask and updateUI use whichever runnable is stored
     * when they run.
     */
    public static Runnable updateRunnable;
    /**
     * Cleared by setQueryFire after its first run, so the refresh check happens once per process.
     */
    public static boolean queryFirePending = true;
    /**
     * Cleared after the first onAdLoaded that runs the display check, so later reloads, such as
     * the one after a close, do not trigger an automatic show.
     */
    public static boolean adflag = true;

    /**
     * Chooses whether to show the interstitial from counters that ShowAd or onAdLoaded read. If
     * appCounter is exactly 1000, with the flag on and init counters reached, it shows only when
     * OnlyonceTrueFalse is true and resets through setCounter(act_id). Otherwise it shows once
     * appCounter >= parseCounter and resets through setCounter(act_id - 1). Example: act_id 4,
     * parseCounter 3, appCounter 3, appInit 0, parseInit -1 takes the second case, shows the ad,
     * and calls setCounter(3), which stores counter -1 and OnlyOnce "true". Nothing is shown or
     * reset while the ad is not loaded.
     */
    public static void adsDisplayFlag(boolean adsflag, int appCounter, int parseCounter, int appInit, int parseInit, boolean OnlyonceTrueFalse, Context context, int act_id, String activityname) {
        boolean show_interstitial_ads_time_flag = toBoolean(getPreferencesCustom(context, AdFlags.show_interstitial_ads_time_flag, "interstitial_time"));
        int show_interstitial_ads_time = stringToint(getPreferencesCustom(context, AdFlags.show_interstitial_ads_time, "interstitial_time"));
        if (adsflag && appCounter == 1000 && appInit >= parseInit) {
            if (OnlyonceTrueFalse && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                setCounter(act_id, context, activityname);
            }
        } else {
            if (adsflag && appCounter >= parseCounter && appInit >= parseInit) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Subtracting one flips the parity, so setCounter stores the opposite OnlyOnce
                    // value from the exactly-1000 branch for the same act_id.
                    setCounter(act_id - 1, context, activityname);
                }
            }
        }
    }

    /**
     * Resets the screen's app counter to -1, so the next checkAddFlag increment makes it 0 and
     * counting restarts. The parity of id only picks the stored OnlyOnce value: even stores
     * "false", odd stores "true".
     */
    public static void setCounter(int id, Context context, String activityname) {
        if (id % 2 == 0) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", activityname);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "false", activityname);
        } else {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", activityname);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "true", activityname);
        }
    }

    /**
     * Compares the time since the last stored fetch with the configured interval and starts a
     * Firebase fetch when one is due. QueryFlag_Time holds hours: a stored 6 becomes 6*60*60*1000
     * = 21,600,000 ms. Both stored values go through Long.parseLong, so they must be numeric; the
     * "0" defaults satisfy this.
     */
    public static void setQueryFireTime(@NonNull Context context, String[] activity_name) {
        long querytime = Long.parseLong(getPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "Query"));
        long systemTime = System.currentTimeMillis();
        long parseTime = Long.parseLong(getPreferencesCustom(context, AdFlags.QueryFlag_Time, "Query"));
        parseTime = parseTime * 60 * 60 * 1000;
        long diff = systemTime - querytime;
        // Takes the absolute value, so a clock set back before the stored time still counts as
        // elapsed time instead of a negative gap.
        if (diff < 0) {
            diff = diff * -1;
        }
        // Fallback kept if the package lookup throws; it equals the threshold below, so a failed
        // lookup still allows the interval check.
        int versionCode = 13;
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
        }

        // Only with the query flag on and version 13 or later is fetching limited to once per
        // interval. In every other case, including the default flag "false", each call fetches.
        if (toBoolean(getPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, "Query")) && versionCode >= 13) {
            if (diff >= parseTime) {
                setAdsFlagsUsingParseFirebase(context);
            }
        } else {
            setAdsFlagsUsingParseFirebase(context);

        }
    }

    /**
     * Does nothing when the purchase flag under suffix "InApp" is true. Otherwise it reads the
     * screen's six settings and passes them to adsDisplayFlag. Keys never written fall back to the
     * defaults in getPreferences: "false" for the flag, "-1" for the counters and "true" for
     * OnlyOnce.
     */
    public static void ShowAd(Context context, int id, String Actvity_name) {
        if (!toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            adsDisplayFlag(toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, Actvity_name)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, Actvity_name)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, Actvity_name)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, Actvity_name)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, Actvity_name)),
                    toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, Actvity_name)), context, id, Actvity_name);
        }
    }

    /**
     * Writes each fetched entry into preferences. Id, counter and init are parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException and ends the loop. The
     * id selects which keys are written and under which suffix. Screen-based keys go to every name
     * in activityname that the entry's name contains, so one entry can configure several screens.
     */
    public static void setAdsFlagsUsingParse(Context context, @NonNull String[] activityname) {
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                int ads_Id = Integer.parseInt(adList.get(i).getAct_Id());
                String ads_name = adList.get(i).getAct_Name();
                boolean ads_Flag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                int ads_Counter = Integer.parseInt(adList.get(i).getAct_Counter());
                int ads_Init = Integer.parseInt(adList.get(i).getAct_Init());
                Log.e("data", "details-" + ads_Id + "   " + ads_name + "    " + ads_Counter + "     "
                        + ads_Init + "  " + ads_Flag + "      activity name=");
                // Ids 108 and 110 also set the static fields, apart from the per-screen writes
                // below.
                if (ads_Id == 108) {
                    mix_add_flag = ads_Flag;
                }
                if (ads_Id == 110) {
                    player_add_flag = ads_Flag;
                    flag_count = ads_Counter;
                }

                // The branch chain runs once per activity name, so entries whose keys use a fixed
                // suffix (ids 201 to 4001 below) write the same value activityname.length times.
                for (int j = 0; j < activityname.length; j++) {
                    //for interstitial add
                    if ((ads_Id % 2 == 0 && ads_Id != 3002 && ads_Id <= 200) || (ads_Id % 2 == 0 && ads_Id != 3002 && ads_Id >= 300)) {
                        // Reached for even ids up to 200 and even ids from 300 up, except 3002.
                        // Example: id 104 named "Main_Activity,Output_Activity" writes the three
                        // interstitial keys for both screens.
                        if (ads_name.contains(activityname[j])) {
                            // Id 110 also stores its counter as FirebaseRepeate for each matching
                            // screen.
                            if (ads_Id == 110) {
                                setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + ads_Flag, activityname[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + ads_Counter, activityname[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + ads_Init, activityname[j]);
                                setPreferencesCustom(context, AdFlags.FirebaseRepeate, "" + ads_Counter, activityname[j]);
                            } else {
                                setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + ads_Flag, activityname[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + ads_Counter, activityname[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + ads_Init, activityname[j]);
                            }
                        }

                    }
                    //for banner add
                    else if (ads_Id < 1000 && ads_Id <= 200) {
                        // Reached for odd ids up to 200, since even ones took the branch above.
                        // Only flag and init are stored; checkAddFlag advances the app-side
                        // Banner_Init_App that the first show_bannerAdd overload compares with it.
                        if (ads_name.contains(activityname[j])) {
                            setPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, "" + ads_Flag, activityname[j]);
                            setPreferencesCustom(context, AdFlags.Banner_Init_Parse, "" + ads_Init, activityname[j]);

                        }
                    } else if (ads_Id == 201) {
                        //facebook interstitial add activity
                        setPreferencesCustom(context, AdFlags.FaceboookInputGallery, "" + ads_Flag, "FaceboookInputGallery");
                        // Odd ids above 200, even ids from 202 to 298, and 3002 reach this chain.
                        // Init and counter use shared base keys, and each id block's own suffix
                        // keeps them apart.
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "FaceboookInputGallery");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "FaceboookInputGallery");
                    } else if (ads_Id == 202) {
                        // Flag and counter are stored under different suffixes, so each must be
                        // read back with the same suffix used here.
                        setPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "" + ads_Flag, "FaceboookInputGalleryMultiAddTrueFalse");
                        setPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddCounter, "" + ads_Counter, "FaceboookInputGalleryMultiAddCounter");
                    } else if (ads_Id == 203) {
                        // Same three-key pattern as id 201 under this block's own suffix; ids 207
                        // to 214 repeat it.
                        setPreferencesCustom(context, AdFlags.Facebook_Progress_Activity, "" + ads_Flag, "Facebook_Progress_Activity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "Facebook_Progress_Activity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "Facebook_Progress_Activity");
                    } else if (ads_Id == 204 || ads_Id == 205 || ads_Id == 206) {
                        // nothing is stored for these ids
                    } else if (ads_Id == 207) {
                        setPreferencesCustom(context, AdFlags.facebookAudioConverted, "" + ads_Flag, "facebookAudioConverted");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebookAudioConverted");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebookAudioConverted");
                    } else if (ads_Id == 208) {
                        setPreferencesCustom(context, AdFlags.facebookTagEditor, "" + ads_Flag, "facebookTagEditor");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebookTagEditor");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebookTagEditor");
                    } else if (ads_Id == 209) {
                        setPreferencesCustom(context, AdFlags.facebookRecordings, "" + ads_Flag, "facebookRecordings");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebookRecordings");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebookRecordings");
                    } else if (ads_Id == 210) {
                        setPreferencesCustom(context, AdFlags.facebookTransparentActivity, "" + ads_Flag, "facebookTransparentActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebookTransparentActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebookTransparentActivity");
                    } else if (ads_Id == 211 || ads_Id == 212) {
                        // nothing is stored for these ids
                    } else if (ads_Id == 213) {
                        setPreferencesCustom(context, AdFlags.facebookMainActivity, "" + ads_Flag, "facebookMainActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebookMainActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebookMainActivity");
                    } else if (ads_Id == 214) {
                        setPreferencesCustom(context, AdFlags.facebook_PlayerListActivity, "" + ads_Flag, "facebook_PlayerListActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + ads_Init, "facebook_PlayerListActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + ads_Counter, "facebook_PlayerListActivity");
                    } else if (ads_Id == 4001) {
                        // Id 4001 sets the interstitial-time flag and value that adsDisplayFlag
                        // reads back under suffix "interstitial_time".
                        setPreferencesCustom(context, AdFlags.show_interstitial_ads_time_flag, "" + ads_Flag, "interstitial_time");
                        setPreferencesCustom(context, AdFlags.show_interstitial_ads_time, "" + ads_Counter, "interstitial_time");

                    } else if (ads_Id == 1001) {
                        // Id 1001 supplies the switch and the interval in hours that
                        // setQueryFireTime uses to decide whether to fetch again.
                        setPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, "" + ads_Flag, "Query");
                        setPreferencesCustom(context, AdFlags.QueryFlag_Time, "" + ads_Counter, "Query");

                    } else if (ads_Id == 3001) {

                        // Id 3001 configures the in-app prompt that checkInappRateFlag tests; 3002
                        // below configures the rating prompt.
                        setPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, "" + ads_Flag, "Inapp_activity_dialog");
                        setPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, "" + ads_Counter, "Inapp_activity_dialog");

                    } else if (ads_Id == 3002) {
                        setPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, "" + ads_Flag, "Rating_dialog_show");
                        setPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, "" + ads_Counter, "Rating_dialog_show");
                    }
                }
                // Written per entry after the inner loop, so the stored time is when the last
                // entry was processed. An empty adList writes nothing and keeps the previous time.
                setPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "" + System.currentTimeMillis(), "Query");

            }
        }
    }

    /**
     * Advances three per-screen counters by one, each only while it is at or below its cap, so
     * they stop at 100001 and 1001. From the default "-1", the first call stores 0. updateUI runs
     * this before ShowAd so the threshold test counts the current visit.
     */
    public static void checkAddFlag(Context context, String activityname) {
        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)) <= 100000) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)) + 1), activityname);
        }
        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)) <= 1000) {
            setPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)) + 1), activityname);
        }
        // Banner_Init_App is what the first show_bannerAdd overload compares with the fetched
        // Banner_Init_Parse.
        if (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, activityname)) <= 1000) {
            setPreferencesCustom(context, AdFlags.Banner_Init_App, "" + (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, activityname)) + 1), activityname);
        }

    }

    /**
     * Read-modify-write of a per-screen count; the default "0" in getPreferences makes the first
     * call store 1.
     */
    public static void setAppCounter(Context context, String activityname) {
        setPreferencesCustom(context, AdFlags.FaceboookAppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FaceboookAppCounter, activityname)) + 1), activityname);
    }

    /**
     * Same pattern for the init count, which resetInitAppCounter sets back to "0".
     */
    public static void setInitAppCounter(Context context, String activityname) {
        setPreferencesCustom(context, AdFlags.FaceboookInitAppCount, "" + (stringToint(getPreferencesCustom(context, AdFlags.FaceboookInitAppCount, activityname)) + 1), activityname);
    }

    public static void resetInitAppCounter(Context context, String activityname) {
        setPreferencesCustom(context, AdFlags.FaceboookInitAppCount, "0", activityname);
    }

    public static void resetAppCounter(Context context, String activityname) {
        setPreferencesCustom(context, AdFlags.FaceboookAppCounter, "0", activityname);
    }

    /**
     * The flag is stored with Activityname as both base key and suffix, so reading it back needs
     * getPreferencesCustom(context, name, name). Init and counter use the shared base keys under
     * that same suffix.
     */
    public static void setAllFacebookFlag(Context context, String Activityname, String flag, String init, String counter) {
        setPreferencesCustom(context, Activityname, "" + flag, Activityname);
        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + init, Activityname);
        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + counter, Activityname);
    }

    /**
     * Builds the stored key by plain concatenation, for example FullScreen_AppCounter +
     * "Main_Activity", so each screen gets its own entry.
     */
    public static void setPreferencesCustom(Context context, String key, String value, String Activityname) {
        String new_key = key + Activityname;
        setPreferences(context, new_key, value);
    }

    /**
     * Writes to the app's default SharedPreferences. apply() updates the in-memory copy at once
     * and saves to disk in the background, so an immediate read returns the new value.
     */
    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * Receives the already combined key and, in name, the suffix. It re-appends the suffix to each
     * base key to find which one this is and picks that key's default, matching
     * case-insensitively. A key that matches no branch returns null, so any counter passed to
     * stringToint must be one of the listed keys.
     */
    public static String getPreferences(Context context, @NonNull String key, String name) {

        String json = "";
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (key.equalsIgnoreCase(AdFlags.Banner_Flag_ON_OFF + name)) {
            // Banner flags default to "true", interstitial flags to "false" and their counters to
            // "-1". A fresh install therefore shows banners but no interstitials until a fetch or
            // setDefoultValueOfActivity turns them on.
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_App + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_Parse + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_App_OnlyOnce + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_AppCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_AppCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_FireTme + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_Time + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.purchaseFlag + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time_flag + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time + name)) {
            json = appSharedPrefs.getString(key, "60");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGallery + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Facebook_Progress_Activity + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookRecordings + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookAudioConverted + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTagEditor + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTransparentActivity + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitAppCount + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitFireCount + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookAppCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookFireCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddTrueFalse + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddCounter + name)) {
            json = appSharedPrefs.getString(key, "20");
        } else if (key.equalsIgnoreCase(AdFlags.Rating_InappCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.Inapp_counter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "2");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_show_never + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_show_never + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.Purchage_Feature_flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageAppCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageParseCounter + name)) {
            json = appSharedPrefs.getString(key, "2");
        } else if (key.equalsIgnoreCase(AdFlags.FirebaseRepeate + name)) {
            json = appSharedPrefs.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.Local + name)) {
            json = appSharedPrefs.getString(key, "5");
        }

        // Turns both an unmatched key and a stored empty string into null.
        if (TextUtils.isEmpty(json)) {
            json = null;
        }
        return json;
    }

    /**
     * Appends ActvityName to key and passes the suffix along so getPreferences can choose the
     * default; returns null for keys it does not list.
     */
    @Nullable
    public static String getPreferencesCustom(Context context, String key, String ActvityName) {
        String new_key = key + ActvityName;
        return getPreferences(context, new_key, ActvityName);

    }

    /**
     * Parses a decimal string by hand: an optional leading '-', then for each character the total
     * is multiplied by ten and char - '0' is added. Example: "-12" sets isNeg, num becomes 1 and
     * then 12, and -12 is returned. Input must be non-null and non-empty, because charAt(0) is
     * read first; other characters are not checked.
     */
    public static int stringToint(@NonNull String str) {
        int i = 0;
        int num = 0;
        boolean isNeg = false;

        // Check for negative numbers
        if (str.charAt(0) == '-') {
            isNeg = true;
            i = 1;
        }

        // Iterate the string
        while (i < str.length()) {
            num *= 10;
            num += str.charAt(i++) - '0';
        }
        if (isNeg)
            num = -num;
        return num;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case and false for everything
     * else, including null, so a missing key reads as false.
     */
    public static boolean toBoolean(String status) {
        boolean b = false;
        try {
            b = Boolean.parseBoolean(status);
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Counts the device as online when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    public static boolean isOnline(@NonNull Context context) {
        NetworkInfo ni;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ni = cm.getActiveNetworkInfo();
        System.out.println("Internet access");
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The static queryFirePending flag makes this run once per process, even when several screens call it.
     */
    public static void setQueryFire(@NonNull Context context, String[] activityname) {
        if (queryFirePending) {
            // The flag is cleared once this returns; the Firebase read itself completes later, so
            // a failed read does not re-arm it.
            setQueryFireTime(context, activityname);
            queryFirePending = false;
        }
    }

    /**
     * Needs context to be an Activity whose layout contains R.id.MainadView. It acts only when the
     * banner flag is on and the app-side init counter has reached the fetched one; with both
     * defaults at "-1" and the flag at "true", this holds from first use. When the condition
     * fails, the view's visibility is left unchanged.
     */
    public static void show_bannerAdd(@NonNull Context context, String Actvity_name) {
        boolean banner_flag = toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, Actvity_name));
        int banner_counter_app = stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.Banner_Init_App, Actvity_name));
        int banner_counter_parse = stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.Banner_Init_Parse, Actvity_name));

        if (banner_flag && banner_counter_app >= banner_counter_parse) {
            adView = ((Activity) context).findViewById(R.id.MainadView);
            // When offline, or after a purchase, the view is hidden instead of loaded.
            if (isOnline(context) && !toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {

                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the overload above, but for a view the caller supplies and with no counter
     * comparison: only the banner flag decides.
     */
    public static void show_bannerAdd(@NonNull Context context, String Actvity_name, AdView temp_adview) {
        boolean banner_flag = toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, Actvity_name));
        if (banner_flag) {
            adView = temp_adview;
            if (isOnline(context) && !toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {

                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The banner is shown right away. The interstitial check runs later, through updateRunnable
     * posted on myHandler. updateRunnable is assigned before the thread starts, so that thread
     * posts this call's runnable.
     */
    public static void ShowingAd(@NonNull final Context context, final int id, final boolean showBanner, final String Activity_name) {
        //show banner only//
        if (showBanner) {

            show_bannerAdd(context, Activity_name);
        }

        // Captures this call's arguments. A second ShowingAd before the delayed post runs replaces
        // it, and the post then runs whichever runnable is current.
        updateRunnable = new Runnable() {
            public void run() {
                updateUI(context, id, showBanner, Activity_name);
            }
        };

        // show add
        new Thread(new Runnable() {
            // The thread only posts to myHandler, so updateUI still runs on the handler's looper
            // thread.
            public void run() {
                doTask();
            }
        }).start();
    }

    /**
     * Posts the current updateRunnable with a 500 ms delay, reading the static field at the time
     * of the call.
     */
    public static void doTask() {
        myHandler.postDelayed(updateRunnable, 500);
    }

    /**
     * checkAddFlag runs before ShowAd so the threshold test counts this visit; removeCallbacks
     * then drops any other pending post of the same runnable. Any exception, for example from
     * parsing a null counter, is caught and the remaining steps are skipped.
     */
    public static void updateUI(@NonNull Context context, int id, boolean showBanner, String Activity_name) {
        try {
            checkAddFlag(context, Activity_name);
            ShowAd(context, id, Activity_name);
            myHandler.removeCallbacks(updateRunnable);

        } catch (Exception e) {
        }

    }

    /**
     * Unless a purchase is recorded, creates and loads a new interstitial for the given unit id,
     * replacing the static interstitialAd. The display check runs from onAdLoaded rather than at
     * once, because adsDisplayFlag needs isLoaded() to be true.
     */
    public static void showFirstscreenAdd(final Context context, final int id, final String activityname, final String fullscreenadId) {

        if (!toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(fullscreenadId);
            try {
                AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("99C7B4FF0D744835263D7F0C75601976").build();
                interstitialAd.loadAd(adRequest1);
            } catch (Exception e) {

            }
            interstitialAd.setAdListener(new AdListener() {
                                             @Override
                                             public void onAdLoaded() {
                                                 // Only the first successful load in the process runs
                                                 // the display check, using the stored counters for
                                                 // activityname.
                                                 if (adflag) {
                                                     adsDisplayFlag(toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, activityname)), stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)), stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, activityname)), stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)), stringToint(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, activityname)), toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, activityname)), context, id, activityname);
                                                     adflag = false;
                                                 }
                                             }

                                             @Override
                                             public void onAdFailedToLoad(int errorcode) {

                                             }

                                             @Override
                                             public void onAdOpened() {

                                             }

                                             @Override
                                             public void onAdClosed() {
                                                 // Reloading after each close keeps the shared
                                                 // interstitial ready, so a later ShowAd finds it
                                                 // loaded.
                                                 AdRequest adRequest1 = new AdRequest.Builder().build();
                                                 interstitialAd.loadAd(adRequest1);
                                             }

                                             @Override
                                             public void onAdLeftApplication() {

                                             }
                                         }

            );
        }
    }

    /**
     * Forwards lifecycle events, matched case-insensitively by name, to the last stored banner
     * view. On resume it also hides the banner if a purchase has been recorded since it was
     * loaded.
     */
    public static void setUnsetBannerAd(@NonNull String name, Context context) {
        if (name.equalsIgnoreCase("onpause")) {
            if (adView != null) {
                adView.pause();
            }
        }
        if (name.equalsIgnoreCase("onresume")) {
            if (adView != null)
                adView.resume();

            if (adView != null) {
                if (toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
                    adView.setVisibility(View.GONE);

                }
            }


        }

        if (name.equalsIgnoreCase("ondestroy")) {
            try {
                if (adView != null) {
                    adView.destroy();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads "results" once per call, clears and rebuilds adList and rewrites the preferences; the
     * listener is not kept. Each child must have all five fields, since
     * getValue().toString() is called on each.
     */
    public static void setAdsFlagsUsingParseFirebase(final Context context) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("results");
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared first so entries removed from the database do not carry over from an
                // earlier fetch.
                adList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    String act_Counter = postSnapshot.child("act_Counter").getValue().toString();
                    String act_Flag = postSnapshot.child("act_Flag").getValue().toString();
                    String act_Id = postSnapshot.child("act_Id").getValue().toString();
                    String act_Init = postSnapshot.child("act_Init").getValue().toString();
                    String act_Name = postSnapshot.child("act_Name").getValue().toString();

                    Log.e("act_Counter=", "fire" + act_Counter);
                    Log.e("act_Flag=", "fire" + act_Flag);
                    Log.e("act_Id=", "fire" + act_Id);
                    Log.e("act_Init=", "fire" + act_Init);
                    Log.e("act_Name=", "fire" + act_Name);
                    // Values stay as strings here; setAdsFlagsUsingParse parses them.
                    adList.add(new AdValueFirebase(act_Counter, act_Flag, act_Id, act_Init, act_Name));

                }
                // Runs only after the whole snapshot is read and applies the list to every name in
                // activity_name.
                setAdsFlagsUsingParse(context, MyAdSettings.activity_name);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only a log line is written; adList and the stored settings keep their
                // previous values.
                Log.e("firebase data", "" + databaseError);
            }
        });
    }

    /**
     * Seeds the three interstitial settings for one screen, the same keys a fetched even id
     * writes, so a screen has values before any fetch; a later fetch overwrites them.
     */
    public static void setDefoultValueOfActivity(Context context, String activity_name, String act_flag, String act_count, String act_init) {
        setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + act_flag, activity_name);
        setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + act_count, activity_name);
        setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + act_init, activity_name);

    }

    /**
     * Returns true when the in-app prompt is due: its flag is on, the "firstactivity" in-app
     * counter is at or above the fetched threshold (default 5), and no purchase is recorded.
     * Otherwise it checks the rating prompt: flag on, and rating counter at or above its threshold
     * (default 2). The in-app case is checked first, and no counter is written here.
     */
    public static boolean checkInappRateFlag(Context context) {
        boolean result = false;
        //Inapp
        if (toBoolean(getPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, "Inapp_activity_dialog")) && stringToint(getPreferencesCustom(context, AdFlags.Inapp_counter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog")) && !toBoolean(MyAdSettings.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            result = true;

        }//rate our dialog

        else if (toBoolean(getPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show")) && stringToint(getPreferencesCustom(context, AdFlags.Rating_InappCounter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"))) {
            // The rating prompt is suppressed once the never-show flag under "ratedialognever" is
            // true, even when the counter threshold is met.
            if (!toBoolean(getPreferencesCustom(context, AdFlags.RatingAleart_Flag_show_never, "ratedialognever"))) {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }
}
