/*
 * Drives ActivityOutput under Robolectric against a fake media store and real files on external
 * storage. makeOutputs writes a song and a clip under VideoToMP3 and registers both rows, then
 * each test opens the screen, switches the pager to a tab and acts on its rows through clicks,
 * popup menus and dialogs. The Scanner shadow replaces MediaScannerConnection.scanFile, so the
 * rescans that follow a rename or delete rewrite the store's rows from the disk and call back at
 * once. Its static store, counter and lock are shared with the tests. Results that land only after
 * later main-looper work are awaited with waitFor.
 */
package com.elvania.outputGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvania.outputGallery.config.config;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.TestMedia;
import com.elvania.videotomp3.gallery.MethodsClass;
import com.elvania.videotomp3.mediaplayersample.AudioPlayerActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

/** My Studio (ActivityOutput), started as ProgressActivity.openMyStudio starts it, on outputs made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OutputGalleryTest.Scanner.class)
public class OutputGalleryTest {

    /** The media scanner: brings the store's row for each path in line with the disk, then reports back. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Set by makeOutputs before each test, so every scan writes into that test's provider. It
         * must be assigned before the screen triggers any scan.
         */
        static TestMedia.MediaStoreProvider store;
        /**
         * Counts the paths scanned. It is volatile because the test thread polls it while scanFile
         * may run on another thread. leavingBeforeTheScanEndsIsNoCrash resets it to 0 and waits
         * for 1.
         */
        static volatile int scanned;
        /**
         * A test holds this to stall every scan at its start. When nobody holds it, scans pass
         * straight through.
         */
        static final ReentrantLock held = new ReentrantLock();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Blocks here until a test holding the lock lets go. The lock is released at once, so
            // the scan body itself runs unlocked.
            held.lock();
            held.unlock();
            for (String path : paths) {
                File file = new File(path);
                // Only the .mp3 suffix picks the audio table; every other path, .mp4 included,
                // goes to the video table.
                String kind = path.endsWith(".mp3") ? "audio" : "video";
                Uri base = Uri.parse("content://media/external/" + kind + "/media");
                // The old row for the path is dropped first, so a rescan never leaves a duplicate
                // row. A deleted or renamed-away file is left with no row at all.
                store.delete(base, "_data = ?", new String[]{path});
                // A file still on disk gets a fresh row, filed under its parent folder's name, and
                // its content uri. A missing file is reported with a null uri; after a delete, for
                // example, the callback gets the path and null.
                Uri uri = file.exists() ? ContentUris.withAppendedId(base,
                        TestMedia.addToMediaStore(store, kind, file, file.getParentFile().getName())) : null;
                // The callback runs on the scanning thread before the counter moves, so once
                // scanned reaches 1 the callback has returned.
                callback.onScanCompleted(path, uri);
                scanned++;
            }
        }
    }

    File song;
    File clip;
    /**
     * The clip's store id. The share test expects the content uri to end with it.
     */
    long clipId;

    @Before
    public void makeOutputs() throws Exception {
        // A fresh provider for each test. The scanner shadow and the screen both see this one.
        Scanner.store = TestMedia.installMediaStore();
        File root = new File(Environment.getExternalStorageDirectory(), "VideoToMP3");
        // A 3 s song at 440 Hz, which the first tab shows as 0:03. The clip below is 2 s with
        // sound.
        song = TestMedia.makeSong(new File(root, "VideoTomp3/song.mp3"), 3, 440);
        clip = TestMedia.makeVideo(new File(root, "MuteVideos/clip.mp4"), 2, true);
        // The folder names match the ones the first and second tabs list.
        TestMedia.addToMediaStore(Scanner.store, "audio", song, "VideoTomp3");
        clipId = TestMedia.addToMediaStore(Scanner.store, "video", clip, "MuteVideos");
    }

    static ActivityOutput open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOutput.class);
        // setup takes the screen through create, start and resume, so it has already loaded the
        // rows made in makeOutputs.
        return Robolectric.buildActivity(ActivityOutput.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s, sleeping 20 ms and draining the main looper each round, so
        // callbacks posted by workers get delivered. On timeout the assertion fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The view of the tab's page (the pager's current fragment), after switching to it. */
    static View page(ActivityOutput gallery, int position) {
        // false skips the smooth scroll, so the page change takes effect before the looper is
        // drained.
        gallery.mViewPager.setCurrentItem(position, false);
        idle();
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            // The pager's adapter makes only its current page's fragment menu-visible. This picks
            // the tab just switched to from among the kept neighbour pages.
            if (f.isMenuVisible() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.gridview12);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and clicks the item. */
    static void menu(View row, int item) {
        // The more button opens the row's popup. Its item listener is then called directly, as if
        // the user had chosen the item.
        row.findViewById(R.id.layout_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void opensWithFiveTabsEachListingItsFolder() {
        ActivityOutput gallery = open();
        TabLayout tabs = gallery.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            // Tab titles come from config.fragmentsArrayList in order.
            assertEquals(config.fragmentsArrayList.get(i), tabs.getTabAt(i).getText().toString());
        }

        // Tab 0 lists only the song and tab 1 only the clip. Each is checked for its name, size
        // text and duration.
        assertOnlyRow(list(page(gallery, 0)), song, "0:03");
        assertOnlyRow(list(page(gallery, 1)), clip, "0:02");
    }

    static void assertOnlyRow(RecyclerView list, File file, String duration) {
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(file.getName(), text(row, R.id.videoname));
        // The size label must equal what setBytes produces from the file's byte length.
        assertEquals(new MethodsClass().setBytes(file.length()), text(row, R.id.videoSize));
        assertEquals(duration, text(row, R.id.videoDuration));
    }

    @Test
    public void aTabWithNoOutputsShowsItsEmptyView() {
        // Tab 3, titled Mixing in the picker, has no outputs in its folder. It shows the empty
        // view and hides the list.
        View mixing = page(open(), 3);
        assertEquals(View.VISIBLE, mixing.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list(mixing).getVisibility());
    }

    @Test
    public void tabButtonPicksATabAndViewButtonSwitchesListAndGrid() {
        ActivityOutput gallery = open();
        gallery.findViewById(R.id.btnTabs).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout buttons = picker.findViewById(R.id.buttonParentLayout);
        // Child 6 of the picker's button layout is the Mixing button and selects page 3, so the
        // children do not map one-to-one onto page indices.
        assertEquals("Mixing", ((TextView) buttons.getChildAt(6)).getText().toString());
        buttons.getChildAt(6).performClick();
        idle();
        assertEquals(3, gallery.mViewPager.getCurrentItem());
        assertFalse(picker.isShowing());

        // The stored default view type is 2, which lays a cell out vertically. Pressing btnView
        // stores 1, and the rebuilt list then uses horizontal rows.
        assertEquals(2, MyGetterSetter.getSettings(gallery).getViewType());
        LinearLayout cell = (LinearLayout) list(page(gallery, 1)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, cell.getOrientation());
        gallery.findViewById(R.id.btnView).performClick();
        idle();
        assertEquals(1, MyGetterSetter.getSettings(gallery).getViewType());
        LinearLayout row = (LinearLayout) list(page(gallery, 1)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
    }

    @Test
    public void rowsOpenTheirPlayers() {
        ActivityOutput gallery = open();
        // Audio rows start AudioPlayerActivity with a FilePath extra. Video rows start
        // ActivityPlayer with videofilename. Both extras carry the absolute path.
        list(page(gallery, 0)).getChildAt(0).performClick();
        Intent audio = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), audio.getStringExtra("FilePath"));

        list(page(gallery, 1)).getChildAt(0).performClick();
        Intent video = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), video.getStringExtra("videofilename"));
    }

    @Test
    public void shareSendsTheFilesContentUriThroughAChooser() {
        ActivityOutput gallery = open();
        // Share sends a chooser wrapping ACTION_SEND. The send intent carries the mime type and
        // the media store content uri built from the row id, not a file uri.
        menu(list(page(gallery, 1)).getChildAt(0), R.id.itemShare);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.parse("content://media/external/video/media/" + clipId),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A photo row is inserted straight into the store. shareFile with type "I" must then send
        // image/jpeg and that same inserted uri.
        ContentValues photo = new ContentValues();
        photo.put("_data", new File(clip.getParentFile(), "photo.jpg").getAbsolutePath());
        Uri photoUri = gallery.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        gallery.shareFile(photo.getAsString("_data"), "I");
        idle();
        send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(photoUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOfAFileNoLongerInTheStoreOpensNoChooser() {
        ActivityOutput gallery = open();
        View row = list(page(gallery, 1)).getChildAt(0);
        // Only the store row goes; the file stays on disk. Share then finds no uri and starts
        // nothing.
        Scanner.store.delete(Uri.parse("content://media/external/video/media"), "_data = ?",
                new String[]{clip.getAbsolutePath()});
        menu(row, R.id.itemShare);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    static EditText renameBox(AlertDialog dialog) {
        // The rename dialog's custom view holds the name box as its first child.
        return (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    @Test
    public void renameRefusesAnEmptyNameAndRenamesTheFile() throws Exception {
        ActivityOutput gallery = open();
        View row = list(page(gallery, 1)).getChildAt(0);
        menu(row, R.id.itemRename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The box starts with the file name without its extension.
        assertEquals("clip", renameBox(dialog).getText().toString());
        // An empty name brings up the toast, and the file is left in place.
        renameBox(dialog).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Pl. Enter Valid name,Special char not allowed", ShadowToast.getTextOfLatestToast());
        assertTrue(clip.exists());

        long size = clip.length();
        menu(row, R.id.itemRename);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        renameBox(dialog).setText("holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new name keeps the .mp4 extension. Equal size and a gone original show the file was
        // moved, not copied and left behind.
        File renamed = new File(clip.getParentFile(), "holiday.mp4");
        assertFalse(clip.exists());
        assertEquals(size, renamed.length());
        // The list catches up only after the rescan, so the test waits for a single row showing
        // the new name.
        waitFor(() -> {
            RecyclerView list = list(page(gallery, 1));
            return list.getChildCount() == 1 && text(list.getChildAt(0), R.id.videoname).equals("holiday.mp4");
        });
    }

    @Test
    public void renameKeepsTheFilesWhenTheNameIsTakenOrTheCopyFails() throws Exception {
        // other.mp4 already takes the name "other", and "day 1/2" contains a path separator. After
        // each attempt, both files must keep their sizes.
        File other = TestMedia.makeVideo(new File(clip.getParentFile(), "other.mp4"), 1, false);
        long otherSize = other.length();
        long size = clip.length();
        ActivityOutput gallery = open();
        View row = list(page(gallery, 1)).getChildAt(0);
        for (String name : new String[]{"other", "day 1/2"}) {
            menu(row, R.id.itemRename);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            renameBox(dialog).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(size, clip.length());
            assertEquals(otherSize, other.length());
        }
    }

    @Test
    public void deleteAfterOkRemovesTheFileAndItsRow() throws Exception {
        ActivityOutput gallery = open();
        menu(list(page(gallery, 1)).getChildAt(0), R.id.itemDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message checked before OK is pressed.
        assertEquals("This Video will be deleted", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(clip.exists());
        // The row's removal shows as the empty view once the rescan empties the list.
        waitFor(() -> page(gallery, 1).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingBeforeTheScanEndsIsNoCrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOutput.class);
        // The controller is kept so the screen can be torn down while a scan is still pending.
        ActivityController<ActivityOutput> screen = Robolectric.buildActivity(ActivityOutput.class, intent).setup();
        menu(list(page(screen.get(), 1)).getChildAt(0), R.id.itemDelete);
        Scanner.scanned = 0;
        // Holding the lock stalls the scan that the delete starts. The screen is destroyed during
        // the stall, then the unlock lets the scan and its callback run against the destroyed
        // screen. The test passes if the scan finishes and the looper drains without throwing.
        Scanner.held.lock();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.pause().stop().destroy();
        Scanner.held.unlock();
        waitFor(() -> Scanner.scanned == 1);
        idle();
    }
}
