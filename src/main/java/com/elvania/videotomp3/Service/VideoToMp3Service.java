/*
 * Runs audio extraction, muting and trimming jobs on video files as a foreground service, driving
 * a native runner that takes ffmpeg-style argument arrays. onCreate posts an ongoing notification
 * and enters the foreground. onStartCommand then reads the job from the intent extras, picks an
 * output file under a VideoToMP3 folder, records the pid of the service process and dispatches to
 * one job method. Each job method builds its argument array and runs it on a new thread, with
 * Progpath or a progPath parameter as the -progress target. When the command returns,
 * sendBroadcast announces success or failure, then stops the service and kills the recorded
 * process.
 */
package com.elvania.videotomp3.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elvania.ffmpeg.NativeKit;
import com.elvania.videotomp3.Activity.ProgressActivity;
import com.elvania.videotomp3.R;

import java.io.File;
import java.util.List;

public class VideoToMp3Service extends Service {
    /**
     * Static, so one value is shared by every instance; onStartCommand writes it and sendBroadcast
     * reads it for the success broadcast.
     */
    public static String outputPath = "";
    static String outputPathString;
    /**
     * Target of -progress for the commands that read it directly (VideoToMp3, muteVideo,
     * trimVideo); onStartCommand fills it from the extra keyed inputPath and passes it on to the
     * mp3 methods as progPath.
     */
    String Progpath = "";
    /**
     * Pid killed by sendBroadcast after each job; onStartCommand sets it from the running service
     * whose process name contains videotomp3service3, and it keeps its previous value (0 at first)
     * when none matches.
     */
    private static int processid;
    String audiocodec = "";
    private String audioformate;
    private String fileName;
    private String title;
    private String artist;
    private String album;
    private String quality;
    /**
     * Chooses between silencing a range inside the whole file and writing a silent trimmed copy;
     * onStartCommand sets it from an extra just before muteVideo is called.
     */
    boolean muteSelectedPartOnly =false;
    static String extension;
    /**
     * Channel used for the foreground notification on API 26 and above.
     */
    String CHANNEL_ID = "my_channel_02";
    Notification myNotification;
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Tapping the notification opens ProgressActivity; NEW_TASK is needed because the activity
        // is started from a service context rather than an activity.
        Intent notificationIntent = new Intent(this, ProgressActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CHANNEL_ID = "my_channel_02";

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is mandatory for PendingIntents from API 31 on, and the intent is never
        // changed after creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);


        // From API 26 every notification must name a channel, so the channel is registered first
        // and setChannelId links the notification to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            myNotification = new NotificationCompat.Builder(this)
                    .setContentTitle("Video To MP3")
                    .setContentText("Creating Output...")
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent).setOngoing(true)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher).build();

            // API 29 added the overload that takes a foreground service type, here data sync;
            // older versions use the two-argument form. 2291 is the notification id, shared by
            // both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2291, myNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(2291, myNotification);
            }
        } else {
            // Before API 26 there are no channels, so the same notification is built without
            // setChannelId.
            myNotification = new NotificationCompat.Builder(this)
                    .setContentTitle("Video To MP3")
                    .setContentText("Creating Output...")
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent).setOngoing(true)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher).build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2291, myNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(2291, myNotification);
            }

        }
    }

    /**
     * Returns <root>/VideoToMP3/VideoTomp3/<filename>.<aud>, creating the folder when missing.
     * From API 29 the root is the app-specific external files directory; earlier it is the shared
     * external storage root. Example: filename song and aud mp3 give
     * .../VideoToMP3/VideoTomp3/song.mp3. An existing file of that name is not checked for; the
     * commands pass -y, so it is overwritten.
     */
    public static String getAudioOutputPath(String filename, String aud, Context context) {
        String singlepath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            singlepath = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            singlepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        singlepath += "/VideoToMP3/" + "VideoTomp3";
        File direct = new File(singlepath);
        if (!direct.exists()) {
            // mkdirs also creates any missing parent folders.
            direct.mkdirs();
        }
        return direct.getAbsolutePath() + "/" + filename + "." + aud;
    }

    /**
     * The extension picks between re-encoding to mp3 and copying the source audio stream. Putting
     * -ss before -i seeks on the input, and -t then limits how much is written from that point, so
     * endTime is used as a length.
     */
    public void VideoToMp3(String videoUri, String startTime, String endTime, String outputPath, Context context, String extension) {
        // process blocks until the command ends, so it runs on its own thread and the caller
        // returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (extension.equals("mp3")) { // mp3
                    // -vn drops the video stream; -q:a 9 sets a variable bitrate quality level
                    // instead of a fixed bitrate.
                    boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", Progpath,
                            "-ss", startTime,
                            "-i", videoUri,
                            "-t", endTime,
                            "-vn",
                            "-acodec", "mp3",
                            "-q:a", "9",
                            "-y", // Overwrite output files without asking
                            outputPath});
                    if (processResult) {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                    }

                } else {// other format conversion
                    // -acodec copy keeps the source audio bytes without re-encoding, so the output
                    // container must be able to hold that codec.
                    boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", Progpath,
                            "-ss", startTime,
                            "-i", videoUri,
                            "-t", endTime,
                            "-vn",
                            "-acodec", "copy",
                            "-y", // Overwrite output files without asking
                            outputPathString});
                    if (processResult) {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                    }

                }

            }
        });
        thread.start();
    }

    /**
     * Re-encodes the range to mp3 at the fixed bitrate in quality (passed to -b:a) and writes
     * title, artist and album tags. Here -ss and -t follow -i, so they apply to the output: the
     * input is decoded from its start and audio before startTime is discarded, which is slower but
     * exact.
     */
    public void convertVideoToMp3WithCBR(Context context, String inputPath, String startTime, String endTime, String outputPathString, String progPath, String quality, String songTitle, String artistStr, String albumStr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", progPath,
                        "-i", inputPath,
                        "-metadata", "title=" + songTitle,
                        "-metadata", "artist=" + artistStr,
                        "-metadata", "album=" + albumStr,
                        "-ss", startTime,
                        "-t", endTime,
                        "-vn",
                        "-acodec", "mp3",
                        "-b:a", quality,
                        "-y", // Overwrite output files without asking
                        outputPathString});

                if (processResult) {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                } else {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                }
            }

        });
        thread.start();
    }

    /**
     * Same command as the CBR method except that quality goes to -q:a, a variable bitrate quality
     * level, rather than -b:a.
     */
    public void convertVideoToMp3WithVBR(Context context, String inputPath, String startTime, String endTime, String outputPathString, String progPath, String quality, String songTitle, String artistStr, String albumStr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", progPath,
                        "-i", inputPath,
                        "-metadata", "title=" + songTitle,
                        "-metadata", "artist=" + artistStr,
                        "-metadata", "album=" + albumStr,
                        "-ss", startTime,
                        "-t", endTime,
                        "-vn",
                        "-acodec", "mp3",
                        "-q:a", quality,
                        "-y", // Overwrite output files without asking
                        outputPathString});

                if (processResult) {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                } else {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                }
            }
        });
        thread.start();
    }

    /**
     * Writes the source audio stream unchanged with the given tags; onStartCommand takes this path
     * when the format extra contains Copy and names the file with the audioCodec extra as its
     * extension.
     */
    public void copyVideoToMp3(Context context, String inputPath, String startTime, String endTime, String outputPathString, String progPath, String songTitle, String artistStr, String albumStr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", progPath,
                        "-i", inputPath,
                        "-metadata", "title=" + songTitle,
                        "-metadata", "artist=" + artistStr,
                        "-metadata", "album=" + albumStr,
                        "-ss", startTime,
                        "-t", endTime,
                        "-vn",
                        "-acodec", "copy",
                        "-y", // Overwrite output files without asking
                        outputPathString});

                if (processResult) {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                } else {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                }
            }
        });
        thread.start();
    }

    /**
     * Broadcasts the result on action and then ends the service. Success carries the extras
     * success and outputpath (the static outputPath); failure carries only an extra named fail, so
     * receivers must test which key is present. Both branches call stopSelf and then kill
     * processid, so when that pid is this process nothing runs after this call.
     */
    private void sendBroadcast(String action, String success_or_fail, Context context) {

        if (success_or_fail.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", success_or_fail);
            intent.putExtra("outputpath", outputPath);
            context.sendBroadcast(intent);

            stopSelf();
            android.os.Process.killProcess(processid);
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("fail", success_or_fail);
            context.sendBroadcast(intent);


            stopSelf();
            android.os.Process.killProcess(processid);
        }


    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }




    /**
     * With muteSelectedPartOnly set, the whole file is kept and the volume is zeroed where t
     * lies between starttime and trimDuration. The second value therefore acts as an end timestamp
     * in seconds. Video is stream-copied and audio is re-encoded. Otherwise "-an" drops all audio
     * from the trimmed range and the remaining streams are copied.
     */
    public void muteVideo(final String inputpath, final String starttime, final String trimDuration , final String outputpath, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: starttime 5 and trimDuration 12 silence seconds 5 to 12 of the
                // full-length output. -strict experimental lets the audio re-encode use encoders
                // that ffmpeg marks as experimental.
                if (muteSelectedPartOnly){
                    boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", Progpath,
                            "-i", inputpath,
                            "-af", "volume=enable='between(t," + starttime + "," + trimDuration + ")':volume=0",
                            "-strict", "experimental",
                            "-c:v", "copy",
                            "-y", // Overwrite output files without asking
                            outputpath});
                    if (processResult){
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);

                    } else{
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                    }

                }else {
                    // -ss before -i plus -t keeps only the range; -an removes the audio, and -c
                    // copy copies the other streams without re-encoding, so the cut falls on a
                    // keyframe.
                    boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", Progpath,
                            "-ss", starttime,
                            "-i", inputpath,
                            "-t", trimDuration,
                            "-an",
                            "-c", "copy",
                            "-y", // Overwrite output files without asking
                            outputpath});

                    if (processResult) {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);

                    } else {
                        sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                    }
                }
            }
        }).start();
    }

    /**
     * Cuts the range without re-encoding. -ss before -i seeks the input and -t caps the length, so
     * endtime is a duration: starttime 10 and endtime 5 give seconds 10 to 15. With -c copy every
     * stream is copied, so the cut begins at a keyframe near starttime, not exactly on it.
     */
    public void trimVideo(final String inputpath, final String starttime, final String endtime, final String outputpath, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean processResult = NativeKit.getInstance().process(new String[]{"-progress", Progpath,
                        "-ss", starttime,
                        "-i", inputpath,
                        "-t", endtime,
                        "-c", "copy",
                        "-y", // Overwrite output files without asking
                        outputpath});

                if (processResult) {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "success", context);
                } else {
                    sendBroadcast("com.elvania.videotomp3.videoeditorvideotomp3", "fail", context);
                }
            }
        }).start();


    }

    /**
     * Reads the job, picks its output path, finds the pid to kill afterwards and starts one job
     * thread. START_NOT_STICKY keeps the system from recreating the service with a null intent
     * after its process dies.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // videoUri and isFrom must be present, and for mp3 jobs so must audioformate and quality,
        // since each is dereferenced without a null check.
        String videoUri = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String isFrom = intent.getStringExtra("isFrom");
        audiocodec = intent.getStringExtra("audioCodec");
        fileName = intent.getStringExtra("fileName");
        title = intent.getStringExtra("title");
        artist = intent.getStringExtra("artist");
        // The album tag is read from the extra keyed albume; senders must use that exact key.
        album = intent.getStringExtra("albume");
        quality = intent.getStringExtra("quality");
        audioformate = intent.getStringExtra("audioformate");
        // Keeps what follows the last dot of the trimmed videoUri: /x/clip.mkv gives mkv. With no
        // dot, lastIndexOf returns -1, so the whole trimmed string becomes the extension.
        extension = videoUri.trim().substring(videoUri.trim().lastIndexOf(".") + 1);

        // mp3 jobs in Copy mode take the audioCodec extra as the file extension and all other mp3
        // jobs use mp3; mute and trim keep the source extension in their own folders. Any other
        // isFrom value leaves outputPath as it was and starts no job.
        if (isFrom.equalsIgnoreCase("mp3")) {
            if (audioformate.contains("Copy")) {
                outputPath = getAudioOutputPath(fileName, audiocodec, this);
            } else {
                outputPath = getAudioOutputPath(fileName, "mp3", this);
            }
        } else if (isFrom.equalsIgnoreCase("mute")) {
            outputPath = getMuteVideOutputPath(extension, this);
        } else if (isFrom.equalsIgnoreCase("trim")) {
            outputPath = getTrimVideoOutputPath(extension, this);
        }
        // The extra keyed inputPath becomes Progpath, the -progress target handed to the commands.
        Progpath = intent.getStringExtra("inputPath");


        // From API 26 getRunningServices lists only the caller's own services, which is enough
        // because the match is on this app's process name. 1000 caps the entries returned, and
        // when several match, the last one wins.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);

        for (int i = 0; i < services.size(); ++i) {
            if (services.get(i).process.contains("videotomp3service3")) {
                processid = services.get(i).pid;
            }
        }


        if (isFrom.equalsIgnoreCase("mp3")) {
            Log.e("outputPath=", "" + outputPath);
            if (audioformate.contains("Copy")) {
                copyVideoToMp3(this, videoUri, startTime, endTime, outputPath, Progpath, title, artist, album);
            } else {
                // quality joins a value and a mode with an underscore: 128k_CBR splits into 128k
                // and CBR. Any mode other than CBR takes the VBR path, and a value without an
                // underscore makes bit[1] throw ArrayIndexOutOfBoundsException.
                String[] bit = quality.split("_");
                if (bit[1].equals("CBR")) {
                    convertVideoToMp3WithCBR(this, videoUri, startTime, endTime, outputPath, Progpath, bit[0], title, artist, album);
                } else {
                    convertVideoToMp3WithVBR(this, videoUri, startTime, endTime, outputPath, Progpath, bit[0], title, artist, album);
                }
            }
        } else if (isFrom.equalsIgnoreCase("mute")) {
            // Set before muteVideo starts its thread; Thread.start guarantees the new thread sees
            // this write.
            muteSelectedPartOnly = intent.getBooleanExtra("muteSelectedPartOnly",false);
            Log.e("","trim"+muteSelectedPartOnly);
            Log.e("","trim"+startTime);
            Log.e("","trim"+endTime);
            muteVideo(videoUri, startTime, endTime, outputPath, this);
        } else if (isFrom.equalsIgnoreCase("trim")) {
            Log.e("","trim"+outputPath+"="+videoUri);
            trimVideo(videoUri, startTime, endTime, outputPath, this);
        }
        return START_NOT_STICKY;
    }

    /**
     * Returns a path under VideoToMP3/MuteVideos named VideoToMP3 plus the current time in
     * milliseconds, such as VideoToMP3<millis>.mp4. A null extension falls back to mp4, and two
     * calls in the same millisecond give the same name.
     */
    public static String getMuteVideOutputPath(String extensiom, Context context) {
        if (extensiom == null) {
            extensiom = "mp4";
        }
        String singlepath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            singlepath = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            singlepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        singlepath += "/VideoToMP3/" + "MuteVideos";
        File direct = new File(singlepath);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        return direct.getAbsolutePath() + "/" + "VideoToMP3" + System.currentTimeMillis() + "." + extensiom;
    }

    /**
     * Same naming as getMuteVideOutputPath but under VideoToMP3/TrimVideos, so trimmed and muted
     * files go to separate folders.
     */
    public static String getTrimVideoOutputPath(String extensiom, Context context) {
        if (extensiom == null) {
            extensiom = "mp4";
        }
        String singlepath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            singlepath = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            singlepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        singlepath += "/VideoToMP3/" + "TrimVideos";
        File direct = new File(singlepath);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        return direct.getAbsolutePath() + "/" + "VideoToMP3" + System.currentTimeMillis() + "." + extensiom;
    }
}
