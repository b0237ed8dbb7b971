/*
 * Stores remote ad settings in the default SharedPreferences and decides, per screen, whether to
 * show interstitial and banner ads. setQueryFire and setQueryFireTime decide whether to read the
 * "results" node from the Firebase Realtime Database. setAdsFlagsUsingParseFirebase then fills
 * adList, and setAdsFlagsUsingParse writes each row under preference keys built as a base key plus
 * a screen-name suffix. At screen time, ShowingAd and updateUI bump the local counters through
 * checkAddFlag, and ShowAd compares them with the fetched thresholds before showing the
 * interstitial that showFirstscreenAdd loaded. All state is static and process-wide, and a true
 * purchase flag under the suffix "InApp" stops ads from being shown.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdSettings_local {
    /**
     * Process-wide interstitial, replaced on each showFirstscreenAdd call and shown by
     * adsDisplayFlag when it has finished loading.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Last banner view used. The one-argument show_bannerAdd looks it up, the three-argument
     * overload stores the caller's view, and setUnsetBannerAd forwards lifecycle calls to it.
     */
    static AdView adView;
    /**
     * adflag is cleared after the first onAdLoaded evaluation, so later loads in the same process
     * do not trigger an automatic show.
     */
    public static boolean adflag = true, queryFirePending = true;

    /**
     * Set from the flag of the remote row with id 110.
     */
    public static boolean player_add_flag = false;

    /**
     * Set from the counter of the remote row with id 110.
     */
    public static int flag_count = 0;
    /**
     * Built anew by each ShowingAd call, so only the most recent runnable is referenced here.
     */
    public static Runnable updateRunnable;
    /**
     * Set from the flag of the remote row with id 108.
     */
    public static boolean mix_add_flag = false;
    /**
     * Screen suffixes matched as substrings of each row's act_Name. Each name is also used as the
     * suffix of that screen's preference keys.
     */
    public static String[] activity_name = {"Main_Activity",
            "Input_Activity",
            "TrimVideo_Activity",
            "Progress_Activity",
            "Player_Activity",
            "Output_Activity",
            "Preview_Activity"};

    /**
     * Rows from the latest successful database read. The read clears and refills this list before
     * setAdsFlagsUsingParse walks it.
     */
    @NonNull
    public static List<AdValueFirebase> adList = new ArrayList<>();


    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so posted runnables run there.
     */
    @NonNull
    public static Handler myHandler = new Handler();


    /**
     * Decides whether to show the loaded interstitial, given one screen's flag, its app and
     * fetched counters, its init counters and its show-once setting.
     */
    public static void adsDisplayFlag(boolean flag,
                                      int Activity_Counter,
                                      int Parse_Counter,
                                      int Activity_Init_Counter,
                                      int parse_Init_Counter,
                                      boolean Show_Once,
                                      Context context,
                                      int id,
                                      String Activity_name) {
        boolean show_ad;
        int sec;

        // Neither show_ad nor sec is read later in this method.
        show_ad = toBoolean(getPreferencesCustom(context, AdFlags.show_interstitial_ads_time_flag, "interstitial_time"));
        sec = stringToint(getPreferencesCustom(context, AdFlags.show_interstitial_ads_time, "interstitial_time"));

        // An app counter of exactly 1000 takes this branch. Here the ad shows only if Show_Once is
        // true, and the counter reset uses id itself rather than id - 1.
        if (flag && Activity_Counter == 1000 && Activity_Init_Counter >= parse_Init_Counter) {
            if (Show_Once) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Passing id makes the parity in setCounter match the id. For example, id 4
                    // gives an even count, so OnlyOnce becomes "false".
                    setCounter(id, context, Activity_name);
                }
            }
        } else if (flag && Activity_Counter >= Parse_Counter && Activity_Init_Counter >= parse_Init_Counter) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Passing id - 1 flips the parity: id 4 gives 3, which is odd, so OnlyOnce is
                // stored as "true".
                setCounter(id - 1, context, Activity_name);
            }
        }
    }


    /**
     * Resets the screen's app counter to -1 so counting toward the threshold starts again, and
     * sets its show-once flag from the parity of count (even gives "false", odd gives "true").
     */
    public static void setCounter(int count, Context context, String activity_name) {

        if (count % 2 == 0) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", activity_name);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "false", activity_name);
        } else {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", activity_name);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "true", activity_name);
        }


    }


    /**
     * Decides whether to refetch remote settings. It compares the time since the last stored fetch
     * with an interval kept in preferences.
     */
    public static void setQueryFireTime(@NonNull Context context, String[] activity_name) {
        // The key defaults to "0" and is written by setAdsFlagsUsingParse after each applied
        // fetch. Before the first fetch, time_diff is therefore the whole current epoch time in
        // milliseconds.
        long lastFireTime = Long.parseLong(getPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "Query"));
        long curr_time = System.currentTimeMillis();
        long interval = Long.parseLong(getPreferencesCustom(context, AdFlags.QueryFlag_Time, "Query"));
        // query interval is stored in hours
        interval *= (1000 * 60 * 60);
        boolean queryFlag = false;
        long time_diff = curr_time - lastFireTime;
        // The absolute value keeps a clock set backwards from producing a negative gap that would
        // never reach the interval.
        if (time_diff < 0) time_diff = (-time_diff);

        // If the package lookup fails, vcode keeps 13, so the vcode < 13 test below does not force
        // a fetch.
        int vcode = 13;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            vcode = packageInfo.versionCode;
        } catch (Exception ex) {

        }


        // The query flag defaults to "false". Until a row with id 1001 has been applied, every
        // check therefore fetches regardless of the interval.
        queryFlag = toBoolean(getPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, "Query"));

        if (queryFlag == false || vcode < 13) {
            setAdsFlagsUsingParseFirebase(context);
        } else {
            // With the flag on and a stored interval of 0 hours, any elapsed time satisfies this
            // test and a fetch happens.
            if (time_diff >= interval) {
                setAdsFlagsUsingParseFirebase(context);
            }
        }
    }

    /**
     * Shows the interstitial for one screen if allowed. It reads that screen's stored flag and
     * counters and passes them, with id, to adsDisplayFlag.
     */
    public static void ShowAd(Context context, int id, String activityName) {

        boolean in_app_add_flag = false;
        // A true purchase flag skips the ad check entirely.
        in_app_add_flag = toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"));
        if (!in_app_add_flag) {
            // Unset keys fall back to the defaults in getPreferences: flag "false", counters "-1",
            // OnlyOnce "true". An unfetched screen therefore never shows an ad here.
            adsDisplayFlag(toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, activityName)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityName)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, activityName)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityName)),
                    stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, activityName)),
                    toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, activityName)),
                    context, id, activityName);
        }
    }


    // Even ids configure full-screen ads, other ids up to 200 configure banners, the rest are special settings.
    public static void setAdsFlagsUsingParse(Context context, @NonNull String[] activity_name) {
        // Each row's string fields are parsed with Integer.parseInt and Boolean.parseBoolean. A
        // non-numeric id, counter or init throws here and stops processing the remaining rows.
        int act_Id;
        String act_Name;
        boolean act_Flag;
        int act_Counter, act_Init;
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                act_Id = Integer.parseInt(adList.get(i).getAct_Id());
                act_Name = adList.get(i).getAct_Name();
                act_Flag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                act_Counter = Integer.parseInt(adList.get(i).getAct_Counter());
                act_Init = Integer.parseInt(adList.get(i).getAct_Init());
                Log.e("data", "details-" + act_Id + "   " + act_Name + "    " + act_Counter + "     " + act_Init + "  " + act_Flag + "      " + "activity name=");

                // These statics are set once per row, outside the per-screen loop, so they apply
                // whatever act_Name holds.
                if (act_Id == 108) {
                    mix_add_flag = act_Flag;
                }

                if (act_Id == 110) {
                    player_add_flag = act_Flag;
                    flag_count = act_Counter;
                }


                // Every branch below runs once per screen name. The branches that do not test
                // act_Name write the same keys with the same values on each pass.
                for (int j = 0; j < activity_name.length; j++) {

                    // Even ids up to 200 or from 300 up are full-screen rows, except 3002, which
                    // is excluded so it reaches its own branch. Even ids from 202 to 298 fail both
                    // ranges and fall through to the specific id branches, for example 202 or 214.
                    if (act_Id % 2 == 0 && act_Id != 3002 && act_Id <= 200 || act_Id % 2 == 0 && act_Id != 3002 && act_Id >= 300) {

                        // The match is a substring test, so one row whose name contains both
                        // "Main_Activity" and "Player_Activity" configures both screens.
                        if (act_Name.contains(activity_name[j])) {
                            if (act_Id == 110) {
                                setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + act_Flag, activity_name[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + act_Counter, activity_name[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + act_Init, activity_name[j]);
                                // Only the row with id 110 also stores its counter under
                                // FirebaseRepeate for the matching screen.
                                setPreferencesCustom(context, AdFlags.FirebaseRepeate, "" + act_Counter, activity_name[j]);
                            } else {
                                setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + act_Flag, activity_name[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + act_Counter, activity_name[j]);
                                setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + act_Init, activity_name[j]);
                            }

                        }
                    } else if ((act_Id < 1000 && act_Id <= 200)) {
                        if (act_Name.contains(activity_name[j])) {
                            setPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, "" + act_Flag, activity_name[j]);
                            setPreferencesCustom(context, AdFlags.Banner_Init_Parse, "" + act_Init, activity_name[j]);
                        }
                    } else if (act_Id == 201) {
                        // Rows 201 to 214 store under a suffix equal to their own key name rather
                        // than a screen name. Each such row keeps a separate init count and fire
                        // counter.
                        setPreferencesCustom(context, AdFlags.FaceboookInputGallery, "" + act_Flag, "FaceboookInputGallery");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "FaceboookInputGallery");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "FaceboookInputGallery");
                    } else if (act_Id == 202) {
                        setPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "" + act_Flag, "FaceboookInputGalleryMultiAddTrueFalse");
                        // Id 202 stores its flag and its counter under two different suffixes,
                        // each equal to its own key name.
                        setPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddCounter, "" + act_Counter, "FaceboookInputGalleryMultiAddCounter");
                    } else if (act_Id == 203) {
                        setPreferencesCustom(context, AdFlags.Facebook_Progress_Activity, "" + act_Flag, "Facebook_Progress_Activity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "Facebook_Progress_Activity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "Facebook_Progress_Activity");
                    } else if (act_Id == 204 || act_Id == 205 || act_Id == 206) {

                    } else if (act_Id == 207) {
                        setPreferencesCustom(context, AdFlags.facebookAudioConverted, "" + act_Flag, "facebookAudioConverted");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebookAudioConverted");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebookAudioConverted");
                    } else if (act_Id == 208) {
                        setPreferencesCustom(context, AdFlags.facebookTagEditor, "" + act_Flag, "facebookTagEditor");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebookTagEditor");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebookTagEditor");
                    } else if (act_Id == 209) {
                        setPreferencesCustom(context, AdFlags.facebookRecordings, "" + act_Flag, "facebookRecordings");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebookRecordings");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebookRecordings");
                    } else if (act_Id == 210) {
                        setPreferencesCustom(context, AdFlags.facebookTransparentActivity, "" + act_Flag, "facebookTransparentActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebookTransparentActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebookTransparentActivity");
                    } else if (act_Id == 211 || act_Id == 212) {

                    } else if (act_Id == 213) {
                        setPreferencesCustom(context, AdFlags.facebookMainActivity, "" + act_Flag, "facebookMainActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebookMainActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebookMainActivity");
                    } else if (act_Id == 214) {
                        setPreferencesCustom(context, AdFlags.facebook_PlayerListActivity, "" + act_Flag, "facebook_PlayerListActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + act_Init, "facebook_PlayerListActivity");
                        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + act_Counter, "facebook_PlayerListActivity");
                    } else if (act_Id == 4001) {
                        // Id 4001 fills the keys that adsDisplayFlag reads at its start.
                        setPreferencesCustom(context, AdFlags.show_interstitial_ads_time_flag, "" + act_Flag, "interstitial_time");
                        setPreferencesCustom(context, AdFlags.show_interstitial_ads_time, "" + act_Counter, "interstitial_time");
                    } else if (act_Id == 1001) {
                        // Id 1001 controls refetching: its flag enables interval checking in
                        // setQueryFireTime, and its counter is the interval in hours.
                        setPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, "" + act_Flag, "Query");
                        setPreferencesCustom(context, AdFlags.QueryFlag_Time, "" + act_Counter, "Query");
                    } else if (act_Id == 3001) {

                        // Ids 3001 and 3002 store the dialog settings read by checkInappRateFlag.
                        setPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, "" + act_Flag, "Inapp_activity_dialog");
                        setPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, "" + act_Counter, "Inapp_activity_dialog");
                    } else if (act_Id == 3002) {
                        setPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, "" + act_Flag, "Rating_dialog_show");
                        setPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, "" + act_Counter, "Rating_dialog_show");
                    }


                }

                // The fetch time is stamped once per row, so the last row's stamp stands. An empty
                // adList leaves the previous fire time unchanged.
                setPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "" + System.currentTimeMillis(), "Query");


            }

        }
    }


    /**
     * Advances this screen's three local counters by one, each with a cap. From the default "-1",
     * the first call stores "0".
     */
    public static void checkAddFlag(Context context, String activityname) {
        // The test uses <= 100000, so the counter can reach 100001 and then stays there. The init
        // counters below stop the same way at 1001.
        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)) <= 100000)
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)) + 1), activityname);

        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)) <= 1000)
            setPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)) + 1), activityname);

        if (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, activityname)) <= 1000) {
            setPreferencesCustom(context, AdFlags.Banner_Init_App, "" + (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, activityname)) + 1), activityname);
        }
    }

    public static void setAppCounter(Context context, String activityName) {
        // This is a read, increment, write with a default of "0", so the first call stores "1".
        // Concurrent callers could interleave between the read and the write.
        setPreferencesCustom(context, AdFlags.FaceboookAppCounter, "" + (stringToint(getPreferencesCustom(context, AdFlags.FaceboookAppCounter, activityName)) + 1), activityName);
    }

    public static void setInitAppCounter(Context context, String activityName) {
        setPreferencesCustom(context, AdFlags.FaceboookInitAppCount, "" + (stringToint(getPreferencesCustom(context, AdFlags.FaceboookInitAppCount, activityName)) + 1), activityName);
    }

    public static void resetInitAppCounter(Context context, String activityName) {
        setPreferencesCustom(context, AdFlags.FaceboookInitAppCount, "0", activityName);
    }

    public static void resetAppCounter(Context context, String activityName) {
        setPreferencesCustom(context, AdFlags.FaceboookAppCounter, "0", activityName);
    }

    /**
     * Writes the same three keys as the branches for ids 203 to 214, using facebookFlag both as
     * the flag key and as the suffix for all three.
     */
    public static void setAllFacebookFlag(Context context, String facebookFlag, String act_Flag, String initCount, String initParse) {
        setPreferencesCustom(context, facebookFlag, "" + act_Flag, facebookFlag);
        setPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "" + initCount, facebookFlag);
        setPreferencesCustom(context, AdFlags.FaceboookFireCounter, "" + initParse, facebookFlag);
    }

    /**
     * The stored key is the plain concatenation, for example a base key plus "Main_Activity".
     * getPreferencesCustom must use the same suffix to read it back.
     */
    public static void setPreferencesCustom(Context context, String key, String value, String activityName) {

        key = key + activityName;
        setPreferences(context, key, value);
    }

    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        editor.apply();
    }

    /**
     * key arrives already suffixed. Each branch rebuilds a candidate as base key plus
     * activity_name and compares it without regard to case, which picks the default value used
     * when nothing is stored.
     */
    public static String getPreferences(Context context, @NonNull String key, String activity_name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = "";
        if (key.equalsIgnoreCase(AdFlags.Banner_Flag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_App + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_Parse + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Flag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_App_OnlyOnce + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_AppCounter + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_ParseCounter + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_AppCounter + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_ParseCounter + activity_name)) {
            data = sharedPreferences.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_FireTme + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_Time + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.purchaseFlag + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time_flag + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time + activity_name)) {
            data = sharedPreferences.getString(key, "60");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGallery + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Facebook_Progress_Activity + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookRecordings + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookAudioConverted + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTagEditor + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTransparentActivity + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitAppCount + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitFireCount + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookAppCounter + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookFireCounter + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddTrueFalse + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddCounter + activity_name)) {
            data = sharedPreferences.getString(key, "20");
        } else if (key.equalsIgnoreCase(AdFlags.Rating_InappCounter + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.Inapp_counter + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_ParseCounter + activity_name)) {
            data = sharedPreferences.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_ParseCounter + activity_name)) {
            data = sharedPreferences.getString(key, "2");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_show_never + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_show_never + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.Purchage_Feature_flag_ON_OFF + activity_name)) {
            data = sharedPreferences.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageAppCounter + activity_name)) {
            data = sharedPreferences.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageParseCounter + activity_name)) {
            data = sharedPreferences.getString(key, "2");
        } else if (key.equalsIgnoreCase(AdFlags.FirebaseRepeate + activity_name)) {
            data = sharedPreferences.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.Local + activity_name)) {
            data = sharedPreferences.getString(key, "5");
        }


        // Both an empty stored value and a key that matched no branch (which leaves data as "")
        // come back as null. stringToint needs a non-null value, and toBoolean turns null into
        // false.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return data;
        }
    }


    @Nullable
    public static String getPreferencesCustom(Context context, String key, String activityName) {

        // Suffixes the key exactly as setPreferencesCustom does, and also passes the bare suffix
        // so getPreferences can pick the matching default.
        key = key + activityName;
        return getPreferences(context, key, activityName);
    }


    /**
     * Parses an optional leading '-' followed by characters that are each treated as a digit by
     * subtracting '0', without checking. The string must be non-empty, and there is no overflow
     * check. Example: "-1" sets negative, accumulates 1, and returns -1.
     */
    public static int stringToint(@NonNull String number) {
        boolean negative = false;
        int i = 0, len = number.length();
        int num = 0;
        char currentChar;
        if (number.charAt(0) == '-') {
            negative = true;
            i = 1;
        }
        while (i < len) {
            currentChar = number.charAt(i);
            num *= 10;
            num += (currentChar - '0');
            i++;
        }
        if (negative) {
            num = -num;
        }
        return num;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case. A null or any other
     * text gives false.
     */
    public static boolean toBoolean(String b) {

        try {
            return Boolean.parseBoolean(b);
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Returns false when the system reports no active network, or when the active one is not
     * connected.
     */
    public static boolean isOnline(@NonNull Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        System.out.println("Internet access");
        return netInfo != null && netInfo.isConnected();
    }

    public static void setQueryFire(@NonNull Context context, String[] activityNames) {

        // queryFirePending is a static process-wide switch, so the query check runs at most once until the
        // process restarts.
        if (queryFirePending) {
            // The flag is cleared after the check even if the database read it may start later
            // fails.
            setQueryFireTime(context, activityNames);
            AdSettings_local.queryFirePending = false;
        }
    }


    /**
     * Needs an Activity context whose layout has a view with id MainadView. When the flag is off
     * or the init count is below the threshold, the banner's visibility is left untouched.
     */
    public static void show_bannerAdd(@NonNull Context context, String activityName) {
        boolean flag = Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, activityName));
        int init_count = stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, activityName));
        int Parse_count = stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_Parse, activityName));


        // With nothing stored, the flag defaults to "true" and both counters to -1, so a banner is
        // requested.
        if (flag && init_count >= Parse_count) {
            adView = ((Activity) context).findViewById(R.id.MainadView);
            // The banner is hidden when the device is offline or the in-app purchase flag is set.
            if (isOnline(context) && (!Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp")))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other overload, this one ignores the init counters and stores the given view
     * statically, so later setUnsetBannerAd calls act on it.
     */
    public static void show_bannerAdd(@NonNull Context context, String activityName, AdView adView) {
        boolean flag = Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, activityName));

        if (flag) {

            AdSettings_local.adView = adView;
            if (isOnline(context) && (!Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp")))) {
                AdSettings_local.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                AdSettings_local.adView.loadAd(adRequest);
            } else {
                AdSettings_local.adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the banner at once when flag is true, then after a delay bumps counters and checks the
     * interstitial for this screen with id.
     */
    public static void ShowingAd(@NonNull final Context context, final int id, final boolean flag, final String Activity_name) {

        if (flag) {
            show_bannerAdd(context, Activity_name);
        }
        // The runnable captures this call's arguments. Because updateRunnable is static, a second
        // call replaces the reference before the first delayed run.
        updateRunnable = new Runnable() {
            public void run() {
                updateUI(context, id, flag, Activity_name);
            }
        };

        // The new thread only posts to myHandler. The posted work runs on the handler's looper,
        // not on this thread.
        new Thread(new Runnable() {
            public void run() {

                doTask();

            }
        }).start();


    }

    public static void doTask() {
        // Runs the runnable 500 ms from now on myHandler's looper.
        myHandler.postDelayed(updateRunnable, 500L);
    }

    /**
     * Runs checkAddFlag before ShowAd so the comparison in adsDisplayFlag sees this visit already
     * counted. Any exception from either call is swallowed.
     */
    public static void updateUI(@NonNull Context context, int id, boolean flag, String activity_name) {
        try {

            checkAddFlag(context, activity_name);
            ShowAd(context, id, activity_name);


            // Drops any still-pending post of the current updateRunnable, for example one queued
            // by a repeated ShowingAd call.
            myHandler.removeCallbacks(updateRunnable);
        } catch (Exception e) {


        }
    }


    /**
     * Creates and loads a fresh interstitial unless purchased. The first load in the process is
     * then checked against this screen's settings and may be shown at once.
     */
    public static void showFirstscreenAdd(final Context context, final int id, final String activityname, String interstatianadid) {
        boolean paramBoolean = Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"));
        if (!paramBoolean) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstatianadid);

            try {
                // The test device id is passed to the request builder exactly as written.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("99C7B4FF0D744835263D7F0C75601976").build();

                interstitialAd.loadAd(adRequest);
            } catch (Exception ex) {

            }
            // Callbacks reference the static field, so they act on whichever interstitial is
            // current when they fire.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // adflag is process-wide, so only the first successful load after process
                    // start runs this automatic check.
                    if (adflag) {
                        adsDisplayFlag(toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, activityname)),
                                stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, activityname)),
                                stringToint(getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, activityname)),
                                stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, activityname)),
                                stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, activityname)),
                                toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, activityname)),
                                context, id, activityname);

                        adflag = false;
                    }

                }

                @Override
                public void onAdClosed() {

                    // Closing the ad requests a new one on the same object, so a later ShowAd
                    // finds a loaded ad.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });

        }


    }

    /**
     * Dispatches on a lifecycle name compared without regard to case: "onpause", "onresume" or
     * "ondestroy". Other strings do nothing.
     */
    public static void setUnsetBannerAd(@NonNull String s, Context context) {
        if (s.equalsIgnoreCase("onpause")) {
            if (adView != null) {
                adView.pause();
            }
        }
        if (s.equalsIgnoreCase("onresume")) {
            if (adView != null)
                adView.resume();
            // On resume, a purchase recorded since the banner was loaded hides it.
            boolean ad_flag = toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"));
            if (adView != null && ad_flag) {
                adView.setVisibility(View.GONE);
            }
        }
        if (s.equalsIgnoreCase("ondestroy")) {
            try {

                if (adView != null) {
                    adView.destroy();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Loads all children of "results", converts each one to an AdValueFirebase row, and then
     * applies them through setAdsFlagsUsingParse.
     */
    public static void setAdsFlagsUsingParseFirebase(final Context context) {
        // Reads "results" once per call; the listener is not kept.
        FirebaseDatabase.getInstance().getReference().child("results").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AdSettings_local.adList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child must have all five fields: a missing one gives a null value, and
                    // calling toString on it throws inside the callback.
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

                    AdValueFirebase ad = new AdValueFirebase(act_Counter, act_Flag, act_Id, act_Init, act_Name);

                    adList.add(ad);

                }

                // Uses the static activity_name array, not a caller-supplied list.
                setAdsFlagsUsingParse(context, activity_name);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read only a log entry is made, and the previously stored settings
                // stay in effect.
                Log.e("firebase data", "" + databaseError);
            }
        });
    }

    /**
     * Writes the same three full-screen keys as a fetched full-screen row for this screen, so it
     * can seed values before any fetch.
     */
    public static void setDefoultValueOfActivity(Context context, String activity__name, String flag, String counter, String init_counter) {
        setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, "" + flag, activity__name);
        setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, "" + counter, activity__name);
        setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, "" + init_counter, activity__name);
    }

    /**
     * Returns true if either dialog is due. The in-app alert needs its flag on, its counter at or
     * above the threshold (default 5), and no purchase. The rating alert needs its flag on, its
     * counter at or above the threshold (default 2), and the show-never flag off.
     */
    public static boolean checkInappRateFlag(Context context) {

        // && binds tighter than ||, so the two three-part conditions are evaluated as separate
        // groups. For example, with default thresholds, an Inapp_counter of 5 under
        // "firstactivity" and no purchase makes the first group true.
        if (toBoolean(getPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, "Inapp_activity_dialog")) &&
                (stringToint(getPreferencesCustom(context, AdFlags.Inapp_counter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog")))
                && !Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp")) || (toBoolean(getPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show")) &&
                (stringToint(getPreferencesCustom(context, AdFlags.Rating_InappCounter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show")))
                        && !Boolean.parseBoolean(getPreferencesCustom(context, AdFlags.RatingAleart_Flag_show_never, "ratedialognever"))
        )) {
            return true;
        } else {
            return false;
        }
    }
}
