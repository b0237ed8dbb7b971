/*
 * Runs as a foreground service that cuts a time range out of an audio file with the native ffmpeg
 * wrapper, then repeats the cut audio in an ffmpeg concat list until it is at least as long as a
 * given video, and concatenates that list into the requested output path. onStartCommand parses
 * the range and runs the cut on a worker thread, checks the result with a silent MediaPlayer and
 * passes it to mergeAudiofile. mergeAudiofile writes the list file and then starts mergeConcatList
 * on a second thread. The outcome goes out as a broadcast with status success or fail, after which
 * the service stops and kills the recorded pid.
 */
package com.elvania.ffmpeg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elvania.videotomp3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CutSongForPreview extends Service {
    /**
     * Destination taken from the outputPath extra; the concat step writes here and the success
     * broadcast reports it.
     */
    public String outputpath;
    /**
     * Sum in milliseconds of the durations of every entry appended to concatList.
     */
    long totalTime;
    /**
     * Number of copies appended by the loop in mergeAudiofile; it is never reset, so it carries
     * over if mergeAudiofile runs again on this instance.
     */
    int counter = 0;
    /**
     * Both arrive as millisecond strings and are overwritten with hh:mm:ss text; endTime ends up
     * holding the length of the cut, not its end.
     */
    String startTime;
    String endTime;

    /**
     * Text of the concat list file, one "file '...'" line per copy; it only grows and is written
     * out whole each time.
     */
    public String concatList = "";
    public String max;
    private int ID_SERVICE=444;
    /**
     * Pid of a running service whose process name contains "cutAudio"; it stays 0 if none matches,
     * and sendBroadcast passes it to killProcess.
     */
    private int processid;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "";

        // Notification channels exist only from API 26; below that the builder gets an empty
        // channel id, which NotificationCompat ignores on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createNotificationChannel(mNotificationManager);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_icon)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // From API 29 the three-argument startForeground also declares the foreground service
        // type, here data sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ID_SERVICE, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(ID_SERVICE, notification);
        }
    }

    /**
     * Registers a high-importance channel under a fixed id and returns that id; registering an
     * existing id again updates that channel instead of adding a second one.
     */
    private String createNotificationChannel(NotificationManager mNotificationManager) {
        NotificationChannel chan = new NotificationChannel("my_service_channelid","CutSongForPreview", NotificationManager.IMPORTANCE_HIGH);
        chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(chan);
        return "my_service_channelid";
    }
    String audioUri;
    String extension;
    Context context;
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Stored in a field because the worker threads, getAudioPath and the list-file writer all
        // read context from here.
        context=CutSongForPreview.this;


        // Looks at up to 1000 running services; if several match, the last match wins.
        List<ActivityManager.RunningServiceInfo> pids = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i = 0; i < pids.size(); i++) {
            if (pids.get(i).process.contains("cutAudio")) {
                processid = pids.get(i).pid;
            }
        }
        final String videoUri = intent.getStringExtra("videoUri");
        audioUri = intent.getStringExtra("audioUri");

        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");

        // Both extras must be decimal millisecond strings; a missing or malformed value throws
        // NumberFormatException here, before any thread starts.
        long longstartmillisec = Long.parseLong(startTime);
        long longendmillisec = Long.parseLong(endTime);

        // For example 75500 ms becomes 00:01:15; the half second is dropped.
        startTime = getTimeForTrackFormat(longstartmillisec);

        // ffmpeg "-t" takes the length of the cut, not its end point
        long longtotaltime=longendmillisec-longstartmillisec;
        // For example start 10000 and end 40000 give 30000, so endTime becomes 00:00:30.
        endTime = getTimeForTrackFormat(longtotaltime);
        Log.e("starttimeeeeeeeeeee",startTime+"");
        Log.e("starttimeeeeeeeeeee",endTime+"");

        // Takes the text after the last dot, so "/x/song.mp3" gives "mp3"; with no dot lastIndexOf
        // returns -1 and the whole trimmed path is returned.
        extension = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1, audioUri.trim().length());
        outputpath = intent.getStringExtra("outputPath");

        // Temporary cut file in the .temp folder, named with the source extension because the
        // audio stream is copied, not re-encoded.
        final String finalAudioUri = getAudioPath();

        Thread a = new Thread(new Runnable() {
            @Override
            public void run() {
                NativeKit nativeKit = NativeKit.getInstance();
                // With -ss after -i, ffmpeg skips to startTime in the decoded input; -t limits the
                // length, -vn drops any video stream and -y overwrites an earlier cut.
                String cutAudio[] = new String[]{"-i", audioUri, "-ss", startTime, "-t", endTime, "-vn", "-acodec", "copy", "-y", finalAudioUri};
                final boolean success = nativeKit.process(cutAudio);
                if (success) {
                    // Opening, preparing and starting a muted player checks that the cut file is
                    // decodable; any failure falls through to the whole-file copy.
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(finalAudioUri);
                        mediaPlayer.prepare();
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.start();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mergeAudiofile(videoUri, finalAudioUri, context);
                    } catch (Exception e) {
                        mediaPlayer.release();
                        // The cut file is not playable: fall back to a copy of the whole source audio
                        try {
                            String audioinput = audioUri;
                            // Same path as finalAudioUri, so the unplayable cut is overwritten by
                            // the full source audio.
                            String outputpath = getAudioPath();
                            File file = new File(audioinput);
                            File file2 = new File(outputpath);
                            try (FileInputStream inputStream = new FileInputStream(file);
                                 FileOutputStream outputStream = new FileOutputStream(file2)) {
                                FileChannel src = inputStream.getChannel();
                                FileChannel dest = outputStream.getChannel();
                                dest.transferFrom(src, 0, src.size());
                                src.close();
                                dest.close();
                            }
                            mergeAudiofile(videoUri, outputpath, context);
                        } catch (Exception ee) {
                            // If the copy also fails, the cut file is passed on to the merge as it
                            // is.
                            mergeAudiofile(videoUri, finalAudioUri, context);
                        }
                    }
                } else {
                    // A failed cut ends the service without any merge.
                    sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context);
                }
            }
        });

        a.start();
        return START_NOT_STICKY;
    }

    /**
     * Both branches send an implicit broadcast by action, stop the service and kill the recorded
     * pid; only success adds the outputpath extra.
     */
    private void sendBroadcast(String action, String message, Context context) {
        if (message.equals("success")) {
            Intent intent2 = new Intent();
            intent2.setAction(action);
            intent2.putExtra("status", message);
            intent2.putExtra("outputpath", outputpath);
            context.sendBroadcast(intent2);
            stopSelf();
            android.os.Process.killProcess(processid);
        } else {
            Intent intent2 = new Intent();
            intent2.setAction(action);
            intent2.putExtra("status", message);
            context.sendBroadcast(intent2);
            stopSelf();
            android.os.Process.killProcess(processid);
        }

    }

    /**
     * Reads the video and audio durations, then builds the concat list: audio shorter than the
     * video is listed enough times to cover it, otherwise it is listed once, and mergeConcatList
     * is started in either case.
     */
    public void mergeAudiofile(String path_input, String audiofile, Context context1) {
        Log.e("trim service call yes", "yes" + counter);
        long maxvedaotime = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path_input);
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            maxvedaotime = Long.parseLong(time);
            // Truncated to whole seconds; a failed read leaves 0, and a video length of 0 sends
            // the code to the single-entry branch.
            maxvedaotime = maxvedaotime / 1000;
            retriever.release();

        } catch (Exception e) {
        }
        Log.e("trim service call yes", "max video time" + maxvedaotime + "==" + path_input);

        long maxaudiotime = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(audiofile);
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            maxaudiotime = Long.parseLong(time);
            maxaudiotime = maxaudiotime / 1000;

            retriever.release();

        } catch (Exception e) {
        }
        Log.e("trim service call yes", "max audio time time" + maxaudiotime + "==" + audiofile);


        // Keeps the loop below finite: with an audio length of 0 the test counter * 0 < video
        // length would never become false.
        if (maxaudiotime == 0) {
            maxaudiotime = 1;
        }
        long TotalDurationCount = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(audiofile);
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Kept in milliseconds, unlike the two values above, so that totalTime sums exact
            // durations.
            TotalDurationCount = Long.parseLong(time);
            retriever.release();

        } catch (Exception e) {
        }

        // Repeat the audio in the concat list until it covers the video length
        if (maxaudiotime < maxvedaotime) {
            // For a 95 s video and 30 s audio with counter at 0, counter goes to 4, since 3 * 30 =
            // 90 is still below 95 and 4 * 30 = 120 is not, giving four list lines and four audio
            // durations in totalTime.
            while (counter * maxaudiotime < maxvedaotime) {
                counter++;
                Log.e("path call", "yes" + counter);
                concatList = concatList + "file \'" + audiofile + "\'\n";
                totalTime = totalTime + TotalDurationCount;
                if (concatList == null) {
                    Log.e("path==null", "yes");
                } else {

                    // The whole list is rewritten on every pass, so the file always matches
                    // concatList.
                    write_data_in_file_audio_file(concatList);
                }

            }
        }
        Log.d("after finishing while", "yes");
        if (maxaudiotime < maxvedaotime) {

            try {
                // Requests media-scanner passes for the list file and the audio; the results are
                // not awaited.
                scanMediaCardClient(context1,new File(getAudioTextFilePath(context1)));
            }catch (Exception e){

            }

            for (int i=0;i<2;i++) {
                try {
                    scanMediaCard(audiofile, context1);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            mergeConcatList(context1, totalTime);
        } else {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(audiofile);
                String time = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Here totalTime gets a single audio duration; a failed read leaves it unchanged.
                totalTime = totalTime + Long.parseLong(time);
                retriever.release();

            } catch (Exception e) {
            }
            concatList = concatList + "file \'" + audiofile + "\'\n";
            write_data_in_file_audio_file(concatList);
            mergeConcatList(context1, totalTime);

        }

    }

    /**
     * Runs the concat on a new thread and reports the outcome through sendBroadcast.
     */
    public void mergeConcatList(final Context context, final long totaltime) {
        Thread a = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("merge audio fileeeeee","yes");
                Log.e("merge audio fileeeeee","yes"+outputpath);
                NativeKit nativeKit = NativeKit.getInstance();
                // The concat demuxer reads the "file '...'" lines written above and stream-copies
                // them into outputpath; "-safe 0" lets it take the absolute paths in that list.
                String merge[] = new String[]{"-f","concat","-safe","0","-i", getAudioTextFilePath(context),"-codec","copy", "-y", outputpath};
                final boolean success = nativeKit.process(merge);

                if (success) {
                    sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "success", context);
                    try {
                        PrintWriter writer = new PrintWriter(new File(getAudioTextFilePath(context)));
                        // Emptying the list file leaves no stale entries for a later run.
                        writer.print("");
                        writer.close();
                    } catch (Exception ee) {


                    }
                } else {
                    sendBroadcast("com.elvania.ffmpeg.FFMPEGBroadcast", "fail", context);
                }
            }
        });

        a.start();

    }

    /**
     * For example 3723000 ms gives 01:02:03; hours are not wrapped, so 100 hours prints as
     * 100:00:00.
     */
    public static String getTimeForTrackFormat(long timeInMills) {
        // Convert total duration into hh:mm:ss
        long hours = TimeUnit.MILLISECONDS.toHours(timeInMills);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMills));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMills));

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Replaces the list file's contents with s in the platform default charset; exceptions are
     * swallowed and the stream is closed in finally.
     */
    public void write_data_in_file_audio_file(String s) {


        FileOutputStream fos = null;
        try {

            File file1 = new File(getAudioTextFilePath(context));
            // FileOutputStream creates or truncates the file, so each call replaces the previous
            // list.
            fos = new FileOutputStream(file1);
            if (!file1.exists()) {
                file1.createNewFile();
            }


            byte[] bytesArray = s.getBytes();

            fos.write(bytesArray);
            fos.flush();


        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests a media-scanner pass for one file; the completion callback does nothing and
     * exceptions are swallowed.
     */
    private static void scanMediaCardClient(Context context, File file) {
        try {

            String[] allFiles = new String[1];
            allFiles[0] = file.getAbsolutePath();
            MediaScannerConnection.scanFile(context, allFiles, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri u) {


                        }
                    });
        } catch (Exception e) {

        }
    }

    private static void scanMediaCard(String filepath, Context context) {
        try {

            String[] allFiles = new String[1];
            allFiles[0] = filepath;
            MediaScannerConnection.scanFile(context, allFiles, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri u) {


                        }
                    });
        } catch (Exception e) {

        }
    }


    /**
     * Uses app-specific external storage from API 29 and the shared external root below it,
     * creating the folder if needed; the file name is fixed, so each new cut overwrites the last,
     * and extension and context must be set first.
     */
    public String getAudioPath() {
        String path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath()) + "/VideoToMP3/AddAudioToVideo/" + ".temp";
        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdirs();
        }


        File file = new File(folder.getAbsolutePath() + "/AdToV1" + "." + extension);


        return file.getAbsolutePath();
    }

    /**
     * Same .temp folder as getAudioPath; the list file name is fixed and the file itself is not
     * created here.
     */
    public static String getAudioTextFilePath(Context context) {
        String path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath()) + "/VideoToMP3/AddAudioToVideo/" + ".temp";
        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder.getAbsolutePath() + "/textFile.txt");
        return file.getAbsolutePath();
    }


}
