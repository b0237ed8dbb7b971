/*
 * Plays a video together with a separately chosen audio track, lets the user balance the two
 * volumes with one slider, and then hands both files to the AddExternalAudio service to mix them
 * into a new video. onCreate sets up a VideoView for the picture and original sound and a looping
 * MediaPlayer for the added audio, and keeps the two paused, started and seeked together. Pressing
 * Done (after the notification permission on Android 13 and later) shows a progress dialog,
 * registers FFMPEGBroadcast for the result and starts the service with the paths and the slider's
 * mix value. A background thread then polls the service's progress text file every 100 ms to drive
 * the dialog. It stops once the receiver writes 1 (success) or 0 (failure) into the shared
 * Settings success flag, after which the main thread opens the result in ActivityPlayer on success
 * and closes this screen.
 */
package com.elvania.videotomp3.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.MyAds.AdCode;
import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.Settings;
import com.elvania.outputGallery.ActivityPlayer;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Utilities;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * Implements OnSeekBarChangeListener itself for the playback position bar; the volume slider gets
 * its own anonymous listener in onCreate.
 */
public class PreviewOriginalPlusSelectedAudioActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, android.widget.SeekBar.OnSeekBarChangeListener {


    /**
     * File extension of the video path, the text after its last dot, passed on to the mixing
     * service.
     */
    public String extension;
    public static Context context;
    VideoView videoview;
    Button Play_pause;
    private SeekBar seekbar;
    TextView cuurenpos;
    private TextView textViewProgress;
    /**
     * Video position in milliseconds, recorded when the screen is paused.
     */
    private int position = 0;
    /**
     * Main-thread handler that keeps rescheduling updateSeekBar.
     */
    private Handler mHandler = new Handler();
    /**
     * The VideoView's own player, captured in onPrepared; it is null until the video is prepared,
     * which is why the volume slider checks it before use.
     */
    private MediaPlayer videoViewAudioplayer;
    TextView maxpos, textViewVideoVolume, textViewAudioVolume;
    String viewSources, audioUri;
    Utilities utils;
    long duration;
    public String videoPathinGallery;
    SeekBar volumeSeekBar;
    Button btnAudio, btnDone;
    Toolbar toolbar;
    /**
     * Result receiver; it is non-null only after Done was pressed, which onDestroy checks before
     * unregistering.
     */
    private FFMPEGBroadcast audioBroadcast;
    private IntentFilter intentFilter;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Created on the main thread in btnDoneClicked, so posts to it from the polling thread update
     * views on the UI thread.
     */
    private Handler handler;
    private boolean flag_complete;
    private int progress;
    /**
     * Video length in milliseconds, read from the file's metadata when Done is pressed; it stays 0
     * if that read fails on a first run.
     */
    private int totalTime;
    /**
     * Path the mixing service writes to; the receiver clears it once the result is handled.
     */
    private String audioOutputUri;
    /**
     * Shared store whose success flag links the receiver and the polling thread: 200 while mixing
     * runs, 1 on success, 0 on failure.
     */
    private Settings settings;
    /**
     * Main-thread handler created in onCreate, used to run the end-of-mixing step that the polling
     * thread posts.
     */
    private Handler progressHanler;
    private int mProgressStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the screen on during the preview and the wait for mixing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_multivolume);
        utils = new Utilities();


        settings = Settings.getSettings(this);

        progressHanler = new Handler();
        audioOutputUri = "";
        // A missing video path makes the trim throw; the catch leaves viewSources null, which the
        // check below turns into a toast and finish. For /sdcard/clip.mp4 the extension is mp4; a
        // path with no dot gives lastIndexOf -1, so the whole path becomes the extension.
        try {

            viewSources = getIntent().getStringExtra("videouri");
            audioUri = getIntent().getStringExtra("audioUri");
            extension = viewSources.trim().substring(viewSources.trim().lastIndexOf(".") + 1, viewSources.trim().length());

        } catch (Exception e) {
        }

        setSupportedToolBar();

        videoview = (VideoView) findViewById(R.id.videoView1);


        // Everything below assumes a video path, so the activity must stop here without one.
        if (viewSources == null) {

            Toast.makeText(this, "Something went wrong, Pl. try again.", Toast.LENGTH_SHORT).show();
            finish();
            return;

        }

        videoview.setVideoPath(viewSources);
        Play_pause = (Button) findViewById(R.id.play_pause);
        seekbar = (SeekBar) findViewById(R.id.mplayer_seekbar);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek);
        btnAudio = (Button) findViewById(R.id.btn_edit);
        cuurenpos = (TextView) findViewById(R.id.mplayer_curpos);

        maxpos = (TextView) findViewById(R.id.mplayer_maxpos);
        textViewAudioVolume = (TextView) findViewById(R.id.audio_volume);
        textViewVideoVolume = (TextView) findViewById(R.id.video_volume);
        seekbar.setOnSeekBarChangeListener(this);

        // Second player for the added audio, prepared synchronously so it is already playing when
        // the video starts.
        mediaPlayer = new MediaPlayer();


        // A failed setDataSource is only logged; prepare then throws as well and is caught, so the
        // video plays without the added audio.
        try {
            mediaPlayer.setDataSource(audioUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            // Both players start at the level the volume slider gives at 50. With natural logs, 1
            // - ln(51)/ln(101) = 1 - 3.932/4.615, which is about 0.15.
            float log1 = (float) (1 - Math.log(51) / Math.log(101));
            mediaPlayer.setVolume(log1, log1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 13 and later the mixing starts only once POST_NOTIFICATIONS is
                // granted; older versions go straight to btnDoneClicked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withContext(PreviewOriginalPlusSelectedAudioActivity.this)
                            .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                    btnDoneClicked();
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {


                                    // A denial leaves the mixing unstarted; OK opens this app's
                                    // system settings page so the permission can be granted there.
                                    new AlertDialog.Builder(PreviewOriginalPlusSelectedAudioActivity.this).setTitle(R.string.permission_rationale_title)
                                            .setMessage(R.string.permission_rationale_message)
                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                    intent.setData(uri);
                                                    startActivity(intent);

                                                }
                                            })

                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {

                                                }
                                            })
                                            .setCancelable(false)
                                            .show();

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

                                    // Cancel and dismissal both cancel the pending request; OK
                                    // resumes it so the system prompt appears.
                                    new AlertDialog.Builder(PreviewOriginalPlusSelectedAudioActivity.this).setTitle(R.string.permission_rationale_title)
                                            .setMessage(R.string.permission_rationale_message)
                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    permissionToken.cancelPermissionRequest();
                                                }
                                            })
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    permissionToken.continuePermissionRequest();
                                                }
                                            })

                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    permissionToken.cancelPermissionRequest();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            }).check();
                } else {
                    btnDoneClicked();
                }


            }
        });


        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // The VideoView's internal player exists only once prepared, so the original
                // sound's volume can first be set here, at the same midpoint level as the added
                // audio.
                videoViewAudioplayer = mp;
                if (videoViewAudioplayer != null) {
                    float log1 = (float) (1 - Math.log(51) / Math.log(101));
                    videoViewAudioplayer.setVolume(log1, log1);
                }

                // The real duration is known only now; the label set right after start in onCreate
                // may not have it yet.
                duration = mp.getDuration();
                maxpos.setText("" + utils.milliSecondsToTimer(duration));

            }
        });

        videoview.start();

        // Returning true marks the error as handled, so the completion listener is not called for
        // it; the added audio is paused so it does not keep playing alone.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                videoview.pause();
                videoview.stopPlayback();

                if (mediaPlayer != null)
                    mediaPlayer.pause();
                return true;
            }
        });

        // Read just after start and before preparation, so these first labels may not show the
        // real values; updateProgressBar refreshes them every 100 ms.
        long totalDuration = videoview.getDuration();

        long currentDuration = videoview.getCurrentPosition();
        maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
        cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));

        updateProgressBar();

        // Both players are toggled together, keyed on the video's state, so the added audio
        // follows the picture.
        Play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoview.isPlaying()) {
                    Play_pause.setBackgroundResource(R.drawable.play);
                    videoview.pause();
                    if (mediaPlayer != null)
                        mediaPlayer.pause();
                } else {
                    Play_pause.setBackgroundResource(R.drawable.pause);
                    videoview.start();
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }

            }
        });
        // At the end of the video the looping audio is reloaded and prepared but not started, so
        // the next Play press starts both from the beginning together.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Play_pause.setBackgroundResource(R.drawable.play);

                if (mediaPlayer != null) {


                    mediaPlayer.reset();

                    try {
                        mediaPlayer.setDataSource(audioUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        mediaPlayer.prepare();

                        mediaPlayer.setLooping(true);
                        float log1 = (float) (1 - Math.log(51) / Math.log(101));
                        mediaPlayer.setVolume(log1, log1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        // Pauses both players before opening AudioActivity to pick another track; the choice comes
        // back in onActivityResult under AudioSelected.
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    videoview.pause();

                    if (mediaPlayer != null)
                        mediaPlayer.pause();

                    Play_pause.setBackgroundResource(R.drawable.play);

                    Intent intent = new Intent(PreviewOriginalPlusSelectedAudioActivity.this, AudioActivity.class);
                    intent.putExtra("videoUri", viewSources);
                    intent.putExtra("flag", "multi");
                    startActivityForResult(intent, AudioSelected);
                } catch (Exception e) {
                }
            }
        });
        // Progress 0 to 100 is the added audio's share in percent, and the remainder is the
        // video's.
        volumeSeekBar.setMax(100);


        // The mix value sent to the service changes only when a drag ends, so setProgress calls
        // made by code do not change volume.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing the slider at 70 gives volume 0.7, later sent to the service
                // as the text 0.7.
                float progress1 = seekBar.getProgress();
                volume = progress1 / 100.0F;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress1, boolean fromUser) {

                // the seekbar sets the added audio's volume; the video's own sound gets the remainder
                textViewAudioVolume.setText((progress1) + "%");
                textViewVideoVolume.setText((100 - progress1) + "%");
                // Added-audio gain on the same log curve: progress 0 gives 0, progress 50 gives
                // about 0.15, progress 90 about 0.5 and progress 100 gives 1.
                float log1 = (float) (1 - Math.log(101 - progress1) / Math.log(101));
                try {
                    mediaPlayer.setVolume(log1, log1);

                } catch (Exception e) {

                }
                // This simplifies to 1 - ln(progress1 + 1)/ln(101). Progress 100 gives 0, progress
                // 50 gives about 0.15, progress 10 about 0.5 and progress 0 gives 1.
                float log2 = (float) (1 - Math.log(101 - (100 - progress1)) / Math.log(101));
                if (videoViewAudioplayer != null) {
                    try {
                        videoViewAudioplayer.setVolume(log2, log2);
                    } catch (Exception e) {
                    }
                }

            }
        });
        AdCode.ShowingAd(PreviewOriginalPlusSelectedAudioActivity.this, 132, true, "PreviewOriginalPlusSelectedAudio_Activity");
    }


    /**
     * Request code matched in onActivityResult for the audio chooser.
     */
    private static final int AudioSelected = 627;

    /**
     * Player for the added audio, created in onCreate and kept for the activity's life; it is
     * reset when a new track is chosen.
     */
    MediaPlayer mediaPlayer;

    /**
     * Starts the mix. The order matters: the receiver is registered before the service starts so
     * its result broadcast is not missed, the flag is set to 200 before showProgress so the
     * polling loop is entered, and handler exists before the thread that posts to it.
     */
    void btnDoneClicked() {

        Play_pause.setBackgroundResource(R.drawable.play);
        videoview.pause();


        if (mediaPlayer != null)
            mediaPlayer.pause();

        // Not cancelable, so the user stays on the dialog while the service runs; only the
        // receiver dismisses it.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);

        textViewProgress = (TextView) progressDialog.findViewById(R.id.textprogress);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);

        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.show();
        // totalTime feeds the percentage in progresscal; if reading or parsing the duration fails,
        // the earlier value is kept.
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(viewSources);
            String time = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            totalTime = Integer.parseInt(time);
        } catch (Exception e) {
        }

        audioBroadcast = new FFMPEGBroadcast();

        intentFilter = new IntentFilter("com.elvania.ffmpeg.FFMPEGBroadcast");


        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(audioBroadcast, intentFilter);
        }

        // 200 is neither 1 nor 0, so the polling loop in showProgress keeps running until the
        // receiver overwrites it.
        settings.SetSuccessFlagVideo(200);
        // Empties the progress file so values left by an earlier run are not read as this run's
        // progress.
        freeFile();


        Intent i = new Intent(this, AddExternalAudio.class);
        i.putExtra("videoUri", viewSources);
        i.putExtra("audioUri", audioUri);
        i.putExtra("extension", extension);

        i.putExtra("openActivityFlag", "multiAudio");
        // A fresh timestamped path for each run, kept so the receiver can save or delete the
        // output.
        audioOutputUri = getAudioPath();
        i.putExtra("ouputPath", audioOutputUri);
        i.putExtra("flag", "multiple");
        // volume is the slider share at the last drag end, or 0.5 if the slider was not dragged.
        i.putExtra("value", "" + volume);
        // On Android 8 and later the service is started with startForegroundService, which obliges
        // it to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        } else {
            startService(i);
        }


        handler = new Handler();

        showProgress();
    }

    /**
     * Up navigation simply finishes the activity, the same as back.
     */
    private void setSupportedToolBar() {
        toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pauses both players and resets the Play icon so the button matches the state when the user
     * returns; errors are ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (videoview != null) {
                Play_pause.setBackgroundResource(R.drawable.play);
                position = videoview.getCurrentPosition();
                videoview.pause();
                if (mediaPlayer != null)
                    mediaPlayer.pause();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only user drags seek, so the 100 ms refresh that calls setProgress does not feed back into
     * seeking. Both players move to the same millisecond; dragging to 12000 puts video and audio
     * at 12 s.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            seekbar.setMax(videoview.getDuration());
            videoview.seekTo(seekbar.getProgress());
            if (mediaPlayer != null)
                mediaPlayer.seekTo(seekbar.getProgress());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Stops the refresh loop so it no longer touches views after destruction; unregisterReceiver
     * throws for a receiver that is not registered, hence the try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateSeekBar);

        try {
            if (audioBroadcast != null)
                unregisterReceiver(audioBroadcast);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }


    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }


    private boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdCode.setQueryFire(this, AdCode.activity_name);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removing first keeps a single refresh chain even when called again, as onActivityResult
     * does.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(updateSeekBar);
        mHandler.postDelayed(updateSeekBar, 100);
    }

    /**
     * Reschedules itself every 100 ms, refreshing the seek bar and labels from the video's current
     * position, until onDestroy removes it.
     */
    Runnable updateSeekBar = new Runnable() {
        public void run() {
            // The maximum is set on each tick because the video's duration is only known once it
            // is prepared.
            seekbar.setMax(videoview.getDuration());
            long mCurrentPosition = videoview.getCurrentPosition();
            seekbar.setProgress((int) mCurrentPosition);
            long totalDuration = videoview.getDuration();

            long currentDuration = videoview.getCurrentPosition();
            maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
            cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {

    }


    /**
     * Added audio's share from 0 to 1 sent to the mixer; 0.5 matches the slider's midpoint.
     */
    private float volume = 0.5F;


    /**
     * Only results for AudioSelected are handled. OK swaps in the returned audio and restarts both
     * players from the start; cancel closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AudioSelected) {
            if (resultCode == RESULT_OK) {
                String videoUri = data.getStringExtra("videoUri");
                audioUri = data.getStringExtra("audioUri");

                String operation = data.getStringExtra("operation");

                try {
                    if (videoview != null) {
                        videoview.seekTo(0);
                        videoview.start();
                        Play_pause.setBackgroundResource(R.drawable.pause);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // reset returns the player to its idle state, which a new setDataSource needs.
                    if (mediaPlayer != null)
                        mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    mediaPlayer.setLooping(true);
                    float log1 = (float) (1 - Math.log(51) / Math.log(101));
                    mediaPlayer.setVolume(log1, log1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Puts the slider back at the midpoint, which matches the 0.15 level just applied
                // to the audio player, and the mix value with it.
                volumeSeekBar.setProgress(50);
                volume = 0.5F;
                updateProgressBar();
            }
            if (resultCode == RESULT_CANCELED) {

                finish();
            }

        }
    }

    /**
     * Builds a unique output path such as .../VideoToMP3/MixAudioToVideo/mixing123456.mp4. From
     * Android 10 it uses the app's own external files directory, before that the shared external
     * storage root; the folder is created if missing.
     */
    public String getAudioPath() {

        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = this.getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File folder = new File(path + "/VideoToMP3/MixAudioToVideo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/" + "mixing" + System.currentTimeMillis() + ".mp4";
    }


    /**
     * Called after the service is started. The worker thread only reads the file and sleeps; all
     * view updates and the final step are posted to main-thread handlers.
     */
    public void showProgress() {
        if (handler != null) {
            Log.e("progressActivity", "progressshowActivity mhandler is not null");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop ends when the receiver sets the flag to 1 or 0. progress=end in the
                // progress file can be read before the result broadcast (and the gallery path)
                // arrives, so it does not end the loop.
                while (settings.getSuccessFlagVideo() != 1 && settings.getSuccessFlagVideo() != 0) {
                    Log.e("progressActivity", "progressshowActivity thread is running");
                    try {
                        readFile(AddExternalAudio.getAudioProgressTextPath(PreviewOriginalPlusSelectedAudioActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Views may only be changed on the UI thread, so the percentage is posted
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The double is truncated, so 49.9 shows as 49 %.
                            progress = (int) progresscal();
                            progressBar.setProgress(progress);
                            mProgressStatus = progressBar.getProgress();

                            textViewProgress.setText(progressBar.getProgress() + " %");


                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs once on the main thread after the flag has become 1 or 0.
                try {
                    progressHanler.post(new Runnable() {
                        @Override
                        public void run() {

                            // A flag of 1 means the receiver has already set videoPathinGallery;
                            // the file is handed to the media scanner so other apps see it, then
                            // shown in ActivityPlayer.
                            if (settings.getSuccessFlagVideo() != 0) {
                                for (int i = 0; i < 4; i++)
                                    scanMediaCard(videoPathinGallery);
                                handler.removeCallbacks(null);
                                progressHanler.removeCallbacks(null);

                                Intent intent = new Intent(PreviewOriginalPlusSelectedAudioActivity.this, ActivityPlayer.class);
                                intent.putExtra("videofilename", videoPathinGallery);
                                startActivity(intent);

                            }

                            // Both outcomes clear the path and the progress file and close this
                            // screen.
                            videoPathinGallery = "";
                            handler.removeCallbacks(null);
                            progressHanler.removeCallbacks(null);
                            freeFile();
                            finish();


                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();

    }

    /**
     * Truncates the progress file to empty by opening it for writing; errors such as a missing
     * directory are ignored.
     */
    public void freeFile() {
        try {
            File file = new File(AddExternalAudio.getAudioProgressTextPath(this));
            PrintWriter writer = new PrintWriter(file);
            writer.print("");
            writer.close();
        } catch (Exception e) {

        }
    }

    /**
     * Registered in btnDoneClicked without a handler, so onReceive runs on the main thread; it
     * reports the service outcome through the shared success flag.
     */
    private class FFMPEGBroadcast extends BroadcastReceiver {
        Settings settings;
        /**
         * Makes the receiver act on the first broadcast only; any later ones are ignored.
         */
        public int only_once = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            settings = Settings.getSettings(context);
            if (only_once == 0) {
                only_once++;
                String resultString = intent.getStringExtra("status");
                // On success the output is saved to the gallery on Android 10 and later, while
                // earlier versions use the file path itself; if that throws, the run is reported
                // as failed with flag 0.
                if (resultString.equals("success")) {
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            videoPathinGallery = new Utilities().saveVideoinGallery(audioOutputUri, PreviewOriginalPlusSelectedAudioActivity.this, "VideoToMP3/MixAudioToVideo");
                        } else {
                            videoPathinGallery = audioOutputUri;
                        }
                        audioOutputUri = "";


                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // Set last, after videoPathinGallery, so the path is ready when the
                        // polling loop sees the flag and ends.
                        settings.SetSuccessFlagVideo(1);
                    } catch (Exception e) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        settings.SetSuccessFlagVideo(0);
                    }
                } else {
                    // On failure the partial output is deleted and the flag set to 0, which ends
                    // polling without opening the player.
                    new Utilities().deleteTempFile(audioOutputUri, PreviewOriginalPlusSelectedAudioActivity.this);
                    audioOutputUri = "";

                    if (progressDialog != null)
                        progressDialog.dismiss();

                    settings.SetSuccessFlagVideo(0);

                    Toast.makeText(context, "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * Asks the media scanner to index a single file; the completion callback does nothing.
     */
    private void scanMediaCard(String dirPath) {

        try {

            MediaScannerConnection.scanFile(PreviewOriginalPlusSelectedAudioActivity.this, new String[]{dirPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last out_time_ms value as text; starting at 0 keeps the percentage at 0 until the first
     * value is read.
     */
    private String substring = "0";
    private boolean isMemoryAvailable = false;

    /**
     * Reads the mixer's progress file and keeps the value of the last out_time_ms line. Seeing
     * progress=end on the last line sets flag_complete.
     */
    public void readFile(String path) {
        String line = "";
        try {
            String[] parts = {""};

            File file = new File(path);
            // The whole file is read on every poll; afterwards line holds the last line, which the
            // end check below uses.
            Scanner sc = new Scanner(file);

            while (sc.hasNextLine()) {
                line = sc.nextLine();
                Log.d("string ==", line);
                // Only out_time_ms lines are split, so out_time_ms=5000000 gives parts
                // {out_time_ms, 5000000}; the last such line wins.
                if (line.contains("out_time_ms")) {
                    parts = line.split("=");
                }


            }
            sc.close();
            // If no out_time_ms line was read, parts has one element and this throws. The exception
            // is swallowed, and substring keeps its previous value.
            substring = parts[1];
            Progressing(substring);
            // Emptying the file after each read means the next poll sees only lines written since.
            freeFile();


            // The polling in showProgress does not stop on this; it waits for the result broadcast.
            if (line.contains("progress=end"))
                flag_complete = true;
        } catch (Exception e) {

        }
    }


    private int VolumeSeekbarResetValue = 50;

    public String Progressing(String value) {
        return substring;

    }

    /**
     * Share of the mix done: out_time_ms divided by totalTime, times 100, divided by 1000. For
     * 10000000 on a 20000 ms video that is 500, then 50000, then 50 percent. A parse failure
     * returns 0; a totalTime of 0 gives Infinity or NaN instead of an exception.
     */
    public double progresscal() {
        double percent = 0;

        try {
            percent = (((Double.parseDouble(Progressing("return"))) / (totalTime)) * 100) / 1000;
        } catch (Exception e) {

        }
        return percent;
    }

}
