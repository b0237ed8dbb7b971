/*
 * Shows videos from the device MediaStore whose path contains
 * configureOutputLibrary.fragmentTrimVideoOutput and whose size is greater than zero, newest
 * DATE_TAKEN first. The layout and view ids are the same as Fragment_MuteVideo; only the folder
 * filter differs. onCreateView saves the views into static fields and calls ShowVideo. Because of
 * those statics, the class-level handler can rebuild the list at any later time. Each rebuild
 * reads the view type, builds a fresh AdapterVideo with one column or
 * ActivityOutputGallery.gridCol columns, may add native ads, and shows the empty layout when
 * nothing is found.
 */
package com.elvania.outputGallery.fragments.fragmentVideo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvania.outputGallery.ActivityOutputGallery;
import com.elvania.outputGallery.Customlist_Fragment;
import com.elvania.outputGallery.FFmpegSettings;
import com.elvania.outputGallery.adapters.videoAdapter.AdapterVideo;
import com.elvania.outputGallery.config.configureOutputLibrary;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Fragment_TrimVideo extends Fragment {
    /**
     * Of these columns only DATA is read. DATE_TAKEN is here because the query sorts by it.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN};

    /**
     * A message of any kind reruns ShowVideo. It updates whichever views the last onCreateView
     * stored.
     */
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ShowVideo();
        }
    };

    static LinearLayout emptyLayout;
    static TextView textFinish;
    /**
     * Assigned in onCreateView and passed to the ad check. The column choice fetches the settings
     * again on each load.
     */
    static FFmpegSettings setting;
    RelativeLayout btnFinish;
    static RelativeLayout layoutFinish;
    Button btnGrid_ListView;

    public static RecyclerView imagegrid;

    public static AdapterVideo mVideoAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.og_fragment_video, container, false);

        super.onCreate(savedInstanceState);

        // These statics must be bound before ShowVideo, which uses no view references of its own.
        setting = FFmpegSettings.getSettings(getActivity());
        btnFinish = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
         layoutFinish = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        textFinish = (TextView) rootView.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);

        emptyLayout.setVisibility(View.GONE);

        imagegrid = (RecyclerView) rootView.findViewById(R.id.gridview12);

        ShowVideo();

        return rootView;
    }

    public static void ShowVideo() {
        try {
            // The output folder name becomes %name%, a LIKE pattern matching any path that
            // contains it. The size argument "0" excludes zero-byte files.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?", new String[]{"%" + configureOutputLibrary.fragmentTrimVideoOutput + "%", "0"}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // The query runs right here on the calling thread, not on a loader thread.
            Cursor videocursor = cursorLoader.loadInBackground();
            if (videocursor != null && videocursor.getCount() > 0) {
                ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<Customlist_Fragment>();

                // Rows are read in cursor order, so the list keeps the newest-first sort. Each
                // becomes a "V" item with its file path.
                for (int i = 0; i < videocursor.getCount(); i++) {
                    videocursor.moveToPosition(i);

                    int dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    Customlist_Fragment galleryModel = new Customlist_Fragment(videocursor.getString(dataColumnIndex).toString(), "V", false);
                    mGalleryModelList.add(galleryModel);
                }
                // The cursor is closed once the paths are copied out, and close errors are
                // ignored.
                if (videocursor != null) {
                    try {
                        videocursor.close();
                    } catch (Exception e) {

                    }
                }
                imagegrid.setVisibility(View.VISIBLE);

                List<com.facebook.ads.NativeAd> adObj = new ArrayList<com.facebook.ads.NativeAd>();

                // A stored view type of 1 gives a single-column list. Other values use gridCol
                // columns, so with gridCol 2, five videos take three rows.
                if (FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType() == 1) {

                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, 1);
                    imagegrid.setLayoutManager(layoutManager);
                    imagegrid.setHasFixedSize(true);

                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, 1);
                    imagegrid.setAdapter(mVideoAdapter);

                    // Ads go into the adapter only when showfacebookAdsOutputGallary returns true
                    // for this list.
                    if (configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, adObj, ActivityOutputGallery.activityContext)) {
                        mVideoAdapter.addNativeAdGrid(adObj);
                    }
                    mVideoAdapter.notifyDataSetChanged();



                } else {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, ActivityOutputGallery.gridCol);
                    imagegrid.setLayoutManager(layoutManager);
                    imagegrid.setHasFixedSize(true);
                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, ActivityOutputGallery.gridCol);
                    imagegrid.setAdapter(mVideoAdapter);

                    if (configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, adObj, ActivityOutputGallery.activityContext)) {
                        mVideoAdapter.addNativeAdGrid(adObj);
                    }
                    // Refreshes the list after any ad rows have been added.
                    mVideoAdapter.notifyDataSetChanged();



                }
            }else {
                if (videocursor != null) {
                    videocursor.close();
                }

                // This path covers both a null cursor and one with zero rows.
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the host activity.
     */
    public void actFinish(View v) {
        getActivity().finish();
    }


}
