/*
 * Drives the editor's three jobs (Video to MP3, Mute and Trim) from the gallery hand-over to the
 * finished output under Robolectric. Robolectric records the activities and services the app
 * starts rather than running them, so each test reads the queued intents and builds the progress
 * screen and VideoToMp3Service itself, in that order. The service runs ffmpeg off the main thread,
 * so awaitEnd polls the main looper until both the progress panel is gone and the receiver's
 * static completion flag is set. Results are read from the static
 * FFmpegBrocastReceiver.output_path and checked with ffprobe through TestMedia.
 */
package com.elvania.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.elvania.MyVideoInputGallery.appCode;
import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.ActivityPlayer;
import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.Activity.ProgressActivity;
import com.elvania.videotomp3.Activity.VideoTrimedActivity;
import com.elvania.videotomp3.Service.VideoToMp3Service;
import com.elvania.videotomp3.mediaplayersample.AudioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Video to MP3, Mute, Trim: VideoTrimedActivity started as appCode starts it, the real service, the progress screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    Application app;
    File video;
    /**
     * The controller of the last progress screen built, kept so startProgress can take it down
     * before building the next; null until the first job of a test.
     */
    ActivityController<ProgressActivity> progressScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider is installed before any app code runs, so MediaStore queries and inserts
        // made during the test reach the in-memory table.
        TestMedia.installMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A 10 s clip with a tone, so the 02 to 06 ranges the tests type give 4 s outputs and
        // second 7 still has sound after a muted range.
        video = TestMedia.makeVideo(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 10, true);
    }

    /** The gallery's hand-over (appCode), then the player's prepare with the file's real length. */
    VideoTrimedActivity open(String operation, File file) {
        // The operation is a static flag, set before the gallery hand-over so the editor built
        // from it performs "mp3", "mute" or "trim".
        MainActivity.OPERATION_FLAG = operation;
        // A bare Activity plays the gallery's part; the intent that appCode.selectOnevideo starts
        // is read back from its shadow instead of being launched.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        appCode.selectOnevideo(file.getPath(), 0, gallery);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        VideoTrimedActivity screen = Robolectric.buildActivity(VideoTrimedActivity.class, intent).setup().get();
        // Fires the video view's prepared callback with the clip's real length, so the editor has
        // the duration its range checks need.
        prepare(screen, file);
        return screen;
    }

    /** The video view's prepare (again when the app comes back from the background). */
    static void prepare(VideoTrimedActivity screen, File file) {
        // Registers the length in milliseconds with no preparation delay: the 10 s clip becomes
        // 10000, which the shadow player then reports as its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) (TestMedia.durationSeconds(file) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            // A failed prepare becomes an AssertionError, so the test stops here instead of going
            // on with a player that has no duration.
            player.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The listener the editor set on its VideoView is called by hand with the prepared player,
        // running the editor's own setup for the new length.
        shadowOf((VideoView) screen.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
    }

    /** Types start and end seconds into the accurate-time dialog and presses its OK. */
    static void typeRange(VideoTrimedActivity screen, String start, String end) {
        // Only the seconds fields are filled; hours and minutes keep what the dialog shows, so
        // "02" and "06" mean 00:00:02 and 00:00:06.
        screen.findViewById(R.id.accurateBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.start_time_ss)).setText(start);
        ((EditText) dialog.findViewById(R.id.end_time3)).setText(end);
        dialog.findViewById(R.id.pick_ok).performClick();
    }

    static void idle() {
        // Runs the main looper's messages, including delayed ones due within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets dialogs lay out
    }

    /** Starts the progress screen the editor asked for (the user left the last one, so its receiver goes). */
    ProgressActivity startProgress() {
        // The click that asked for the progress screen posts its work, so the looper must run
        // before that start is queued.
        idle();
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        if (progressScreen != null) {
            // The previous screen is paused, stopped and destroyed first, so only one progress
            // screen is live when the next job reports.
            progressScreen.pause().stop().destroy();
        }
        // setup() takes the screen through create, start and resume, the state it waits for
        // results in.
        progressScreen = Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        return progressScreen.get();
    }

    /** Runs the job the screen handed on: the progress screen, then the service with ffmpeg, until both end. */
    ProgressActivity runJob() throws InterruptedException {
        idle(); // the dialog buttons' clicks come as messages
        // The service intent is read before the progress screen is built, but the service itself
        // runs only after that screen is set up.
        Intent service = shadowOf(app).getNextStartedService();
        ProgressActivity screen = startProgress();
        // Flags 0 and start id 1, one start per job.
        Robolectric.buildService(VideoToMp3Service.class, service).create().startCommand(0, 1);
        awaitEnd(screen);
        return screen;
    }

    static void awaitEnd(ProgressActivity screen) throws InterruptedException {
        // One minute for ffmpeg to finish; each pass fails the test once past the deadline.
        long deadline = System.currentTimeMillis() + 60_000;
        while (screen.findViewById(R.id.progreess_parent).getVisibility() != View.GONE
                || !FFmpegBrocastReceiver.flagComplete) {
            assertTrue("job did not end", System.currentTimeMillis() < deadline);
            idle();
            // The sleep gives the service's worker thread time between looper runs.
            Thread.sleep(20);
        }
        // A last run delivers what was posted as the job ended, such as the toast and the next
        // activity start.
        idle();
    }

    /** The file behind a MediaStore uri the app returned. */
    File stored(String uri) {
        // output_path holds a MediaStore uri; its _data column in the in-memory provider gives the
        // file on disk.
        try (Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[]{"_data"}, null, null, null)) {
            // A missing row fails with the uri as the message instead of failing later on an empty
            // cursor.
            assertTrue(uri, c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    static String probe(File file, String entries) {
        // Looks only at the first audio stream; csv=p=0 prints the bare value, for example "mp3"
        // for stream=codec_name.
        return TestMedia.run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entries,
                "-of", "csv=p=0", file.getAbsolutePath());
    }

    /**
     * TAGS[i] is typed into the field TAG_FIELDS[i] and read back from the output under the same
     * name.
     */
    static final String[] TAGS = {"title", "artist", "album"};
    static final int[] TAG_FIELDS = {R.id.title, R.id.artist, R.id.album};

    @Test
    public void videoToMp3WithCbrVbrAndCopy() throws Exception {
        // format index (0 Copy, 1 mp3), quality index in the CBR/VBR list, expected codec and extension
        Object[][] runs = {{1, 11, "mp3", ".mp3"}, {1, 4, "mp3", ".mp3"}, {0, 3, "aac", ".aac"}};
        // Each run opens a new editor, so one run's dialogs and selections do not carry over.
        for (Object[] run : runs) {
            VideoTrimedActivity screen = open("mp3", video);
            typeRange(screen, "02", "06");
            screen.findViewById(R.id.trim_button).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog and its spinners must lay out before selections and text are set.
            idle();
            // the two-argument form, as a tap in the list does (Robolectric's one-argument form passes no view)
            ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection((int) run[0], false);
            ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection((int) run[1], false);
            ((EditText) dialog.findViewById(R.id.cf_filename)).setText("song" + run[1]);
            for (int i = 0; i < TAGS.length; i++) {
                ((EditText) dialog.findViewById(TAG_FIELDS[i])).setText("My " + TAGS[i]);
            }
            idle();
            // BUTTON_POSITIVE confirms the dialog and hands the job on to the service and the
            // progress screen.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            ProgressActivity progress = runJob();
            File out = stored(FFmpegBrocastReceiver.output_path);
            // The path ends with the typed name and the extension the format gives, e.g.
            // ".../VideoTomp3/song11.mp3".
            assertTrue(out.getPath(), out.getPath().endsWith("Music/VideoToMP3/VideoTomp3/song" + run[1] + run[3]));
            // A 02 to 06 range gives 6 - 2 = 4 s; 0.3 s allows for frame and packet edges.
            assertEquals(4.0, TestMedia.durationSeconds(out), 0.3);
            assertEquals("audio", TestMedia.streams(out));
            // With Copy (format index 0) the source's audio is kept as is, and makeVideo encodes
            // it as aac.
            assertEquals(run[2], probe(out, "stream=codec_name"));
            if (run[1].equals(11)) {
                // Only quality index 11 has its bit rate checked, as exactly 192000.
                assertEquals("192000", probe(out, "stream=bit_rate"));
            }
            for (int i = 0; i < TAGS.length && run[2].equals("mp3"); i++) { // an ADTS .aac holds no tags
                assertEquals("My " + TAGS[i], TestMedia.tag(out, TAGS[i]));
            }
            // On success the progress screen opens the audio player on the same MediaStore uri and
            // shows the success toast.
            Intent player = shadowOf(progress).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(FFmpegBrocastReceiver.output_path, player.getStringExtra("FilePath"));
            assertEquals("Output Created Successfully!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void muteTrimsWithoutAudioOrSilencesTheRangeInTheWholeVideo() throws Exception {
        // Trim drops the audio and keeps only the range; "without trim" keeps the whole video and
        // silences the range.
        for (int choice : new int[]{R.id.radioTrim, R.id.radiowithoutTrim}) {
            VideoTrimedActivity screen = open("mute", video);
            typeRange(screen, "02", "06");
            screen.findViewById(R.id.trim_button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choice).performClick();
            // btnOk confirms the chosen mode; the job is then queued as in the other tests.
            dialog.findViewById(R.id.btnOk).performClick();
            runJob();
            File out = stored(FFmpegBrocastReceiver.output_path);
            assertTrue(out.getPath(), out.getPath().contains("Movies/VideoToMP3/MuteVideos/VideoToMP3"));
            if (choice == R.id.radioTrim) {
                assertEquals(4.0, TestMedia.durationSeconds(out), 0.3);
                // The trimmed output holds only a video stream.
                assertEquals("video", TestMedia.streams(out));
            } else {
                assertEquals(10.0, TestMedia.durationSeconds(out), 0.1);
                assertEquals("video,audio", TestMedia.streams(out));
                // Second 3 lies inside the muted 2 to 6 range, so its peak must be near silence
                // (below -80 dB); second 7 lies after it and still holds the tone (above -30 dB).
                assertTrue(maxVolume(out, 3) < -80);
                assertTrue(maxVolume(out, 7) > -30);
            }
        }
    }

    /** The loudest level (dB) in 1.5 s of the file's sound from the given second. */
    static double maxVolume(File file, double from) throws Exception {
        // -ss before -i seeks the input; volumedetect writes its report to stderr, merged into
        // stdout here; "-f null -" discards the decoded output.
        Process p = new ProcessBuilder("ffmpeg", "-ss", "" + from, "-t", "1.5", "-i", file.getPath(), "-vn",
                "-af", "volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        // Reads until ffmpeg closes its output and takes the first max_volume value, e.g.
        // "max_volume: -91.0 dB" gives -91.0.
        Matcher m = Pattern.compile("max_volume: (-?[0-9.]+) dB").matcher(new String(p.getInputStream().readAllBytes()));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void trimKeepsTheRangeWithAudioAndTheDoneScreenButtonsWork() throws Exception {
        VideoTrimedActivity screen = open("trim", video);
        typeRange(screen, "02", "06");
        // For Trim the button starts the job with no confirmation dialog, so runJob follows the
        // click directly.
        screen.findViewById(R.id.trim_button).performClick();
        ProgressActivity progress = runJob();
        String output = FFmpegBrocastReceiver.output_path;
        File out = stored(output);
        assertTrue(out.getPath(), out.getPath().contains("Movies/VideoToMP3/TrimVideos/VideoToMP3"));
        assertEquals(4.0, TestMedia.durationSeconds(out), 0.3);
        assertEquals("video,audio", TestMedia.streams(out));
        // The done screen's video view is set to the same uri the receiver reported.
        assertEquals(output, shadowOf((VideoView) progress.findViewById(R.id.surface_view)).getVideoURIString());

        // Play opens ActivityPlayer with the output uri under "videofilename".
        progress.findViewById(R.id.playBtn).performClick();
        Intent next = shadowOf(progress).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(output, next.getStringExtra("videofilename"));
        progress.findViewById(R.id.ListBtn).performClick();
        assertEquals(ActivityOutput.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
        // Share and feedback start chooser intents, so the wrapped intent is read from
        // EXTRA_INTENT; the looper runs first for the share.
        progress.findViewById(R.id.progress_share_btn).performClick();
        idle();
        Intent share = shadowOf(progress).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(output, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        progress.findViewById(R.id.progress_rate_btn).performClick();
        // Rate opens the store page by a market uri for the app's package.
        assertEquals("market://details?id=com.elvania.videotomp3", shadowOf(progress).getNextStartedActivity().getDataString());
        progress.findViewById(R.id.progress_feedback_btn).performClick();
        Intent mail = shadowOf(progress).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback wraps a mailto intent.
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void accurateTimeDialogSetsTheRangeAndRefusesBadTimes() {
        VideoTrimedActivity screen = open("trim", video);
        screen.findViewById(R.id.accurateBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText hours = dialog.findViewById(R.id.start_time_hh);
        EditText start = dialog.findViewById(R.id.start_time_ss);
        EditText end = dialog.findViewById(R.id.end_time3);
        // The hours field rejects 24, so the text stays empty.
        hours.setText("24");
        assertEquals("", hours.getText().toString()); // InputFilterMinMax(0, 23)
        // The second character is rejected because "75" would exceed 59 seconds.
        start.setText("7");
        start.append("5");
        assertEquals("7", start.getText().toString()); // 75 > 59

        start.setText("08");
        end.setText("03");
        // A start of 8 s after an end of 3 s is refused with the start-time toast.
        dialog.findViewById(R.id.pick_ok).performClick();
        assertEquals(screen.getString(R.string.trimStartTimeSet_toast), ShadowToast.getTextOfLatestToast());
        end.setText("12");
        // An end of 12 s lies past the 10 s clip and is refused with the end-time toast; the
        // dialog stays open for a correction.
        dialog.findViewById(R.id.pick_ok).performClick();
        assertEquals(screen.getString(R.string.trimEndTimeSet_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        start.setText("02");
        end.setText("06");
        // A valid 02 to 06 range closes the dialog and moves the pointers.
        dialog.findViewById(R.id.pick_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("00:00:02", ((TextView) screen.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("00:00:06", ((TextView) screen.findViewById(R.id.right_pointer)).getText().toString());
        // The middle pointer shows the length, 6 - 2 = 4 s.
        assertEquals("00:00:04", ((TextView) screen.findViewById(R.id.mid_pointer)).getText().toString());
    }

    @Test
    public void theTypedRangeReachesTheVideosEndAndOutlivesARePrepare() {
        VideoTrimedActivity screen = open("trim", video);
        typeRange(screen, "02", "06");
        // The second range replaces the first.
        typeRange(screen, "03", "10"); // an end in the last second of the 10 s video
        // A second prepare, as after a return from the background, must keep the typed range
        // instead of resetting it to the whole video.
        prepare(screen, video);
        assertEquals("00:00:03", ((TextView) screen.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("00:00:10", ((TextView) screen.findViewById(R.id.right_pointer)).getText().toString());
        screen.findViewById(R.id.trim_button).performClick();
        // Trim starts its service straight from the button, so the intent can be read without
        // running the job.
        Intent job = shadowOf(app).getNextStartedService();
        // The start goes to the service as hh:mm:ss.
        assertEquals("00:00:03", job.getStringExtra("startTime"));
        assertEquals("00:00:07", job.getStringExtra("endTime")); // the length, to the video's end
    }

    @Test
    public void progressScreenShowsThePercentageAndEndsOnTheResultNotOnProgressEnd() throws Exception {
        VideoTrimedActivity screen = open("mp3", video);
        typeRange(screen, "02", "06");
        screen.findViewById(R.id.trim_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        ProgressActivity progress = startProgress();
        // The progress lines are written into the file named by the service intent's "inputPath"
        // extra, which the progress screen reads.
        File progressFile = new File(service.getStringExtra("inputPath"));
        // out_time_ms is in microseconds: 2000000 is 2 s of the 4 s range, shown as 50%.
        feed(progress, progressFile, "out_time_ms=2000000\nprogress=continue\n", "50%");
        // ffmpeg's last lines, read before its result broadcast has come
        feed(progress, progressFile, "out_time_ms=3000000\nprogress=end\n", "75%");
        Thread.sleep(500);
        idle();
        // After half a second, progress=end alone has neither hidden the panel nor opened an
        // activity; only the service's result ends the screen.
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progreess_parent).getVisibility());
        assertNull(shadowOf(progress).getNextStartedActivity());

        // Only now does the real job run, so the screen ends on its result.
        Robolectric.buildService(VideoToMp3Service.class, service).create().startCommand(0, 1);
        awaitEnd(progress);
        Intent player = shadowOf(progress).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is given the MediaStore uri, not a file path.
        assertTrue(player.getStringExtra("FilePath").startsWith("content://media/"));
        assertEquals(FFmpegBrocastReceiver.output_path, player.getStringExtra("FilePath"));
    }

    /** Writes progress lines as ffmpeg does (again if the reader emptied the file first) until the screen shows the text. */
    static void feed(ProgressActivity screen, File file, String lines, String shown) throws Exception {
        TextView text = screen.findViewById(R.id.textView1);
        long deadline = System.currentTimeMillis() + 10_000;
        // Ten seconds for the screen to show the expected percentage.
        while (!text.getText().toString().equals(shown)) {
            assertTrue("not shown: " + shown, System.currentTimeMillis() < deadline);
            if (file.length() == 0) {
                // The lines are rewritten (truncating the file) only when it is empty, so lines
                // the screen has not yet read are left in place.
                Files.write(file.toPath(), lines.getBytes());
            }
            idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void cancelOnTheProgressScreenAsksThenStopsTheServiceAndOpensNothing() throws Exception {
        VideoTrimedActivity screen = open("mp3", video);
        // No range is typed, so the job would cover the whole clip.
        screen.findViewById(R.id.trim_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FFmpegBrocastReceiver.output_path = "content://media/external_primary/audio/media/7"; // an earlier job's
        ProgressActivity progress = startProgress();
        // Back on the progress screen asks before cancelling.
        progress.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel current operation?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming stops VideoToMp3Service and finishes the screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(VideoToMp3Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(progress.isFinishing());
        Thread.sleep(300); // the polling loop sees the flags and posts its end
        idle();
        // Even with a leftover output path set, no player or other activity is opened after a
        // cancel.
        assertNull(shadowOf(progress).getNextStartedActivity());
    }

    @Test
    public void aJobOnABrokenInputShowsTheErrorNotASuccess() throws Exception {
        VideoTrimedActivity screen = open("mp3", video);
        Files.write(video.toPath(), "not a video".getBytes()); // the file goes bad before its tags are read
        screen.findViewById(R.id.trim_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        ((EditText) dialog.findViewById(R.id.cf_filename)).setText("broken");
        // The file name "broken" gives the path checked at the end.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FFmpegBrocastReceiver.output_path = "content://media/external_primary/audio/media/1"; // an earlier job's
        ProgressActivity progress = runJob();
        // The output path view stays empty on failure.
        assertEquals("", ((TextView) progress.findViewById(R.id.outputPath)).getText().toString());
        assertEquals("Some error occur please try again later!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Output Created Successfully!"));
        // No broken.mp3 is left in the app's own external files folder.
        assertFalse(new File(app.getExternalFilesDir(null), "VideoToMP3/VideoTomp3/broken.mp3").exists());
    }

    @Test
    public void aCopyIntoTheMediaStoreThatFailsKeepsTheOutputAndAddsNoEntry() throws Exception {
        // a file stands where each shared folder goes, so the copies into the media store fail
        for (String folder : new String[]{"Movies/VideoToMP3/TrimVideos", "Music/VideoToMP3/VideoTomp3"}) {
            File blocked = new File(Environment.getExternalStorageDirectory(), folder);
            blocked.getParentFile().mkdirs();
            // createNewFile must return true, so a file, not a folder, stands at each path.
            assertTrue(blocked.createNewFile());
        }
        VideoTrimedActivity screen = open("trim", video);
        typeRange(screen, "02", "06");
        screen.findViewById(R.id.trim_button).performClick();
        runJob();
        // After the failed copy, output_path is a plain file path, read directly instead of
        // through stored(), and the trimmed file still has its 4 s.
        assertEquals(4.0, TestMedia.durationSeconds(new File(FFmpegBrocastReceiver.output_path)), 0.3);

        screen = open("mp3", video);
        screen.findViewById(R.id.trim_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runJob();
        // The mp3 job's output likewise stays, with only an audio stream.
        assertEquals("audio", TestMedia.streams(new File(FFmpegBrocastReceiver.output_path)));
        for (String kind : new String[]{"video", "audio"}) {
            try (Cursor c = app.getContentResolver().query(Uri.parse("content://media/external_primary/" + kind + "/media"),
                    null, null, null, null)) {
                // Each kind's whole table is queried; a count of 0 means no row was added for
                // either failed copy.
                assertEquals(kind, 0, c.getCount());
            }
        }
    }

    @Test
    public void mp3OfAVideoWithoutAudioIsRefused() {
        // A 3 s video with no audio stream.
        File silent = TestMedia.makeVideo(new File(video.getParentFile(), "silent.mp4"), 3, false);
        VideoTrimedActivity screen = open("mp3", silent);
        screen.findViewById(R.id.trim_button).performClick();
        assertEquals("No Audio found in this Video.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // The editor stays open after the refusal, with no service queued.
        assertFalse(screen.isFinishing());
    }
}
