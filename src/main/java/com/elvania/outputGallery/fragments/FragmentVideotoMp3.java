/*
 * Lists audio files from the device media store whose path contains config.fragmentAudioOutput and
 * whose size is above zero, newest first, in a single-column list with dividers. onCreateView
 * binds the views, hides the empty layout and calls showAudio at once. showAudio runs the query on
 * the calling thread, turns each row into an outputListItem, and closes the cursor. It then either
 * shows the empty layout or attaches an AdapterAudio, to which it may add native ads through
 * config. Contexts for the query and adapter come from the static ActivityOutput.activityContext,
 * so that must be set before this fragment builds its view.
 */
package com.elvania.outputGallery.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.adapters.AdapterAudio;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FragmentVideotoMp3 extends Fragment {

    /**
     * Only _data, duration and album_id are read back in showAudio, by column name; the other
     * columns are fetched but not used here.
     */
    String[] proj = new String[]{MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID};

    RecyclerView imagegrid;
    /**
     * Replaced with a fresh list on each showAudio call that finds rows; left untouched when the
     * query is empty.
     */
    ArrayList<outputListItem> itemList;
    LinearLayout emptyLayout;
    /**
     * Stays null until showAudio finds at least one row.
     */
    public AdapterAudio mAudioAdapter;
    MyGetterSetter setting;
    RelativeLayout btnFinish, layoutFinish;
    TextView textFinish;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.og_fragment_audio, container, false);
        setting = MyGetterSetter.getSettings(this.getActivity());
        btnFinish = rootView.findViewById(R.id.btnFinish);
        layoutFinish = rootView.findViewById(R.id.layoutFinish);
        textFinish = rootView.findViewById(R.id.textFinish);
        this.emptyLayout = rootView.findViewById(R.id.emptyView);
        // Hidden up front so it appears only when showAudio finds no rows.
        this.emptyLayout.setVisibility(View.GONE);
        this.imagegrid = rootView.findViewById(R.id.gridview12);
        // loadInBackground is called directly inside showAudio, so the query runs here on the
        // thread building the view.
        showAudio();
        return rootView;
    }


    public void showAudio() {
        try {
            Uri queryUri;
            // On Android Q and later the external volume URI is built explicitly; earlier versions
            // use the fixed external content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                queryUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // The path must contain the output folder text anywhere (SQL LIKE with % on both
            // sides) and the size must be above 0, so zero-byte files are skipped. Rows come back
            // newest first by DATE_ADDED.
            CursorLoader cursorLoader = new CursorLoader(ActivityOutput.activityContext, queryUri, proj, MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?", new String[]{"%" + config.fragmentAudioOutput + "%", "0"}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            Cursor cursor = cursorLoader.loadInBackground();
            // A null or empty cursor shows the empty layout and returns before any adapter is set,
            // so mAudioAdapter keeps its previous value.
            if (cursor == null || cursor.getCount() <= 0) {
                this.imagegrid.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            this.itemList = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // "_data", "duration" and "album_id" are the stored names of the DATA, DURATION
                // and ALBUM_ID columns in the projection.
                int columnIndex = cursor.getColumnIndex("_data");
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                outputListItem outputlistitem = new outputListItem(cursor.getString(columnIndex).toString(), "A", false, cursor.getLong(cursor.getColumnIndex("album_id")), duration);
                this.itemList.add(outputlistitem);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            this.imagegrid.setVisibility(View.VISIBLE);
            // The list and the items go to config.showfacebookAdsOutputGallary. Only when that
            // call returns true is the same list handed to the adapter.
            ArrayList<NativeAd> nativeAds = new ArrayList<>();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOutput.activityContext, 1);
            this.imagegrid.setLayoutManager(gridLayoutManager);
            this.imagegrid.setHasFixedSize(true);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            this.imagegrid.addItemDecoration(dividerItemDecoration);

            this.mAudioAdapter = new AdapterAudio(ActivityOutput.activityContext, this.itemList, 1);
            this.imagegrid.setAdapter(this.mAudioAdapter);
            if (config.showfacebookAdsOutputGallary(itemList, setting, nativeAds, ActivityOutput.activityContext)) {
                mAudioAdapter.adSettingNative(nativeAds);
            }
            this.mAudioAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
