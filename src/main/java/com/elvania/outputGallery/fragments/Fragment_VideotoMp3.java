/*
 * Lists the media-store audio files whose path contains the audio-output folder name from config,
 * newest added first, in a one-column RecyclerView, or shows an empty view when none match.
 * onCreateView binds the views before calling showAudio, which needs the grid and empty view.
 * showAudio queries on the calling thread, builds an outputListItem from each row's path, album id
 * and duration, closes the cursor and passes the list to AdapterAudio. Native ads go to the
 * adapter only when the config helper returns true.
 */
package com.elvania.outputGallery.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.elvania.outputGallery.adapters.AdapterAudio;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Fragment_VideotoMp3 extends Fragment {

    ArrayList<outputListItem> itemList;
    RecyclerView imagegrid;
    public AdapterAudio mAudioAdapter;
    LinearLayout emptyLayout;
    RelativeLayout btnFinish, layoutFinish;
    /**
     * DATA, ALBUM_ID and DURATION are read per row; removing any of them makes getColumnIndex
     * return -1 and the read fail into the outer catch.
     */
    String[] proj = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };

    TextView textFinish;
    MyGetterSetter setting;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.og_fragment_audio, container, false);

        setting = MyGetterSetter.getSettings(getActivity());
        btnFinish = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        textFinish = (TextView) rootView.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);
        // Hidden until showAudio finds no rows; a thrown exception leaves it hidden.
        emptyLayout.setVisibility(View.GONE);
        imagegrid = (RecyclerView) rootView.findViewById(R.id.gridview12);

        showAudio();


        return rootView;
    }


    public void showAudio() {

        try {
            // The size column is named through the video constants; both resolve to the shared
            // media-store size column, so SIZE > 0 filters audio rows too. The % wrapping matches
            // the folder name anywhere in the path, and rows sort by DATE_ADDED rather than
            // DATE_TAKEN.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutput.activityContext,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?"
                    , new String[]{"%" + config.fragmentAudioOutput + "%", "0"}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            Cursor cursor = cursorLoader.loadInBackground();

            if (cursor != null && cursor.getCount() > 0) {
                itemList = new ArrayList<>();
                // Index 0 is the most recently added file. ALBUM_ID is read as a long; a null DATA
                // value throws on toString and abandons the list through the outer catch.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                    outputListItem galleryModel = new outputListItem(cursor.getString(dataColumnIndex).toString(), "A", false, cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)), duration);
                    itemList.add(galleryModel);
                }


                // The cursor is closed once its rows are copied; an empty one in the branch below.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }

                imagegrid.setVisibility(View.VISIBLE);

                List<NativeAd> adObj = new ArrayList();
                // A span count of 1 gives a single column.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivityOutput.activityContext, 1);


                imagegrid.setLayoutManager(layoutManager);
                imagegrid.setHasFixedSize(true);
                mAudioAdapter = new AdapterAudio(ActivityOutput.activityContext, itemList, 1);
                imagegrid.setAdapter(mAudioAdapter);

                // Ads are merged after setAdapter, so the notifyDataSetChanged that follows
                // redraws the list with them.
                if (config.showfacebookAdsOutputGallary(itemList, setting, adObj, ActivityOutput.activityContext)) {
                    mAudioAdapter.adSettingNative(adObj);
                }

                mAudioAdapter.notifyDataSetChanged();
            } else {
                if (cursor != null) {
                    cursor.close();
                }

                imagegrid.setVisibility(View.GONE);

                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failures are only logged, leaving the views as they were last set.
            e.printStackTrace();
        }
    }

}
