package com.elvania.videotomp3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.elvania.videotomp3.Activity.MainActivity;

/**
 * Receives the result of a conversion and publishes it through static fields polled by other
 * classes.
 */
public class FFmpegBrocastReceiver extends BroadcastReceiver {


    public static String output_path = "";
    public static boolean flagComplete = false;
    public static int completed = 0;

    /**
     * Each new receiver instance resets the shared counters, so the one-toast guard is per
     * registered receiver.
     */
    public FFmpegBrocastReceiver() {
        completed = 0;
        flagComplete = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The service puts its outcome under the key "success" or under the key "fail".
            String state = intent.hasExtra("success") ? intent.getStringExtra("success") : intent.getStringExtra("fail");

            // A failed job ("fail") takes the error branch below. A broadcast with neither extra
            // throws here and falls to the catch, which still marks completion without a toast.
            if (state.equals("success")) {
                output_path = intent.getStringExtra("outputpath");
                // From Android Q the output is copied into the shared media store and output_path
                // becomes the path that call returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
                        output_path = new Utilities().saveAudioinGallery(output_path, context, "VideoToMP3/VideoTomp3");
                    }
                    if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
                        output_path = new Utilities().saveVideoinGallery(output_path, context, "VideoToMP3/MuteVideos");
                    }
                    if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("trim")) {
                        output_path = new Utilities().saveVideoinGallery(output_path, context, "VideoToMP3/TrimVideos");
                    }
                }
                // Only the first result after construction shows a toast; later broadcasts update
                // state silently.
                if (completed == 0) {
                    completed++;
                    Toast.makeText(context, "Output Created Successfully!", Toast.LENGTH_SHORT).show();
                }
                flagComplete = true;
            } else {
                // No output: the progress screen must not show or open an earlier job's file.
                output_path = "";
                if (completed == 0) {
                    completed++;
                    Toast.makeText(context, "Some error occur please try again later!", Toast.LENGTH_SHORT).show();
                }
                flagComplete = true;
            }


        } catch (Exception e) {
            flagComplete = true;
        }
    }


}
