/*
 * Lists the media-store videos whose path contains the trim-output folder name from config, newest
 * first, in a one-column RecyclerView, or shows an empty view when none match. onCreateView binds
 * the views and then calls ShowVideo, which needs the grid and empty view already bound. ShowVideo
 * runs the query on the calling thread, turns each row's path and duration into an outputListItem,
 * closes the cursor and gives the list to AdapterVideo. Ads are merged into the adapter only when
 * the config helper returns true.
 */
package com.elvania.outputGallery.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.adapters.AdapterVideo;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Fragment_TrimVideo extends Fragment {

    ArrayList<outputListItem> itemList;
    public RecyclerView imagegrid;
    public AdapterVideo mVideoAdapter;
    LinearLayout emptyLayout;
    RelativeLayout btnFinish, layoutFinish;
    MyGetterSetter setting;
    TextView textFinish;

    /**
     * DATA and DURATION are the only columns read per row; dropping either makes getColumnIndex
     * return -1 and the read fail into the outer catch.
     */
    String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.og_fragment_video, container, false);
        super.onCreate(savedInstanceState);

        setting = MyGetterSetter.getSettings(getActivity());
        btnFinish = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        textFinish = (TextView) rootView.findViewById(R.id.textFinish);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);
        // Starts hidden; only the no-rows branch of ShowVideo shows it.
        emptyLayout.setVisibility(View.GONE);
        imagegrid = (RecyclerView) rootView.findViewById(R.id.gridview12);
        ShowVideo();
        return rootView;
    }

    public void ShowVideo() {

        try {
            // The folder name is wrapped in %, so it can sit anywhere in the path. A name "out"
            // would match "/a/out/x.mp4" and also "/a/without.mp4". SIZE > 0 skips zero-byte
            // files. loadInBackground is invoked directly, so the rows are ready before the next
            // line.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutput.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?"
                    , new String[]{"%" + config.fragmentTrimVideoOutput + "%", "0"}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            Cursor videocursor = cursorLoader.loadInBackground();

            if (videocursor != null && videocursor.getCount() > 0) {
                itemList = new ArrayList<>();
                // Index i follows DATE_TAKEN DESC, so itemList starts with the newest video. A row
                // with null DATA throws on toString, and the outer catch then drops the whole
                // list.
                for (int i = 0; i < videocursor.getCount(); i++) {
                    videocursor.moveToPosition(i);
                    int dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    String duration = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    outputListItem galleryModel = new outputListItem(videocursor.getString(dataColumnIndex).toString(), "V", false, duration);
                    itemList.add(galleryModel);
                }


                // The cursor is closed once its rows are copied; an empty one in the branch below.
                if (videocursor != null) {
                    try {
                        videocursor.close();
                    } catch (Exception e) {
                    }
                }

                imagegrid.setVisibility(View.VISIBLE);
                //ad
                List<NativeAd> adObj = new ArrayList();
                // One span, so each item takes a full row.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutput.activityContext, 1);

                imagegrid.setLayoutManager(layoutManager);
                imagegrid.setHasFixedSize(true);
                mVideoAdapter = new AdapterVideo(ActivityOutput.activityContext, itemList, 1);
                imagegrid.setAdapter(mVideoAdapter);


                // Ads are added after the adapter is set, and the final notifyDataSetChanged
                // redraws the list with them included.
                if (config.showfacebookAdsOutputGallary(itemList, setting, adObj, ActivityOutput.activityContext)) {
                    mVideoAdapter.addNativeAdGrid(adObj);
                }

                mVideoAdapter.notifyDataSetChanged();
            } else {
                if (videocursor != null) {
                    videocursor.close();
                }
                imagegrid.setVisibility(View.GONE);

                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors are logged and otherwise ignored; the screen keeps whatever visibility was
            // last set.
            e.printStackTrace();
        }
    }

}
