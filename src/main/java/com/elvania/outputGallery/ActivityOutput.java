/*
 * A full-screen activity that shows one ViewPager page and one matching tab for each entry that
 * config.addFragmentsinArraylist puts in config.fragmentsArrayList, and keeps the tabs and the
 * pager selecting the same position. A toolbar button switches the stored view type between 1 and
 * 2 and refreshes the pager adapter. A second toolbar button opens a popup of tab buttons, and a
 * third closes the screen. Public methods delete, share or rename a media file: they look the file
 * up in MediaStore or change it on disk, rescan the path on a worker thread, then refresh the
 * adapter on the UI thread. Most of them reach the activity through the static activityContext,
 * which onCreate sets and onDestroy clears.
 */
package com.elvania.outputGallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvania.MyAds.AdCode;
import com.elvania.outputGallery.adapters.PagerAdapter;
import com.elvania.outputGallery.config.config;
import com.elvania.videotomp3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the tab-selection listener so that choosing a tab moves the pager; the
 * pager's own listener selects the tab back.
 */
public class ActivityOutput extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;//tabs object using TabLayout
    /**
     * Static handle to the live instance, assigned in setViewIds and reset to null in onDestroy;
     * background scan callbacks check it for null before refreshing the adapter.
     */
    public static ActivityOutput activityContext;
    /**
     * Settings object from MyGetterSetter.getSettings; view type 1 means list and 2 means grid,
     * and the toolbar toggle reads and writes it.
     */
    MyGetterSetter setting;
    /**
     * Column count read from the og_column_count_outputlist integer resource each time setViewIds
     * runs, so it can differ per device configuration.
     */
    public static int gridCol = 2;
    /**
     * Adapter created in viewPager() with the fragment count; notifyDataSetChanged on it is how
     * deletes, renames and view-type changes reach the pages.
     */
    PagerAdapter mDemoCollectionPagerAdapter;
    public ViewPager mViewPager;
    ImageButton btnGrid_ListView,btnBack,btnTabsView;

    public static Uri getAlbumartUri(Context ctx, Long album_id) {
        Uri albumArtUri = null;
        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            albumArtUri = ContentUris.withAppendedId(sArtworkUri, album_id);
            Log.d("URILOG", "getAlbumartUri: " + albumArtUri);

        } catch (Error | Exception e) {

        }
        return albumArtUri;
    }

    /**
     * Setup order matters: setViewIds must run first, because it assigns activityContext and
     * setting, and the ad call, the click handlers and selectViewType all use them. The fragment
     * list must be filled before tabs and pages are built from its size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title and setting the fullscreen flag must happen before setContentView to
        // take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_activity_output_gallery);
        setViewIds();
        // activityContext is already non-null here because setViewIds assigned it on the previous
        // line.
        config.showBannerAndInterstitial(activityContext);//Show banner and interstitial ads
        btnClickCode();
        selectViewType();

        config.addFragmentsinArraylist();     //add fragments on Tab

        // With 5 fragments the tabs scroll sideways; with 4 or fewer they keep the default fixed
        // mode.
        if(config.fragmentsArrayList.size()> 4)     //if tabs more than 4 show the scrollable view for tabs
        {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        for (int i = 0; i < config.fragmentsArrayList.size(); i++)         //add tabs using for loop
        {
            // Each tab's label is the toString() of the matching list entry, so tab index i
            // corresponds to pager page i.
            tabLayout.addTab(tabLayout.newTab().setText(config.fragmentsArrayList.get(i).toString()));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.addOnTabSelectedListener(this);           ///////set listner on TabLayout
        // The pager is built last, after the tabs exist, because its page listener selects tabs by
        // position.
        viewPager();                                        // method for using ViewPager
    }

    /**
     * </p>
     * Button clicks
     */

    private void btnClickCode() {
        btnTabsView.setOnClickListener(new View.OnClickListener() {        //For choosing a tab
            @Override
            public void onClick(View v) {
                topOptionDialog();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {        //For Going Back
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // View type 1 is the list view, 2 is the grid view
        btnGrid_ListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the values 1 and 2 are handled; any other stored value leaves both the
                // setting and the icon unchanged, although the adapter is still refreshed.
                if (setting.getViewType() == 1) {
                    setting.setViewType(2);
                    btnGrid_ListView.setBackgroundResource(R.drawable.og_mycreations_grid_icon);
                } else if (setting.getViewType() == 2) {
                    setting.setViewType(1);
                    btnGrid_ListView.setBackgroundResource(R.drawable.og_mycreations_list_icon);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshing through the static field rather than this instance relies on
                        // activityContext being the current activity.
                        ActivityOutput.activityContext.mDemoCollectionPagerAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     *     </p>
     * Set the View type as Pref is stored it will display the Stored View type
     */
    private void selectViewType() {
        // Because setViewIds has just stored 2, the grid icon is the one shown on each start of
        // the screen.
        if (setting.getViewType()==1)
        {
            btnGrid_ListView.setBackgroundResource (R.drawable.og_mycreations_list_icon);
        }
        else if (setting.getViewType() == 2)
        {
            btnGrid_ListView.setBackgroundResource (R.drawable.og_mycreations_grid_icon);
        }
    }

    /**
     *     </p>
     * @param tab set the view pager on select tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Pages and tabs share indexes, so the tab position maps directly to the pager item.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Required by the listener interface; nothing needs to happen when a tab loses selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Left empty, so when the pager re-selects the already selected tab during syncing, no further
     * callback loop follows.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     *  </p>
     * Setting the view pager with tab select
     */
    private void viewPager() {
        // ViewPager and its adapters use support library   fragments, so use getSupportFragmentManager.
        mDemoCollectionPagerAdapter = new PagerAdapter(getSupportFragmentManager(), config.fragmentsArrayList.size());

        // The adapter and page listener are attached here, so mViewPager stays null until
        // viewPager() runs and the dialog buttons must not be used before then.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);


        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            int positionCurrent;
            boolean dontLoadList;

            @Override
            public void onPageSelected(int position) {

                // Mirrors swipes onto the tab strip; the resulting onTabSelected call sets the
                // same page, which ViewPager treats as no change.
                tabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int positions, float positionOffset,
                                       int positionOffsetPixels) {

                positionCurrent = positions;
                // Offset 0 with 0 pixels means the pager has settled exactly on a page, so
                // dontLoadList becomes false; any partial swipe sets it true.
                if (positionOffset == 0 && positionOffsetPixels == 0) {

                    dontLoadList = false;
                } else {
                    dontLoadList = true;

                }
            }
        });


    }

    /**
     *  </p>
     * Settings Views using code
     */
    private void setViewIds() {
        // Reads the integer resource into the static gridCol before any layout work that might use
        // it.
        gridCol = getResources().getInteger(R.integer.og_column_count_outputlist);

        // Set a toolbar to replace the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar replaces the action bar that was removed with FEATURE_NO_TITLE.
        setSupportActionBar(toolbar);

        tabLayout = findViewById(R.id.tabLayout);//tabs object using TabLayout

        // Assigned here, not in onCreate, so that everything called after setViewIds can rely on
        // it.
        activityContext = this;
        setting = MyGetterSetter.getSettings(this);

        // ToolBar Buttons find views
        btnGrid_ListView=findViewById(R.id.btnView);
        btnBack=findViewById(R.id.btnBack);
        btnTabsView=findViewById(R.id.btnTabs);

        // Overwrites whatever view type was stored, so each launch starts in grid mode.
        setting.setViewType(2);
    }

    /**
     * @param fileToDelete
     *            Delete the file on which deleteicon file is clicked
     * @param type
     *            check whether it is Audio or Video or Image
     */

    public void deleteFile(final String fileToDelete, String type) {

        // Type "V" and "A" pick the video and audio messages; every other value, including
        // lower-case ones, gets the image message.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);// Api showing dialog
        alertDialog.setTitle("Delete");
        if (type.equals("V")) {
            alertDialog.setMessage("This Video will be deleted");
        } else if (type.equals("A")) {
            alertDialog.setMessage("This Audio will be deleted");
        } else {
            alertDialog.setMessage("This Image will be deleted");
        }

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The file and its media row are removed first, and the scan that follows lets
                // MediaStore drop any stale entry for the same path.
                deleteFileFromSDCard(fileToDelete);//delete the file from sdcard

                // Rescan the deleted path so the media database is updated
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The scan callback arrives off the main thread, so the adapter refresh is
                        // posted back with runOnUiThread; it reaches the screen only while one exists.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{fileToDelete}, null,

                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activityContext != null) {
                                                    activityContext.mDemoCollectionPagerAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });

                                    }
                                });

                    }

                }).start();

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Cancel only closes the dialog, and nothing is deleted.
                return;
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * @param filePath
     *  check for file is there or to be deleted
     */

    private void deleteFileFromSDCard(final String filePath) {

        // The row is removed from the external video table by matching its DATA column to the path
        // exactly, before the file itself is deleted from disk.
        final ContentResolver contentResolver = activityContext.getContentResolver();
        contentResolver.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}
        );
        final File mfile =
                new File(filePath);
        // The file is deleted only if it exists, and the boolean result of delete() is not
        // checked.
        if (mfile != null && mfile.exists() == true)
            mfile.delete();


    }

    /**
     * @param shareFileName1 Share the file on which share option is choosed
     * @param type check whether it is video or audio or image
     */

    public void shareFile(final String shareFileName1, final String type) {

        // new Handler() binds to the calling thread's looper, so the share runs after the current
        // message instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_SUBJECT, "Video To MP3");
                String newPath = "";

                // The type code chooses both the MediaStore table used for the lookup and the MIME
                // type sent with the intent.
                if (type.equals("V")) {
                    // The lookup returns null when no row matches; nothing is shared then.
                    newPath = getVideoContentUriFromFilePath(activityContext, shareFileName1);
                    intent.setType("video/mp4");
                } else if (type.equals("A")) {
                    newPath = getAudioContentUriFromFilePath(activityContext, shareFileName1);
                    intent.setType("audio/mp3");
                } else {
                    newPath = getImageContentUriFromFilePath(activityContext, shareFileName1);
                    intent.setType("image/jpeg");
                }

                if (newPath == null) {
                    Toast.makeText(activityContext, "File not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(newPath));

                // If no app can take the chooser intent, the exception is caught and nothing is
                // shown.
                try {
                    activityContext.startActivity(Intent.createChooser(intent, "Upload file via:"));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
    }

    /**
     * @param ctx get the context of activity
     * @param filePath get the file path
     * @return videouriStr Video Uri String
     */

    public String getVideoContentUriFromFilePath(Context ctx, String filePath) {
        ContentResolver vContentResolver = ctx.getContentResolver();

        String videoUriStr = null;
        Uri videoUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {"_id"};

        // The path is passed as a LIKE pattern, so an exact path matches itself, while any % or _
        // in it acts as a wildcard.
        Cursor cursor = vContentResolver.query(videoUri, projection, "_data LIKE ?", new String[]{filePath}, null);
        // An empty result yields -1.
        int columnIndex = cursor.getColumnIndex(projection[0]);
        // Only the first matching row is used; if several rows match, the rest are ignored.
        long videoId = cursor.moveToFirst() ? cursor.getLong(columnIndex) : -1;

        cursor.close();

        if (videoId != -1) {
            // For example, id 42 gives the external video collection URI followed by "/42".
            videoUriStr = videoUri.toString() + "/" + videoId;
        }


        return videoUriStr;
    }

    /**
     * @param ctx get the context of activity
     * @param filePath get the file path
     * @return audioUriStr Audio Uri String
     */

    public String getAudioContentUriFromFilePath(Context ctx, String filePath) {
        ContentResolver vContentResolver = ctx.getContentResolver();

        String audioUriStr = null;
        Uri audioUri = MediaStore.Audio.Media.getContentUri("external");
        String[] projection = {"_id"};

        // Same lookup as the video method, but against the audio table; the first row's _id is
        // kept, or -1 when nothing matches.
        Cursor cursor = vContentResolver.query(audioUri, projection, "_data LIKE ?", new String[]{filePath}, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        long audioId = cursor.moveToFirst() ? cursor.getLong(columnIndex) : -1;

        cursor.close();

        if (audioId != -1) {
            // The id is appended to the audio collection URI, for example "/15" for id 15.
            audioUriStr = audioUri.toString() + "/" + audioId;
        }


        return audioUriStr;
    }

    /**
     * @param ctx get the context of activity
     * @param filePath get the file path
     * @return imageUriStr Image Uri String
     */

    public String getImageContentUriFromFilePath(Context ctx, String filePath) {
        ContentResolver vContentResolver = ctx.getContentResolver();

        String imageUriStr = null;
        Uri imageUri = MediaStore.Images.Media.getContentUri("external");
        String[] projection = {"_id"};

        // Same LIKE lookup against the external images table, with the same -1 result when no row
        // matches.
        Cursor cursor = vContentResolver.query(imageUri, projection, "_data LIKE ?", new String[]{filePath}, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        long imageId = cursor.moveToFirst() ? cursor.getLong(columnIndex) : -1;

        cursor.close();

        if (imageId != -1) {
            // A missing row leaves imageUriStr null, and the caller treats that as "File not
            // found".
            imageUriStr = imageUri.toString() + "/" + imageId;
        }


        return imageUriStr;
    }

    /**
     * @param shareFileName1 get the shared file name
     * @param ext file extension
     * @param Type check for "V" or "A" or other
     */

    @SuppressWarnings("deprecation")
    public void createAlertForRename(final String shareFileName1, final String ext, String Type) {

        // The dialog is built on activityContext, so this must be called while the activity is
        // alive.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
        EditText input = new EditText(activityContext);
        final File file = new File(shareFileName1);
        final String strFileName = file.getName();
        final String strFilepath = file.getParent();

        input.setPadding(5, 5, 0, 0);
        // The field is prefilled with the current name minus its last extension: "clip.mp4" shows
        // "clip".
        input.setText(getBaseName(strFileName));

        alertDialog.setTitle("Rename");
        if (Type.equals("A")) {
            alertDialog.setMessage("Enter a new Audio name");
        } else if (Type.equals("V")) {
            alertDialog.setMessage("Enter a new Video name");
        } else {
            alertDialog.setMessage("Enter a new Image name");
        }

        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        params.leftMargin = 10;
        params.rightMargin = 10;
        input.setLayoutParams(params);
        // setBackground exists only from API 16, which is why the version check is needed; the
        // 2-pixel coloured TextView below it takes the place of the underline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            input.setBackground(null);
        }
        container.addView(input);
        TextView tv = new TextView(activityContext);
        tv.setBackgroundColor(Color.parseColor("#4fa2f2"));
        tv.setHeight(2);
        container.addView(tv);
        alertDialog.setView(container);

        // Puts the cursor at the end of the prefilled name so the user can type straight after it.
        input.setSelection(input.getText().toString().trim().length());
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // An empty name or one that starts with "." is refused with a toast, and the
                // dialog closes without renaming.
                if (input.getText().toString().equals("")|| input.getText() == null|| input.getText().toString().startsWith(".")) {

                    Toast.makeText(activityContext, "Pl. Enter Valid name" +
                                    ",Special char not allowed",
                            Toast.LENGTH_SHORT).show();

                } else if(!input.getText().toString().equals(getBaseName(strFileName))){

                    final File previousFile = new File(shareFileName1);

                    // The new path is the parent folder, the typed name and the given extension:
                    // "/x/clip.mp4" renamed to "song" with ext "mp3" gives "/x/song.mp3".
                    final String newFileName = strFilepath + "/" + input.getText() + "." + ext;

                    final File newFile = new File(newFileName);
                    // A name already in use is refused, so no other file is overwritten.
                    if (newFile.exists()) {
                        Toast.makeText(activityContext, "A file with this name already exists", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Copy happens before the delete; if the copy fails, the original is kept.
                    if (!copyFile(previousFile, newFile)) {
                        Toast.makeText(activityContext, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The old file and its video row are removed only after a successful copy, so
                    // a rename works as copy then delete.
                    deleteFileFromSDCard(shareFileName1);

                    try {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                // Both paths are scanned so MediaStore registers the new file and
                                // drops the entry for the old one; the callback may fire once per
                                // path, refreshing the adapter each time.
                                MediaScannerConnection.scanFile(getApplicationContext(),
                                        new String[]{newFile.getAbsolutePath(), previousFile.getAbsolutePath()}, null,

                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (activityContext != null) {
                                                            activityContext.mDemoCollectionPagerAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        });

                            }

                        }).start();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Cancel leaves the file untouched.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                return;
            }
        });

        // Showing Alert Message
        alertDialog.create().show();

    }

    /**
     * @param sourceFile
     * @param destFile
     * Copies a file from source to destination
     * @return true when the whole file was copied
     */

    private boolean copyFile(final File sourceFile, final File destFile) {


        // The channels start as null so the finally block can tell which of them were actually
        // opened.
        FileChannel source = null;
        FileChannel destination = null;
        boolean copied = false;

        try {
            // A missing source returns false before any destination file is created.
            if (!sourceFile.exists()) {
                return false;
            }
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // Success means the number of bytes transferred equals the source size; for a
                // 1,000-byte file, a 1,000-byte transfer returns true.
                copied = destination.transferFrom(source, 0, source.size()) == source.size();
            }


        } catch (Exception ex) {

        } finally {
            // The destination is closed only inside this branch, after the source has been closed.
            if (source != null) {
                try {
                    source.close();
                    if (destination != null) {
                        destination.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // copied stays false when an exception is swallowed above, so the rename aborts and keeps
        // the original file.
        return copied;
    }

    /** Click handler that closes the activity */
    public void actFinish(View v) {
        // Public with a View parameter so a layout can name it as an onClick handler.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets pending scan callbacks see null and skip the adapter
        // refresh.
        activityContext = null;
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
     * Top Options Selection Dialog to Choose the Different Tabs
     */
    public void topOptionDialog() {
        // The popup is a plain Dialog anchored to the top-right corner, not dimmed, with a
        // transparent window background.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.og_dialog_tab_options);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied and changed, then applied after show(), so the
        // size, gravity and no-dim flag affect the shown window.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout = dialog.findViewById(R.id.buttonParentLayout);

        // One button per fragment, in list order, so button i jumps to page i.
        final Button[] myButton = new Button[config.fragmentsArrayList.size()];
        for (int i = 0; i < config.fragmentsArrayList.size(); i++) {

            final int finalI = i;
            myButton[i] = new Button(this);
            myButton[i].setText(config.fragmentsArrayList.get(i).toString());
            myButton[i].setLayoutParams(new LinearLayout.LayoutParams(dpToPx(180), dpToPx(40)));
            myButton[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            myButton[i].setPadding(dpToPx(20), 0, 0, 0);
            myButton[i].setTextColor(ContextCompat.getColor(this, R.color.og_color_my_creations_popup_text));
            myButton[i].setBackgroundColor(Color.TRANSPARENT);
            layout.addView(myButton[i]);

            // A 1 dp divider with 4 dp side margins follows every button except the last: 3
            // fragments give 3 buttons and 2 dividers.
            if (i<config.fragmentsArrayList.size()-1){
                View divider = new View(this);
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.og_color_my_creations_popup_bg_line));
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                vlp.leftMargin = dpToPx(4);
                vlp.rightMargin = dpToPx(4);
                layout.addView(divider);
            }

            myButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the pager item also selects the matching tab through the page
                    // listener.
                    mViewPager.setCurrentItem(finalI);
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * @param fileName
     *            get the file name
     * @return retrun only file name without extension
     */
    public String getBaseName(String fileName) {

        // Only the last dot counts: "a.b.mp4" gives "a.b", a name with no dot is returned
        // unchanged, and ".hidden" gives an empty string.
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            return fileName.substring(0, index);// Strip off the extension

        } else {
            return fileName;
        }
    }

    public int dpToPx(int pixValue) {
        // Uses activityContext's resources, so it works only after setViewIds and before
        // onDestroy.
        float scale = activityContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: 40 dp at density 2.0 gives
        // (int)(80.5) = 80 px.
        int dpAsPixels = (int) (pixValue*scale + 0.5f);
        return dpAsPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param mGalleryModelList
     *            list the random number is limited by
     * @return a random number from 1 to 3 that is not greater than the list size
     */
    public int setIndex(List<outputListItem> mGalleryModelList) {
        int answer;
        do {
            // A fresh Random draws from 1 to 3, and draws larger than the list size are repeated:
            // with 2 items, a 3 is rejected and drawn again, so the result is 1 or 2.
            answer = new Random().nextInt(3) + 1;
        } while (mGalleryModelList.size() < answer);
        return answer;

    }

    /**
     * @return true if a network connection is available
     */
    public boolean isOnline() {
        // Returns true only when an active network exists and reports itself connected; having no
        // active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Passes this activity and AdCode.activity_name to AdCode each time the activity becomes
        // visible, not only on first creation.
        AdCode.setQueryFire(this,AdCode.activity_name);

    }
}
