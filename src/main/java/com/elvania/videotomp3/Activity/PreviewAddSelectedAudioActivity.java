/*
 * Plays a video muted next to an audio track that loops in a second MediaPlayer, and keeps the two
 * in step through one play/pause button and one seek bar. On Done it passes both paths to the
 * AddExternalAudio service to build a combined MP4. Paths arrive as intent extras, and a different
 * track can be picked through AudioActivity, whose result reloads the audio player. While the
 * service runs, a worker thread polls a progress text file that readFile turns into a percentage,
 * and FFMPEGBroadcast waits for the result broadcast and writes a flag into Settings. The flag is
 * reset to 200 before each run, and the poller stops only when the receiver writes 1 or 0; it then
 * opens the player on 1 and finishes the activity either way.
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

public class PreviewAddSelectedAudioActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Request code for the AudioActivity launch; onActivityResult acts only on results that carry
     * it.
     */
    private static final int AudioSelected = 627;

    public static Context context;
    Button btnDone, Play_pause;
    TextView textViewProgress;
    TextView cuurenpos, maxpos;
    VideoView videoview;
    ProgressBar progressBar;
    Toolbar toolbar;
    Utilities utils;
    /**
     * Main-thread handler the polling thread uses for its final step (gallery scan, player launch,
     * finish) once the success flag is set.
     */
    private Handler progressHanler;
    private IntentFilter intentFilter;
    private FFMPEGBroadcast audioBroadcast;
    String audioUri, viewSources;
    public String extension;
    /**
     * Built anew on each Done press; the receiver dismisses it on success and on failure.
     */
    private Dialog progressDialog;
    private Handler handler;
    /**
     * Output path picked by getAudioPath for the current merge; the receiver hands it to the
     * gallery step or deletes the file, then sets this to an empty string.
     */
    private String audioOutputUri;
    long duration;
    private int progress;
    private int mProgressStatus;
    private SeekBar seekbar;

    /**
     * Video length in milliseconds read from metadata; progresscal divides by it.
     */
    private int totalTime;
    private Settings settings;
    private boolean flag_complete;
    /**
     * Latest out_time_ms value from the progress file, kept as text; it starts at "0" so
     * progresscal reports 0 before any progress line is read.
     */
    private String substring = "0";
    private Handler mHandler = new Handler();
    /**
     * Path of the finished video, set by the receiver and used by the polling thread's last step
     * for the media scan and the player.
     */
    public String videoPathinGallery;
    Button btnAudio;
    private int position = 0;    // Variable to find Video position for pause button Audio and Video
    MediaPlayer mediaPlayer;    // Audio MediaPlayer Instance

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep Awake screen
        setContentView(R.layout.activity_selected_audio_only);
        utils = new Utilities();
        substring = "0";
        // Settings holds the success flag that the receiver writes and the polling thread reads.
        settings = Settings.getSettings(this);
        progressHanler = new Handler();
        flag_complete = false;

        try {
            viewSources = getIntent().getStringExtra("videouri");
            audioUri = getIntent().getStringExtra("audioUri");
            // The extension is the text after the last '.'. A path with no dot gives the whole
            // path. If the "videouri" extra is missing, the exception is swallowed and extension
            // stays null.
            extension = viewSources.trim().substring(viewSources.trim().lastIndexOf(".") + 1);
            Log.e("PlayerSingleAudio", "AudioPath OnActivityResult: audioUri-> " + audioUri);
            Log.e("PlayerSingleAudio", "AudioPath OnActivityResult: viewSources-> " + viewSources);
            Log.e("PlayerSingleAudio", "AudioPath OnActivityResult: extension-> " + extension);
        } catch (Exception e) {
        }
        setSupportedToolBar();

        videoview = (VideoView) findViewById(R.id.videoView1);
        videoview.setVideoPath(viewSources);
        Play_pause = (Button) findViewById(R.id.play_pause);
        seekbar = (SeekBar) findViewById(R.id.mplayer_seekbar);
        btnAudio = (Button) findViewById(R.id.btn_edit);
        btnDone = (Button) findViewById(R.id.btn_done);
        cuurenpos = (TextView) findViewById(R.id.mplayer_curpos);
        maxpos = (TextView) findViewById(R.id.mplayer_maxpos);

        // Adding Listener
        seekbar.setOnSeekBarChangeListener(this);

        // The audio plays in its own player, and the video's own sound is muted in its prepared
        // listener. A failure to load or prepare is printed and swallowed, so the video then plays
        // with no sound.
        mediaPlayer = new MediaPlayer();
        audioOutputUri = "";
        try {
            mediaPlayer.setDataSource(audioUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Looping starts the track again when it is shorter than the video; the completion
            // listener below prepares it again when the video ends.
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The parameter shadows the audioplayer field, so this mutes the VideoView's own
                // player, not the separate audio track.
                mediaPlayer.setVolume(0, 0);
                duration = mediaPlayer.getDuration();
                maxpos.setText("" + utils.milliSecondsToTimer(duration));
            }
        });
        videoview.start();
        // On a playback error both players are stopped and the audio player is reset; returning
        // true marks the error as handled, so VideoView shows no error dialog of its own.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                videoview.pause();
                videoview.stopPlayback();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                return true;
            }
        });
        // This local shadows the duration field; before the video is prepared this reading may not
        // be the real length, and the prepared listener above sets maxpos again once it is known.
        long duration = videoview.getDuration();
        long current = videoview.getCurrentPosition();
        maxpos.setText("" + utils.milliSecondsToTimer(duration));
        cuurenpos.setText("" + utils.milliSecondsToTimer(current));
        // Starts the seek bar updater, which first runs after 100 ms and then reposts itself.
        updateProgressBar();

        Play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The video player's state decides the toggle, and the audio player follows it, so
                // both pause or resume together.
                if (videoview.isPlaying()) {
                    Play_pause.setBackgroundResource(R.drawable.play);
                    videoview.pause();
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }

                } else {
                    Play_pause.setBackgroundResource(R.drawable.pause);
                    videoview.start();
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }

            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On API 33 and above the notification permission is asked for first, and the
                // merge starts only once it is granted; earlier versions start it at once.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){

                    Dexter.withContext(PreviewAddSelectedAudioActivity.this).withPermission(Manifest.permission.POST_NOTIFICATIONS).withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                               btnDoneClicked();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // On denial the merge does not start; OK opens this app's system
                            // settings page so the permission can be granted by hand.
                            new AlertDialog.Builder(PreviewAddSelectedAudioActivity.this)
                                    .setTitle(R.string.permission_rationale_title)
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
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                            // Rationale dialog: OK resumes the pending request and Cancel cancels
                            // it; the dismiss listener also cancels it.
                            new AlertDialog.Builder(PreviewAddSelectedAudioActivity.this)
                                    .setTitle(R.string.permission_rationale_title)
                                    .setMessage(R.string.permission_rationale_message)
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            token.cancelPermissionRequest();

                                        }
                                    })
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            token.continuePermissionRequest();

                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            token.cancelPermissionRequest();

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }).check();
                }else{
                    btnDoneClicked();
                }

            }
        });
        // When the video ends, the audio player is reset and prepared again but not started, so a
        // later press of play starts the audio from its beginning as well.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Pauses both players before opening AudioActivity for another track; the choice comes
        // back to onActivityResult under AudioSelected.
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    videoview.pause();
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    Play_pause.setBackgroundResource(R.drawable.play);
                    videoview.pause();
                    Intent intent = new Intent(PreviewAddSelectedAudioActivity.this, AudioActivity.class);
                    intent.putExtra("videoUri", viewSources);
                    intent.putExtra("flag", "single");
                    startActivityForResult(intent, AudioSelected);
                } catch (Exception e) {
                }
            }
        });
        AdCode.ShowingAd(PreviewAddSelectedAudioActivity.this, 132, true, "PreviewAddSelectedAudio_Activity");
    }

    /**
     * Starts the merge. It pauses playback, shows a progress dialog that can't be cancelled, reads
     * the video length, registers the result receiver, resets shared state, launches
     * AddExternalAudio and then starts polling. The receiver is registered before the service
     * starts so its result broadcast has a listener. The flag and the progress file are reset
     * before polling begins so values from an earlier run are not read.
     */
    void btnDoneClicked() {
        Play_pause.setBackgroundResource(R.drawable.play);
        videoview.pause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        progressDialog = new Dialog(PreviewAddSelectedAudioActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        textViewProgress = (TextView) progressDialog.findViewById(R.id.textprogress);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        progressDialog.show();
        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            mmr.setDataSource(viewSources);

            // METADATA_KEY_DURATION is a string in milliseconds; if it can't be read or parsed,
            // totalTime keeps its earlier value, which is 0 on the first run.
            totalTime = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));


        } catch (Exception e) {
        }


        // A new receiver is made for each run, so its only_once counter starts at 0 every time.
        audioBroadcast = new FFMPEGBroadcast();
        intentFilter = new IntentFilter("com.elvania.ffmpeg.FFMPEGBroadcast");
        // From API 33 the receiver is registered as not exported, which keeps broadcasts from
        // other apps from reaching it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioBroadcast, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(audioBroadcast, intentFilter);
        }

        // 200 is neither 1 nor 0, so the polling loop keeps running until this run's receiver
        // writes its result.
        settings.SetSuccessFlagVideo(200);
        // Empties the progress file so an out_time_ms value from an earlier run is not shown.
        freeFile();
        Intent arrangeIntent = new Intent(PreviewAddSelectedAudioActivity.this, AddExternalAudio.class);
        arrangeIntent.putExtra("videoUri", viewSources);
        arrangeIntent.putExtra("audioUri", audioUri);
        arrangeIntent.putExtra("extension", extension);
        arrangeIntent.putExtra("openActivityFlag", "singleAudio");
        // The output path is stored in the field as well as sent, because the receiver later
        // passes on or deletes the file at that path.
        audioOutputUri = getAudioPath();
        arrangeIntent.putExtra("ouputPath", audioOutputUri);
        arrangeIntent.putExtra("flag", "single");


        // From API 26 a background start has to go through startForegroundService, after which the
        // service must call startForeground promptly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(arrangeIntent);
        } else {
            startService(arrangeIntent);
        }

        // Created here on the main thread; the worker in showProgress posts every progress update
        // to it, so it must exist before showProgress runs.
        handler = new Handler();
        showProgress();
    }

    /**
     * Sets the toolbar as the action bar with an up arrow; pressing the arrow finishes the
     * activity without starting a merge.
     */
    private void setSupportedToolBar() {

        toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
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
     * Saves the video position in milliseconds so onResume can seek both players back to it, and
     * pauses both.
     */
    protected void onPause() {
        super.onPause();
        try {
            if (videoview != null) {
                Play_pause.setBackgroundResource(R.drawable.play);
                position = videoview.getCurrentPosition();
                videoview.pause();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();

                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Needed by the implemented interface but never registered here; the video's prepared listener
     * is the anonymous class in onCreate.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
    }

    /**
     * Only user drags seek, because the updater's own setProgress calls arrive with fromUser false
     * and so don't feed back into seeking. Progress counts milliseconds since the max is the video
     * length, so both players jump to the same time: dragging to 15000 seeks each to 15 s.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekbar.setMax(videoview.getDuration());
            videoview.seekTo(seekbar.getProgress());
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(seekbar.getProgress());

            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks both players back to the position saved in onPause without starting playback; on the
     * first start that position is 0.
     */
    public void onResume() {
        super.onResume();
        try {
            if (videoview != null) {
                videoview.seekTo(position);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(position);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the updater, which would otherwise keep reposting itself, and unregisters the result
     * receiver; the try absorbs the exception thrown when that receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateSeekBar);
        try {
            if (audioBroadcast != null) {
                unregisterReceiver(audioBroadcast);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    protected void onStart() {
        super.onStart();
        AdCode.setQueryFire(PreviewAddSelectedAudioActivity.this, AdCode.activity_name);
    }

    protected void onStop() {
        super.onStop();
    }


    // For Seeker
    Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through mHandler; the max is set again on each tick so the
            // bar follows the real length once the video has prepared.
            seekbar.setMax(videoview.getDuration());
            long pos = videoview.getCurrentPosition();
            seekbar.setProgress((int) pos);
            long dur = videoview.getDuration();
            long curpos = videoview.getCurrentPosition();
            maxpos.setText("" + utils.milliSecondsToTimer(dur));
            cuurenpos.setText("" + utils.milliSecondsToTimer(curpos));
            // The updater posts itself again every 100 ms until onDestroy removes it.
            // updateProgressBar replaces a pending copy rather than adding one.
            mHandler.postDelayed(this, 100);

        }
    };

    /**
     * Schedules the first tick 100 ms from now; each later tick is posted by the runnable itself.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(updateSeekBar);
        mHandler.postDelayed(updateSeekBar, 100);
    }

    /**
     * Handles the AudioActivity result. On OK it restarts the video from 0 and switches the audio
     * player to the returned audioUri, looping; on cancel it finishes this activity, so backing
     * out of track selection also leaves the preview. The reset is needed because MediaPlayer
     * accepts a new data source only from its idle state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AudioSelected) {
            if (resultCode == RESULT_OK) {
                String videoPath = data.getStringExtra("videoUri");
                audioUri = data.getStringExtra("audioUri");
                String Operation = data.getStringExtra("operation");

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

                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    mediaPlayer.setDataSource(audioUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restarts the self-reposting updater started in onCreate.
                updateProgressBar();


            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }


    }

    /**
     * Builds a fresh output path and creates the folder if needed: app-specific external storage
     * on API 29 and above, the shared external storage root below that. The name holds the current
     * time in milliseconds, so runs started at different milliseconds get different files, for
     * example .../VideoToMP3/AddAudioToVideo/addAudiotoVideo<millis>.mp4.
     */
    public String getAudioPath() {
        String pathtoStore;
        if (Build.VERSION.SDK_INT >= 29) {
            pathtoStore = getExternalFilesDir(null).getAbsolutePath();
        } else {
            pathtoStore = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File folder = new File(pathtoStore + "/VideoToMP3/AddAudioToVideo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileName = "addAudiotoVideo" + System.currentTimeMillis() + ".mp4";
        return folder.getAbsolutePath() + "/" + fileName;
    }

    // Progressbar part Start

    public void showProgress() {
        // Only logs; the worker below posts to handler on every pass, so it must already be set.
        if (this.handler != null) {
            Log.e("progressActivity", "progressshowActivity mhandler is not null");
        }
        // Polling runs on a plain thread so its 100 ms sleeps never block the main thread; all UI
        // changes go back through handler and progressHanler.
        new Thread(new Runnable() {
            public void run() {
                // The loop stops once the receiver sets the success flag to 1 (success) or 0
                // (failure). "progress=end" can be read before the result broadcast (and the
                // gallery path) arrives, so it does not end the loop. btnDoneClicked sets the flag
                // to 200 beforehand, so a value left over from an earlier run cannot end the loop
                // at once.
                while ((PreviewAddSelectedAudioActivity.this.settings.getSuccessFlagVideo() != 1) && (PreviewAddSelectedAudioActivity.this.settings.getSuccessFlagVideo() != 0)) {
                    Log.e("progressActivity", "progressshowActivity thread is running");
                    try {
                        // Each pass stores the newest out_time_ms value in substring and empties
                        // the file.
                        PreviewAddSelectedAudioActivity.this.readFile(AddExternalAudio.getAudioProgressTextPath(PreviewAddSelectedAudioActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The percentage is worked out on the main thread from whatever readFile last
                    // stored, so it stays 0 until the first progress line appears.
                    PreviewAddSelectedAudioActivity.this.handler.post(new Runnable() {
                        public void run() {
                            PreviewAddSelectedAudioActivity.this.progress = (int) PreviewAddSelectedAudioActivity.this.progresscal();
                            PreviewAddSelectedAudioActivity.this.progressBar.setProgress(PreviewAddSelectedAudioActivity.this.progress);
                            PreviewAddSelectedAudioActivity.this.mProgressStatus = PreviewAddSelectedAudioActivity.this.progressBar.getProgress();
                            PreviewAddSelectedAudioActivity.this.textViewProgress.setText(PreviewAddSelectedAudioActivity.this.progressBar.getProgress() + " %");
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Final step, run once on the main thread after the loop ends.
                    PreviewAddSelectedAudioActivity.this.progressHanler.post(new Runnable() {
                        public void run() {
                            // With flag 1 the output path is passed to the media scanner four
                            // times and then opened in ActivityPlayer; with flag 0 the activity
                            // just finishes.
                            if (PreviewAddSelectedAudioActivity.this.settings.getSuccessFlagVideo() != 0) {
                                for (int i = 0; i < 4; i++) {
                                    PreviewAddSelectedAudioActivity.this.scanMediaCard(PreviewAddSelectedAudioActivity.this.videoPathinGallery);
                                }
                                Intent playIntent = new Intent(PreviewAddSelectedAudioActivity.this, ActivityPlayer.class);
                                playIntent.putExtra("videofilename", PreviewAddSelectedAudioActivity.this.videoPathinGallery);
                                PreviewAddSelectedAudioActivity.this.startActivity(playIntent);
                            }
                            // Clears the path and empties the progress file before finishing,
                            // whichever way the merge ended.
                            PreviewAddSelectedAudioActivity.this.videoPathinGallery ="";
                            PreviewAddSelectedAudioActivity.this.handler.removeCallbacks(null);
                            PreviewAddSelectedAudioActivity.this.progressHanler.removeCallbacks(null);
                            PreviewAddSelectedAudioActivity.this.freeFile();
                            PreviewAddSelectedAudioActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                }
            }

        }).start();

    }

    /**
     * Asks the media scanner to index one file so it appears in media queries; the completion
     * callback does nothing, and errors are only printed.
     */
    private void scanMediaCard(String path) {
        try {
            MediaScannerConnection.scanFile(PreviewAddSelectedAudioActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the merge service's result on the action registered in btnDoneClicked, acts on the
     * first broadcast only, and reports the outcome through the Settings flag that ends the loop
     * in showProgress. A "success" status sets videoPathinGallery to the output's location. Any
     * other status deletes the partial output and shows a toast.
     */
    private class FFMPEGBroadcast extends BroadcastReceiver {
        /**
         * Counts handled broadcasts; once it is 1, later broadcasts to this instance are ignored.
         */
        public int only_once = 0;
        Settings settings;

        public FFMPEGBroadcast() {
        }

        public void onReceive(Context context, Intent intent) {

            this.settings = Settings.getSettings(context);
            if (this.only_once == 0) {
                this.only_once++;
                if (intent.getStringExtra("status").equals("success")) {
                    try {
                        // On API 29 and above the output in app storage goes through
                        // saveVideoinGallery and the path it returns is used; below that, the
                        // output already lies in shared storage and its own path is used.
                        if (Build.VERSION.SDK_INT >= 29) {
                            PreviewAddSelectedAudioActivity.this.videoPathinGallery = new Utilities().saveVideoinGallery(PreviewAddSelectedAudioActivity.this.audioOutputUri, PreviewAddSelectedAudioActivity.this, "VideoToMP3/AddAudioToVideo");
                        } else {
                            PreviewAddSelectedAudioActivity.this.videoPathinGallery = PreviewAddSelectedAudioActivity.this.audioOutputUri;
                        }
                        PreviewAddSelectedAudioActivity.this.audioOutputUri = "";
                        if (PreviewAddSelectedAudioActivity.this.progressDialog != null) {
                            PreviewAddSelectedAudioActivity.this.progressDialog.dismiss();
                        }
                        // Setting the flag to 1 is what ends the polling loop in showProgress on
                        // success. If an exception is thrown earlier in this block, the flag is
                        // set to 0 below instead.
                        this.settings.SetSuccessFlagVideo(1);
                    } catch (Exception e) {
                        if (PreviewAddSelectedAudioActivity.this.progressDialog != null) {
                            PreviewAddSelectedAudioActivity.this.progressDialog.dismiss();
                        }
                        this.settings.SetSuccessFlagVideo(0);
                    }
                } else {
                    // On any status other than success, the partial output is removed before its
                    // path is cleared; writing 0 ends the poller, which then finishes without
                    // opening the player.
                    new Utilities().deleteTempFile(PreviewAddSelectedAudioActivity.this.audioOutputUri, PreviewAddSelectedAudioActivity.this);
                    PreviewAddSelectedAudioActivity.this.audioOutputUri = "";
                    if (PreviewAddSelectedAudioActivity.this.progressDialog != null) {
                        PreviewAddSelectedAudioActivity.this.progressDialog.dismiss();
                    }
                    this.settings.SetSuccessFlagVideo(0);
                    Toast.makeText(context, "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Empties the progress text file by opening a PrintWriter on it and writing nothing; any error
     * is ignored.
     */
    public void freeFile() {
        try {
            PrintWriter writer = new PrintWriter(new File(AddExternalAudio.getAudioProgressTextPath(PreviewAddSelectedAudioActivity.this)));
            writer.print("");
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole progress file and keeps the value of the last out_time_ms line split on '=',
     * so "out_time_ms=5000000" gives "5000000". The assignment inside the Progressing call is what
     * stores it in substring. With no such line, parts has one element and parts[1] throws; the
     * catch then leaves substring unchanged and skips freeFile, so the file stays for the next
     * pass.
     */
    public void readFile(String path) {
        String line = "";
        String[] parts = {line};
        try {
            File file = new File(path);
            Scanner inputStream = new Scanner(file);
            while (inputStream.hasNextLine()) {
                line = inputStream.nextLine();
                Log.d("string ==", line);
                if (line.contains("out_time_ms")) {
                    parts = line.split("=");
                }
            }
            inputStream.close();
            Progressing(this.substring = parts[1]);
            freeFile();
            // line holds the last line read, so the end is detected only when "progress=end" is the
            // final line in this chunk. The polling in showProgress does not stop on it; it waits
            // for the result broadcast.
            if (line.contains("progress=end")) {
                this.flag_complete = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores its argument and returns substring; progresscal depends on this when it passes a
     * placeholder string.
     */
    public String Progressing(String stringExtra) {
        return this.substring;
    }

    /**
     * Turns the last out_time_ms reading into a percentage of the video length, treating the
     * reading as microseconds and totalTime as milliseconds, hence the divide by 1000. For example
     * 5000000 / 10000 = 500, times 100 = 50000, divided by 1000 = 50 %. A value that can't be
     * parsed returns 0.
     */
    public double progresscal() {
        try {
            return ((Double.parseDouble(Progressing("return")) / this.totalTime) * 100.0d) / 1000.0d;
        } catch (Exception e) {
            return 0.0d;
        }
    }


}
