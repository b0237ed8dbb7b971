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
import java.time.Duration;

/** Video to MP3, Mute, Trim: VideoTrimedActivity started as appCode starts it, the real service, the progress screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    Application app;
    File video;
    ActivityController<ProgressActivity> progressScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.installMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        video = TestMedia.makeVideo(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 10, true);
    }

    /** The gallery's hand-over (appCode), then the player's prepare with the file's real length. */
    VideoTrimedActivity open(String operation, File file) {
        MainActivity.OPERATION_FLAG = operation;
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        appCode.selectOnevideo(file.getPath(), 0, gallery);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        VideoTrimedActivity screen = Robolectric.buildActivity(VideoTrimedActivity.class, intent).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) (TestMedia.durationSeconds(file) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf((VideoView) screen.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
        return screen;
    }

    /** Types start and end seconds into the accurate-time dialog and presses its OK; returns the dialog. */
    static Dialog typeRange(VideoTrimedActivity screen, String start, String end) {
        screen.findViewById(R.id.accurateBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.start_time_ss)).setText(start);
        ((EditText) dialog.findViewById(R.id.end_time3)).setText(end);
        dialog.findViewById(R.id.pick_ok).performClick();
        return dialog;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets dialogs lay out
    }

    /** Runs the job the screen handed on: the progress screen, then the service with ffmpeg, until both end. */
    ProgressActivity runJob() throws InterruptedException {
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        if (progressScreen != null) { // the user left the last one: its receiver goes
            progressScreen.pause().stop().destroy();
        }
        progressScreen = Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        ProgressActivity screen = progressScreen.get();
        Robolectric.buildService(VideoToMp3Service.class, service).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 60_000;
        while (screen.findViewById(R.id.progreess_parent).getVisibility() != View.GONE
                || !FFmpegBrocastReceiver.flagComplete) {
            assertTrue("job did not end", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
        idle();
        return screen;
    }

    /** The file behind a MediaStore uri the app returned. */
    File stored(String uri) {
        try (Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[]{"_data"}, null, null, null)) {
            assertTrue(uri, c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    static String probe(File file, String entries) {
        return TestMedia.run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entries,
                "-of", "csv=p=0", file.getAbsolutePath());
    }

    @Test
    public void videoToMp3WithCbrVbrAndCopy() throws Exception {
        // format index (0 Copy, 1 mp3), quality index in the CBR/VBR list, expected codec and extension
        Object[][] runs = {{1, 11, "mp3", ".mp3"}, {1, 4, "mp3", ".mp3"}, {0, 3, "aac", ".aac"}};
        for (Object[] run : runs) {
            VideoTrimedActivity screen = open("mp3", video);
            typeRange(screen, "02", "06");
            screen.findViewById(R.id.trim_button).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            idle();
            ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection((int) run[0], false); // as a tap in its list (Robolectric's one-argument form passes no view)
            ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection((int) run[1], false);
            ((EditText) dialog.findViewById(R.id.cf_filename)).setText("song" + run[1]);
            ((EditText) dialog.findViewById(R.id.title)).setText("My Title");
            ((EditText) dialog.findViewById(R.id.artist)).setText("My Artist");
            ((EditText) dialog.findViewById(R.id.album)).setText("My Album");
            idle();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            ProgressActivity progress = runJob();
            File out = stored(FFmpegBrocastReceiver.output_path);
            assertTrue(out.getPath(), out.getPath().endsWith("Music/VideoToMP3/VideoTomp3/song" + run[1] + run[3]));
            assertEquals(4.0, TestMedia.durationSeconds(out), 0.3);
            assertEquals("audio", TestMedia.streams(out));
            assertEquals(run[2], probe(out, "stream=codec_name"));
            if (run[1].equals(11)) {
                assertEquals("192000", probe(out, "stream=bit_rate"));
            }
            if (!run[2].equals("aac")) { // ADTS keeps no tags
                assertEquals("My Title", TestMedia.tag(out, "title"));
                assertEquals("My Artist", TestMedia.tag(out, "artist"));
                assertEquals("My Album", TestMedia.tag(out, "album"));
            }
            Intent player = shadowOf(progress).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(FFmpegBrocastReceiver.output_path, player.getStringExtra("FilePath"));
            assertEquals("Output Created Successfully!", ShadowToast.getTextOfLatestToast());
        }
    }
}
