/*
 * Lets the user pick a time range of a video and launch a job on it: audio extraction, muting or
 * trimming, as chosen by MainActivity.OPERATION_FLAG. onCreate reads the "videouri" and
 * "audiocodec" extras and calls VideoSeekBar, whose prepared callback calls seekLayout to build
 * the range bars. Thumb drags and the accurate-time dialog both write the range into Start_TIME
 * and END_TIME in milliseconds, and into mintime and maxtime. The done button goes through a
 * notification permission check on API 33+ to videoMakerProcessCalling. That call starts
 * VideoToMp3Service and ProgressActivity, while StateObserver polls playback every 50 ms to move
 * the top bar and stop at the range end.
 */
package com.elvania.videotomp3.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.MyAds.AdCode;
import com.elvania.videotomp3.CusAdapSpinerUseAs;
import com.elvania.videotomp3.CusAdapterSpinerAudioCodec;
import com.elvania.videotomp3.CusAdapterVBRCBR;
import com.elvania.videotomp3.InputFilterMinMax;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Service.VideoToMp3Service;
import com.elvania.videotomp3.seekbar.MvideoView;
import com.elvania.videotomp3.seekbar.SeekBarBottom;
import com.elvania.videotomp3.seekbar.SeekBarTop;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

@SuppressWarnings("ALL")
public class VideoTrimedActivity extends AppCompatActivity {

    /**
     * True from onCreate until the first onPrepared, which uses it to tell the first prepare from
     * later ones.
     */
    boolean activityStarted = false;
    static boolean flag = true;
    Uri myUri;
    /**
     * Start_TIME and END_TIME hold the selected range in milliseconds and feed every job intent.
     * The hour, minute and second fields are scratch values parsed by the accurate-time dialog.
     */
    long Start_TIME, END_TIME, minut, hours, second, minutEnd, hoursEnd, secondEnd;
    /**
     * Full video length in milliseconds, read from the player on the first prepare; both bars span
     * 0 to this value.
     */
    public int MP_DURATION;
    /**
     * mintime and maxtime are the last thumb values. The range listener compares new values
     * against them to tell which thumb moved, and a later prepare rebuilds the bars from them.
     */
    int maxtime, mintime, didplayWidth, displayHeight;
    MvideoView mvideoView;
    String videoSource;
    ViewGroup seekBarLayout;
    FrameLayout frmLayout;
    /**
     * Interactive bottom bar that holds the selection; its selected min and max are the range the
     * preview plays.
     */
    SeekBarBottom<Integer> rb;
    /**
     * Display-only top bar; its max value follows the playback position while playing, and it
     * stays disabled and is hidden when stopped.
     */
    SeekBarTop<Integer> rbs;
    TextView txtStartTime, txtEndTime, txtMidTime;
    Button videoPlayBtn;
    Toolbar toolbar;
    /**
     * Counts item callbacks on the quality spinner so the first one, fired when the spinner is
     * laid out, does not overwrite selected_CBRVBR_list.
     */
    private short check_first_time = 0;
    List<String> audio_formate = new ArrayList<String>();
    List<String> sample_rate_list = new ArrayList<String>();
    List<String> use_as_list = new ArrayList<String>();
    /**
     * Label of the quality spinner's selected row, kept so the format spinner's listener can
     * recolor it later.
     */
    TextView spinner_text_quality = null;
    String samplerate = "";
    String audiocodec;
    public static VideoTrimedActivity context; //Global Instance of this Activity
    /**
     * Position chosen in the quality spinner; 3 is the "128k(vbr)" row of sample_rate_list and is
     * the fallback.
     */
    public static short selected_CBRVBR_list = 3;
    /**
     * Position chosen in the format spinner; when two formats are listed, 0 is the Copy entry.
     */
    public static short selected_AudioCodec_list;
    ImageView trimbtndone;
    Button accurateButton;

    EditText sMinut;
    EditText sSecond;
    EditText sHours;
    EditText sMiliSecond;

    EditText endTime1;
    EditText endTime2;
    EditText endTime3;
    EditText endTime4;

    Button ok;
    Button btnCancel;
    Button btnResetStartTime, btnResetEndTime;

    /**
     * Drops milliseconds and takes each unit modulo the next larger one. For example, 3725000 ms
     * gives hours 1, minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, so "01:02:05"; 3725999 ms gives
     * the same text.
     */
    public static String getTimeForTrackFormat(long timeInMilliSecondes) {
        final String formattedTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInMilliSecondes),
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSecondes) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSecondes)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSecondes) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSecondes))
        );
        return formattedTime;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Sets the title from OPERATION_FLAG, matched case-insensitively; any other value gives an
     * empty title.
     */
    private void setSupportedToolBar() {
        toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
            getSupportActionBar().setTitle("Video To Mp3");
        } else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
            getSupportActionBar().setTitle("Mute Video");
        } else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("trim")) {
            getSupportActionBar().setTitle("Trim Video");
        } else {
            getSupportActionBar().setTitle("");
        }

        // The toolbar's up arrow closes this screen without starting any job.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trim);
        // Assigned before any job can start, because the job intents read
        // VideoTrimedActivity.context when building "inputPath".
        context = this;

        setSupportedToolBar();

        AdCode.ShowingAd(this,118,true,"TrimVideo_Activity");

        // Positions 0 ("VBR") and 7 ("CBR") are group headers. The OK handler in videoToMp3
        // replaces either one with 3, and getSelectedQuality turns each position into the quality
        // string sent to the service.
        sample_rate_list.add("VBR");
        sample_rate_list.add("32k(vbr)");
        sample_rate_list.add("64k(vbr)");
        sample_rate_list.add("128k(vbr)");
        sample_rate_list.add("192k(vbr)");
        sample_rate_list.add("256k(vbr)");
        sample_rate_list.add("320k(vbr)");
        sample_rate_list.add("CBR");
        sample_rate_list.add("32k(cbr)");
        sample_rate_list.add("64k(cbr)");
        sample_rate_list.add("128k(cbr)");
        sample_rate_list.add("192k(cbr)");
        sample_rate_list.add("256k(cbr)");
        sample_rate_list.add("320k(cbr)");

        mvideoView = (MvideoView) findViewById(R.id.video_view);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);
        txtEndTime = (TextView) findViewById(R.id.right_pointer);
        activityStarted = true;

        //================================== Getting the video URI===================================

        Intent intent = getIntent();
        videoSource = intent.getStringExtra("videouri");
        audiocodec = intent.getStringExtra("audiocodec");

        Display display = getWindowManager().getDefaultDisplay();
        didplayWidth = display.getWidth();
        displayHeight = display.getHeight();

        myUri = Uri.parse(videoSource);
        frmLayout = findViewById(R.id.frmLayout);


        RelativeLayout vidViewll = (RelativeLayout) this.findViewById(R.id.vidViewll);
        // Makes the video container square, with both sides equal to the display width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vidViewll.getLayoutParams();
        layoutParams.height = didplayWidth;
        layoutParams.width = didplayWidth;
        vidViewll.setLayoutParams(layoutParams);
        // Must run after mvideoView and videoPlayBtn are found, since it attaches listeners to
        // both.
        VideoSeekBar();


        accurateButton = (Button) findViewById(R.id.accurateBtn);
        accurateButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the dialog opens, so the observer does not keep moving the
                // bars while times are typed.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.play);
                }
                accurateTrim();
            }
        });


        trimbtndone = (ImageView) findViewById(R.id.trim_button);
        trimbtndone.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On API 33 and above, the notification permission is asked for first, and the job
                // starts only in the granted callback.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    Dexter.withContext(VideoTrimedActivity.this)
                            .withPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                    videoMakerProcessCalling(videoSource);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                    // On denial no job starts. The dialog's OK opens this app's
                                    // system settings page, where the permission can be switched
                                    // on before tapping done again.
                                    new AlertDialog.Builder(VideoTrimedActivity.this)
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
                                                    @SuppressLint("InlinedApi")
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                            Uri.fromParts("package", getPackageName(), null));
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
                                public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken permissionToken) {
                                    // Dexter asks for an explanation first. OK continues the
                                    // pending request and Cancel cancels it, and the request must
                                    // be resolved one way or the other for the check to finish.
                                    new AlertDialog.Builder(VideoTrimedActivity.this)
                                            .setTitle(R.string.permission_rationale_title)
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
                    // Below API 33 no runtime notification permission exists, so the job starts at
                    // once.
                    videoMakerProcessCalling(videoSource);
                }

            }

        });


        // Tapping anywhere on the video area toggles play and pause, the same as the play button.
        frmLayout.setOnClickListener(new FrameLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before the first prepare, rb is still null and performVideoViewClick would
                    // throw; the empty catch makes such a tap do nothing.
                    performVideoViewClick();
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Toggles playback within the range. Pausing rewinds to the range start, and starting always
     * begins at the range start and kicks off the observer, which stops play at the range end.
     */
    private void performVideoViewClick() {
        if (mvideoView.isPlaying()) {
            mvideoView.pause();
            mvideoView.seekTo(rb.getSelectedMinValue());
            videoPlayBtn.setBackgroundResource(R.drawable.play);
            rbs.setVisibility(View.INVISIBLE);
            txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
        } else {
            mvideoView.seekTo(rb.getSelectedMinValue());
            mvideoView.start();
            // Puts the top bar's max at the playback position so the progress display starts from
            // the range start.
            rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
            videoStateObserver.startVideoProgressObserving();
            videoPlayBtn.setBackgroundResource(R.drawable.pause);
            rbs.setVisibility(View.VISIBLE);
            txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
        }
    }

    /**
     * Rebuilds both bars from scratch and fills the three time labels: start, end and length (max
     * - min). It must run after MP_DURATION is set, because the bars are created with
     * 0..MP_DURATION as their bounds.
     */
    public void seekLayout(int min, int max) {
        txtStartTime.setText("" + getTimeForTrackFormat(min));
        txtEndTime.setText("" + getTimeForTrackFormat(max));
        txtMidTime.setText("" + getTimeForTrackFormat(max - min));
        // On a second call the old bars are removed from the layout first, so the container never
        // holds two pairs.
        if (seekBarLayout != null) {
            seekBarLayout.removeAllViews();
            this.seekBarLayout = null;
            rb = null;
            rbs = null;
        }
        seekBarLayout = (ViewGroup) findViewById(R.id.seekLayout);

        rb = new SeekBarBottom<Integer>(0, MP_DURATION, this);
        rbs = new SeekBarTop<Integer>(0, MP_DURATION, this);

        // keep at least one second between the two thumbs
        rb.setOnRangeSeekBarChangeListener(new SeekBarBottom.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(SeekBarBottom<?> bar, Integer minValue, Integer maxValue, boolean flag) {
                // Any drag pauses playback; the observer's next tick then sees the player stopped
                // and resets the top bar.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.play);
                }
                // The listener does not say which thumb moved, so it compares against the values
                // stored last time. If the max thumb is unchanged, the min thumb was dragged, and
                // a gap of 1000 ms or less pushes min back, but not below 0. For example, max 5000
                // with min dragged to 4500 gives min 4000. The preview then seeks to the thumb that
                // moved.
                if (maxtime == maxValue) {
                    if ((maxValue - minValue) <= 1000) {
                        minValue = Math.max(0, maxValue - 1000);
                    }
                    mvideoView.seekTo(minValue);

                } else if (mintime == minValue) {
                    // Max thumb dragged: a gap of 1000 ms or less pushes max forward. For example,
                    // min 2000 with max dragged to 2600 gives max 3000, and the preview seeks to
                    // the new end.
                    if ((maxValue - minValue) <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    mvideoView.seekTo(maxValue);
                }

                // Writes the possibly adjusted values back so the thumbs show the enforced gap,
                // then mirrors them onto the top bar.
                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);
                txtStartTime.setText(getTimeForTrackFormat(minValue));
                txtEndTime.setText(getTimeForTrackFormat(maxValue));
                txtMidTime.setText(getTimeForTrackFormat(maxValue - minValue));
                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);
                // Saved for the next callback's comparison and as the range the jobs use.
                mintime = minValue;
                maxtime = maxValue;
                Start_TIME = mintime;
                END_TIME = maxtime;
            }
        });

        // Selections are set before the bars are added to the layout, so they first appear at the
        // given range.
        rb.setSelectedMinValue(min);
        rb.setSelectedMaxValue(max);

        rbs.setSelectedMinValue(min);
        rbs.setSelectedMaxValue(max);
        seekBarLayout.addView(rb);
        seekBarLayout.addView(rbs);

        // The top bar only shows progress; disabling it keeps touches going to the bottom bar.
        rbs.setEnabled(false);
        rbs.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the video into the view. The prepared callback builds the bars, and the play button
     * toggles playback through performVideoViewClick.
     */
    public void VideoSeekBar() {
        mvideoView.setVideoURI(myUri);
        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // activityStarted is set true in onCreate, and this branch resets the range to the
                // whole video on the first prepare. A later prepare rebuilds the range kept in
                // mintime and maxtime, so the selection survives it.
                if (activityStarted) {
                    mintime = 0;
                    Start_TIME = 0;
                    // The volume is set on each MediaPlayer handed to onPrepared, so mute mode
                    // previews silently in both branches.
                    if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
                        mp.setVolume(0, 0);
                    }
                    // The player reports its length in milliseconds; maxtime and END_TIME start at
                    // the full length, so an untouched selection covers the whole video.
                    maxtime = mp.getDuration();
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    seekLayout(0, MP_DURATION);
                    activityStarted = false;
                    // Starting and pausing at once leaves the player paused at the seek position
                    // instead of only prepared. The first prepare shows the frame at 300 ms, and
                    // later ones show the kept range start.
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(300);
                } else {
                    if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
                        mp.setVolume(0, 0);
                    }
                    seekLayout(mintime, maxtime);
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(mintime);

                }
            }
        });
        // Returning false reports the error as not handled here, so the player's own error
        // handling goes on.
        mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });

        videoPlayBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    performVideoViewClick();
                } catch (Exception e) {
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null; //release global instance
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on OPERATION_FLAG. Mute opens a choice dialog, mp3 opens the format dialog in
     * videoToMp3, and any other value starts a trim job at once. Each path that starts a job sends
     * the range, source and codec to VideoToMp3Service, then opens ProgressActivity.
     */
    private void videoMakerProcessCalling(String srcVideoPath) {

        // audiocodec is the "audiocodec" extra; when it is absent, only a toast is shown and
        // nothing starts.
        if (audiocodec != null) {

            if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
                final Dialog dialog = new Dialog(VideoTrimedActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_mute_video);
                // The dialog can only close through its two buttons, so a choice or an explicit
                // cancel is always made.
                dialog.setCancelable(false);

                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rbGroup);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                /*TRIM INTENT*/
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Mute and trim sends formatted text: "startTime" is the range start and
                        // "endTime" is the length, not the end point. For example, Start_TIME
                        // 10000 and END_TIME 35000 give "00:00:10" and "00:00:25".
                        if (muteOperation.equalsIgnoreCase("muteTrim")) {
                            //==============DO MUTE AND TRIM COMMAND PROCESS==================
                            long start_time = Start_TIME;
                            long end_time = END_TIME;
                            long duration = end_time - start_time;
                            String startText = getTimeForTrackFormat(start_time);
                            String lengthText = getTimeForTrackFormat(duration);
                            Intent intent = new Intent(VideoTrimedActivity.this, VideoToMp3Service.class);
                            intent.putExtra("startTime", startText);
                            intent.putExtra("videoUri", videoSource);
                            intent.putExtra("endTime", lengthText);
                            intent.putExtra("isFrom", MainActivity.OPERATION_FLAG);
                            intent.putExtra("audioCodec", audiocodec);
                            // The path comes from ProgressActivity through the static context set
                            // in onCreate.
                            intent.putExtra("inputPath", ProgressActivity.getVideoTextFilePath(VideoTrimedActivity.context));

                            // From API 26, a service started this way must call startForeground
                            // soon after, or the system stops it; older versions use a plain
                            // start.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            Intent progresssIntent = new Intent(VideoTrimedActivity.this, ProgressActivity.class);
                            // ProgressActivity receives the expected output length in
                            // milliseconds, as text.
                            progresssIntent.putExtra("totalTime", "" + duration);
                            startActivity(progresssIntent);


                        } else if (muteOperation.equalsIgnoreCase("mute")) {
                            //==============DO MUTE process==================
                            //calculate times in seconds
                            long start_time = Start_TIME;
                            // Mute-only sends whole seconds as plain numbers, not formatted text,
                            // with integer division dropping the remainder. For example, START
                            // 10000 and END 35999 send "10" and "35", plus muteSelectedPartOnly
                            // true.
                            long end_time_video = END_TIME / 1000;
                            long start_time_video = start_time / 1000;
                            Intent intent = new Intent(VideoTrimedActivity.this, VideoToMp3Service.class);
                            intent.putExtra("startTime", "" + start_time_video);
                            intent.putExtra("videoUri", videoSource);
                            intent.putExtra("endTime", "" + end_time_video);
                            intent.putExtra("isFrom", MainActivity.OPERATION_FLAG);
                            intent.putExtra("audioCodec", audiocodec);
                            intent.putExtra("muteSelectedPartOnly", true);
                            intent.putExtra("inputPath", ProgressActivity.getVideoTextFilePath(VideoTrimedActivity.context));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            Intent progresssIntent = new Intent(VideoTrimedActivity.this, ProgressActivity.class);
                            // The whole video is written out here, so the progress total is the
                            // full duration rather than the range length.
                            progresssIntent.putExtra("totalTime", "" + MP_DURATION);
                            startActivity(progresssIntent);


                        }


                        // Both mute paths end here: the dialog closes and this screen finishes, so
                        // a second job cannot be launched from it.
                        dialog.dismiss();
                        finish();

                    }
                });

                //radio button change listener
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (R.id.radioTrim == checkedId) {
                            muteOperation = "muteTrim";
                        } else if (R.id.radiowithoutTrim == checkedId) {
                            muteOperation = "mute";
                        }
                    }
                });


                dialog.show();
            } else {
                if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
                    // mp3 mode opens the format and tag dialog; the service starts only from that
                    // dialog's OK button.
                    videoToMp3(videoSource, Start_TIME, END_TIME);
                } else {
                    //==============DO Only Trim COMMAND PROCESS==================
                    long start_time = Start_TIME;
                    long end_time = END_TIME;
                    long duration = end_time - start_time;
                    String startText = getTimeForTrackFormat(start_time);
                    String lengthText = getTimeForTrackFormat(duration);
                    Intent intent = new Intent(VideoTrimedActivity.this, VideoToMp3Service.class);
                    intent.putExtra("startTime", startText);
                    intent.putExtra("videoUri", videoSource);
                    intent.putExtra("endTime", lengthText);
                    intent.putExtra("isFrom", MainActivity.OPERATION_FLAG);
                    intent.putExtra("audioCodec", audiocodec);
                    intent.putExtra("inputPath", ProgressActivity.getVideoTextFilePath(VideoTrimedActivity.context));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }

                    Intent progresssIntent = new Intent(VideoTrimedActivity.this, ProgressActivity.class);
                    progresssIntent.putExtra("totalTime", "" + duration);
                    startActivity(progresssIntent);

                    // Unlike the mp3 path, the trim path finishes this screen right after
                    // launching.
                    finish();

                }
            }
        } else {
            Toast.makeText(this, "No Audio found in this Video.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdCode.setQueryFire(this, AdCode.activity_name);
    }

    /**
     * Shows a bottom dialog for typing start and end times, prefilled from the current range. OK
     * checks the times and then moves the bars, labels and preview to match; on a failed check the
     * dialog stays open and only a toast appears.
     */
    public void accurateTrim() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_accuratetime);


        // The width, height and gravity are applied after show(), once the dialog's window has
        // been created.
        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(dialog.getWindow().getAttributes());
        wlmp.width = WindowManager.LayoutParams.FILL_PARENT;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(wlmp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        //  Start_Time_view
        sHours = (EditText) dialog.findViewById(R.id.start_time_hh);
        // Each field gets an InputFilterMinMax with the bounds shown and an Android LengthFilter
        // of 2 or 3 characters, so hours, minutes and seconds take at most two digits.
        sHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23), new InputFilter.LengthFilter(2)});

        sMinut = (EditText) dialog.findViewById(R.id.start_time_mm);
        sMinut.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59), new InputFilter.LengthFilter(2)});

        sSecond = (EditText) dialog.findViewById(R.id.start_time_ss);
        sSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59), new InputFilter.LengthFilter(2)});

        sMiliSecond = (EditText) dialog.findViewById(R.id.start_time_ms);
        sMiliSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999), new InputFilter.LengthFilter(3)});

        //------
        endTime1 = (EditText) dialog.findViewById(R.id.end_time1);
        endTime1.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23), new InputFilter.LengthFilter(2)});

        endTime2 = (EditText) dialog.findViewById(R.id.end_time2);
        endTime2.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59), new InputFilter.LengthFilter(2)});

        endTime3 = (EditText) dialog.findViewById(R.id.end_time3);
        endTime3.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59), new InputFilter.LengthFilter(2)});

        endTime4 = (EditText) dialog.findViewById(R.id.end_time4);
        endTime4.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999), new InputFilter.LengthFilter(3)});

        // Prefill splits the formatted text on ':'. For example, Start_TIME 75000 gives
        // "00:01:15", which fills hours "00", minutes "01" and seconds "15".
        String st = getTimeForTrackFormat((int) Start_TIME);
        String et = getTimeForTrackFormat((int) END_TIME);
        String[] starttime = st.split(":");
        String[] endtime = et.split(":");

        sHours.setText(starttime[0]);
        sMinut.setText(starttime[1]);
        sSecond.setText(starttime[2]);
        // The formatter drops milliseconds, so both millisecond fields start at "000".
        sMiliSecond.setText("000");

        endTime1.setText(endtime[0]);
        endTime2.setText(endtime[1]);
        endTime3.setText(endtime[2]);
        endTime4.setText("000");

        flag = false;

        btnResetStartTime = (Button) dialog.findViewById(R.id.btnRefresh1);
        btnResetEndTime = (Button) dialog.findViewById(R.id.btnRefresh2);

        //after refresh clicked

        btnResetStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the start fields from Start_TIME, discarding edits typed since the
                // dialog opened.
                String startTimeStr = getTimeForTrackFormat((int) Start_TIME);
                String[] start = startTimeStr.split(":");
                sHours.setText(start[0]);
                sMinut.setText(start[1]);
                sSecond.setText(start[2]);
                sMiliSecond.setText("000");
            }
        });

        btnResetEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String endTimeStr = getTimeForTrackFormat((int) END_TIME);

                String[] end = endTimeStr.split(":");

                endTime1.setText(end[0]);
                endTime2.setText(end[1]);
                endTime3.setText(end[2]);
                endTime4.setText("000");
            }
        });

        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok = (Button) dialog.findViewById(R.id.pick_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or non-numeric field parses as 0 rather than aborting, so a blank hours
                // field means zero hours.
                try {
                    hours = Long.parseLong(sHours.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    hours = 0;
                }
                try {
                    minut = Long.parseLong(sMinut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minut = 0;
                }
                try {
                    second = Long.parseLong(sSecond.getText().toString());

                } catch (Exception e) {
                    second = 0;
                    e.printStackTrace();
                }
                //----------------------------
                try {
                    hoursEnd = Long.parseLong(endTime1.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    hoursEnd = 0;
                }
                try {
                    minutEnd = Long.parseLong(endTime2.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    minutEnd = 0;
                }
                try {
                    secondEnd = Long.parseLong(endTime3.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    secondEnd = 0;
                }
                // Both ends are converted to total seconds. For example, 0:01:15 to 0:02:00 gives
                // 75 and 120; with MP_DURATION 150000 the gap is 30000, above 950, so the range
                // becomes 75000..120000.
                second = hours * 3600 + minut * 60 + second;
                secondEnd = hoursEnd * 3600 + minutEnd * 60 + secondEnd;

                // A start not before the end is rejected, for example equal times, as is an end
                // past the video. With MP_DURATION 60400, an end of 0:01:01 gives 61000 and is
                // refused.
                if (second >= secondEnd) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.trimStartTimeSet_toast), Toast.LENGTH_SHORT).show();
                } else if ((secondEnd * 1000) > MP_DURATION) {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.trimEndTimeSet_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Start_TIME = second * 1000;
                    // END_TIME takes the typed end only when it lies more than 950 ms before the
                    // true duration. Otherwise it takes the exact duration. For example, with a
                    // 60400 ms video, typing 0:01:00 ends at 60400.
                    if ((MP_DURATION - (secondEnd * 1000)) > 950) {
                        END_TIME = secondEnd * 1000;
                    } else {
                        END_TIME = MP_DURATION;
                    }
                    // The bar's listener and a later prepare read the range from these, as the bar
                    // shows it.
                    mintime = (int) (second * 1000);
                    maxtime = (int) (secondEnd * 1000);


                    // The bars and labels use the typed end even when END_TIME snapped to the
                    // duration; in the 60400 example the bar shows 60000.
                    rb.setSelectedMinValue((int) second * 1000);
                    rb.setSelectedMaxValue((int) (secondEnd * 1000));
                    rbs.setSelectedMaxValue((int) (secondEnd * 1000));
                    mvideoView.seekTo((int) (second * 1000));
                    mvideoView.seekTo((int) (secondEnd * 1000));

                    txtStartTime.setText("" + getTimeForTrackFormat((int) second * 1000));
                    txtEndTime.setText("" + getTimeForTrackFormat((int) secondEnd * 1000));
                    txtMidTime.setText("" + getTimeForTrackFormat((int) ((secondEnd - second) * 1000)));
                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * Builds and shows the conversion dialog. It prefills tags from the file's metadata, offers
     * the source codec or mp3 as format and a quality choice, and on OK starts the service with
     * everything the user set. The startTime and endTime parameters are not read; the OK handler
     * uses Start_TIME and END_TIME.
     */
    void videoToMp3(String videoPath, long startTime, long endTime) {

        LayoutInflater inflater = getLayoutInflater();
        View alertlayout = inflater.inflate(R.layout.convert_formate_dialog, null);

        final EditText fileName = (EditText) alertlayout.findViewById(R.id.cf_filename);
        final EditText audio_title = (EditText) alertlayout.findViewById(R.id.title);
        final EditText artist = (EditText) alertlayout.findViewById(R.id.artist);
        final EditText album = (EditText) alertlayout.findViewById(R.id.album);
        final TextView currentext = (TextView) alertlayout.findViewById(R.id.current_ext);
        // Any failure, including the native library failing to load (UnsatisfiedLinkError), leaves
        // the tag fields blank; finally releases the retriever whenever one was made.
        FFmpegMediaMetadataRetriever retriever = null;
        try {
            retriever = new FFmpegMediaMetadataRetriever();
            retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
            retriever.setDataSource(videoPath);

            String videotitle = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_TITLE);
            String videoartist = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
            String videoalbume = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
            audio_title.setText(videotitle);
            artist.setText(videoartist);
            album.setText(videoalbume);
        } catch (Exception | UnsatisfiedLinkError e) {
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }

        // Resets the spinner state for this dialog, so the first quality callback is skipped and
        // the quality defaults to the 128k VBR row.
        check_first_time = 0;
        selected_CBRVBR_list = 3;

        try {
            // Takes the text after the last '.'. For example, "clip.mp4" shows "Current Video
            // format : mp4", and an extension of five or more characters shows only its first
            // three.
            String path = videoPath.trim();
            String videoExt = path.substring(path.lastIndexOf(".") + 1);
            if (videoExt.length() < 5) {
                currentext.setText("Current Video format : " + videoExt);
            } else {
                String scurr_v_ext = videoExt.substring(0, 3);
                currentext.setText(scurr_v_ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checks run in order, and a later match wins. For example, "aac" becomes "m4a", and a
        // codec matching none of them is shown unchanged.
        String audiocodec_s = audiocodec;
        //  mp3,wav,aac,3gp,amr,m4a
        if (audiocodec_s.contains("mp3")) {
            audiocodec_s = "mp3";
        }
        if (audiocodec_s.contains("m4a")) {
            audiocodec_s = "m4a";
        }
        if (audiocodec_s.contains("aac")) {
            audiocodec_s = "m4a";
        }
        if (audiocodec_s.contains("wav")) {
            audiocodec_s = "wav";
        }
        if (audiocodec_s.contains("3gp")) {
            audiocodec_s = "3gp";
        }
        if (audiocodec_s.contains("amr")) {
            audiocodec_s = "amr";
        }

        //add audio format

        audio_formate.clear();
        if (audiocodec_s.isEmpty() || audiocodec_s == null) {
            audio_formate.add(0, "mp3");
        } else {
            audio_formate.add(0, " Copy" + "  (" + audiocodec_s + ")");
            audio_formate.add(1, "mp3");
        }

        Spinner SpinnerExt = (Spinner) alertlayout.findViewById(R.id.spinner1);
        Spinner SpinnerSamp = (Spinner) alertlayout.findViewById(R.id.spinner2);

        // Copy is selected first, so quality starts unclickable whenever it is offered.
        if (audio_formate.size() > 1) {
            SpinnerSamp.setClickable(false);

        }

        final CusAdapterSpinerAudioCodec spicon_format = new CusAdapterSpinerAudioCodec(this, R.layout.spinner_formate_list, audio_formate);
        final CusAdapterVBRCBR spicon_sample = new CusAdapterVBRCBR(this, R.layout.spinner_sample_list, sample_rate_list);
        SpinnerExt.setAdapter(spicon_format);
        SpinnerSamp.setAdapter(spicon_sample);
        final Spinner SpinnerUseas = (Spinner) alertlayout.findViewById(R.id.select_type);

        final CusAdapSpinerUseAs spicon_quality = new CusAdapSpinerUseAs(this, R.layout.spinner_rows, use_as_list);
        SpinnerUseas.setAdapter(spicon_quality);

        SpinnerSamp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The first call comes from the spinner's initial layout at position 0 and is
                // ignored, so selected_CBRVBR_list keeps its default of 3.
                if (check_first_time > 0) {
                    selected_CBRVBR_list = (short) position;
                }

                selectedItemView.findViewById(R.id.spiner_icon).setVisibility(View.GONE);

                // The quality label is greyed while Copy is selected and black otherwise, and is
                // stored for the format listener.
                if (audio_formate.size() > 1) {
                    if (selected_AudioCodec_list == 0) {
                        spinner_text_quality = (TextView) selectedItemView.findViewById(R.id.spiner_text);
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                    } else {
                        spinner_text_quality = (TextView) selectedItemView.findViewById(R.id.spiner_text);
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));
                    }
                }
                check_first_time++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        SpinnerExt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Switching to Copy greys the quality label and locks the quality spinner;
                // switching to mp3 restores both.
                selected_AudioCodec_list = (short) position;

                selectedItemView.findViewById(R.id.spiner_icon).setVisibility(View.GONE);

                if (audio_formate.size() > 1) {
                    if (selected_AudioCodec_list == 0) {
                        if (spinner_text_quality != null) {
                            spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                            SpinnerSamp.setClickable(false);
                        }
                    } else {
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));
                        SpinnerSamp.setClickable(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Hides the decorative icons on the selected row; the choice itself is not read anywhere
        // in this dialog.
        SpinnerUseas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {


                selectedItemView.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                selectedItemView.findViewById(R.id.icon).setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // open keyboard on click
        fileName.setOnClickListener(new EditText.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fileName, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The default name carries the current time in milliseconds, so repeated runs get
        // different names.
        fileName.setText("VideoToMp3" + System.currentTimeMillis());


        // Build the dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertlayout);
        alert.setCancelable(false);
        // Cancel resets the first-callback counter so the next dialog skips its initial quality
        // callback too.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                check_first_time = 0;
                dialog.dismiss();
            }
        });


        //on Positive Button Click
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //==============DO CONVERSION COMMAND PROCESS==================
                long start_time = Start_TIME;
                long end_time = END_TIME;
                long duration = end_time - start_time;
                String startText = getTimeForTrackFormat(start_time);
                String lengthText = getTimeForTrackFormat(duration);

                // Header rows 0 ("VBR") and 7 ("CBR") cannot stand as a choice, so both fall back
                // to 3, which getSelectedQuality turns into "4_VBR".
                if (selected_CBRVBR_list == 0) {
                    selected_CBRVBR_list = 3;
                } else if (selected_CBRVBR_list == 7) {
                    selected_CBRVBR_list = 3;
                }

                samplerate = getSelectedQuality(selected_CBRVBR_list);
                // Sends the row text as shown, for example " Copy  (mp3)" or "mp3".
                String audioformate_s = SpinnerExt.getSelectedItem().toString();


                String fileName_s = fileName.getText().toString();
                String audio_title_s = audio_title.getText().toString();
                String artist_s = artist.getText().toString();
                String album_s = album.getText().toString();

                // Check user-defined tags
                if (audio_title_s == null || audio_title_s.equals("")) {
                    audio_title_s = "VideoToMp3";
                }
                if (artist_s == null || artist_s.equals("")) {
                    artist_s = "VideoToMp3";
                }
                if (album_s == null || album_s.equals("")) {
                    album_s = "VideoToMp3";
                }


                // Carries the same range extras as the trim path plus quality, file name, tags and
                // output format.
                Intent intent = new Intent(VideoTrimedActivity.this, VideoToMp3Service.class);
                intent.putExtra("startTime", startText);
                intent.putExtra("videoUri", videoSource);
                intent.putExtra("endTime", lengthText);
                intent.putExtra("isFrom", MainActivity.OPERATION_FLAG);
                intent.putExtra("audioCodec", audiocodec);
                intent.putExtra("quality", samplerate);
                intent.putExtra("fileName", fileName_s);
                intent.putExtra("title", audio_title_s);
                intent.putExtra("artist", artist_s);
                intent.putExtra("albume", album_s);
                intent.putExtra("audioformate", audioformate_s);
                intent.putExtra("inputPath", ProgressActivity.getVideoTextFilePath(VideoTrimedActivity.context));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }


                Intent progresssIntent = new Intent(VideoTrimedActivity.this, ProgressActivity.class);
                progresssIntent.putExtra("totalTime", "" + duration);
                startActivity(progresssIntent);
                finish();


            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();

    }

    /**
     * Maps a quality spinner position to the string sent as "quality". Positions 0 to 6 give VBR
     * strings, with the header 0 matching 1, and positions 7 to 13 give CBR strings, with the
     * header 7 matching 8. Any other position gives "8_VBR".
     */
    String getSelectedQuality(short index) {

        if (index == 0) {
            return "8_VBR";
        } else if (index == 1) {
            return "8_VBR";
        } else if (index == 2) {
            return "6_VBR";
        } else if (index == 3) {
            return "4_VBR";
        } else if (index == 4) {
            return "3_VBR";
        } else if (index == 5) {
            return "2_VBR";
        } else if (index == 6) {
            return "1_VBR";
        } else if (index == 7) {
            return "32k_CBR";
        } else if (index == 8) {
            return "32k_CBR";
        } else if (index == 9) {
            return "64k_CBR";
        } else if (index == 10) {
            return "128k_CBR";
        } else if (index == 11) {
            return "192k_CBR";
        } else if (index == 12) {
            return "256k_CBR";
        } else if (index == 13) {
            return "320k_CBR";
        } else {
            return "8_VBR";
        }


    }

    /**
     * Mute dialog choice, defaulting to mute and trim, so OK without touching the radio group
     * trims as well.
     */
    private String muteOperation = "muteTrim";

    /**
     * Created with the activity, so its Handler runs on the main thread and may touch views.
     */
    private StateObserver videoStateObserver = new StateObserver();

    /**
     * Polls playback while the range is playing. Each message updates the top bar and either
     * schedules another tick 50 ms later or stops playback at the range end and resets the
     * display.
     */
    public class StateObserver extends Handler {
        /**
         * True while a message is queued, so repeated start calls do not queue duplicate ticks.
         */
        private boolean alreadyStarted = false;

        /**
         * Runs after the 50 ms delay and queues the next message through
         * startVideoProgressObserving.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };


        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }


        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;

            rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
            // Keeps polling only while playing and short of the bottom bar's selected max, then
            // shows the position in the start label.
            if (mvideoView.isPlaying() && mvideoView.getCurrentPosition() < rb.getSelectedMaxValue()) {
                txtStartTime.setText(getTimeForTrackFormat((int) mvideoView.getCurrentPosition()));
                rbs.setVisibility(View.VISIBLE);
                postDelayed(observerWork , 50);
            } else {
                // Reaching the range end pauses playback, rewinds to the range start and hides the
                // progress bar, so the next play starts over from the start.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.play);
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    rbs.setSelectedMinValue(rb.getSelectedMinValue());
                    txtStartTime.setText(getTimeForTrackFormat((int) rb.getSelectedMinValue()));
                    rbs.setVisibility(View.INVISIBLE);
                }
                // Covers a pause from elsewhere, such as a drag or the accurate button: the
                // display is reset without seeking.
                if (!mvideoView.isPlaying()) {
                    videoPlayBtn.setBackgroundResource(R.drawable.play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat((int) rb.getSelectedMinValue()));
                }

            }
        }


    }

}
