/*
 * Runs one audio-replacement or audio-mixing job for each start request as a foreground service.
 * onStartCommand shows the notification and reads the job's paths and options from the intent into
 * static fields. It then probes the video for an audio track, counts the job in jobs and calls
 * addAudio. addAudio picks an ffmpeg-style argument list from the audio-track result, the output
 * extension and the flag, then runs NativeKit on a new thread. Each worker thread reports through
 * sendBroadcast, which sends the status broadcast and, for the last running job, stops the service
 * and kills the process whose id onStartCommand looked up.
 */
package com.elvania.ffmpeg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elvania.videotomp3.Activity.PreviewAddSelectedAudioActivity;
import com.elvania.videotomp3.Activity.PreviewOriginalPlusSelectedAudioActivity;
import com.elvania.videotomp3.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Foreground service that mixes or replaces a video's audio track with an external audio file
 * using NativeKit. The job settings live in static fields, so each start overwrites the values of
 * the previous one; each job's worker thread keeps its own copies of the values it reads.
 */
public class AddExternalAudio extends Service {
    /**
     * Progress file path from getAudioProgressTextPath, reassigned at the start of each addAudio
     * call and passed after "-progress" in every command, the ffmpeg option that names where
     * periodic key=value progress lines are written.
     */
    private static String Progpath;
    public static String audext;
    NotificationManager notificationManager;
    String CHANNEL_ID = "my_channel_01";
    Notification myNotification;
    /**
     * Start of the span to replace in "segments" mode, in whole seconds as a string; addAudio
     * parses it with Long.parseLong, so a value such as "10.5" throws NumberFormatException.
     */
    public static String starttime = "0";
    /**
     * End of that span, parsed the same way; with starttime "10" and endtime "25" the inserted
     * external audio is 15 seconds long.
     */
    public static String endtime = "0";

    public static String path;
    public static String outputpath;
    /**
     * Output extension from the intent's "extension" extra, compared case-sensitively against
     * "mp4" and "3gp" to choose a command.
     */
    public static String extension = "";
    /**
     * Job mode: "single", "multiple" or "segments", compared without regard to case;
     * onStartCommand calls a method on it straight away, so the "flag" extra must be present.
     */
    static String flag;
    /**
     * Weight for the external track in "multiple" mode, from the "value" extra; addAudio parses it
     * as a float and gives the video's own track 1 minus this value.
     */
    public static String audioVolume = "0";
    public static String videoVolume = "0";
    /**
     * Lower-cased text after the audio path's last dot; "mp3" selects the commands that set no
     * audio bitrate option.
     */
    public static String AudioExtension = "";
    /**
     * METADATA_KEY_HAS_AUDIO result: null when the retriever reports no audio track, which sends
     * addAudio to the replace-only commands. Any other value, including the "" set when probing
     * throws, takes the branches for video with audio.
     */
    public static String flag_check_video_mute_or_not;
    /**
     * Pid of a running service whose process name contains "addAudio", found in onStartCommand;
     * sendBroadcast kills this pid after the last job finishes.
     */
    private int processid;
    /** Jobs whose worker thread has not sent its broadcast yet; the process ends with the last. */
    private final AtomicInteger jobs = new AtomicInteger();

    /**
     * Returns the path of progress.txt inside a ".temp" folder under VideoToMP3/AddAudioToVideo,
     * creating the folder when it is missing; the file itself is not created here.
     */
    public static String getAudioProgressTextPath(Context context) {
        // From Android 10 on, the base is the app's own external files directory; on older
        // versions it is the root of shared external storage.
        String ourpath  = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?context.getExternalFilesDir(null).getAbsolutePath():Environment.getExternalStorageDirectory().getAbsolutePath())+"/VideoToMP3/AddAudioToVideo/.temp";
        File file=new File(ourpath);
        if(!file.exists())
        {
            // mkdirs also creates any missing parent folders along the path.
            file.mkdirs();
        }
        return file.getAbsolutePath()+"/progress.txt";
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CHANNEL_ID="my_channel_01";

        Intent notificationIntent;
        // The flag is read first because it decides which activity the notification opens.
        flag=intent.getStringExtra("flag");
        // "multiple" opens the mixing preview; "single", "segments" or any other value opens the
        // add-audio preview.
        if(flag.equalsIgnoreCase("multiple"))
        {
            notificationIntent = new Intent(this, PreviewOriginalPlusSelectedAudioActivity.class);
        }
        else
        {
            notificationIntent = new Intent(this, PreviewAddSelectedAudioActivity.class);
        }
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a service rather
        // than from an activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 12 and later require each PendingIntent to declare its mutability; nothing fills
        // this one in later, so it is immutable.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, a notification must name a channel; creating a channel whose id
            // already exists does not add a second one, so each start can repeat this.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            myNotification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Creating Output...")
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(resultIntent)
                    .setAutoCancel(false)
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A foreground-service start must be followed by startForeground. From Android 10
                // on, it can also take a service type, here data sync, with notification id 2000.
                startForeground(2000, myNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(2000, myNotification);
            }
        } else {
            myNotification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Creating Output...")
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(resultIntent)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2000, myNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(2000, myNotification);
            }
        }
        //getting process id
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services. When several process names contain "addAudio", the
        // last match wins. When none does, processid keeps its earlier value.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("addAudio")) {
                processid = services.get(i).pid;

            }
        }
        //getting data from intent
       String videoUri = intent.getStringExtra("videoUri");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource takes the video path as a string; if it throws, for example on an
            // unreadable path, the catch below runs and extraction is skipped.
            retriever.setDataSource(videoUri);
            flag_check_video_mute_or_not = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } catch (Exception e) {
            // An empty string rather than null, so a video that cannot be probed goes down the
            // branches for video with audio.
            flag_check_video_mute_or_not = "";

        }
        try {
            // release sits in its own try because it can throw as well, and the probe result is
            // already stored by then.
            retriever.release();
        } catch (Exception e) {
        }
        String AudioPath = intent.getStringExtra("audioUri");
        outputpath = intent.getStringExtra("ouputPath");
        extension = intent.getStringExtra("extension");
        // Takes the text after the last dot, so "/music/Song.MP3" gives "MP3" and then "mp3"; with
        // no dot, lastIndexOf returns -1 and substring(0) keeps the whole trimmed path.
        AudioExtension = AudioPath.trim().substring(AudioPath.trim().lastIndexOf(".") + 1);
        AudioExtension = AudioExtension.toLowerCase();
        // "multiple" reads only the volume and "segments" only the two times; static fields not
        // read here keep whatever an earlier start stored.
        if (flag.equalsIgnoreCase("multiple")) {
            audioVolume = intent.getStringExtra("value");
        } else if (flag.equalsIgnoreCase("segments")) {
            starttime = intent.getStringExtra("mintime");
            endtime = intent.getStringExtra("maxvalue");
        }
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: flag-> " + flag);
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: outputpath-> " + outputpath);

        Log.e("AddExternalAudio", "AudioPath OnActivityResult: audiouri-> " + AudioPath);
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: videouri-> " + videoUri);
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: extension-> " + extension);

        Log.e("AddExternalAudio", "AudioPath OnActivityResult: multipletimeformat-> " + audioVolume);
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: starttime-> " + starttime);
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: endtime-> "+ endtime );
        Log.e("AddExternalAudio", "AudioPath OnActivityResult: flag_check_video_mute_or_not-> " + flag_check_video_mute_or_not);

        // The count must already include this job before its worker thread can reach
        // sendBroadcast, whose decrement decides when the service stops and the process ends.
        jobs.incrementAndGet();
        addAudio(videoUri,AudioPath,this);
        // START_NOT_STICKY stops the system from restarting the service with a null intent after
        // it is killed; this method reads extras from the intent on every path.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Builds and starts one encoder job on a background thread, picking the argument list from
     * three inputs: whether the video has an audio track, the output extension and the flag
     * ("single", "multiple" or "segments"). Every path ends in exactly one broadcast, and that
     * broadcast stops the service and kills its process once no other job is still running.
     */
    public void addAudio(String path, String audiouri, Context context) {
        // Recomputed on every call; the field is shared by all jobs, and worker threads read it
        // when they build their command.
        Progpath=getAudioProgressTextPath(context);
        // This job's values: its worker thread reads these, not the static fields a later start
        // overwrites.
        final String outputpath = AddExternalAudio.outputpath, audioVolume = AddExternalAudio.audioVolume,
                starttime = AddExternalAudio.starttime, endtime = AddExternalAudio.endtime;
        // A video with no audio track: the external file becomes the only audio, with "-map 1:a:0"
        // taking its first audio stream and "-map 0:v:0" keeping the first video stream.
        if (flag_check_video_mute_or_not == null) {
            // mp4 output copies the video stream with "-c:v copy"; other containers re-encode it
            // at a fixed quality of 5.
            if (extension.equals("mp4")) {
                // An mp3 source gets no "-b:a" option, while other audio formats are encoded at
                // 32k.
                if(AudioExtension.equals("mp3")){

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String output_path = outputpath;
                            // Arguments follow ffmpeg's command-line syntax. Input 0 is the video
                            // and input 1 is the external audio. "-shortest" ends the output with
                            // the shorter stream, and "-y" overwrites an existing output file. A
                            // true result from process is reported as success.
                            if (NativeKit.getInstance().process(new String[]{
                                    "-progress",Progpath,
                                    "-i", path,
                                    "-i",audiouri,
                                    "-strict","experimental",
                                    "-c:v","copy",
                                    "-map", "0:v:0",
                                    "-map", "1:a:0",
                                    "-shortest", "-y",
                                    output_path

                            })) {
                                // Either outcome sends one broadcast, which pairs with the
                                // increment done in onStartCommand.
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);

                            } else {
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                            }
                        }
                    }).start();
                }
                else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String output_path=outputpath;
                            // Same as the mp3 case plus "-b:a 32k", which sets the output audio
                            // bitrate to 32 kbit/s.
                            if (NativeKit.getInstance().process(new String[]{
                                    "-progress",Progpath,
                                    "-i", path,
                                    "-i",audiouri,
                                    "-strict","experimental",
                                    "-c:v","copy",
                                    "-map", "0:v:0",
                                    "-map", "1:a:0",
                                    "-b:a","32k",
                                    "-shortest", "-y",
                                    output_path
                            })) {
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                            } else {
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                            }
                        }
                    }).start();
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String output_path=outputpath;
                        // For non-mp4 output the video is not copied; "-qscale:v 5" gives the
                        // re-encoded video a fixed quality level instead of a bitrate.
                        if (NativeKit.getInstance().process(new String[]{
                                "-progress",Progpath,
                                "-i", path,
                                "-i",audiouri,
                                "-strict","experimental",
                                "-map", "0:v:0",
                                "-map", "1:a:0",
                                "-b:a","32k",
                                "-qscale:v","5",
                                "-shortest", "-y",
                                output_path
                        })) {
                            sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                        } else {
                            sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                        }
                    }
                }).start();
            }
        }
        else {
            // From here the video has an audio track; this half handles containers other than mp4,
            // where each command re-encodes the video instead of copying it.
            if (!extension.equals("mp4")) {
                // "single" drops the video's own audio and keeps only the external track, the same
                // mapping as for a silent video.
                if (flag.equalsIgnoreCase("single")) {
                    // 3gp gets the same options as other containers in a different order; "-q:v"
                    // and "-qscale:v" name the same ffmpeg option.
                    if(extension.equals("3gp")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String output_path=outputpath;
                                if (NativeKit.getInstance().process(new String[]{
                                        "-progress",Progpath,
                                        "-i", path,
                                        "-i",audiouri,
                                        "-strict","experimental",
                                        "-q:v","5",
                                        "-map", "0:v:0",
                                        "-map", "1:a:0",
                                        "-b:a","32k",
                                        "-shortest",
                                        "-y",
                                        output_path
                                })) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }
                            }
                        }).start();
                    }else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String output_path = outputpath;
                                // Covers every extension that is neither mp4 nor 3gp.
                                if (NativeKit.getInstance().process(new String[]{
                                        "-progress",Progpath,
                                        "-i", path,
                                        "-i", audiouri,
                                        "-strict", "experimental",
                                        "-map", "0:v:0",
                                        "-map", "1:a:0",
                                        "-b:a","32k",
                                        "-qscale:v", "5",
                                        "-shortest", "-y",
                                        output_path
                                })) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }

                            }

                        }).start();
                    }
                } else if (flag.equalsIgnoreCase("multiple")) {
                    // For example, audioVolume "0.25" gives videoVolume "0.75". parseFloat throws
                    // NumberFormatException when the extra is not a number.
                    final String videoVolume = String.valueOf(1.0 - Float.parseFloat(audioVolume));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String output_path=outputpath;
                            // Here the external audio is input 0 and the video is input 1, which
                            // is the reverse of the other commands. That is why the video is
                            // mapped as "1:v" and why volume=audioVolume applies to the
                            // external track. amerge of two stereo streams gives four channels,
                            // and pan folds c0+c2 into left and c1+c3 into right.
                            if (NativeKit.getInstance().process(new String[]{
                                            "-progress",Progpath,
                                            "-i", audiouri,
                                            "-i", path,
                                            "-strict", "experimental",
                                            "-filter_complex",
                                            "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume="+audioVolume+"[a1];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume="+videoVolume+"[a2];[a1][a2]amerge,pan=stereo|c0<c0+c2|c1<c1+c3[out]",
                                            "-map","1:v",
                                            "-map","[out]",
                                            "-ac","2",
                                            "-q:v","5",
                                            "-shortest", "-y",
                                            output_path
                                    }
                            )) {
                                sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                            } else {
                                sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                            }

                        }

                    }).start();

                } else if (flag.equalsIgnoreCase("segments")) {

                    // The times are whole seconds; with starttime "10" and endtime "25",
                    // insertLength is "15".
                    long timevalue = Long.parseLong(starttime);
                    String insertLength = String.valueOf(Long.parseLong(endtime) - timevalue);
                    if(!extension.equals("mp4")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String output_path=outputpath;
                                // The filter keeps the video's audio up to starttime, then the
                                // first insertLength seconds of the external audio, then the
                                // video's audio from endtime on. asetpts resets each piece's
                                // timestamps to zero so concat joins them end to end. With 10, 25
                                // and 15, the result is 10 s of original, 15 s of external, then
                                // the original from 25 s.
                                if (NativeKit.getInstance().process(new String[]{
                                                "-progress",Progpath,
                                                "-i", path,
                                                "-i", audiouri,
                                                "-strict", "experimental",
                                                "-filter_complex", "[0:a]atrim=end="+starttime+",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=0:"+insertLength+",asetpts=PTS-STARTPTS[aud2];[0:a]atrim=start="+endtime+",asetpts=PTS-STARTPTS[aud3];[aud1][aud2][aud3]concat=n=3:v=0:a=1[aout]",
                                                "-map", "0:v",
                                                "-map","[aout]",
                                                "-q:v", "5",
                                                "-b:a","32k",
                                                "-shortest", "-y",
                                                output_path
                                        }
                                )) {
                                    sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }

                            }

                        }).start();
                    }

                    else
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String output_path=outputpath;
                                // Identical to the command above except that no audio bitrate is
                                // set.
                                if (NativeKit.getInstance().process(new String[]{
                                                "-progress",Progpath,
                                                "-i", path,
                                                "-i", audiouri,
                                                "-strict", "experimental",
                                                "-filter_complex", "[0:a]atrim=end="+starttime+",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=0:"+insertLength+",asetpts=PTS-STARTPTS[aud2];[0:a]atrim=start="+endtime+",asetpts=PTS-STARTPTS[aud3];[aud1][aud2][aud3]concat=n=3:v=0:a=1[aout]",
                                                "-map", "0:v",
                                                "-map","[aout]",
                                                "-q:v", "5",
                                                "-shortest", "-y",
                                                output_path
                                        }
                                )) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }

                            }

                        }).start();
                    }

                }
            } else {
                // mp4 output when the video has its own audio track.
                if (flag.equalsIgnoreCase("single")) {
                    if(extension.equals("3gp")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String output_path=outputpath;
                                if (NativeKit.getInstance().process(new String[]{
                                        "-progress",Progpath,
                                        "-i", path,
                                        "-i",audiouri,
                                        "-strict","experimental",
                                        "-map", "0:v:0",
                                        "-map", "1:a:0",
                                        "-q:v","5",
                                        "-b:a","32k",
                                        "-shortest", "-y",
                                        output_path
                                })) {
                                    Log.e("AddExternalAudio", "AudioPath  ffmpeg 3gp");
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    Log.e("AddExternalAudio", "AudioPath  ffmpeg 3gp 2");
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }
                            }
                        }).start();
                    }
                    else if(AudioExtension.equals("mp3")){
                        // An mp3 source is combined with the copied video stream and gets no audio
                        // bitrate option.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String output_path=outputpath;
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg output_path-> " + output_path);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg Progpath-> " + Progpath);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg path-> " + path);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg audiouri-> " + audiouri);
                                if (NativeKit.getInstance().process(new String[]{
                                        "-progress",Progpath,
                                        "-i", path,
                                        "-i",audiouri,
                                        "-strict","experimental",
                                        "-q:v","5",
                                        "-map", "0:v:0",
                                        "-map", "1:a:0",
                                        "-c:v","copy",
                                        "-shortest", "-y",
                                        output_path
                                })) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    Log.e("AddExternalAudio", "AudioPath  ffmpeg " +" 2");
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }
                            }
                        }).start();
                    }
                    else
                    {
                        // Any other audio format takes the same command plus "-b:a 32k".
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String output_path=outputpath;
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg output_path-> " + output_path);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg Progpath-> " + Progpath);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg path-> " + path);
                                Log.e("AddExternalAudio", "AudioPath  ffmpeg audiouri-> " + audiouri);
                                if (NativeKit.getInstance().process(new String[]{
                                        "-progress",Progpath,
                                        "-i", path,
                                        "-i",audiouri,
                                        "-strict","experimental",
                                        "-q:v","5",
                                        "-map", "0:v:0",
                                        "-map", "1:a:0",
                                        "-b:a","32k",
                                        "-c:v","copy",
                                        "-shortest", "-y",
                                        output_path
                                })) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    Log.e("AddExternalAudio", "AudioPath  ffmpeg " +" 2");
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }
                            }
                        }).start();
                    }

                } else if (flag.equalsIgnoreCase("multiple")) {
                    // This uses the same weighting as the branch for video with audio: the
                    // external track gets audioVolume and the original gets the rest. Here
                    // "-c:v copy" keeps the video stream without re-encoding it.
                    final String videoVolume = String.valueOf(1.0 - Float.parseFloat(audioVolume));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String output_path=outputpath;
                            // pan sums matching channels from the four-channel amerge output. With
                            // weights 0.25 and 0.75, the left output is 0.25 times the external
                            // left plus 0.75 times the original left.
                            if (NativeKit.getInstance().process(new String[]{
                                            "-progress",Progpath,
                                            "-i", audiouri,
                                            "-i", path,
                                            "-q:v","5",
                                            "-strict", "experimental",
                                            "-filter_complex",
                                            "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume="+audioVolume+"[a1];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume="+videoVolume+"[a2];[a1][a2]amerge,pan=stereo|c0<c0+c2|c1<c1+c3[out]",
                                            "-map","1:v",
                                            "-map","[out]",
                                            "-ac","2",
                                            "-c:v","copy",
                                            "-shortest", "-y",
                                            output_path
                                    }
                            )) {
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                            } else {
                                sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                            }

                        }

                    }).start();

                } else if (flag.equalsIgnoreCase("segments")) {

                    // Same arithmetic as the other segments branch: endtime minus starttime, so
                    // "25" and "10" give an insert of "15" seconds.
                    long timevalue = Long.parseLong(starttime);
                    String insertLength = String.valueOf(Long.parseLong(endtime) - timevalue);

                    if(!extension.equals("mp4")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String output_path=outputpath;
                                if (NativeKit.getInstance().process(new String[]{
                                                "-progress",Progpath,
                                                "-i", path,
                                                "-i", audiouri,
                                                "-strict", "experimental",
                                                "-filter_complex", "[0:a]atrim=end="+starttime+",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=0:"+insertLength+",asetpts=PTS-STARTPTS[aud2];[0:a]atrim=start="+endtime+",asetpts=PTS-STARTPTS[aud3];[aud1][aud2][aud3]concat=n=3:v=0:a=1[aout]",
                                                "-map", "0:v",
                                                "-map","[aout]",
                                                "-b:a","32k",
                                                "-q:v", "5",
                                                "-shortest", "-y",
                                                output_path
                                        }
                                )) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }

                            }

                        }).start();
                    }
                    else
                    {
                        // For mp4 output the segment command copies the video stream and sets no
                        // audio bitrate.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String output_path=outputpath;
                                if (NativeKit.getInstance().process(new String[]{
                                                "-progress",Progpath,
                                                "-i", path,
                                                "-i", audiouri,
                                                "-strict", "experimental",
                                                "-filter_complex", "[0:a]atrim=end="+starttime+",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=0:"+insertLength+",asetpts=PTS-STARTPTS[aud2];[0:a]atrim=start="+endtime+",asetpts=PTS-STARTPTS[aud3];[aud1][aud2][aud3]concat=n=3:v=0:a=1[aout]",
                                                "-map", "0:v",
                                                "-map","[aout]",
                                                "-c:v","copy",
                                                "-q:v", "5",
                                                "-shortest", "-y",
                                                output_path
                                        }
                                )) {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "success", context, output_path);
                                } else {
                                    sendBroadcast( "com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context, output_path);
                                }

                            }

                        }).start();
                    }
                }
            }
        }
    }
    /**
     * The broadcast must go out before killProcess. Once the process is killed, nothing after that
     * point runs. Only a success broadcast carries the output path, the job's own. The service
     * stops and the process ends only when no other job is still running.
     */
    private  void sendBroadcast( String action, String flag, Context context, String outputpath) {
        // The status is compared case-sensitively; any status other than "success" is sent as
        // given and carries no output path.
        if (flag.equals("success")) {
            final Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("status", flag);
            // The "outputpath" extra carries the path captured by this job's own thread.
            intent.putExtra("outputpath",outputpath);
            // context.sendBroadcast(Intent) is the platform method, not this four-argument helper;
            // the intent is addressed by its action alone, with no component or package set.
            context.sendBroadcast(intent);
            // decrementAndGet is atomic, so when worker threads finish together, only the thread
            // that brings the count to zero shuts the service down.
            if (jobs.decrementAndGet() == 0) {
                stopSelf();
                // killProcess ends the pid found in onStartCommand; when that pid is this process,
                // no code after this line runs.
                android.os.Process.killProcess(processid);
            }
        }
        else
        {
            final Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("status", flag);
            context.sendBroadcast(intent);
            if (jobs.decrementAndGet() == 0) {
                stopSelf();
                android.os.Process.killProcess(processid);
            }
        }
    }
}
