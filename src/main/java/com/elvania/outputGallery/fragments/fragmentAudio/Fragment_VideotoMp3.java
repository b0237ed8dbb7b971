/*
 * Queries the device MediaStore for audio files whose path contains
 * configureOutputLibrary.fragmentAudioOutput and whose size is above zero, newest first, and shows
 * them as a one-column list through AdapterAudio. onCreateView stores the views and settings in
 * static fields, then calls showAudio. Because showAudio works only on those static fields, the
 * static handler can rebuild the list from outside once a view exists. Each rebuild replaces the
 * adapter, may add native ads, and shows the empty layout when nothing matches. The query uses
 * ActivityOutputGallery.activityContext, so that must be set before any load.
 */
package com.elvania.outputGallery.fragments.fragmentAudio;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.elvania.outputGallery.MainActivity;
import com.elvania.outputGallery.adapters.audioAdapter.AdapterAudio;
import com.elvania.outputGallery.config.configureOutputLibrary;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Fragment_VideotoMp3 extends Fragment {
    /**
     * Only DATA and ALBUM_ID are read back from each row. The other columns just travel in the
     * cursor.
     */
    static String[] proj = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.ALBUM_ID
    };
    /**
     * Any message reloads the list, and its fields are ignored. The reload acts on whichever view
     * onCreateView bound most recently.
     */
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showAudio();
        }
    };
    Button btnGrid_ListView;
    static int viewType = 2;
    static LinearLayout emptyLayout;
    static TextView textFinish;
    static FFmpegSettings setting;
    RelativeLayout btnFinish;
    static RelativeLayout layoutFinish;
    /**
     * Replaced on every non-empty load. An empty result leaves the previous list in place.
     */
    static ArrayList<Customlist_Fragment> mGalleryModelList;
    public static RecyclerView imagegrid;
    public static AdapterAudio mAudioAdapter;


    public Fragment_VideotoMp3() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.og_fragment_audio, container, false);

        setting = FFmpegSettings.getSettings(getActivity());
        btnFinish = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
         layoutFinish = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        textFinish = (TextView) rootView.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);

        emptyLayout.setVisibility(View.GONE);
        viewType = setting.getViewType();
        imagegrid = (RecyclerView) rootView.findViewById(R.id.gridview12);
        Log.e(MainActivity.TAGG,"fragmentAudio");
        showAudio() ;

        return rootView;
    }

    public static void showAudio() {

        try {
            // A folder name F becomes the LIKE pattern %F%, which matches any path containing F.
            // The "0" argument filters out zero-byte files. DATE_ADDED DESC puts the newest file
            // first.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?", new String[]{"%" + configureOutputLibrary.fragmentAudioOutput + "%", "0"}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            // loadInBackground runs the query on the calling thread and returns the cursor
            // directly.
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null && cursor.getCount() > 0) {
                mGalleryModelList = new ArrayList<Customlist_Fragment>();

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    // Each row becomes an "A" item holding its path and album id. A null path
                    // throws at toString, and the outer catch then ends the whole load.
                    Customlist_Fragment galleryModel = new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(), "A", false, cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                    mGalleryModelList.add(galleryModel);

                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {

                    }
                }

                imagegrid.setVisibility(View.VISIBLE);

                // This list is passed to showfacebookAdsOutputGallary, and it reaches the adapter
                // only when that call returns true.
                List<com.facebook.ads.NativeAd> adObj = new ArrayList<com.facebook.ads.NativeAd>();

                // The span count is 1, so this screen is always a single column whatever viewType
                // holds.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, 1);
                imagegrid.setLayoutManager(layoutManager);
                imagegrid.setHasFixedSize(true);
                mAudioAdapter = new AdapterAudio(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, 1);
                imagegrid.setAdapter(mAudioAdapter);


                 if (configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, adObj,
                        ActivityOutputGallery.activityContext)) {
                     mAudioAdapter.addNativeAdGrid(adObj);
                 }
                // Runs after the optional ad insertion so the list draws with any added rows.
                mAudioAdapter.notifyDataSetChanged();
             }else {
                if (cursor != null) {
                    cursor.close();
                }

                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();

          }
     }
    public void actFinish(View v) {
        getActivity().finish();
    }
}
