/*
 * Lists the muted videos written by the mute tool, one per row, with Facebook native ads when
 * config permits. onCreateView inflates the shared og_fragment_video layout, keeps references to
 * its views and calls ShowVideo. ShowVideo queries MediaStore on the calling thread for non-empty
 * videos whose path contains config.fragmentMuteVideoOutput. It turns the rows into outputListItem
 * objects and shows them through an AdapterVideo, or shows the empty view when nothing matches. Ad
 * fetching and the show-or-skip decision come from config.showfacebookAdsOutputGallary.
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
import com.elvania.outputGallery.adapters.AdapterVideo;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.R;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FragmentMuteVideo extends Fragment {

    public RecyclerView imagegrid;
    public AdapterVideo mVideoAdapter;
    LinearLayout emptyLayout;
    ArrayList<outputListItem> itemList;
    MyGetterSetter setting;
    RelativeLayout btnFinish, layoutFinish;
    TextView textFinish;
    /**
     * The Images.Media names used here are the shared MediaColumns names, so the query reads the
     * video id, path, name and size plus duration and date taken.
     */
    String[] proj = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.og_fragment_video, container, false);
        super.onCreate(savedInstanceState);

        setting = MyGetterSetter.getSettings(getActivity());
        btnFinish = v.findViewById(R.id.btnFinish);
        layoutFinish = v.findViewById(R.id.layoutFinish);
        textFinish = v.findViewById(R.id.textFinish);
        emptyLayout = v.findViewById(R.id.emptyView);
        // Hidden first; it becomes visible only if ShowVideo finds nothing.
        emptyLayout.setVisibility(View.GONE);
        imagegrid = v.findViewById(R.id.gridview12);

        // The list is filled before the view is returned, because the loader's background method
        // is called directly on this thread.
        ShowVideo();


        return v;
    }



    public void ShowVideo() {

        try {

            Cursor cursor;
            int column_index_data;


            // The first placeholder is a LIKE pattern on the path; the second is a lower size
            // bound, so files must have more than zero bytes.
            String selection = MediaStore.Video.Media.DATA + " like ?" + " AND " + MediaStore.Video.Media.SIZE + " > ?";

            final Uri uri;
            // Android 10 and later address the external volume by name; older versions use the
            // fixed external content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // Example: .../VideoToMP3/MuteVideos/a.mp4 of 900 bytes matches
            // '%VideoToMP3/MuteVideos%' and is listed; the same file with size 0 is skipped.
            String[] selectionArgs = new String[]{"%" + config.fragmentMuteVideoOutput + "%", "0"};


            // Sorting by date taken descending puts the newest output at the top.
            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            cursor = new CursorLoader(ActivityOutput.activityContext, uri, proj, selection,
                    selectionArgs, sortOrder).loadInBackground();
            // A missing cursor counts as no results: the grid is hidden, the empty view is shown,
            // and a non-null cursor is closed.
            if (cursor == null || cursor.getCount() <= 0) {

                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (cursor != null) {
                    cursor.close();
                }



            } else {

                // Replaced on every call so stale rows never reach the new adapter.
                itemList = new ArrayList<outputListItem>();

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    // Each item holds the file path, the marker "V", false for selection and the
                    // duration string in milliseconds. A null path throws on toString, and the
                    // catch at the end stops the listing.
                    column_index_data = cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA);
                    String duration = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DURATION));
                    outputListItem oi = new outputListItem(cursor.getString(
                            column_index_data).toString(), "V",
                            false, duration);
                    itemList.add(oi);

                }

                // Closed after the loop because the items copy plain strings and need no cursor
                // afterwards.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }

                }



                imagegrid.setVisibility(View.VISIBLE);
                // Empty until config fills it, which happens only when the shared ad manager has
                // loaded ads.
                ArrayList<NativeAd> nativeAd = new ArrayList<NativeAd>();
                // A span count of 1 gives a single-column list, with a divider between items.
                int spanCount = 1;
                RecyclerView.LayoutManager lm = new GridLayoutManager(ActivityOutput.activityContext, spanCount);
                imagegrid.setLayoutManager(lm);
                DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                imagegrid.addItemDecoration(itemDecorator);
                imagegrid.setHasFixedSize(true);
                mVideoAdapter= new AdapterVideo(ActivityOutput.activityContext,itemList,1);
                imagegrid.setAdapter(mVideoAdapter);
                //Show Ads
                if(config.showfacebookAdsOutputGallary(itemList,setting,nativeAd,ActivityOutput.activityContext)) {
                    // Runs only on config's approval; the list may still hold no ads at that
                    // point.
                    mVideoAdapter.addNativeAdGrid(nativeAd);
                }
                // Redraws the list with any inserted ads included.
                mVideoAdapter.notifyDataSetChanged();


            }

        } catch (Exception e) {
            // Failures are only logged, and the views keep the visibility they had when the error
            // occurred.
            e.printStackTrace();
        }
    }

}
