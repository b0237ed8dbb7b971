/*
 * Lets the user pick device videos or images from the media store, browsing either folder buckets
 * or one flat list, shooting new media with the camera, and in "multy" mode collecting clips into
 * a drag-to-reorder grid whose names are handed to appCode when Done is pressed. The intent extras
 * "flag" and "inputType" are read first in onCreate and steer the later branches, so the caller
 * must supply both. A camera capture writes to a file whose Uri is kept in videoUri and saved
 * across recreation; onActivityResult measures the result, adds it to TotalTime and routes it
 * through selectSingleOrMulti. The list selectedVideoPathLocal is shared by the drag grid adapter,
 * the drag listener, deleteMergeSegment and the Done button. isBucketload decides whether Back
 * closes the screen or returns to the folder view.
 */
package com.elvania.videotomp3.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvania.MyAds.MyAdSettings;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.dynamicgrid.DynamicGridView;
import com.elvania.MyVideoInputGallery.appCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposes its lists, views and adapters as public fields; the adapters it builds receive this
 * activity, and appCode receives the static instance.
 */
public class VideoGalleryActivity extends Activity {


    /**
     * Static handle to the running instance, handed to appCode and read by dpToPx. It is set
     * in onCreate and never cleared here.
     */
    public static VideoGalleryActivity instance = null;
    /**
     * Folder (bucket) adapter, rebuilt by initVideo each time the folder query returns rows.
     */
    public BucketGridAdapterVideoNew mBucketAdaptervideo;
    /**
     * Flat media list adapter, rebuilt by setAdapter each time allVideoShow finds rows.
     */
    public GridViewAdapterVideoNew mGridAdapterVideo;
    public ArrayList<BucketEntry> mBucketEntryList;
    public RelativeLayout myHalfview;
    public TextView tv_videoCounter;
    /**
     * One request code serves video capture, image capture and the retry dialog, so
     * onActivityResult tells their results apart only by inputType.
     */
    public final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    public Button videocaptureBtn;
    /**
     * File Uri of the latest camera output; onActivityResult reads its path, and
     * onSaveInstanceState keeps it so a recreated activity still knows where the camera wrote.
     */
    public Uri videoUri;
    public String camVideoFile;
    public File dir;
    public Cursor videoCursor;
    public Spinner gallerySpinner;
    public String videoPath;
    /**
     * Value of the "flag" extra: "multy" shows the clip strip and adds accepted captures locally,
     * "single" passes them to appCode, and any other value leaves them unused.
     */
    public String isHalfviewVisibleflag;
    /**
     * Value of the "inputType" extra: "video" selects video columns and texts, most other branches
     * treat any other value as images, and the camera button reacts only to "video" or "image".
     */
    public String inputType;
    public RecyclerView imagegrid;
    /**
     * Starts at 2; initVideo sets it to 1 when the folder query finds nothing, and at 1 Back
     * finishes instead of reloading the folder view.
     */
    public int isBucketload = 2;
    public ArrayList<String> selectedVideoPath = new ArrayList<String>();
    /**
     * Ordered clips for merging. The drag adapter is built on this same list, so swaps and
     * removals made here are what the grid shows after notifyDataSetChanged.
     */
    public ArrayList<CustomListCutInfo> selectedVideoPathLocal = new ArrayList<CustomListCutInfo>();
    public int BucketId = 0;
    public Gallery_spinner_adapterNew adapter;
    /**
     * Spinner labels, filled by changeViewAccordingtoFlags with the gallery label first and the
     * folder label last.
     */
    public List<String> Spinnervalue = new ArrayList<String>();
    /**
     * Running sum of clip lengths in milliseconds: each measured capture adds its length, and
     * deleteMergeSegment subtracts a removed clip's length when it can be read.
     */
    public long TotalTime = 0;
    public boolean mIsFromVideo;
    public TextView currentPath;
    public Button btnBack;
    public DynamicGridView gridView;
    public DragDropGripAdapterNew gridAdaptor;
    /**
     * Read from resources in setViewIds but not otherwise used here; the drag grid takes its
     * column count from a separate integer resource.
     */
    public int gridCol = 2;
    Button doneButton;
    RelativeLayout relativeLayout;
    Button btnViewSize;
    MyGetterSetter setting;
    /**
     * Index of the clip last tapped or dropped in the drag grid; deleteMergeSegment shifts it so
     * it stays a valid index or 0.
     */
    int currentPosition = 0;
    /**
     * 0 or 1, recording whether the clip strip is currently enlarged by 300 pixels.
     */
    int viewSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        // The camera's output path, kept when the system ended this screen while the camera ran.
        if (savedInstanceState != null) {
            videoUri = savedInstanceState.getParcelable("videoUri");
        }

        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery_new);
        // Views are looked up before any step below touches them.
        setViewIds();
        clearArrayLists();
        // Must run before gallarySelectionSpinner and initVideo: it fills Spinnervalue and sets
        // inputType and isHalfviewVisibleflag, which both of them read.
        changeViewAccordingtoFlags();
        isBucketload = 2;
        gallarySelectionSpinner();

        dyanmicGridViewCode();

        appCode.showBannerAndInterstitial(instance);
        // Each tap alternates the strip height: from h to h + 300, then back to h, with viewSize
        // recording which state is current.
        btnViewSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewSize == 0) {
                    viewSize = 1;
                    btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    lp.height += 300;
                    myHalfview.setLayoutParams(lp);
                } else {
                    viewSize = 0;
                    btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    lp.height -= 300;
                    myHalfview.setLayoutParams(lp);
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done needs at least two clips. With segment names a.mp4 and b.mp4 the loop
                // builds "a.mp4###b.mp4###", each name followed by the separator, the last one
                // included.
                if (selectedVideoPathLocal.size() >= 2) {
                    String paths = "";
                    currentPath.setText(getResources().getString(R.string.gallery_MergeVideo).toUpperCase());
                    for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
                        paths = paths + selectedVideoPathLocal.get(i).getSegmentname() + "###";
                    }
                    appCode.selectMultiVideoonDoneButton(paths, instance);
                } else {
                    // With fewer than two clips only a toast chosen by inputType appears.
                    if (inputType.equals("video")) {
                        Toast.makeText(VideoGalleryActivity.this, getResources().getString(R.string.gallery_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoGalleryActivity.this, getResources().getString(R.string.gallery_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // Video capture Btn clicked Event
        videocaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any inputType other than "video" or "image" makes this button do nothing.
                if (inputType.equals("video")) {
                    captureVideo();
                } else if (inputType.equals("image")) {
                    captureImage();
                }

            }
        });

        // Back button ans back end Button clicked event.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors onBackPressed: at 1 the screen closes and the clip list is emptied;
                // otherwise the folder view is reloaded, the spinner hidden and reset to its
                // folder label, and the title set by mode.
                if (isBucketload == 1) {

                    finish();
                    // finish only schedules the close, so this clear still runs afterwards.
                    selectedVideoPathLocal.clear();

                } else {


                    initVideo();
                    gallerySpinner.setVisibility(View.GONE);
                    // The last label is the folder entry, so the hidden spinner is left on the
                    // folder view.
                    gallerySpinner.setSelection(adapter.getCount() - 1);
                    if (isHalfviewVisibleflag.equals("multy")) {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
                    }

                }
            }
        });

        // Loads the folder buckets last, once the spinner, grids and listeners exist.
        initVideo();
    }


    /**
     * Launches the camera for a still picture written to a new timestamped .jpg; the result
     * arrives in onActivityResult under the shared request code.
     */
    private void captureImage() {

        // Folder under the external storage root, named by a resource string and created if
        // absent.
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsfolderName);
        dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The millisecond timestamp in the name keeps successive captures in distinct files.
        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".jpg";
        File mediaFile = new File(camVideoFile);

        // First tries the system camera found by getCamPackage; if that launch throws, the catch
        // sends the same request with no package set so any capture app can answer.
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // videoUri is set before launching because onActivityResult reads its path rather than
            // the returned data.
            videoUri = Uri.fromFile(mediaFile);
            pictureIntent.setPackage(getCamPackage());
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(pictureIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

        } catch (Exception e) {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(mediaFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(pictureIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }

    }

    // Capture Video
    private void captureVideo() {
        // Same flow as captureImage but for an .mp4 from the video capture action; the clip's
        // length is checked later in onActivityResult.
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsfolderName);
        dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".mp4";
        File mediaFile = new File(camVideoFile);
        try {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoUri = Uri.fromFile(mediaFile);
            takeVideoIntent.setPackage(getCamPackage());

            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoUri = Uri.fromFile(mediaFile);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }

    }

    // Gallery Spinner Code
    private void gallarySelectionSpinner() {
        // The adapter is built over Spinnervalue, so changeViewAccordingtoFlags must have filled
        // that list already.
        adapter = new Gallery_spinner_adapterNew(this, Spinnervalue, R.layout.spinner_items);
        adapter.setDropDownViewResource(R.layout.speener_new_adapter);
        gallerySpinner.setAdapter(adapter);
        // Both label orders put the folder entry last, so the spinner starts on the folder view.
        gallerySpinner.setSelection(adapter.getCount() - 1);

        gallerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Only a label whose text is exactly "Folder" reloads the bucket view; any other
                // label lists all media with an empty bucket name and id 0.
                if (Spinnervalue.get(pos).equals("Folder")) {
                    initVideo();
                    gallerySpinner.setVisibility(View.GONE);
                    if (isHalfviewVisibleflag.equals("multy")) {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
                    }
                } else {
                    allVideoShow("", 0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    // Dynamic Gridview Code
    private void dyanmicGridViewCode() {
        // Drag grid over selectedVideoPathLocal itself, with its column count from resources; the
        // listeners below keep that list's order in step with the grid.
        gridAdaptor = new DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);

        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // On drop the grid leaves edit mode and is given its adapter again so it redraws
                // in the list's new order; a null adapter is rebuilt over the same list.
                gridView.stopEditMode();
                if (gridAdaptor != null) {
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                } else {
                    gridAdaptor = new DragDropGripAdapterNew(VideoGalleryActivity.this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                }
            }
        });
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

                // Moves the dragged clip by adjacent swaps. From 0 to 3 in [A, B, C, D] the swaps
                // (0,1), (1,2), (2,3) give [B, C, D, A]; from 3 to 1 the swaps (3,2), (2,1) give
                // [A, D, B, C].
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i = oldPosition; i < newPosition; i++) {
                            Collections.swap(selectedVideoPathLocal, i, (i + 1));
                        }
                    } else {
                        for (int i = oldPosition; i > newPosition; i--) {
                            Collections.swap(selectedVideoPathLocal, i, (i - 1));
                        }
                    }

                }

                // Follows the dragged clip so deleteMergeSegment adjusts from its latest index.
                currentPosition = newPosition;

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

                // A long press begins drag mode at that cell; returning true consumes the long
                // press.
                gridView.startEditMode(pos);
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // A tap only records the index and redraws the grid.
                currentPosition = pos;
                gridAdaptor.notifyDataSetChanged();
            }
        });
    }


    /**
     * Reads the launch extras into the two mode strings; both extras must be present, since a
     * missing one leaves null and the equals calls below throw.
     */
    private void changeViewAccordingtoFlags() {
        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        if (isHalfviewVisibleflag.equals("multy")) {

            myHalfview.setVisibility(View.VISIBLE);
        } else {
            myHalfview.setVisibility(View.GONE);
            // Without the strip, the list's margins are zeroed so it can use the freed space.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);

            relativeLayout.setLayoutParams(layoutParams);
        }

        // The gallery label goes first and the folder label last in both branches, which the
        // setSelection(getCount() - 1) calls rely on.
        if (inputType.equals("video")) {
            Spinnervalue.add(getResources().getString(R.string.gallery_VideogalleryString));
            Spinnervalue.add(getResources().getString(R.string.gallery_FolderString));
        } else {
            Spinnervalue.add(getResources().getString(R.string.gallery_ImagegalleryString));
            Spinnervalue.add(getResources().getString(R.string.gallery_FolderString));
        }
    }

    /**
     * Empties both selection lists so the screen starts with no clips.
     */
    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    private void setViewIds() {
        // Settings object kept in a field but not read elsewhere in this class.
        setting = MyGetterSetter.getSettings(this);
        gridCol = getResources().getInteger(R.integer.gallery_column_count_for_gridview);
        myHalfview = findViewById(R.id.halfview);
        tv_videoCounter = findViewById(R.id.tv_videoCounter);
        videocaptureBtn = findViewById(R.id.cameraBtn);
        doneButton = findViewById(R.id.doneBtn);
        relativeLayout = findViewById(R.id.relative1);
        btnViewSize = findViewById(R.id.btnViewSizeChange);
        imagegrid = findViewById(R.id.gridview12);
        gridView = findViewById(R.id.dynamic_grid);
        gallerySpinner = findViewById(R.id.gallery_spinner);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);


        // A one-span grid layout; setHasFixedSize tells RecyclerView its own size does not change
        // with the adapter's contents.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        imagegrid.setLayoutManager(layoutManager);
        imagegrid.setHasFixedSize(true);


    }


    /**
     * Queries the media store for all videos or all images, newest first, and collapses the rows
     * into bucket entries for the folder grid, closing the cursor in the finally block.
     */
    private void initVideo() {
        String orderby = null;
        Uri content = null;

        // Read below by index, so the order bucket id, bucket name, file path must stay as
        // written.
        String[] PROJECTION_BUCKET = {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};

        if (inputType.equals("video")) {
            orderby = MediaStore.Video.Media.DATE_TAKEN;
            content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            orderby = MediaStore.Images.Media.DATE_TAKEN;
            content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // No selection, so every row of the chosen kind is returned, sorted by date taken with the
        // newest first.
        videoCursor = getContentResolver().query(content, PROJECTION_BUCKET, null, null, orderby + " DESC");
        ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
        BucketEntry entry = null;
        try {
            while (videoCursor != null && videoCursor.moveToNext()) {

                entry = new BucketEntry(
                        videoCursor.getInt(0),
                        videoCursor.getString(1),
                        videoCursor.getString(2),
                        false);

                // Whether rows of one folder collapse into a single entry depends on how
                // BucketEntry defines equality; contains also makes this a linear scan of the
                // buffer for every row.
                if (buffer.contains(entry) == false) {
                    buffer.add(entry);
                }

            }

            RecyclerView mGridView = findViewById(R.id.gridview12);
            // An empty or failed query shows a "no media" toast and leaves the previous adapter in
            // place; Back then closes the screen as on the folder view.
            if (videoCursor != null && videoCursor.getCount() > 0) {
                mBucketAdaptervideo = new BucketGridAdapterVideoNew(this, 0, buffer, true);

                mGridView.setAdapter(mBucketAdaptervideo);
                // The native ad is added only when appCode approves it for this list, using the ad
                // object held statically by MainActivity.
                if (appCode.showfacebookAdsInputGallaryoutside(buffer, this)) {
                    mBucketAdaptervideo.addNativeAd(MainActivity.adObj);
                }
            } else {
                // Marks the folder view as empty, so the next Back finishes the screen.
                isBucketload = 1;
                if (inputType.equals("video")) {
                    Toast.makeText(VideoGalleryActivity.this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VideoGalleryActivity.this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
                }


            }
        } finally {
            // Closed in finally so the cursor is released even if building an entry throws.
            if (videoCursor != null) {
                videoCursor.close();
            }

        }
    }

    /**
     * Lists every video or image file, newest first; the bucket arguments play no part in the
     * query and only pass on to setAdapter, and from the spinner they are "" and 0.
     */
    private void allVideoShow(String bucketname, int bucketid) {

        try {
            String orderby = null;
            String[] selectVideo = null;
            Uri content = null;
            String column = null;


            if (inputType.equals("video")) {
                column = MediaStore.Video.Media.DATA;

                content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                orderby = MediaStore.Video.Media.DATE_TAKEN;
                selectVideo = new String[]{column,
                        MediaStore.Video.Media._ID


                };


            } else {
                column = MediaStore.Images.Media.DATA;
                content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                orderby = MediaStore.Images.Media.DATE_TAKEN;
                selectVideo = new String[]{column,
                        MediaStore.Images.Media._ID


                };

            }


            // A null selection returns every row of the chosen kind, not just one bucket's.
            String whereCondition = null;

            videoCursor = getContentResolver().query(content, selectVideo, whereCondition, null, orderby + " DESC");
            // setAdapter copies the paths out of the cursor before the finally closes it, so the
            // new adapter holds strings rather than the cursor.
            setAdapter(videoCursor, bucketname, bucketid);
        } catch (Exception e) {
            // Any failure, including one inside setAdapter, is only logged, and the grid keeps
            // whatever adapter it had.
            e.printStackTrace();
        } finally {
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
    }

    /**
     * Turns the cursor's file paths into MediaModel items, skipping .flv files, and installs a new
     * flat grid adapter; an empty cursor only shows a toast.
     */
    private void setAdapter(Cursor videocursor, String bucketname, int bucketid) {

        String columnName = null;
        if (inputType.equals("video")) {
            columnName = MediaStore.Video.Media.DATA;
        } else {
            columnName = MediaStore.Images.Media.DATA;
        }

        if (videocursor.getCount() > 0) {

            ArrayList<MediaModel> mGalleryModelList = new ArrayList<MediaModel>();
            // Rows are read by position from 0 to count - 1, with the data column index looked up
            // by name on each pass.
            for (int i = 0; i < videocursor.getCount(); i++) {
                videocursor.moveToPosition(i);

                int dataColumnIndex = videocursor.getColumnIndex(columnName);


                // The test is case-sensitive: "clip.flv" is skipped, while "clip.FLV" and
                // "clip.mp4" are listed.
                if (videocursor.getString(dataColumnIndex).toString().endsWith(".flv")) {

                } else {
                    MediaModel galleryModel = new MediaModel(videocursor.getString(dataColumnIndex).toString(), false);
                    mGalleryModelList.add(galleryModel);
                }
            }

            // Receives the bucket adapter's static instance along with the bucket name and id
            // passed in from allVideoShow.
            mGridAdapterVideo = new GridViewAdapterVideoNew(VideoGalleryActivity.this, 0, mGalleryModelList, false, BucketGridAdapterVideoNew.instance, bucketname, bucketid);
            imagegrid.setAdapter(mGridAdapterVideo);
            // Same ad rule as the folder grid, asked through appCode for the flat list.
            if (appCode.showfacebookAdsInputGallaryinside(mGalleryModelList, this)) {
                mGridAdapterVideo.addNativeAdGrid(MainActivity.adObj);
            }


        } else {
            if (inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Handles only the shared capture request code; the outcome is read from videoUri rather than
     * from the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {

            long timeInmillisec = 0;
            if (resultCode == RESULT_OK) {
                // videoUri comes from the capture methods or, after recreation, from the bundle
                // restored in onCreate.
                String u = videoUri.getPath();
                videoPath = u.trim();
                Log.e("GalleryActivity", "u=" + u);
                Log.e("GalleryActivity", "videoPath=" + videoPath);

                // Measures the file's length with MediaMetadataRetriever. If setting the source,
                // extracting or parsing fails, the catch leaves timeInmillisec at 0 and TotalTime
                // unchanged.
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    timeInmillisec = Long.parseLong(time);
                    Log.e("GalleryActivity", "timeInmillisec=" + timeInmillisec);

                    TotalTime = TotalTime + timeInmillisec;
                } catch (Exception e1) {
                    Log.e("GalleryActivity", "exception e1=" + e1);
                }


                if (inputType.equals("video")) {
                    // A video must last at least 1000 ms: 1000 is accepted, while 800 opens the
                    // re-record dialog. A video whose length could not be read counts as 0 and
                    // also opens the dialog.
                    if (timeInmillisec >= 1000) {

                        selectSingleOrMulti();

                    } else {
                        alertDialogCamera();
                    }
                } else if (inputType.equals("image")) {
                    // Images skip the length check and go straight to selection.
                    selectSingleOrMulti();

                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled or failed capture only shows a toast chosen by inputType; nothing is
                // added.
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_cancle), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_cancle), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_failed), Toast.LENGTH_SHORT).show();
                }

            }


        }
    }

    /**
     * Routes an accepted capture by mode: "single" hands videoPath to appCode, "multy" appends it
     * to the local clip list, and any other flag value does nothing.
     */
    private void selectSingleOrMulti() {

        if (isHalfviewVisibleflag.equals("single")) {
            appCode.selectOnevideobyCamera(videoPath, instance);
        } else if (isHalfviewVisibleflag.equals("multy")) {

            selectMultivideo();

        } else if (isHalfviewVisibleflag.equals("")) {

        }
    }

    private void selectMultivideo() {


        // The add happens only while fewer than ten clips are held: with 9 the tenth is added,
        // with 10 a toast is shown instead.
        if (selectedVideoPathLocal.size() < 10) {

            // Both branches append the clip and build a fresh adapter over the same list; the
            // first only clears the old reference beforehand.
            if (gridAdaptor != null) {
                gridAdaptor = null;

                // The id is the current time cast to int, which keeps only the low 32 bits and can
                // be negative.
                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));


                gridAdaptor = new DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                // Counter text such as " 3 Clip".
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");

                gridAdaptor.notifyDataSetChanged();

            } else {


                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));


                gridAdaptor = new DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            }
        } else {
            if (inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gallery_max_images_alert), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Offers to record again after a clip shorter than a second; setCancelable(false) means only
     * its buttons close it.
     */
    public void alertDialogCamera() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Info");

        // set dialog message
        alertDialogBuilder
                .setMessage("Pl.Record another video. Video should be more than 1 second.")

                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // This retry writes to a fixed folder and file prefix and sends the
                        // request without a package, unlike captureVideo, but uses the same
                        // request code so the result goes through the same checks.
                        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";
                        dir = new File(file_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        camVideoFile = dir.getAbsolutePath() + "/Vid_Cam" + System.currentTimeMillis() + ".mp4";
                        File mediaFile = new File(camVideoFile);
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        videoUri = Uri.fromFile(mediaFile);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                        startActivityForResult(takeVideoIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                        // Dismisses the dialog once the camera request has been sent.
                        dialog.cancel();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" closes the dialog and leaves the short clip unused.
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setIcon(R.drawable.info);
        // show it
        alertDialog.show();
    }

    /**
     * Returns the package of the first installed system app whose label equals "Camera" ignoring
     * case, or an empty string if none matches; the capture methods pass it to setPackage.
     */
    public String getCamPackage() {
        String packagename = "";
        PackageManager mPackageManager = getPackageManager();
        List<ApplicationInfo> appsList = mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Scans in the order the package manager returns and stops at the first match.
        for (int k = 0; k < appsList.size(); k++) {
            // Only apps carrying the system flag are considered, so a user-installed app labelled
            // "Camera" is never chosen.
            if (((appsList.get(k).flags) & (ApplicationInfo.FLAG_SYSTEM)) == ApplicationInfo.FLAG_SYSTEM) {
                if (appsList.get(k).loadLabel(mPackageManager).toString().equalsIgnoreCase("Camera")) {
                    packagename = appsList.get(k).packageName;
                    break;
                }
            }
        }
        return packagename;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "videoUri" key.
        outState.putParcelable("videoUri", videoUri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, passing this activity and MyAdSettings.activity_name.
        MyAdSettings.setQueryFire(this, MyAdSettings.activity_name);

    }


    @Override
    public void onBackPressed() {
        // At 1 the clip list is emptied before the default back action closes the screen;
        // otherwise Back reloads the folder view and stays here, as the on-screen back button
        // does.
        if (isBucketload == 1) {
            selectedVideoPathLocal.clear();
            super.onBackPressed();
        } else {
            initVideo();
            gallerySpinner.setVisibility(View.GONE);
            gallerySpinner.setSelection(adapter.getCount() - 1);
            if (isHalfviewVisibleflag.equals("multy")) {
                currentPath.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
            } else {
                currentPath.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
            }

        }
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
     * Removes the clip at pos, takes its length off TotalTime, rebuilds the drag grid and counter,
     * and moves currentPosition so it still points at a valid clip; pos must lie within the list,
     * since remove throws otherwise.
     */
    public void deleteMergeSegment(int pos) {


        CustomListCutInfo cs = selectedVideoPathLocal.remove(pos);

        // If the length cannot be read, TotalTime keeps the removed clip's time.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(cs.getSegmentname());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            long timeInmillisec = Long.parseLong(time);

            TotalTime = TotalTime - timeInmillisec;
        } catch (Exception e) {

        }


        gridAdaptor = null;
        gridAdaptor = new DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);
        tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
        gridAdaptor.notifyDataSetChanged();


        // Keeps currentPosition on the same clip when it can. In [A, B, C, D] with currentPosition
        // 2 (C): deleting 0 gives 1, still C; deleting 2 gives 0; deleting 3 leaves 2.
        if (currentPosition <= selectedVideoPathLocal.size()) {
            if (pos < currentPosition) {
                currentPosition--;
            } else if (pos == currentPosition) {
                currentPosition = 0;
            }

            if (currentPosition <= 0) {
                currentPosition = 0;
            }

        } else {
            // An index already past the shortened list resets to 0.
            currentPosition = 0;
        }


        // Final guard: an index equal to or beyond the new size becomes 0, which also covers an
        // emptied list.
        if (currentPosition >= selectedVideoPathLocal.size()) {
            currentPosition = 0;
        }
        if (selectedVideoPathLocal.size() <= 0) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Divides by the density ratio densityDpi / 160. At 480 dpi the ratio is 3, so 300 px gives
     * 100 dp; it uses the passed context rather than instance.
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Multiplies by the density scale and adds 0.5 before truncating. For example, at scale 3.0,
     * 100 gives 300. It depends on instance being set.
     */
    public int dpToPx(int pixValue) {
        // Get the screen's density scale

        final float scale = instance.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale

        return (int) (pixValue * scale + 0.5f);
    }


}
