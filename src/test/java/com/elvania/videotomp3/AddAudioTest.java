/*
 * Tests adding a song to a video and mixing one into it, end to end. openPreview starts the
 * preview screen that appCode.selectOnevideo starts, and pickSong goes through the song list,
 * drags the range bar and runs CutSongForPreview. done presses Done, runs AddExternalAudio and
 * finds the output's MediaStore row. Inputs are real files from TestMedia, registered with the
 * shadow player and metadata retriever so the screens can read durations. Outputs are measured
 * with ffmpeg volumedetect behind narrow band-pass filters at the video's 440 Hz tone and the
 * song's frequency. waitFor and idle keep the main looper running while the services' work
 * completes.
 */
package com.elvania.videotomp3;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvania.MyVideoInputGallery.appCode;
import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.CutSongForPreview;
import com.elvania.outputGallery.ActivityPlayer;
import com.elvania.videotomp3.Activity.AudioActivity;
import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.Model.SongDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Add audio to a video and mix audio into it: the previews, the song list, CutSongForPreview, AddExternalAudio. */
@RunWith(RobolectricTestRunner.class)
public class AddAudioTest {
    private Application app;
    private TestMedia.MediaStoreProvider store;
    private Intent job; // the last job Done started
    /**
     * The current preview's controller, kept so a test can take the screen through pause, stop and
     * destroy.
     */
    private ActivityController<? extends Activity> previewScreen;

    /**
     * The Robolectric system property that sets how a shadow player reacts to calls made in the
     * wrong state.
     */
    private static final String PLAYER_STATES = "robolectric.shadowMediaPlayer.invalidStateBehavior";

    @Before
    public void setUp() {
        // A player used in a wrong state reports an error as on a device (the default shadow goes on and fails)
        System.setProperty(PLAYER_STATES, "EMULATE");
        app = RuntimeEnvironment.getApplication();
        // A fresh provider for each test. song() registers the music library's rows in it.
        store = TestMedia.installMediaStore();
        // Notification permission is granted up front so the services can post their
        // notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Cleared so the EMULATE setting does not carry over into later tests in the same JVM.
        System.clearProperty(PLAYER_STATES);
    }

    @Test
    public void addAudioReplacesTheVideosSoundWithTheChosenRangeLooped() throws Exception {
        // A 10 s song at 1000 Hz, the only row in the library, so pickSong's first row is this
        // one.
        song("ocean", 1000);
        Activity preview = openPreview("addaudiotovideo", video(true));
        String picked = pickSong(preview);
        // the 1.5-3.5 s range, looped three times to cover the 5 s video
        assertEquals(6.0, TestMedia.durationSeconds(new File(picked)), 0.3);

        // The output goes into the AddAudioToVideo folder, and its display name starts with
        // addAudiotoVideo.
        File out = done(preview, "AddAudioToVideo", "addAudiotoVideo", picked);
        assertEquals("video,audio", TestMedia.streams(out));
        assertEquals(5.0, TestMedia.durationSeconds(out), 0.3);
        // The song's band must be loud and the video's 440 Hz band near silent, which shows the
        // sound was replaced, not mixed.
        assertTrue(level(out, 1000) > -35);
        assertTrue("the video's own sound is gone", level(out, 440) < -55);
    }

    @Test
    public void addAudioToAVideoWithoutSoundLaysTheSongUnderIt() throws Exception {
        // A silent 5 s video. The song is handed back straight through the result intent, skipping
        // the cut, so the job gets the song's own path.
        Activity preview = openPreview("addaudiotovideo", video(false));
        File song = song("ocean", 1000);
        preview.findViewById(R.id.btn_edit).performClick();
        Intent picked = new Intent().putExtra("audioUri", song.getPath());
        // The result is delivered to the exact request the edit button started.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        File out = done(preview, "AddAudioToVideo", "addAudiotoVideo", song.getPath());
        assertEquals("video,audio", TestMedia.streams(out));
        assertEquals(5.0, TestMedia.durationSeconds(out), 0.3);
        assertTrue(level(out, 1000) > -35);
    }

    @Test
    public void mixAudioBlendsBothSoundsWithTheWeightsTheBarShows() throws Exception {
        song("ocean", 1000);
        Activity preview = openPreview("mixaudiotovideo", video(true));
        String picked = pickSong(preview);
        SeekBar balance = preview.findViewById(R.id.volume_seek);
        // The bar's track width without padding, used to turn fractions into x positions.
        float width = balance.getWidth() - balance.getPaddingLeft() - balance.getPaddingRight();
        // A drag from the middle to 80 % of the track must leave progress above 70.
        drag(balance, balance.getPaddingLeft() + 0.5f * width, balance.getPaddingLeft() + 0.8f * width);
        int p = balance.getProgress();
        assertTrue(p > 70);
        // the bar's ends give the two sounds full and no weight in the preview too
        MediaPlayer sound = new MediaPlayer();
        // A player on the video's uri is passed to onPrepared, so the preview keeps it and can set
        // the video's volume. At progress 0 the video's sound gets full weight, 1.
        sound.setDataSource(preview.getIntent().getStringExtra("videouri"));
        sound.prepare();
        shadowOf((VideoView) preview.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(sound);
        drag(balance, balance.getPaddingLeft() + 0.5f * width, 0);
        assertEquals(0, balance.getProgress());
        assertEquals(1f, shadowOf(sound).getLeftVolume(), 0.001f);
        drag(balance, 0, balance.getPaddingLeft() + 0.8f * width);
        p = balance.getProgress();
        // the labels tell the weights the output gets: the added audio p %, the video's sound the rest
        assertEquals(p + "%", ((TextView) preview.findViewById(R.id.audio_volume)).getText().toString());
        assertEquals((100 - p) + "%", ((TextView) preview.findViewById(R.id.video_volume)).getText().toString());
        // the song chosen again puts the bar back at 50: the mix takes the bar's value, not the old one
        preview.findViewById(R.id.btn_edit).performClick();
        Intent again = new Intent().putExtra("audioUri", picked);
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK, again);
        p = balance.getProgress();
        assertEquals("50%", ((TextView) preview.findViewById(R.id.audio_volume)).getText().toString());

        File out = done(preview, "MixAudioToVideo", "mixing", picked);
        // The job's value extra is the bar's progress over 100 as a float string; at 50 it is
        // "0.5".
        assertEquals(p / 100f + "", job.getStringExtra("value"));
        assertEquals("video,audio", TestMedia.streams(out));
        assertEquals(5.0, TestMedia.durationSeconds(out), 0.3);
        // Both sounds are measured in narrow bands, so each level reflects only its own frequency.
        double tone = level(out, 440);
        double added = level(out, 1000);
        assertTrue("the video's own sound is in the mix", tone > -50);
        // weights p/100 and 1 - p/100: at p = 50 both are level
        assertEquals(20 * Math.log10(p / (100.0 - p)), added - tone, 3);
    }

    @Test
    public void closedPreviewsStopFollowingTheVideo() throws Exception {
        for (String operation : new String[]{"addaudiotovideo", "mixaudiotovideo"}) {
            Activity preview = openPreview(operation, video(true));
            VideoView view = preview.findViewById(R.id.videoView1);
            TextView position = preview.findViewById(R.id.mplayer_curpos);
            String shown = position.getText().toString();
            // The preview is destroyed before the seek. An unchanged position label shows it
            // stopped following the video.
            previewScreen.pause().stop().destroy();
            // A duration is set so the seek to 3000 ms falls inside the video.
            shadowOf(view).setDuration(5000);
            view.seekTo(3000);
            idle();
            assertEquals(shown, position.getText().toString());
        }
    }

    @Test
    public void songListShowsEmptyViewFiltersBySearchAndBackingOutClosesThePreview() throws Exception {
        Activity preview = openPreview("addaudiotovideo", video(true));
        preview.findViewById(R.id.btn_edit).performClick();
        AudioActivity empty = Robolectric.buildActivity(AudioActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().get();
        // With no songs in the library yet, the list screen shows its error layout.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.relative_layout_error).getVisibility());

        song("ocean", 1000);
        song("mountain", 600);
        ContentValues noArtist = new ContentValues();
        noArtist.putNull("artist"); // a song without an artist tag
        // The update matches by title, so only the mountain row loses its artist.
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noArtist, "title = ?", new String[]{"mountain"});
        preview.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        AudioActivity list = Robolectric.buildActivity(AudioActivity.class, request.intent).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.relative_layout_error).getVisibility());
        RecyclerView songs = list.findViewById(R.id.recycler_allSongs);
        EditText search = list.findViewById(R.id.edit_query);
        assertEquals(2, songs.getAdapter().getItemCount());
        // "OCE" must match "ocean" regardless of case. The filter's result comes later, hence the
        // waits for each count.
        search.setText("OCE");
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("ocean", ((TextView) songs.getChildAt(0).findViewById(R.id.inflate_allsong_textsongname)).getText().toString());
        search.setText("zzz");
        waitFor(() -> songs.getAdapter().getItemCount() == 0);
        search.setText("");
        waitFor(() -> songs.getAdapter().getItemCount() == 2);

        // Backing out of the list sends its result to the preview. The preview must then finish
        // too.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        shadowOf(preview).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void twoJobsAtOnceEachMakeAndReportTheirOwnOutput() throws Exception {
        File video = video(true), song = song("ocean", 1000);
        // Both outputs go under the app's external files directory, one per job.
        File[] outs = {new File(app.getExternalFilesDir(null), "one.mp4"), new File(app.getExternalFilesDir(null), "two.mp4")};
        // One service instance gets two start commands, with start ids 1 and 2, before either job
        // ends.
        ServiceController<AddExternalAudio> service = Robolectric.buildService(AddExternalAudio.class).create();
        for (int i = 0; i < 2; i++) {
            service.withIntent(new Intent(app, AddExternalAudio.class).putExtra("flag", "single")
                    .putExtra("videoUri", video.getPath()).putExtra("audioUri", song.getPath())
                    .putExtra("extension", "mp4").putExtra("ouputPath", outs[i].getPath())).startCommand(0, i + 1);
        }
        // Each finished job broadcasts its output path. Two distinct paths show neither job
        // reported the other's output.
        waitFor(() -> reported().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(outs[0].getPath(), outs[1].getPath())), new HashSet<>(reported()));
        for (File out : outs) {
            assertEquals("video,audio", TestMedia.streams(out));
        }
    }

    /** The output paths the finished jobs' broadcasts carry. */
    private List<String> reported() {
        // Only broadcasts with the FFMPEGBroadcast action count, each read for its outputpath
        // extra.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.elvania.ffmpeg.FFMPEGBroadcast".equals(i.getAction()))
                .map(i -> i.getStringExtra("outputpath")).collect(Collectors.toList());
    }

    @Test
    public void mediaControlLoadsTheMusicLibrarysSongs() {
        video(true);
        File song = song("ocean", 1000);
        // Only the song added to the store comes back, carrying that file's path.
        ArrayList<SongDetail> songs = MediaControl.getInstance().getList(app, -1, MediaControl.SonLoadFor.All, "");
        assertEquals(1, songs.size());
        assertEquals(song.getPath(), songs.get(0).getPath());
    }

    /** A 5 s video (440 Hz tone unless silent), with the facts the device's players would read. */
    private File video(boolean withAudio) {
        // A 5 s video saved as DCIM/clip.mp4; each call writes the same path.
        File video = TestMedia.makeVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 5, withAudio);
        // The duration is measured from the file, in ms.
        register(video.getPath(), (long) (TestMedia.durationSeconds(video) * 1000));
        if (withAudio) {
            // A silent video gets no HAS_AUDIO entry at all.
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_HAS_AUDIO, "yes");
        }
        return video;
    }

    /** A 10 s song in the device's music library. */
    private File song(String name, int frequency) {
        // Each song is 10 s long, so the 0.15 and 0.35 range fractions give 1.5 s and 3.5 s.
        File song = TestMedia.makeSong(new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".mp3"), 10, frequency);
        TestMedia.addToMediaStore(store, "audio", song, "Music");
        register(song.getPath(), (long) (TestMedia.durationSeconds(song) * 1000));
        return song;
    }

    private static void register(String path, long ms) {
        // Both shadows are keyed by the path string, so later reads must use exactly the same
        // path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** The preview for the chosen video, started with the intent the gallery's appCode sends (from a screen). */
    private Activity openPreview(String operation, File video) throws Exception {
        // This static flag is set before selectOnevideo and chooses which preview starts; the
        // class is then built by name from the started intent.
        MainActivity.OPERATION_FLAG = operation;
        // A throwaway set-up activity stands in for the calling screen.
        appCode.selectOnevideo(video.getPath(), 0, Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        previewScreen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
        return previewScreen.get();
    }

    /** Edit -> first song -> range 1.5-3.5 s -> add -> CutSongForPreview -> the result back to the preview. */
    private String pickSong(Activity preview) throws Exception {
        preview.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class, request.intent).setup();
        AudioActivity list = screen.get();
        RecyclerView songs = list.findViewById(R.id.recycler_allSongs);
        idle();
        // Clicking the first song opens its row, which then carries the range bar dragged below.
        songs.getChildAt(0).performClick();
        idle();
        View row = songs.getChildAt(0);
        View bar = row.findViewById(R.id.rangeSeekbar);
        // The thumbs' track starts 10 dp inside the padding on each side. Dragging the left thumb
        // to 0.15 and the right to 0.35 of a 10 s song gives 1.5 s and 3.5 s, shown truncated as
        // 0:01 and 0:03.
        float left = bar.getPaddingLeft() + 10 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - bar.getPaddingRight() - 10 * bar.getResources().getDisplayMetrics().density - left;
        drag(bar, left, left + 0.15f * width);
        drag(bar, left + width, left + 0.35f * width);
        assertEquals("0:01", ((TextView) row.findViewById(R.id.tv_min)).getText().toString());
        assertEquals("0:03", ((TextView) row.findViewById(R.id.tv_max)).getText().toString());
        row.findViewById(R.id.linear_add_audio).performClick();

        Intent cut = shadowOf(app).getNextStartedService();
        assertEquals(CutSongForPreview.class.getName(), cut.getComponent().getClassName());
        // the 2 s cut the service makes and then reads back, as the device's players would read it
        register(new File(app.getExternalFilesDir(null), "VideoToMP3/AddAudioToVideo/.temp/AdToV1.mp3").getPath(), 2000);
        // The cut service starts from the exact intent the list screen sent. The list finishes
        // once the cut's result arrives.
        Robolectric.buildService(CutSongForPreview.class, cut).create().startCommand(0, 1);
        waitFor(list::isFinishing);
        screen.pause().stop().destroy(); // as the system ends a finished screen (its receiver goes)
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        File cutSong = new File(result.getStringExtra("audioUri"));
        // The looped cut's own measured length, about 6 s, is registered so the preview's player
        // can read it.
        register(cutSong.getPath(), (long) (TestMedia.durationSeconds(cutSong) * 1000));
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result.getStringExtra("audioUri");
    }

    /** Done -> AddExternalAudio runs -> the output in MediaStore -> ActivityPlayer opens; returns the output file. */
    private File done(Activity preview, String folder, String name, String audio) throws Exception {
        preview.findViewById(R.id.btn_done).performClick();
        job = shadowOf(app).getNextStartedService();
        assertEquals(AddExternalAudio.class.getName(), job.getComponent().getClassName());
        assertEquals(audio, job.getStringExtra("audioUri"));
        // ffmpeg's last lines, read before its result broadcast has come: the preview waits for the result
        Files.write(Paths.get(AddExternalAudio.getAudioProgressTextPath(app)), "out_time_ms=1000000\nprogress=end\n".getBytes());
        // The wait gives the preview time to read the progress file. It must not finish on
        // progress=end alone, before the broadcast arrives.
        Thread.sleep(500);
        idle();
        assertFalse(preview.isFinishing());
        // The real job runs now. The wait ends only when the preview has finished and the output
        // row exists.
        Robolectric.buildService(AddExternalAudio.class, job).create().startCommand(0, 1);
        String[] row = new String[2];
        waitFor(() -> preview.isFinishing() && output(folder, name, row));
        Intent player = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), player.getComponent().getClassName());
        // The player must get the output row's content uri, not a file path.
        assertEquals(row[1], player.getStringExtra("videofilename"));
        return new File(row[0]);
    }

    /** Finds the output's MediaStore row: row[0] its file, row[1] its uri. */
    private boolean output(String folder, String name, String[] row) {
        // The row is matched on the primary volume under Movies/VideoToMP3/<folder>. The LIKE
        // pattern, such as mixing%.mp4, allows anything between the name prefix and the extension.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"),
                new String[]{"_id", "_data"}, "relative_path = ? AND _display_name LIKE ?",
                new String[]{Environment.DIRECTORY_MOVIES + "/VideoToMP3/" + folder, name + "%.mp4"}, null)) {
            if (!c.moveToFirst()) {
                return false;
            }
            row[0] = c.getString(1);
            // The uri is built from the volume's video uri with the row id appended.
            row[1] = MediaStore.Video.Media.getContentUri("external_primary").buildUpon().appendPath(c.getString(0)).toString();
            return true;
        }
    }

    /** A user's drag on a bar, from one x to another. */
    private static void drag(View bar, float from, float to) {
        // All three events share the down time t, 10 ms apart, at the bar's vertical middle. The
        // looper is drained afterwards so the bar's listeners run.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    private static void idle() {
        // Advances the looper's clock by 100 ms, so delayed posts also run. The idle inside
        // waitFor runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Polls the condition while the main looper runs what the workers post; fails after a minute. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A one-minute cap, since the ffmpeg jobs can take a while.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Mean volume (dB) of the file's sound in a narrow band around the frequency. */
    private static double level(File file, int hz) throws Exception {
        // A 50 Hz-wide band-pass, applied twice for a steeper cut. volumedetect then reports the
        // mean level; "-f null -" throws the decoded output away.
        String band = "bandpass=f=" + hz + ":width_type=h:width=50";
        Process p = new ProcessBuilder("ffmpeg", "-nostats", "-i", file.getPath(), "-af", band + "," + band + ",volumedetect",
                "-f", "null", "-").redirectErrorStream(true).start();
        // The whole log is read before waitFor, so the merged output pipe cannot fill up and stall
        // ffmpeg.
        String log = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(log);
        // The log becomes the failure message when no mean_volume line is found.
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }
}
