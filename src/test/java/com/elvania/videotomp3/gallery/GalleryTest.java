/*
 * Robolectric tests that drive the app from the splash and home screens through the video gallery
 * to each operation's screen, and one conversion through to a finished mp3 checked with ffprobe.
 * The clips are made once per class in a class-wide temporary folder. Each test then copies them
 * into device storage with the duration the platform will read, and registers them with a fresh
 * media store. The tests open the gallery only through homeButton, so each one also passes through
 * the launcher and home screens.
 */
package com.elvania.videotomp3.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvania.videotomp3.Activity.LauncherScreen;
import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.Activity.PreviewAddSelectedAudioActivity;
import com.elvania.videotomp3.Activity.PreviewOriginalPlusSelectedAudioActivity;
import com.elvania.videotomp3.Activity.ProgressActivity;
import com.elvania.videotomp3.Activity.VideoTrimedActivity;
import com.elvania.videotomp3.ActivityMultySelection;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Service.VideoToMp3Service;
import com.elvania.videotomp3.TestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** From the home buttons through the video gallery to the operations' screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Outlives single tests, so the clips in it can be made once and shared by every test of the
     * class.
     */
    @ClassRule
    public static TemporaryFolder made = new TemporaryFolder();
    /**
     * Filled on the first setUp only and reused afterwards; clipShort lasts half a second for the
     * refusal test.
     */
    static File clipA, clipB, clipC, clipShort;

    /**
     * Set anew in each setUp, so no test sees another's store or copied files.
     */
    Application app;
    TestMedia.MediaStoreProvider store;
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        // The static clips are null only before the first test runs, so the slow video making
        // happens once.
        if (clipA == null) {
            clipA = TestMedia.makeVideo(made.newFile("a.mp4"), 2, true);
            clipB = TestMedia.makeVideo(made.newFile("b.mp4"), 3, true);
            clipC = TestMedia.makeVideo(made.newFile("c.mp4"), 2, true);
            clipShort = TestMedia.makeVideo(made.newFile("short.mp4"), 0.5, true);
        }
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any activity starts, so every screen finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_VIDEO);
        // A store with no videos until register adds them; the empty-gallery test relies on never
        // calling register.
        store = TestMedia.installMediaStore();
        // as on a device, choosing an item selects it and the listener hears it with its view on the next layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // as on a device, a player used before it has a source reports an error instead of seeking
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // a and b share Movies and c lies in DCIM/Camera, so the gallery's top level shows two
        // folders, Movies and Camera.
        a = onDevice(clipA, "Movies/holiday.mp4");
        b = onDevice(clipB, "Movies/party.mp4");
        c = onDevice(clipC, "DCIM/Camera/rec.mp4");
    }

    @After
    public void tearDown() {
        // Cleared so that later test classes get Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Copies a made video to the device's storage, with the duration the platform reads from it. */
    static File onDevice(File made, String path) throws Exception {
        // The path is resolved under Robolectric's external storage directory, for example
        // Movies/holiday.mp4 below its root.
        return onDevice(made, new File(Environment.getExternalStorageDirectory(), path));
    }

    static File onDevice(File made, File f) throws Exception {
        // Creates nested folders such as DCIM/Camera, which Files.copy would not create.
        f.getParentFile().mkdirs();
        // Files.copy throws if f already exists, so each device path can take only one copy.
        Files.copy(made.toPath(), f.toPath());
        // The shadow retriever knows only what it is told; a 2 s clip is stored as "2000", and the
        // cast to long truncates any fraction of a millisecond.
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf((long) (TestMedia.durationSeconds(f) * 1000)));
        return f;
    }

    /**
     * Each video is filed under the name of its own folder, so DCIM/Camera/rec.mp4 appears in the
     * folder "Camera".
     */
    void register(File... files) {
        for (File f : files) {
            TestMedia.addToMediaStore(store, "video", f, f.getParentFile().getName());
        }
    }

    /**
     * Runs every task already posted to the main looper, without advancing the fake clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LauncherScreen, its 2 s timer, the home screen, a tap on one of its buttons: the intent it sends. */
    Intent homeButton(int id) {
        LauncherScreen splash = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        // Runs the tasks due within two seconds of fake time, and with them the splash's start of
        // the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Built from the intent the splash recorded as started, so the home screen gets exactly
        // what the splash sent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static VideoGalleryActivity gallery(Intent intent) {
        // Idles after setup, so work the gallery posted while starting is done before the test
        // looks at the grid.
        VideoGalleryActivity g = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        idle();
        return g;
    }

    /** The cell of the gallery's grid whose label reads name (a folder's name or a video's file name). */
    static View cell(VideoGalleryActivity g, String name) {
        // Idles first so that the grid has laid out its children; only laid-out children can be
        // matched.
        idle();
        RecyclerView grid = g.findViewById(R.id.gridview12);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            TextView label = v.findViewById(R.id.size);
            // Cells without an R.id.size label are skipped rather than failing.
            if (label != null && name.equals(label.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    static int cells(VideoGalleryActivity g) {
        idle();
        // Counts every item of the adapter, including any that are not laid out as children.
        return ((RecyclerView) g.findViewById(R.id.gridview12)).getAdapter().getItemCount();
    }

    static void openFolder(VideoGalleryActivity g, String folder) {
        cell(g, folder).performClick();
    }

    static void tapVideo(VideoGalleryActivity g, File video) {
        // The tap goes to the cell's R.id.btnopen button, not to the cell itself.
        cell(g, video.getName()).findViewById(R.id.btnopen).performClick();
    }

    @Test
    public void eachHomeButtonLeadsThroughTheFoldersToItsOperationsScreen() {
        register(a, b, c);
        // Columns: home button id, the expected MainActivity.OPERATION_FLAG, the operation's
        // screen, and the expected audiocodec extra.
        Object[][] routes = {
                {R.id.btnVideoToMp3, "mp3", VideoTrimedActivity.class, "aac"},
                {R.id.btnMuteVideo, "mute", VideoTrimedActivity.class, "mp3"},
                {R.id.btnTrimVideo, "trim", VideoTrimedActivity.class, "mp3"},
                {R.id.btnAddAudio, "addaudiotovideo", PreviewAddSelectedAudioActivity.class, "mp3"},
                {R.id.btnMixAudio, "mixaudiotovideo", PreviewOriginalPlusSelectedAudioActivity.class, "mp3"}};
        for (Object[] route : routes) {
            VideoGalleryActivity g = gallery(homeButton((Integer) route[0]));
            // The flag is a static field of MainActivity, so it reflects the last button tapped.
            assertEquals(route[1], MainActivity.OPERATION_FLAG);
            // Two folders at the top, then two videos inside Movies.
            assertEquals(2, cells(g));
            openFolder(g, "Movies");
            assertEquals(2, cells(g));
            assertEquals("Movies", g.currentPath.getText().toString());
            // Back inside a folder returns to the folder list (again two cells) and must not
            // finish the gallery.
            g.onBackPressed();
            assertEquals(2, cells(g));
            assertFalse(g.isFinishing());
            openFolder(g, "Camera");
            assertEquals(1, cells(g));
            tapVideo(g, c);

            Intent op = shadowOf(g).getNextStartedActivity();
            assertEquals(((Class<?>) route[2]).getName(), op.getComponent().getClassName());
            assertEquals(c.getAbsolutePath(), op.getStringExtra("videouri"));
            assertEquals(route[3], op.getStringExtra("audiocodec"));
            // Building the screen from the intent checks that it accepts the extras without
            // finishing straight away.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) route[2], op).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void videoToMp3FromTheHomeButtonToAFinishedMp3() throws Exception {
        register(a, b, c);
        VideoGalleryActivity g = gallery(homeButton(R.id.btnVideoToMp3));
        openFolder(g, "Movies");
        tapVideo(g, b);
        VideoTrimedActivity trim = Robolectric.buildActivity(VideoTrimedActivity.class,
                shadowOf(g).getNextStartedActivity()).setup().get();
        // the platform's VideoView has prepared the video: its player knows the duration
        MediaPlayer player = new MediaPlayer();
        // The second argument 0 is the preparation delay; the duration in ms is for example 3000
        // for the 3 s clip b, so prepare succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) (TestMedia.durationSeconds(b) * 1000), 0));
        player.setDataSource(b.getAbsolutePath());
        player.prepare();
        // Calls the view's prepared listener by hand with this player, so the trim screen learns
        // the duration as it would from the view.
        shadowOf(trim.<android.widget.VideoView>findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);

        trim.findViewById(R.id.trim_button).performClick();
        idle();
        // The convert dialog is an AndroidX AppCompat dialog; its positive button is still looked
        // up through the platform constant.
        androidx.appcompat.app.AlertDialog convert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // the format list offers " Copy  (m4a)" first (the video's aac stream as it is), then "mp3"
        ((Spinner) convert.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        convert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The trim screen starts the progress screen and the service; Robolectric only records
        // both, so the service is built and started by hand below.
        assertEquals(ProgressActivity.class.getName(),
                shadowOf(trim).getNextStartedActivity().getComponent().getClassName());
        Intent job = shadowOf(trim).getNextStartedService();
        // Creates the service and delivers the recorded intent with flags 0 and start id 1.
        Robolectric.buildService(VideoToMp3Service.class, job).create().startCommand(0, 1);

        Intent result = null;
        // Polls for up to 60 s of real time, every 100 ms, idling each time so that work posted to
        // the main looper can send the result broadcast.
        for (long until = System.currentTimeMillis() + 60000; result == null && System.currentTimeMillis() < until; ) {
            Thread.sleep(100);
            idle();
            result = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> "com.elvania.videotomp3.videoeditorvideotomp3".equals(i.getAction())).findFirst().orElse(null);
        }
        // If no broadcast came within the time, result is still null and this line fails the test.
        assertEquals("success", result.getStringExtra("success"));
        File mp3 = new File(result.getStringExtra("outputpath"));
        assertTrue(mp3.getName().endsWith(".mp3"));
        // ffprobe prints one codec name per stream, so a bare "mp3" means the file holds a single
        // mp3 audio stream.
        assertEquals("mp3", TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0",
                mp3.getAbsolutePath()));
        // The mp3 may differ from the video by up to 0.2 s, for example 3.0 s against 3.15 s
        // passes.
        assertEquals(TestMedia.durationSeconds(b), TestMedia.durationSeconds(mp3), 0.2);
    }

    @Test
    public void cameraRecordingGoesOnLikeATappedVideoAndACancelledOneIsToasted() throws Exception {
        // The controller is kept so that the gallery can be recreated later in the test.
        ActivityController<VideoGalleryActivity> shown = Robolectric.buildActivity(VideoGalleryActivity.class,
                homeButton(R.id.btnTrimVideo)).setup();
        VideoGalleryActivity g = shown.get();
        g.findViewById(R.id.cameraBtn).performClick();
        Intent ask = shadowOf(g).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, ask.getAction());
        // The file path the gallery asked the camera to write to.
        Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File recorded = new File(out.getPath());
        // The gallery must have made the output folder before asking.
        assertTrue(recorded.getParentFile().isDirectory());
        // Puts a real video at the requested path, with its duration, as a recording would leave
        // it.
        onDevice(clipA, recorded);
        // The result carries an empty intent, so the gallery has to go on from the path it chose
        // itself.
        shadowOf(g).receiveResult(ask, Activity.RESULT_OK, new Intent());
        Intent op = shadowOf(g).getNextStartedActivity();
        assertEquals(VideoTrimedActivity.class.getName(), op.getComponent().getClassName());
        assertEquals(recorded.getAbsolutePath(), op.getStringExtra("videouri"));

        g.findViewById(R.id.cameraBtn).performClick();
        // A cancelled capture is answered with null data.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(g.getString(R.string.gallery_recording_cancle), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        // the system ends the gallery while the camera records, and makes it again for the result
        g.findViewById(R.id.cameraBtn).performClick();
        ask = shadowOf(g).getNextStartedActivity();
        recorded = new File(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        onDevice(clipA, recorded);
        // recreate destroys the gallery and makes a new instance; the new one must still know the
        // path it asked for.
        g = shown.recreate().get();
        shadowOf(g).receiveResult(ask, Activity.RESULT_OK, new Intent());
        assertEquals(recorded.getAbsolutePath(), shadowOf(g).getNextStartedActivity().getStringExtra("videouri"));
    }

    @Test
    public void multiPickFillsTheStripReordersRemovesAndHandsOnTheClips() {
        register(a, b, c);
        // The extra is added to the intent the home button sent, before the gallery is built.
        VideoGalleryActivity g = gallery(homeButton(R.id.btnVideoToMp3).putExtra("flag", "multy"));
        // In multi mode the strip of chosen clips is shown.
        assertEquals(View.VISIBLE, g.findViewById(R.id.halfview).getVisibility());
        openFolder(g, "Movies");
        tapVideo(g, a);
        tapVideo(g, b);
        g.onBackPressed();
        openFolder(g, "Camera");
        tapVideo(g, c);
        // In multi mode a tap only adds the clip to the strip and starts nothing.
        assertNull(shadowOf(g).getNextStartedActivity());
        assertEquals(" 3 Clip", g.tv_videoCounter.getText().toString());
        idle();
        // gridView here is the strip of chosen clips, not the gallery's grid.
        assertEquals(3, g.gridView.getChildCount());

        // long press on the first clip, drag it over the third, let go
        View first = g.gridView.getChildAt(0), third = g.gridView.getChildAt(2);
        touch(g, MotionEvent.ACTION_DOWN, first);
        // Advances fake time to twice the long-press timeout, so the long press fires before the
        // finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        touch(g, MotionEvent.ACTION_MOVE, third);
        touch(g, MotionEvent.ACTION_UP, third);
        // Moving the first clip onto the third turns a, b, c into b, c, a; segmentname holds each
        // clip's path.
        assertEquals(Arrays.asList(b.getPath(), c.getPath(), a.getPath()), g.selectedVideoPathLocal.stream()
                .map(CustomListCutInfo::getSegmentname).collect(Collectors.toList()));

        idle();
        // Removes c, the middle clip, which leaves b then a.
        g.gridView.getChildAt(1).findViewById(R.id.imDeleteSeg).performClick();
        assertEquals(" 2 Clip", g.tv_videoCounter.getText().toString());
        g.findViewById(R.id.doneBtn).performClick();
        Intent multi = shadowOf(g).getNextStartedActivity();
        assertEquals(ActivityMultySelection.class.getName(), multi.getComponent().getClassName());
        // Each path is followed by "###", the last one included.
        String paths = b.getAbsolutePath() + "###" + a.getAbsolutePath() + "###";
        assertEquals(paths, multi.getStringExtra("videouri"));
        ActivityMultySelection shown = Robolectric.buildActivity(ActivityMultySelection.class, multi).setup().get();
        assertEquals(paths, ((TextView) shown.findViewById(R.id.multyPath)).getText().toString());

        idle();
        // Removes b, which leaves a single clip, so done must be refused with the toast.
        g.gridView.getChildAt(0).findViewById(R.id.imDeleteSeg).performClick();
        g.findViewById(R.id.doneBtn).performClick();
        assertNull(shadowOf(g).getNextStartedActivity());
        assertEquals(g.getString(R.string.gallery_atleast_two_videos_toast), ShadowToast.getTextOfLatestToast());
    }

    static void touch(VideoGalleryActivity g, int action, View over) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and metaState is 0; the point is the centre of the
        // view in the strip's coordinates, since getLeft and getTop are relative to the parent.
        g.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0));
    }

    @Test
    public void aVideoTheCodecReaderCannotReadGoesOnWithTheDefaultCodec() throws Exception {
        // The metadata duration is read from the whole copy before it is cut below, so only the
        // codec reading fails.
        File broken = onDevice(clipA, "Movies/broken.mp4");
        register(a, broken);
        // Keeps only the first 2000 bytes, so the file no longer holds a readable video.
        Files.write(broken.toPath(), Arrays.copyOf(Files.readAllBytes(broken.toPath()), 2000)); // cut short
        VideoGalleryActivity g = gallery(homeButton(R.id.btnVideoToMp3));
        openFolder(g, "Movies");
        tapVideo(g, broken);
        Intent op = shadowOf(g).getNextStartedActivity();
        assertEquals(VideoTrimedActivity.class.getName(), op.getComponent().getClassName());
        // A video whose codec cannot be read goes on with "mp3".
        assertEquals("mp3", op.getStringExtra("audiocodec"));

        // the same for a camera recording
        g.findViewById(R.id.cameraBtn).performClick();
        Intent ask = shadowOf(g).getNextStartedActivity();
        File recorded = new File(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(broken.toPath(), recorded.toPath());
        // The duration is set by hand because the cut file cannot be measured; 2000 ms passes the
        // one-second check.
        ShadowMediaMetadataRetriever.addMetadata(recorded.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        shadowOf(g).receiveResult(ask, Activity.RESULT_OK, new Intent());
        op = shadowOf(g).getNextStartedActivity();
        assertEquals(recorded.getAbsolutePath(), op.getStringExtra("videouri"));
        assertEquals("mp3", op.getStringExtra("audiocodec"));
    }

    @Test
    public void aVideoUnderASecondIsRefusedWithTheDialog() throws Exception {
        File tiny = onDevice(clipShort, "Movies/tiny.mp4");
        register(a, tiny);
        VideoGalleryActivity g = gallery(homeButton(R.id.btnMuteVideo));
        openFolder(g, "Movies");
        // The 0.5 s clip is stored with a duration of about 500 ms, under the one-second limit.
        tapVideo(g, tiny);
        assertNull(shadowOf(g).getNextStartedActivity());
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Video should be more than 1 second.", shadowOf(refusal).getMessage().toString());
    }

    @Test
    public void noVideosAtAllShowsTheToastAndBackLeaves() {
        VideoGalleryActivity g = gallery(homeButton(R.id.btnVideoToMp3));
        assertEquals(g.getString(R.string.gallery_no_video_toast), ShadowToast.getTextOfLatestToast());
        // With no videos the grid gets no adapter at all.
        assertNull(((RecyclerView) g.findViewById(R.id.gridview12)).getAdapter());
        g.onBackPressed();
        // At the top level, back finishes the gallery.
        assertTrue(g.isFinishing());
    }
}
