/*
 * Five buttons share one click handler. It records the chosen operation in a static field and then
 * opens the gallery for picking a single video. The static ad fields are not touched here; they
 * are class-wide state that any screen can reach through MainActivity.
 */
package com.elvania.videotomp3.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elvania.MyAds.AdCode;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.gallery.VideoGalleryActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: one button per operation. Each button sets OPERATION_FLAG, which the gallery,
 * the editors and the result receiver read, and opens the video gallery.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /** Current operation: "mp3", "mute", "trim", "addaudiotovideo" or "mixaudiotovideo". */
    public static String OPERATION_FLAG = "mp3";
    /** Native ads shared by the galleries and the progress screen. */
    public static NativeAdsManager nativeAdsManager;
    /**
     * Created once with the class, so every reader sees the same list instance for the life of the
     * process.
     */
    public static List<NativeAd> adObj = new ArrayList<>();
    public static NativeAd progress_ads_obj;

    /**
     * Passes the check straight to AdCode, so callers can ask through this class.
     */
    public static boolean isOnline(Context context) {
        return AdCode.isOnline(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // The layout's toolbar becomes the action bar before the buttons are wired up.
        setSupportActionBar(findViewById(R.id.htab_toolbar));
        // This activity is the listener for all five buttons; onClick tells them apart by view id.
        findViewById(R.id.btnVideoToMp3).setOnClickListener(this);
        findViewById(R.id.btnMuteVideo).setOnClickListener(this);
        findViewById(R.id.btnTrimVideo).setOnClickListener(this);
        findViewById(R.id.btnAddAudio).setOnClickListener(this);
        findViewById(R.id.btnMixAudio).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OPERATION_FLAG is static, so the last choice stays in effect until another button is
        // pressed. An id that is not listed leaves the previous value in place and still opens the
        // gallery.
        switch (v.getId()) {
            case R.id.btnVideoToMp3:
                OPERATION_FLAG = "mp3";
                break;
            case R.id.btnMuteVideo:
                OPERATION_FLAG = "mute";
                break;
            case R.id.btnTrimVideo:
                OPERATION_FLAG = "trim";
                break;
            case R.id.btnAddAudio:
                OPERATION_FLAG = "addaudiotovideo";
                break;
            case R.id.btnMixAudio:
                OPERATION_FLAG = "mixaudiotovideo";
                break;
        }
        // The intent only says to pick one video; the operation itself travels through the static
        // OPERATION_FLAG, not through the intent.
        Intent intent = new Intent(this, VideoGalleryActivity.class);
        intent.putExtra("flag", "single");
        intent.putExtra("inputType", "video");
        startActivity(intent);
    }
}
