/*
 * Shows the progress of a background conversion job and then presents its result. onCreate
 * registers FFmpegBrocastReceiver for the job's result broadcast and starts pollProgress. The
 * worker thread in pollProgress repeatedly reads a progress text file, takes the latest
 * out_time_ms value, turns it into a percentage against the totalTime extra and posts each update
 * to the main thread. When the receiver sets its static flagComplete, the thread posts the
 * completion screen, which plays video output inline or opens an audio player, using the
 * receiver's static output_path. Until then, back and up navigation ask before cancelling the job,
 * which stops the service and makes the polling loop end.
 */
package com.elvania.videotomp3.Activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvania.MyAds.AdCode;
import com.elvania.MyAds.StaticFlagsForAds;
import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.ActivityPlayer;
import com.elvania.videotomp3.FFmpegBrocastReceiver;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Service.VideoToMp3Service;
import com.elvania.videotomp3.mediaplayersample.AudioPlayerActivity;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

public class ProgressActivity extends AppCompatActivity
{
    public static boolean flag;
    /**
     * Set to the current instance in onCreate. freeFile and the polling thread pass it to
     * getVideoTextFilePath, and shareFile starts the chooser through it.
     */
    public static ProgressActivity context;
    private LinearLayout nativeAdContainer, adView;
    public boolean inappandratingcounter = true;
    public static boolean buttonshowonoff;
    public ProgressBar progBar;
    /**
     * Copies the bar's value after each accepted update and is reset to 0 when the job is
     * cancelled.
     */
    public int mProgressStatus = 0;
    /**
     * Latest whole percentage from progresscal; the int cast drops the fraction, so 49.9 becomes
     * 49.
     */
    int percent = 0;
    /**
     * Read from the "totalTime" intent extra. progresscal parses it as a long, so an absent or
     * non-numeric value leaves the computed progress at 0.
     */
    String totalTime = "";

    /**
     * Both handlers are built with the activity, on the main thread, so runnables the polling
     * thread posts to them run where views may be touched.
     */
    private Handler progressHanler = new Handler();
    private Handler mHandler = new Handler();
    private TextView text;

    FFmpegBrocastReceiver fFmpegBrocastReceiver;
    private String filename;
    private LinearLayout playerLayout,bottomLayout,play_studio_layout;
    private RelativeLayout progreess_parent;
    private Toolbar toolbar;
    private TextView outputPath;
    LinearLayout btn_play, btn_studio;
    VideoView vv;
    MediaController mediaController;
    /**
     * Decides whether the completion screen starts the video or only seeks to its first
     * millisecond; the completion listener sets it back to true.
     */
    boolean startFlag = true;

    /**
     * Builds the progress file path under a VideoToMP3 folder. From Android 10 (Q) on, the folder
     * is in the app's own external files directory; before that it is at the root of shared
     * external storage. The folder is created on each call if absent, and the returned path ends
     * in VideoToMP3.txt whether or not that file exists yet.
     */
    public static String getVideoTextFilePath(Context mContext)
    {
        String filepath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            File extStore = mContext.getExternalFilesDir(null);
            filepath = extStore.getAbsolutePath() + "/VideoToMP3";
        } else
            {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoToMP3";
        }
        File myDirectory = new File(filepath);
        if (!myDirectory.exists())
        {
            myDirectory.mkdirs();
        }
        return myDirectory.getAbsolutePath() + "/VideoToMP3.txt";
    }

    /**
     * The up arrow follows the same rule as onBackPressed: once backpressafter is set it simply
     * closes, and before that it asks through exitDialog.
     */
    private void setSupportedToolBar()
    {
        this.toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video To MP3");
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(backpressafter)
                    finish();
                else
                    exitDialog();
            }
        });
    }

    /**
     * Asks before cancelling a running job. On Yes it clears the progress file, finds a running
     * service whose process name contains videotomp3service3 and kills that process by pid, then
     * stops VideoToMp3Service. The completion step the polling thread then posts returns early
     * because the activity is already finishing.
     */
    public void exitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Are you sure you want to cancel current operation?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                try
                {
                    freeFile();
                    ActivityManager myActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List < ActivityManager.RunningServiceInfo > mService = myActivityManager.getRunningServices(1000);
                    // If several running services match, the pid of the last match in the list is
                    // kept.
                    for (int i = 0; i < mService.size(); i++)
                    {
                        if (mService.get(i).process.contains("videotomp3service3"))
                            id = mService.get(i).pid;
                    }
                    android.os.Process.killProcess(id);
                    stopService(new Intent(ProgressActivity.this, VideoToMp3Service.class));
                    mHandler.removeCallbacks(null);
                    // Both completion flags are set so the polling loop in pollProgress exits.
                    flag_complete = true;
                    FFmpegBrocastReceiver.flagComplete=true;
                    mProgressStatus = 0;
                    finish();
                } catch (Exception e)
                {}
                // These run even when a step in the try block throws, so the screen closes either
                // way.
                finish();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Set by readFile when progress=end is the last line read, and by a confirmed cancel; the
     * polling loop itself waits on the receiver's flag.
     */
    boolean flag_complete;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, so this call comes before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_progress_show);
        setSupportedToolBar();
        context = ProgressActivity.this;
        // Parses to 0, so progresscal yields 0 until readFile finds an out_time_ms line.
        substring = "00";
        flag_complete = false;
        progBar = findViewById(R.id.progressBar);
        text = findViewById(R.id.textView1);
        progreess_parent = findViewById(R.id.progreess_parent);
        playerLayout = findViewById(R.id.playerLayout);
        bottomLayout=findViewById(R.id.bottomLayout);
        btn_play = findViewById(R.id.playBtn);
        btn_studio = findViewById(R.id.ListBtn);
        outputPath = findViewById(R.id.outputPath);
        vv = findViewById(R.id.surface_view);
        // The ad call is made only when no purchase is recorded under the InApp preference, the
        // device is online, and the second stored ad flag is true.
        if ((!AdCode.toBoolean(AdCode.getPreferencesCustom(ProgressActivity.this, StaticFlagsForAds.purchaseFlag, "InApp"))) && isOnline())
            if ((AdCode.toBoolean(AdCode.getPreferencesCustom(ProgressActivity.this, StaticFlagsForAds.FaceboookInputGallery, "FaceboookInputGallery")))) {
                if (MainActivity.progress_ads_obj != null) {
                    if (MainActivity.progress_ads_obj != null) {
                        MainActivity.progress_ads_obj.getAdCallToAction();
                    }
                }
            }

        fFmpegBrocastReceiver = new FFmpegBrocastReceiver();
        totalTime = getIntent().getStringExtra("totalTime");
        // The action string must match the one the result broadcast is sent with. From API 33 the
        // receiver is registered as not exported, so other apps cannot deliver to it.
        IntentFilter intentFilter = new IntentFilter("com.elvania.videotomp3.videoeditorvideotomp3");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(fFmpegBrocastReceiver, intentFilter,RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(fFmpegBrocastReceiver, intentFilter);
        }

                AdCode.ShowingAd(this, 106, false, "Progress_Activity");

            // Cleared here so back and up go through exitDialog until the job has ended.
            backpressafter=false;
        play_studio_layout=findViewById(R.id.allviews);
        pollProgress();

        // allow the output video to start again once it has finished
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                startFlag = true;
            }
        });
    }
    /**
     * Runs the wait on a plain thread so the sleeps and file reads stay off the main thread. Every
     * view change is posted through mHandler or progressHanler instead.
     */
    public void pollProgress()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                // Polls about every 100 ms until the receiver marks the job complete. The
                // progress file's "progress=end" can be read before the result broadcast (and its
                // output path) arrives, so only the receiver's flag ends the loop. The loop is the
                // only path that reaches the completion UI below.
                while (!FFmpegBrocastReceiver.flagComplete)
                {
                    try {
                        readFile(getVideoTextFilePath(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // One UI update is posted on each pass, so a pass where readFile found nothing
                    // new redraws with the previous substring.
                    mHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            percent = (int) progresscal();
                            // The bar moves only while both its value and the new percent are at
                            // most 99, so this path never shows 100. A percent lower than the
                            // current one is still applied.
                            if (progBar.getProgress() <= 99 && percent <= 99)
                            {
                                progBar.setProgress(percent);
                                mProgressStatus = progBar.getProgress();
                                text.setText(progBar.getProgress() + "%");
                            }
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try
                {
                    progressHanler.post(new Runnable() {
                        public void run()
                        {
                            // A job cancelled with "Yes" ends here: its closing screen shows and
                            // opens nothing (output_path still names an earlier job's file).
                            if (isFinishing()) {
                                return;
                            }
                            // Empties the progress file so the next job starts reading from a
                            // blank file.
                            freeFile();
                            // Asks the media scanner to index the output so it appears in the
                            // MediaStore, which the share helpers query before Android 10.
                            scanMediaCard(FFmpegBrocastReceiver.output_path);
                            outputPath.setText(FFmpegBrocastReceiver.output_path);
                            outputPath.setSelected(true);
                            progreess_parent.setVisibility(View.GONE);
                            play_studio_layout.setVisibility(View.VISIBLE);
                            // For audio output the video view is hidden and AudioPlayerActivity
                            // opens at once with the path under the FilePath extra.
                            if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
                                vv.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                Intent intent = new Intent(ProgressActivity.this, AudioPlayerActivity.class);
                                intent.putExtra("FilePath", FFmpegBrocastReceiver.output_path);
                                startActivity(intent);
                            } else {
                                playerLayout.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);
                                vv.setVisibility(View.VISIBLE);
                                // From Q on, output_path is handed to the VideoView as a URI;
                                // before that, as a file path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    vv.setVideoURI(Uri.parse(FFmpegBrocastReceiver.output_path));
                                } else {
                                    vv.setVideoPath(FFmpegBrocastReceiver.output_path);
                                }
                                mediaController = new MediaController(ProgressActivity.this);
                                mediaController.setAnchorView(vv);
                                // The bottom padding of 120 pixels lifts the controls above the
                                // bottom of the anchor.
                                mediaController.setPadding(0, 0, 0, 120);
                                mediaController.setMediaPlayer(vv);
                                vv.setMediaController(mediaController);
                                vv.requestFocus();
                                if (startFlag == true) {
                                    vv.start();
                                } else {
                                    vv.seekTo(1);
                                }
                            }
                            // From here on, back and up leave without the cancel dialog.
                            backpressafter=true;
                        }
                    });
                }
                catch(Exception e) {}
                // This is also set on the worker thread right after posting, so back can close the
                // screen before the posted completion step has run.
                backpressafter=true;
            }
        }).start();
    }

    /**
     * Opening the file with PrintWriter truncates it to zero length and creates it if it is
     * missing; any error is dropped. readFile calls this after each parse that succeeds, so the
     * next pass sees only the lines written since.
     */
    public void freeFile()
    {
        try
        {
            PrintWriter pw = new PrintWriter(new File(getVideoTextFilePath(context)));
            pw.print("");
            pw.close();
        } catch (Exception e)
        {
        }
    }

    /**
     * The scan runs asynchronously, and its completion callback does nothing. Errors from starting
     * the scan are only printed.
     */
    private void scanMediaCard(String filename)
    {
        try
        {
            MediaScannerConnection.scanFile(this, new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri)
                {
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline.
     */
    private boolean isOnline()
    {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void onBackPressed()
    {
        if(backpressafter)
            super.onBackPressed();
        else
            exitDialog();
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so the call
     * is wrapped.
     */
    protected void onDestroy()
    {
        try
        {
            unregisterReceiver(fFmpegBrocastReceiver);
        }
        catch (Exception e){}
        super.onDestroy();
    }

    protected void onStart()
    {
        super.onStart();
       AdCode.setQueryFire(this, AdCode.activity_name);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Scans the whole file and keeps two things: the last line containing out_time_ms, split on
     * '=', and the last line read. For a last match "out_time_ms=5000000", parts[1] is "5000000",
     * which becomes substring for progresscal.
     */
    public void readFile(String fileName)
    {
        String line = "";
        try
        {
            String[] parts = {""};
            File file = new File(fileName);
            Scanner scan = new Scanner(file);
            while (scan.hasNextLine())
            {
                line = scan.nextLine();
                if (line.contains("out_time_ms"))
                {
                    parts = line.split("=");
                }
            }
            scan.close();
            // If no line contained out_time_ms, parts holds one element, so parts[1] throws and
            // the catch below skips the rest of this pass, including the end check and clearing
            // the file.
            substring = parts[1];

            Progressing(substring);
            freeFile();
            // Only the last line read is checked, so the end is noted only when "progress=end"
            // is the final line of the file at the time it is read. The polling in pollProgress
            // does not stop on it; it waits for the result broadcast.
            if (line.contains("progress=end"))
            {
                flag_complete = true;
            }
        }
        catch (Exception e)
        {
        }
    }

    public String substring;

    /**
     * Returns the current substring whatever operation is passed; it neither reads nor changes any
     * other state.
     */
    public String Progressing(String operation)
    {
        return substring;
    }

    /**
     * Divides the latest out_time_ms value by totalTime, multiplies by 100, then divides by 1000.
     * Example: 30000000 with totalTime 60000 gives 500, times 100 is 50000, and over 1000 is 50
     * percent. A parse failure, including a missing totalTime, returns 0. A totalTime of 0 throws
     * nothing because the division is in double; it yields infinity, or NaN when the value is also
     * 0.
     */
    public double progresscal()
    {
        double progress = 0;
        try
        {
            String pro_value = Progressing("return");
            long time_value = Long.parseLong(totalTime);
            progress = ((Double.parseDouble(pro_value) / time_value) * 100) / 1000;
        } catch (Exception e) {
        }
        return progress;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        // Playback is stopped, not only paused, whenever the screen leaves the foreground;
        // onResume does not restart it.
        super.onPause();
        try {
            if(vv!=null) {
                vv.pause();
                vv.stopPlayback();
            }
        }
        catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the player from OPERATION_FLAG. mp3 output goes to AudioPlayerActivity under the
     * FilePath extra; anything else goes to ActivityPlayer under videofilename.
     */
    public void playOutputSongAndVideo(View view) {
        if(MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
            Intent intent = new Intent(this, AudioPlayerActivity.class);
            intent.putExtra("FilePath", FFmpegBrocastReceiver.output_path);
            startActivity(intent);
        }
        else
        {
            Intent intent =new Intent(ProgressActivity.this,ActivityPlayer.class);
            intent.putExtra("videofilename",FFmpegBrocastReceiver.output_path);
            startActivity(intent);
        }
    }

    public void openMyStudio(View view)
    {
        Intent intent =new Intent(ProgressActivity.this,ActivityOutput.class);
        startActivity(intent);
    }

    /**
     * Maps the operation to the type code shareFile expects: "A" for mp3 output, "V" for
     * everything else.
     */
    public void ShareAudioVideo(View view) {
        if(MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
            shareFile(FFmpegBrocastReceiver.output_path, "A");
        }else {
            shareFile(FFmpegBrocastReceiver.output_path, "V");
        }
    }

    /**
     * Starts false once onCreate runs and becomes true when the job has ended. While it is true,
     * back and the up arrow close the screen without asking.
     */
    boolean backpressafter;
    /**
     * Posts the share to a handler bound to the calling thread's looper and builds an ACTION_SEND
     * intent with a video or audio MIME type. If type is neither "V" nor "A", an empty URI string
     * and no type are set. Any exception while building or starting the chooser is printed.
     */
    public void shareFile(final String shareFileName1, final String type) {
       Handler handler = new Handler();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    String uriStr = "";
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video To MP3");
                    // From Q on the receiver has already turned the output into a content URI.
                    if (type.equals("V"))
                    {
                        uriStr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? shareFileName1 : getVideoContentUriFromFilePath(ProgressActivity.this, shareFileName1);
                        intent.setType("video/*");
                    } else if (type.equals("A"))
                    {
                        uriStr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? shareFileName1 : getAudioContentUriFromFilePath(ProgressActivity.this, shareFileName1);
                        intent.setType("audio/*");
                    }
                    intent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.parse(uriStr));
                    context.startActivity(Intent.createChooser(intent, "Upload file via:"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries the MediaStore for the video row whose DATA column matches filePath and builds the
     * content URI by appending the row's _ID. For example, id 42 gives the external video content
     * URI followed by "/42".
     */
    public String getVideoContentUriFromFilePath(Context context, String filePath)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Uri audioUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection =
                {
                        MediaStore.Video.VideoColumns._ID
                };

        // With no matching item in the MediaStore the id stays -1 and null is returned.
        Cursor cursor = contentResolver.query(audioUri, projection, MediaStore.Video.VideoColumns.DATA + " LIKE ?", new String[] { filePath }, null);
        long id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(projection[0])) : -1;
        cursor.close();

        if (id == -1)
        {
            return  null;
        }
        return  audioUri.toString() + "/" + id;
    }

    /**
     * Same lookup as the video version, but against the audio collection, and returns the audio
     * content URI with the matched _ID appended, or null.
     */
    public String getAudioContentUriFromFilePath(Context context, String filePath)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Uri audioUri = MediaStore.Audio.Media.getContentUri("external");
        String[] projection =
                {
                        MediaStore.Audio.AudioColumns._ID
                };

        // With no matching item in the MediaStore the id stays -1 and null is returned.
        Cursor cursor = contentResolver.query(audioUri, projection, MediaStore.Audio.AudioColumns.DATA + " LIKE ?", new String[] { filePath }, null);
        long id = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(projection[0])) : -1;
        cursor.close();

        if (id == -1)
        {
            return  null;
        }
        return  audioUri.toString() + "/" + id;
    }

    /**
     * Tries the store app's market link first and falls back to the web page when no installed app
     * handles that link.
     */
    public void onRateUs(View view)
    {
        try {
            Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvania.videotomp3"));
            startActivity(gotoPlaystore);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elvania.videotomp3")));
        }

    }

    /**
     * Opens a chooser for an email draft to a fixed feedback address with a fixed subject.
     */
    public void onFeedBack(View view)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video to MP3 Feedback");
        startActivity(Intent.createChooser(intent, "Send Feedback:"));
    }
}
