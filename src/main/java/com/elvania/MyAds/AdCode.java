/*
 * Decides when to show banner and full-screen interstitial ads on each screen, using flags and
 * counters stored as strings in the default SharedPreferences under keys made of a constant
 * followed by a screen name. Remote settings are read from the Firebase "results" node into adList
 * and written into preferences by setAdsFlagsUsingParse; setQueryFire and setQueryFireTime decide
 * when that read starts. A screen calls ShowingAd, which handles the banner at once and posts a
 * delayed updateUI that counts the visit in checkAddFlag and then calls ShowAd and adsDisplayFlag.
 * An interstitial is shown only after showFirstscreenAdd has stored a loaded ad in
 * mInterstitialAd, and each show resets the screen's counter through setCounter.
 */
package com.elvania.MyAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvania.videotomp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every screen shares one set of counters, flags and one loaded
 * interstitial for the whole process.
 */
public class AdCode {
    /**
     * Set by show_bannerAdd from the current activity's MainadView view; it keeps pointing at the
     * last activity that passed the banner checks.
     */
    static AdView adView;
    /**
     * Rebuilt by each ShowingAd call; doTask posts it and updateUI removes it from myHandler after
     * it runs.
     */
    public static Runnable updateRunnable;
    /**
     * Ten screen names used as suffixes of preference keys; the Firebase callback passes this
     * array to setAdsFlagsUsingParse, so remote rows are matched only against these names.
     */
    public static String[] activity_name = new String[]{
            "Main_Activity",
            "Input_Activity",
            "TrimVideo_Activity",
            "Progress_Activity",
            "Player_Activity",
            "Output_Activity",
            "Preview_Activity",
            "SearchVideo_Activity",
            "Video_Activity",
            "BucketVideo_Activity"
    };
    /**
     * Taken from the act_Flag of the row whose act_Id is 108; it is not stored in preferences, so
     * it is false at each process start until a Firebase read sets it.
     */
    public static boolean mix_add_flag = false;
    /**
     * This flag and flag_count both come from the row whose act_Id is 110: its flag and its
     * counter.
     */
    public static boolean player_add_flag = false;
    public static int flag_count = 0;

    /**
     * Rows from the last Firebase read, in the order the snapshot gave them; cleared and refilled
     * on each successful read.
     */
    public static List<FireBaseGetterSetter> adList = new ArrayList<>();

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads AdCode, and updateRunnable runs on that thread.
     */
    public static Handler myHandler = new Handler();
    /**
     * Lets setQueryFire run setQueryFireTime only once per process; nothing here sets it back to
     * true.
     */
    public static boolean queryFirePending = true;
    /**
     * Allows only the first successful interstitial load to trigger an immediate display check in
     * showFirstscreenAdd.
     */
    public static boolean adflag = true;

    /**
     * Shows the stored interstitial when the screen's remote flag is on and its counters have
     * reached their thresholds, then resets the screen's app counter through setCounter. Without a
     * loaded mInterstitialAd nothing is shown and no preference changes.
     */
    public static void adsDisplayFlag(boolean flag, int appcounter, int parsecounter, int init_appcounter,
                                      int init_parsecounter, boolean apponlyonce, Context context, int center_ad_counter, String name) {

        // An appcounter of exactly 1000 takes this branch alone, so the show then depends on
        // apponlyonce and the else branch is skipped even though appcounter >= parsecounter would
        // hold.
        if (flag && appcounter == 1000 && init_appcounter >= init_parsecounter) {
            if (apponlyonce) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) context);
                    // Passes the counter unchanged, so an even counter stores OnlyOnce false and
                    // an odd one stores true.
                    setCounter(center_ad_counter, context, name);

                }
            }
        } else if (flag && appcounter >= parsecounter && init_appcounter >= init_parsecounter) {

            // Reached when appcounter has caught up with the remote parsecounter; for example
            // parsecounter 3, init_parsecounter 2, appcounter 3 and init_appcounter 3 lead to a
            // show here.
            if (mInterstitialAd != null) {
                mInterstitialAd.show((Activity) context);

                // Subtracting one flips the parity: a counter of 4 becomes 3, which is odd, so
                // setCounter stores OnlyOnce true.
                setCounter((center_ad_counter - 1), context, name);

            }
        }

    }

    /**
     * Both branches reset AppCounter to -1, so the next checkAddFlag raises it to 0 and the count
     * toward parsecounter restarts; only the stored OnlyOnce value depends on parity, false for
     * even and true for odd.
     */
    public static void setCounter(int center_ad_counter, Context context, String name) {
        if (center_ad_counter % 2 == 0) {
            //-----even---
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, -1 + "", name);
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_App_OnlyOnce, false + "", name);
        } else {
            //----odd---
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, -1 + "", name);
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_App_OnlyOnce, true + "", name);
        }
    }

    /**
     * Starts a Firebase read unless throttled: when the remote query switch is on and the version
     * code is at least 13, a read starts only once intervalHours have passed since the stored fire
     * time; otherwise every call starts a read.
     */
    public static void setQueryFireTime(Context context, String[] activityNames) {

        // QueryFlag_Time is stored in hours
        long query_FireTme = Long.parseLong(AdCode.getPreferencesCustom(context, StaticFlagsForAds.QueryFlag_FireTme, "Query"));
        final long currentTime = System.currentTimeMillis();
        long intervalHours = Long.parseLong(AdCode.getPreferencesCustom(context, StaticFlagsForAds.QueryFlag_Time, "Query"));
        // Converts the hour count to milliseconds, so 6 hours gives 6 * 60 * 60 * 1000 =
        // 21,600,000 ms. The default of "0" makes intervalMillis 0, so any elapsed time passes the
        // check.
        long intervalMillis = intervalHours * 60 * 60 * 1000;
        long elapsed = currentTime - query_FireTme;

        // Fallback used when the package lookup throws; 13 passes the versionCode >= 13 test
        // below.
        int versionCode = 13;

        try {
            // Any exception from the lookup is swallowed and the fallback is kept.
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }


        // A fire time later than now is measured by its distance, so a time 2 hours ahead counts
        // as 2 hours elapsed.
        if (elapsed < 0) {
            elapsed = elapsed * -1;
        }

        // The switch defaults to "false", so until a row with act_Id 1001 turns it on, the else
        // branch reads Firebase on every call.
        if (toBoolean(AdCode.getPreferencesCustom(context, StaticFlagsForAds.QueryFlag_ON_OFF, "Query")) && versionCode >= 13) {
            //-------------Query-----------
            if (elapsed >= intervalMillis) {
                setAdsFlagsUsingParseFirebase(context);
            }
        } else {

            setAdsFlagsUsingParseFirebase(context);

        }
    }

    /**
     * Skips ads once purchaseFlag under the InApp suffix is "true"; otherwise reads this screen's
     * six full-screen values, each falling back to its default in getPreferences, and hands them
     * to adsDisplayFlag. The full-screen flag defaults to "false", so nothing shows until Firebase
     * turns the screen on.
     */
    public static void ShowAd(Context context, int counter, String activity_name) {
        boolean in_App_purchase_flag = toBoolean(getPreferencesCustom(context, StaticFlagsForAds.purchaseFlag, "InApp"));
        if (!in_App_purchase_flag) {

            adsDisplayFlag(toBoolean(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Flag_ON_OFF, activity_name)),
                    stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, activity_name)),
                    stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_ParseCounter, activity_name)),
                    stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_AppCounter, activity_name)),
                    stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_ParseCounter, activity_name)),
                    toBoolean(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_App_OnlyOnce, activity_name)),
                    context,
                    counter,
                    activity_name);
        }
    }


    /**
     * Writes each remote row into preferences, choosing keys by act_Id: even ids up to 200 or from
     * 300 up, except 3002, are full-screen settings; odd ids up to 200 are banner settings; 201 to
     * 214, 1001, 3001, 3002 and 4001 have fixed keys. Any other id, such as 216 or 301, writes
     * nothing.
     */
    public static void setAdsFlagsUsingParse(Context context, String[] activityNames) {
        if (adList != null) {


            for (int j = 0; j < adList.size(); j++) {

                // Integer.parseInt throws NumberFormatException on a non-numeric value, which ends
                // the loop and leaves the later rows and the fire time unwritten.
                int act_Id = Integer.parseInt(adList.get(j).getAct_Id());
                String act_name = adList.get(j).getAct_Name();
                // Boolean.parseBoolean gives true only for "true" in any letter case; anything
                // else, such as "1", gives false.
                boolean act_Flag = Boolean.parseBoolean(adList.get(j).getAct_Flag());
                int act_Counter = Integer.parseInt(adList.get(j).getAct_Counter());
                int act_Init = Integer.parseInt(adList.get(j).getAct_Init());

                Log.e("data", "details-" + act_Id + "   " + act_name + "    " + act_Counter + "     " + act_Init + "  " + act_Flag + "      " + "activity name=");


                // Ids 108 and 110 set these static fields in addition to their preference writes
                // below; both are even and at most 200, so they are also handled as full-screen
                // rows.
                if (act_Id == 108) {
                    mix_add_flag = act_Flag;
                }

                if (act_Id == 110) {
                    player_add_flag = act_Flag;
                    flag_count = act_Counter;
                }

                // Every row is compared against each screen name, so branches that ignore the name
                // repeat their writes once per name.
                for (int i = 0; i < activityNames.length; i++) {

                    // Both halves require an even id other than 3002; 3002 is even and above 300,
                    // so it is excluded here to reach its own branch. For example 104 and 400
                    // match, while 202 does not.
                    if ((act_Id % 2 == 0 && act_Id != 3002 && act_Id <= 200) || (act_Id % 2 == 0 && act_Id != 3002 && act_Id >= 300)) {


                        // contains is a substring test: a row named TrimVideo_Activity also
                        // matches Video_Activity, so it writes that screen's keys too.
                        if (act_name.contains(activityNames[i])) {

                            // Row 110 also stores its counter under FirebaseRepeate for the
                            // matched screen.
                            if (act_Id == 110) {

                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_Flag_ON_OFF, act_Flag + "", activityNames[i]);
                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_ParseCounter, act_Counter + "", activityNames[i]);
                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_ParseCounter, act_Init + "", activityNames[i]);

                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FirebaseRepeate, act_Counter + "", activityNames[i]);

                            } else {
                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_Flag_ON_OFF, act_Flag + "", activityNames[i]);
                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_ParseCounter, act_Counter + "", activityNames[i]);
                                AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_ParseCounter, act_Init + "", activityNames[i]);
                            }
                        }
                    } else if (act_Id < 1000 && act_Id <= 200) {

                        if (act_name.contains(activityNames[i])) {

                            // Banner rows store only the flag and the init value; their
                            // act_Counter is not written.
                            AdCode.setPreferencesCustom(context, StaticFlagsForAds.Banner_Flag_ON_OFF, act_Flag + "", activityNames[i]);
                            AdCode.setPreferencesCustom(context, StaticFlagsForAds.Banner_Init_Parse, act_Init + "", activityNames[i]);
                        }

                    } else if (act_Id == 201) {

                        // Ids above 200 do not check the name, so they write the same values once
                        // for each entry of activityNames.
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInputGallery, act_Flag + "", "FaceboookInputGallery");
                        // FaceboookInitFireCount and FaceboookFireCounter take the screen tag as
                        // suffix, so each of these ids keeps its own pair of values.
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "FaceboookInputGallery");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "FaceboookInputGallery");

                    } else if (act_Id == 202) {
                        // Unlike the other ids, 202 writes its two keys with two different
                        // suffixes, each equal to its own key name.
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInputGalleryMultiAddTrueFalse, act_Flag + "", "FaceboookInputGalleryMultiAddTrueFalse");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInputGalleryMultiAddCounter, act_Counter + "", "FaceboookInputGalleryMultiAddCounter");
                    } else if (act_Id == 203) {
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.Facebook_Progress_Activity, act_Flag + "", "Facebook_Progress_Activity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "Facebook_Progress_Activity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "Facebook_Progress_Activity");
                    } else if (act_Id == 204) {
                        // nothing stored for this id
                    } else if (act_Id == 205) {
                        // nothing stored for this id
                    } else if (act_Id == 206) {
                        // nothing stored for this id
                    } else if (act_Id == 207) {
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebookAudioConverted, act_Flag + "", "facebookAudioConverted");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebookAudioConverted");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebookAudioConverted");

                    } else if (act_Id == 208) {

                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebookTagEditor, act_Flag + "", "facebookTagEditor");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebookTagEditor");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebookTagEditor");
                    } else if (act_Id == 209) {

                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebookRecordings, act_Flag + "", "facebookRecordings");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebookRecordings");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebookRecordings");

                    } else if (act_Id == 210) {
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebookTransparentActivity, act_Flag + "", "facebookTransparentActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebookTransparentActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebookTransparentActivity");
                    } else if (act_Id == 211) {
                        // nothing stored for this id
                    } else if (act_Id == 212) {
                        // nothing stored for this id
                    } else if (act_Id == 213) {

                        // Ids 213 and 214 write their flags, but getPreferences has no branch for
                        // facebookMainActivity or facebook_PlayerListActivity, so reading either
                        // flag through it returns null.
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebookMainActivity, act_Flag + "", "facebookMainActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebookMainActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebookMainActivity");
                    } else if (act_Id == 214) {
                        //---
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.facebook_PlayerListActivity, act_Flag + "", "facebook_PlayerListActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookInitFireCount, act_Init + "", "facebook_PlayerListActivity");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.FaceboookFireCounter, act_Counter + "", "facebook_PlayerListActivity");

                    } else if (act_Id == 4001) {

                        // Row 4001 stores a flag and a counter under the interstitial_time suffix;
                        // getPreferences defaults them to "true" and "60".
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.show_interstitial_ads_time_flag, act_Flag + "", "interstitial_time");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.show_interstitial_ads_time, act_Counter + "", "interstitial_time");

                    } else if (act_Id == 1001) {

                        // Row 1001 drives setQueryFireTime: the flag turns the throttle on and the
                        // counter is the interval in hours.
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.QueryFlag_ON_OFF, act_Flag + "", "Query");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.QueryFlag_Time, act_Counter + "", "Query");
                    } else if (act_Id == 3001) {

                        //******************  inapp purchase *************
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.InappAleart_Flag_ON_OFF, act_Flag + "", "Inapp_activity_dialog");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.InappAleart_ParseCounter, act_Counter + "", "Inapp_activity_dialog");
                    } else if (act_Id == 3002) {
                        //******************   rate*********************
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.RatingAleart_Flag_ON_OFF, act_Flag + "", "Rating_dialog_show");
                        AdCode.setPreferencesCustom(context, StaticFlagsForAds.RatingAleart_ParseCounter, act_Counter + "", "Rating_dialog_show");
                    }
                }

                // Written once per row inside the outer loop, so the last row's time is kept and
                // setQueryFireTime measures the next interval from it; with an empty adList the
                // stored fire time stays as it was.
                long currentTime = System.currentTimeMillis();
                AdCode.setPreferencesCustom(context, StaticFlagsForAds.QueryFlag_FireTme, currentTime + "", "Query");
            }

        }

    }


    /**
     * Counts one visit to the screen by raising three stored counters by one each; their -1
     * defaults make the first visit store 0. AppCounter stops rising once it passes 100000, and
     * Init_AppCounter and Banner_Init_App once they pass 1000, so they end at 100001 and 1001.
     */
    public static void checkAddFlag(Context context, String activity_name) {
        int c = AdCode.stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, activity_name
        ));
        if (c <= 100000) {
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, (AdCode.stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, activity_name)) + 1) + "", activity_name);
        }

        // setCounter does not reset this counter, so once it reaches init_parsecounter the init
        // test in adsDisplayFlag keeps passing.
        if (stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_AppCounter, activity_name)) <= 1000) {
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_AppCounter, (AdCode.stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_AppCounter, activity_name)) + 1) + "", activity_name);
        }

        // ShowingAd checks the banner before the delayed updateUI raises this counter, so a
        // threshold of 3 first shows the banner on the fifth visit: the first four visits store 0,
        // 1, 2, 3 and the fifth reads 3.
        if (stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.Banner_Init_App, activity_name)) <= 1000) {
            AdCode.setPreferencesCustom(context, StaticFlagsForAds.Banner_Init_App, (AdCode.stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.Banner_Init_App, activity_name)) + 1) + "", activity_name);
        }

    }


    // -----Set values shared Preference------------
    public static void setPreferencesCustom(Context context,
                                            String name, String value, String name2) {

        // The key is the constant followed by the screen name, so one constant keeps a separate
        // value for each screen.
        setPreferences(context, name + name2, value);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a read
     * right after this sees the new value.
     */
    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences perf = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = perf.edit();
        edit.putString(key, value);
        edit.apply();
    }


    /**
     * key already ends with name2; name2 is used again only to match key against each constant
     * plus name2 and pick that key's default. The first case-insensitive match wins, and a key
     * with no branch here is never read at all.
     */
    public static String getPreferences(Context context, String key, String name2) {
        SharedPreferences perf = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Stays empty when no branch matches, which ends as the null return below.
        String q = "";


        if (key.equalsIgnoreCase(StaticFlagsForAds.Banner_Flag_ON_OFF + name2)) {
            // The banner switch defaults to on, while the full-screen switch below defaults to
            // off.
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.Banner_Init_App + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.Banner_Init_Parse + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_Flag_ON_OFF + name2)) {
            q = perf.getString(key, "false");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_App_OnlyOnce + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_AppCounter + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_ParseCounter + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_Init_AppCounter + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FullScreen_Init_ParseCounter + name2)) {
            q = perf.getString(key, "-1");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.QueryFlag_ON_OFF + name2)) {
            q = perf.getString(key, "false");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.QueryFlag_FireTme + name2)) {
            // Fire time and interval both default to "0", which lets setQueryFireTime's elapsed
            // test pass at once.
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.QueryFlag_Time + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.purchaseFlag + name2)) {
            q = perf.getString(key, "false");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.show_interstitial_ads_time_flag + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.show_interstitial_ads_time + name2)) {
            q = perf.getString(key, "60");
        }
        // ------facebook Activity-----------------
        else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookInputGallery + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.Facebook_Progress_Activity + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.facebookRecordings + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.facebookAudioConverted + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.facebookTagEditor + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.facebookTransparentActivity + name2)) {
            q = perf.getString(key, "true");
        }
        // ------- Facebook activity-----------------
        else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookInitAppCount + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookInitFireCount + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookAppCounter + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookFireCounter + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookInputGalleryMultiAddTrueFalse + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FaceboookInputGalleryMultiAddCounter + name2)) {
            q = perf.getString(key, "20");
        }
        // ------------ inapp
        else if (key.equalsIgnoreCase(StaticFlagsForAds.Rating_InappCounter + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.Inapp_counter + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.InappAleart_Flag_ON_OFF + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.InappAleart_ParseCounter + name2)) {
            q = perf.getString(key, "5");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.RatingAleart_Flag_ON_OFF + name2)) {
            q = perf.getString(key, "true");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.RatingAleart_ParseCounter + name2)) {
            q = perf.getString(key, "2");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.RatingAleart_Flag_show_never + name2)) {
            q = perf.getString(key, "false");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.InappAleart_Flag_show_never + name2)) {
            q = perf.getString(key, "false");
        }
        // ------- Inapp -----------------
        else if (key.equalsIgnoreCase(StaticFlagsForAds.Purchage_Feature_flag_ON_OFF + name2)) {
            q = perf.getString(key, "false");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.PurchageAppCounter + name2)) {
            q = perf.getString(key, "0");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.PurchageParseCounter + name2)) {
            q = perf.getString(key, "2");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.FirebaseRepeate + name2)) {
            q = perf.getString(key, "5");
        } else if (key.equalsIgnoreCase(StaticFlagsForAds.Local + name2)) {
            q = perf.getString(key, "5");
        }// -------------------------
        // Covers both the no-branch case and a stored empty string; callers pass the result
        // straight to stringToint or toBoolean.
        if (TextUtils.isEmpty(q)) {
            return null;
        }
        return q;
    }

    /**
     * Appends name to key before the lookup, matching how setPreferencesCustom builds its keys.
     */
    public static String getPreferencesCustom(Context context, String key, String name) {
        return getPreferences(context, key + name, name);
    }

    //--------------SETTING PREFERENCE METHOD END-----------

    public static int stringToint(String string) {
        // Parses an optional leading '-' and then decimal digits: "-1" gives -(1) and "42" gives
        // 4*10+2. Each character is taken as its offset from '0' without a digit check, and large
        // values wrap as int arithmetic does. Null throws NullPointerException and an empty string
        // throws StringIndexOutOfBoundsException at charAt(0).
        int length = string.length();
        int i = 0;
        int result = 0;
        boolean isNegative = false;
        if (string.charAt(0) == '-') {
            isNegative = true;
            i = 1;
        }
        while (i < length) {
            result *= 10;
            result += string.charAt(i) - '0';
            i++;
        }
        if (isNegative)
            return -result;

        return result;
    }

    /**
     * Boolean.parseBoolean does not throw and returns false for null, so a null from
     * getPreferences reads as false.
     */
    public static boolean toBoolean(String string) {
        boolean value = false;
        try {
            value = Boolean.parseBoolean(string);
        } catch (Exception e) {

        }
        return value;
    }


    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline
     * here.
     */
    public static boolean isOnline(Context c) {
        NetworkInfo ninfo = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        System.out.println("Internet access");
        return ninfo != null && ninfo.isConnected();
    }


    /**
     * After the first call in a process the flag blocks further reads, so the time throttle in
     * setQueryFireTime only applies between process starts.
     */
    public static void setQueryFire(Context context, String[] activityNames) {

        if (queryFirePending) {
            //global flag
            setQueryFireTime(context, activityNames);
            queryFirePending = false;
        }
    }

    /**
     * Set by showFirstscreenAdd's load callback and shown by adsDisplayFlag; it is null after a
     * failed load, which makes adsDisplayFlag show nothing.
     */
    public static InterstitialAd mInterstitialAd;


    /**
     * The cast needs context to be an Activity whose layout holds a view with id MainadView. When
     * the switch is off or the visit count is below the threshold, the view's visibility is left
     * as it was; otherwise a new ad is loaded when online and not purchased, and the view is
     * hidden if not.
     */
    public static void show_bannerAdd(Context context, String activity_name) {
        boolean bottom_add_flag = toBoolean(getPreferencesCustom(context, StaticFlagsForAds.Banner_Flag_ON_OFF, activity_name));

        int init_app = stringToint(getPreferencesCustom(context, StaticFlagsForAds.Banner_Init_App, activity_name));
        int init_parse = stringToint(getPreferencesCustom(context, StaticFlagsForAds.Banner_Init_Parse, activity_name));


        if (bottom_add_flag) {
            // Both values default to -1, so this test passes until a remote row sets a threshold.
            if (init_app >= init_parse) {

                // Stored in the static adView, replacing any view from an earlier activity.
                adView = ((Activity) context).findViewById(R.id.MainadView);
                boolean isOnline = isOnline(context);
                boolean in_App_purchase_flag = toBoolean(getPreferencesCustom(context, StaticFlagsForAds.purchaseFlag, "InApp"));
                if (isOnline == true && !in_App_purchase_flag) {
                    adView.setVisibility(View.VISIBLE);
                    // A new request is built on each passing call, so each such visit loads a
                    // fresh banner.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }

    }


    //============AD Showing Method======================================
    public static void ShowingAd(final Context context, final int counter, final boolean add_flag, final String activity_name) {

        // The banner check runs at once on the calling thread, before this visit is counted; the
        // interstitial check runs later through updateUI.
        if (add_flag) {
            show_bannerAdd(context, activity_name);
        }

        // Assigned before the thread starts, so the thread posts this call's runnable.
        updateRunnable = new Runnable() {
            public void run() {
                updateUI(context, counter, add_flag, activity_name);
            }

        };

        // The new thread only posts to myHandler, so updateUI still runs on myHandler's Looper
        // thread rather than on this one.
        Thread thread1 = new Thread(new Runnable() {
            public void run() {
                doTask();
            }
        });
        thread1.start();

    }

    /**
     * Reads the static updateRunnable when it runs instead of taking it as an argument.
     */
    public static void doTask() {
        // Runs the runnable 500 ms from now.
        myHandler.postDelayed(updateRunnable, 500);
    }

    /**
     * Counting comes before the show check, so the thresholds see this visit. With ParseCounter 3
     * and Init_ParseCounter 2, visits store AppCounter 0, 1, 2, 3; the fourth shows the ad and
     * resets it to -1, and while an interstitial is loaded the ad then comes every fourth visit.
     * Any exception, such as a ClassCastException when context is not an Activity, is swallowed.
     */
    public static void updateUI(Context context, int counter, boolean add_flag, String activity_name) {

        try {

            checkAddFlag(context, activity_name);
            ShowAd(context, counter, activity_name);
            // Drops any post of the current updateRunnable still queued, so it does not run a
            // second time.
            myHandler.removeCallbacks(updateRunnable);


        } catch (Exception e) {

        }
    }

    /**
     * Loads an interstitial for ad unit generated_Id unless purchaseFlag is set. Only the first
     * successful load in a process also runs adsDisplayFlag at once; later loads just replace
     * mInterstitialAd for ShowAd to use. context must be an Activity, as adsDisplayFlag casts it.
     */
    public static void showFirstscreenAdd(Context context, int counter, String activity_name, String generated_Id) {


        boolean in_App_purchase_flag = toBoolean(getPreferencesCustom(context, StaticFlagsForAds.purchaseFlag, "InApp"));

        if (!in_App_purchase_flag) {

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(context,
                    generated_Id, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // Stored first, so adsDisplayFlag can show the ad that just loaded.
                            mInterstitialAd = interstitialAd;
                            // adflag is cleared after this check whether or not an ad was shown.
                            if (adflag) {
                                adsDisplayFlag(toBoolean(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Flag_ON_OFF, activity_name)),
                                        stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_AppCounter, activity_name)),
                                        stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_ParseCounter, activity_name)),
                                        stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_AppCounter, activity_name)),
                                        stringToint(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_Init_ParseCounter, activity_name)),
                                        toBoolean(AdCode.getPreferencesCustom(context, StaticFlagsForAds.FullScreen_App_OnlyOnce, activity_name)),
                                        context,
                                        counter,
                                        activity_name);
                                adflag = false;
                            }
                            Log.i("TAG", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("TAG", loadAdError.getMessage());
                            // Clearing the field drops any earlier loaded ad too, so no
                            // interstitial shows until a later load succeeds.
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Reads "results" once per call, rebuilds adList and rewrites the preferences; the listener
     * is not kept.
     */
    public static void setAdsFlagsUsingParseFirebase(Context context) {
        FirebaseDatabase provider = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = provider.getReference().child("results");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps rows from an earlier read out of this one.
                adList.clear();

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                    // Each child needs all five fields; getValue() returns null for a missing one,
                    // and toString() then throws, ending the callback before setAdsFlagsUsingParse
                    // runs.
                    String act_counter = dataSnapshot.child("act_Counter").getValue().toString();
                    String act_Flag = dataSnapshot.child("act_Flag").getValue().toString();
                    String act_Id = dataSnapshot.child("act_Id").getValue().toString();
                    String act_init = dataSnapshot.child("act_Init").getValue().toString();
                    String act_Name = dataSnapshot.child("act_Name").getValue().toString();

                    Log.e("act_Counter=", "fire" + act_counter);
                    Log.e("act_Flag=", "fire" + act_Flag);
                    Log.e("act_Id=", "fire" + act_Id);
                    Log.e("act_Init=", "fire" + act_init);
                    Log.e("act_Name=", "fire" + act_Name);

                    // Constructor order is counter, flag, id, init, name; setAdsFlagsUsingParse
                    // reads them back through the getters.
                    adList.add(new FireBaseGetterSetter(act_counter, act_Flag, act_Id, act_init, act_Name));
                }

                // activity_name here is the static array of ten screen names, since this method
                // takes no names of its own.
                setAdsFlagsUsingParse(context, activity_name);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read writes nothing, so stored values and the last fire time stay as
                // they were.
                Log.e("firebase data", "" + error);
            }
        });

    }

}
