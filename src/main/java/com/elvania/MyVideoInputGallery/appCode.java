/*
 * Static helpers for the input video gallery. Picking one video reads its audio codec with
 * FFmpegMediaMetadataRetriever, falling back to "mp3". It then opens one of three screens chosen
 * by MainActivity.OPERATION_FLAG, passing path and codec as the "videouri" and "audiocodec"
 * extras. Gallery picks also raise two counters in the "firstactivity" preferences; camera picks
 * do not. The remaining methods read ad settings, delegate ad display and ad checks to AdCode and
 * config, and open the multi-selection screen.
 */
package com.elvania.MyVideoInputGallery;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvania.MyAds.AdCode;
import com.elvania.MyAds.StaticFlagsForAds;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.config.config;
import com.elvania.videotomp3.ActivityMultySelection;
import com.elvania.videotomp3.gallery.BucketEntry;
import com.elvania.videotomp3.gallery.MediaModel;
import com.elvania.videotomp3.gallery.VideoGalleryActivity;
import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.Activity.PreviewAddSelectedAudioActivity;
import com.elvania.videotomp3.Activity.PreviewOriginalPlusSelectedAudioActivity;
import com.elvania.videotomp3.Activity.VideoTrimedActivity;

import wseemann.media.FFmpegMediaMetadataRetriever;

import java.util.ArrayList;

public class appCode {

    /**
     * to select video from gallery
     */
    public static void selectOnevideo(String data, int position, Context mcontext) {
        // Kept when the retriever fails or cannot be loaded, since the catch also covers
        // UnsatisfiedLinkError.
        String audioCodec = "mp3";
        FFmpegMediaMetadataRetriever md = null;
        try {
            md = new FFmpegMediaMetadataRetriever();
            md.extractMetadata("audio_codec");
            md.setDataSource(data);
            audioCodec = md.extractMetadata("audio_codec");
        } catch (Exception | UnsatisfiedLinkError e) {
            // a file the retriever can't open or read goes on with the default codec
            audioCodec = "mp3";
            Log.e("appCode", "Exeption e==" + e);
        } finally {
            if (md != null) {
                md.release();
            }
        }
        // the real codec is only passed on for mp3 extraction
        if (!MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
            audioCodec = "mp3";
        }

        // Both counters are stored as strings, so each is read, parsed, incremented and written
        // back; "4" becomes "5".
        int count = AdCode.stringToint(AdCode.getPreferencesCustom(mcontext, StaticFlagsForAds.Rating_InappCounter, "firstactivity")) + 1;
        AdCode.setPreferencesCustom(mcontext, StaticFlagsForAds.Rating_InappCounter, count + "", "firstactivity");
        int inapp_counter = AdCode.stringToint(AdCode.getPreferencesCustom(mcontext, StaticFlagsForAds.Inapp_counter, "firstactivity")) + 1;
        AdCode.setPreferencesCustom(mcontext, StaticFlagsForAds.Inapp_counter, inapp_counter + "", "firstactivity");
        // The flag is compared ignoring case: "addaudiotovideo" and "mixaudiotovideo" open their
        // preview screens, and any other value, "mp3" included, opens VideoTrimedActivity.
        if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("addaudiotovideo")) {
            Intent intent = new Intent(mcontext, PreviewAddSelectedAudioActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);

        } else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mixaudiotovideo")) {
            Intent intent = new Intent(mcontext, PreviewOriginalPlusSelectedAudioActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);



        } else {
            Intent intent = new Intent(mcontext, VideoTrimedActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);

        }



    }

    /**
     * Same codec lookup and screen choice as a gallery pick, but it updates no counters and logs
     * no retriever errors.
     */
    public static void selectOnevideobyCamera(String data, Context mcontext) {
        String audioCodec = "mp3";
        FFmpegMediaMetadataRetriever md = null;
        try {
            md = new FFmpegMediaMetadataRetriever();
            md.extractMetadata("audio_codec");
            md.setDataSource(data);
            audioCodec = md.extractMetadata("audio_codec");
        } catch (Exception | UnsatisfiedLinkError e) {
            audioCodec = "mp3";
        } finally {
            if (md != null) {
                md.release();
            }
        }
        // the real codec is only passed on for mp3 extraction
        if (!MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
            audioCodec = "mp3";
        }

        if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("addaudiotovideo")) {
            Intent intent = new Intent(mcontext, PreviewAddSelectedAudioActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);


        } else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mixaudiotovideo")) {
            Intent intent = new Intent(mcontext, PreviewOriginalPlusSelectedAudioActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);

        } else {
            Intent intent = new Intent(mcontext, VideoTrimedActivity.class);
            intent.putExtra("videouri", data);
            intent.putExtra("audiocodec", audioCodec);
            mcontext.startActivity(intent);
        }
    }

    /**
     * This and the next three getters read the stored settings on each call; the Inside and
     * Outside pairs use separate fields.
     */
    public static boolean getmultflagforgallaryInside(Context mcontext) {
        return MyGetterSetter.getSettings(mcontext).get_Multy_ads_Inside();
    }

    public static int getmultflagCountforgallaryInside(Context mcontext) {
        return MyGetterSetter.getSettings(mcontext).get_Multy_ads_counter_parse_Inside();
    }

    public static boolean getmultflagforgallaryOutside(Context mcontext) {
        return MyGetterSetter.getSettings(mcontext).get_Multy_ads();
    }

    public static int getmultflagCountforgallaryOutside(Context mcontext) {
        return MyGetterSetter.getSettings(mcontext).get_Multy_ads_counter_parse();
    }

    public static void showBannerAndInterstitial(VideoGalleryActivity ac) {
        // Same shared ad routine as the output gallery, under this screen's tag.
        AdCode.ShowingAd(ac, 110, true, "Input_Activity");
    }

    /**
     * Refills MainActivity.adObj for the folder list and tells whether ads may be shown there.
     */
    public static boolean showfacebookAdsInputGallaryoutside(ArrayList<BucketEntry> list, Context mcontext) {
        // Only the list's size is passed on, as the item count for config's ad check.
        return config.showfacebookAdsInputGallery(list.size(), MyGetterSetter.getSettings(mcontext), MainActivity.adObj, mcontext);
    }

    /**
     * Same as the folder-list check, for the files of one folder.
     */
    public static boolean showfacebookAdsInputGallaryinside(ArrayList<MediaModel> list, Context mcontext) {
        return config.showfacebookAdsInputGallery(list.size(), MyGetterSetter.getSettings(mcontext), MainActivity.adObj, mcontext);
    }

    /**
     * Opens the multi-selection screen with the picked paths, joined by "###".
     */
    public static void selectMultiVideoonDoneButton(String paths, VideoGalleryActivity ac) {
        // The joined paths go under the same "videouri" key as single picks, so the receiving
        // screen must split them on "###".
        Intent intent = new Intent(ac, ActivityMultySelection.class);
        intent.putExtra("videouri", paths);
        ac.startActivity(intent);
    }


}
