/*
 * Lists videos from the device MediaStore whose path contains
 * configureOutputLibrary.fragmentMuteVideoOutput and whose size is above zero, sorted by
 * DATE_TAKEN newest first. onCreateView binds the layout's views into static fields and then calls
 * ShowVideo. The static handler lets other code trigger the same reload later, against the most
 * recently bound views. Each load builds a new AdapterVideo, picking one column or
 * ActivityOutputGallery.gridCol columns from the stored view type, may add native ads, and swaps
 * in the empty layout when no file matches.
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

public class Fragment_MuteVideo extends Fragment {
    /**
     * DATA is the only column read back. DATE_TAKEN is requested because the query sorts on it.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN};

    /**
     * Every message triggers a full reload and its contents are ignored. The reload targets the
     * views from the latest onCreateView, because they live in static fields.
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
     * Stored in onCreateView and used only for the ad check. The layout choice reads the settings
     * afresh on each load.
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

        // Setting these statics before ShowVideo runs is required, since ShowVideo reaches the
        // views only through them.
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
            // The pattern wraps the output folder name in % wildcards, so a path matches if it
            // contains that name anywhere. The "0" argument drops empty files.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?", new String[]{"%" + configureOutputLibrary.fragmentMuteVideoOutput + "%", "0"}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // loadInBackground executes the query synchronously on the current thread and returns
            // the cursor.
            Cursor videocursor = cursorLoader.loadInBackground();
            if (videocursor != null && videocursor.getCount() > 0) {
                ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<Customlist_Fragment>();

                for (int i = 0; i < videocursor.getCount(); i++) {
                    videocursor.moveToPosition(i);

                    int dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    // Video items carry the path and the "V" tag only, with no album id as the
                    // audio list has.
                    Customlist_Fragment galleryModel = new Customlist_Fragment(videocursor.getString(dataColumnIndex).toString(), "V", false);
                    mGalleryModelList.add(galleryModel);
                }
                if (videocursor != null) {
                    try {
                        videocursor.close();
                    } catch (Exception e) {

                    }
                }
                imagegrid.setVisibility(View.VISIBLE);

                // The ads list reaches addNativeAdGrid only when showfacebookAdsOutputGallary
                // returns true.
                List<com.facebook.ads.NativeAd> adObj = new ArrayList<com.facebook.ads.NativeAd>();

                // The view type is read on each reload, so a changed setting applies the next time
                // the handler fires. A value of 1 means one item per row. Any other value uses
                // gridCol columns, so with gridCol 3, seven videos fill rows of 3, 3 and 1.
                if (FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType() == 1) {

                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, 1);
                    imagegrid.setLayoutManager(layoutManager);
                    imagegrid.setHasFixedSize(true);

                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, 1);
                    imagegrid.setAdapter(mVideoAdapter);

                    if (configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, adObj, ActivityOutputGallery.activityContext)) {
                        mVideoAdapter.addNativeAdGrid(adObj);
                    }
                    // Called after the optional ad insertion so the new rows are drawn.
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
                    mVideoAdapter.notifyDataSetChanged();



                }
            }else {
                if (videocursor != null) {
                    videocursor.close();
                }

                // With no matching file, or a null cursor, the grid is hidden and the empty view
                // is shown.
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void actFinish(View v) {
        getActivity().finish();
    }
}
