/*
 * Shows output media files as list or grid rows in a RecyclerView, with native ad rows mixed in.
 * mGalleryModelList holds both kinds of row: a row whose getFlag() is true becomes AD_TYPE and is
 * bound to the next NativeAd from nativeAds, and every other row shows a file's thumbnail, name,
 * size and extension. Ad rows appear only after addNativeAdGrid is called with ads, and each such
 * call first strips the placeholders left by the previous one. setting.getViewType() picks list
 * (1) or grid layouts in both holders. View, delete, share and rename taps are handed to the
 * static ActivityOutputGallery.activityContext.
 */
package com.elvania.outputGallery.adapters.videoAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvania.outputGallery.ActivityOutputGallery;
import com.elvania.outputGallery.ActivityViewVideo;
import com.elvania.outputGallery.Customlist_Fragment;
import com.elvania.outputGallery.FFmpegSettings;
import com.elvania.outputGallery.MethodsClass;
import com.elvania.outputGallery.config.configureOutputLibrary;
import com.elvania.videotomp3.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context main;
    public static int persistState=0;
    private List<Customlist_Fragment> mGalleryModelList;
    LayoutInflater viewInflater;
    /**
     * Screen width in pixels, assigned in each ViewHolder constructor; AdHolder.bindView reads it
     * too, so ad icon sizes depend on a file holder having been created first.
     */
    private int mWidth;
    private boolean mIsFromVideo;
    FFmpegSettings setting;
    public static Dialog progressdialog;
    /**
     * Position where the first ad placeholder is inserted; it stays 2 unless the constructor gets
     * an index from the activity, and single-ad mode clamps it to the list size.
     */
    public int AD_INDEX = 2;
    /**
     * columnCount divides the screen width for grid cells; evenOdd counts multi-ad insertions and
     * is never reset, so its parity carries over between addNativeAdGrid calls.
     */
    int numberofitem = 0, segcounter = 0,columnCount=2, evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    /**
     * Index into nativeAds of the ad to bind next; it advances per bind, not per position, so a
     * row rebound after scrolling can show a different ad.
     */
    int showAdNumber = 0;
    /**
     * Values returned by getItemViewType and compared in onCreateViewHolder and onBindViewHolder.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    /**
     * Replaced by the caller's list, not copied, on each successful addNativeAdGrid.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();

    public AdapterVideo(Context context, int resource, List<Customlist_Fragment> categories, boolean isFromVideo,
                          Context bucketadapter,int colCount)
    {
        // The caller's list is kept by reference, so the placeholder inserts and removals in
        // addNativeAdGrid change it too.
        mGalleryModelList = categories;
        main =context;
        setting= FFmpegSettings.getSettings(main);
        this.mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(main);
        this.columnCount=colCount;
        // An empty list never asks the activity for an index and keeps the default of 2.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = ActivityOutputGallery.activityContext.setIndex(mGalleryModelList);
        }
        Log.e("GridViewAdapter","columnCount=="+columnCount);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Log.e("GridViewAdapter","setting.getViewType()=="+setting.getViewType());
        Log.e("GridViewAdapter","viewType=="+viewType);
        // Four layouts are possible: list or grid, each with a file row and an ad row.
        if (setting.getViewType()==1){
            if (viewType == AD_TYPE) {
                View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_list_ad_unit, parent, false);
                holder = new AdHolder(adsinflatedView);
            } else {
                View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_list_adapter, parent, false);
                holder = new ViewHolder(inflatedView);
            }
        }
        else
        {
            if (viewType == AD_TYPE) {
                View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_grid_ad_unit, parent, false);
                holder = new AdHolder(adsinflatedView);
            }
            else
            {
                View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_grid_adapter, parent, false);
                holder = new ViewHolder(inflatedView);
            }
        }


        return holder;
    }

    @Override
    public void  onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
    {
        if (holder1.getItemViewType() == AD_TYPE) {



            // If nativeAds is empty here, get(0) throws, because only the null case goes to
            // bindView(null).
            if (nativeAds != null) {
                // Wraps the ad cursor so ads repeat in order; with 3 ads, successive ad binds use
                // ads 0, 1, 2, 0, and so on.
                if(showAdNumber >= nativeAds.size()){
                    showAdNumber = 0;
                }
                ((AdHolder) holder1).bindView(nativeAds.get(showAdNumber));
                showAdNumber++;
            }
            else {
                ((AdHolder) holder1).bindView(null);
            }
        }
        else
        {
            final ViewHolder holder = (ViewHolder) holder1;
            // Any exception here is swallowed, so the text views not yet set keep whatever a
            // recycled holder showed before.
            try {

                File f = new File(mGalleryModelList.get(position).url);
                // File.length() returns 0 for a missing file, so a vanished output still binds.
                holder.sizeTextView.setText(new MethodsClass().setBytes(f.length()));


                File file = new File(mGalleryModelList.get(position).url);
                String strFileName = file.getName();
                holder.videoname.setText(strFileName);
                // The extension is the text after the last dot, so "/out/clip.mp4" shows "MP4". A
                // path with no dot gives lastIndexOf -1 and then the whole path.
                String ext=mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".")+1, mGalleryModelList.get(position).url.length());

                holder.videoDurationView.setText( ""+ext.toUpperCase());
            } catch (Exception e) {
            }

            // Glide loads the thumbnail from the file path and shows the same drawable while
            // loading and on failure.
            Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                    .placeholder(com.elvania.videotomp3.R.drawable.og_output_backgroundvideo)
                    .error(com.elvania.videotomp3.R.drawable.og_output_backgroundvideo).into(holder.imageView);
            // Each listener captures the position of this bind and reads the row at tap time, so
            // it uses whatever row sits at that index in the list by then.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri=mGalleryModelList.get(position).url;
                    Intent intent=new Intent(main,ActivityViewVideo.class);
                    intent.putExtra("videofilename",uri);
                    main.startActivity(intent);

                }
            });


            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The config flag is compared as the string "true"; if it matches, the delete
                    // button opens the menu instead of deleting.
                    if(configureOutputLibrary.fragmentMenuOnDeleteButton.equals("true")){
                        configureOutputLibrary.showMenu(ActivityOutputGallery.activityContext);
                    }
                    else {
                        String uri = mGalleryModelList.get(position).url;
                        // "V" is the type tag passed for every file action in this adapter:
                        // delete, share and rename.
                        ActivityOutputGallery.activityContext.deleteFile(uri, "V");

                    }
                }
            });


            holder.imgShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String uri = mGalleryModelList.get(position).url;
                    ActivityOutputGallery.activityContext.shareFile(uri, "V");

                }
            });


            holder.imgRename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String uri=mGalleryModelList.get(position).url;
                    // Rename gets the extension split off with the same last-dot rule as the bind.
                    String ext=uri.substring(uri.lastIndexOf(".")+1, uri.length());
                    ActivityOutputGallery.activityContext.createAlertForRename(uri,ext,"V");

                }
            });



        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever addNativeAdGrid inserts or removes
        // placeholders.
        return position;
    }
    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // addNativeAdGrid builds its placeholders with Customlist_Fragment(true), and its removal
        // loop finds them again by getFlag().
        return mGalleryModelList.get(position).getFlag()? AD_TYPE : POST_TYPE;
    }


    /**
     * Fetches the ad icon off the main thread and then downloads it into the view on the main
     * thread. If getAdIcon throws, null is passed on to downloadAndDisplayImage.
     */
    public void setBitmap(final NativeAd ad,final ImageView iv)
    {
        AsyncTask<Void, Void, NativeAd.Image> execute = new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image = null;
                try {

                    image= ad.getAdIcon();
                }catch (Exception e){}
                return image;
            }
            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        }.execute();
    }


    public int dpToPx(int input){
        final float scale = main.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 4dp becomes
        // 8.5 and then 8.
        int pixels = (int) (input * scale + 0.5f);
        return pixels;
    }
    // View Holders


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton imgDelete;
        CardView imgShare;
        Button imgRename;
        TextView videoname;
        TextView sizeTextView;
        TextView videoDurationView;

        public ViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            imgDelete = (ImageButton) view.findViewById(R.id.delete_img);
            imgShare=(CardView) view.findViewById(R.id.share_img);
            imgRename=(Button) view.findViewById(R.id.rename_img);
            videoname = (TextView) view.findViewById(R.id.videoname);
            sizeTextView = (TextView) view.findViewById(R.id.videoSize);
            videoDurationView = (TextView) view.findViewById(R.id.videoDuration);
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            if (setting.getViewType()==1){          // 1: list layout
                // List thumbnails are square at a fifth of the width; 1080px gives 216 by 216.
                imageParams.width = mWidth / 5;
                imageParams.height = mWidth / 5;
            }
            else
            {
                // With 2 columns on 1080px at density 2.0, the thumbnail is 540 wide and 540 - 8 =
                // 532 tall.
                imageParams.width = mWidth / columnCount;
                imageParams.height = (mWidth / columnCount)-dpToPx(4);
            }

            imageView.setLayoutParams(imageParams);

        }
    }



    public class AdHolder extends RecyclerView.ViewHolder {
        private TextView nativeAdTitle;
        private TextView nativeAdBody;
        private ImageView nativeAdIcon;
        private Button nativeAdCallToAction;
        private RelativeLayout adchoiceView;
        private View adview;


        public AdHolder(View view) {
            super(view);
            this.adview = view;
            nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
            nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
            adchoiceView= (RelativeLayout) view.findViewById(R.id.adChoiceView);
            // The body view is looked up only in list mode, so nativeAdBody stays null in grid
            // mode; bindView touches it only under the same check.
            if (setting.getViewType()==1){
                nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
            }

        }

        /**
         * A null ad leaves the holder exactly as it was bound before.
         */
        public void bindView(NativeAd ad) {
            if (ad != null) {
                List<View> clickableViews = new ArrayList<>();
                // Emptying the AdChoices container first keeps a rebound holder from stacking
                // several AdChoices views.
                if (adchoiceView.getChildCount()>0)
                {
                    adchoiceView.removeAllViews();
                }
                adchoiceView.addView(new AdChoicesView(main, ad, true));
                nativeAdCallToAction.setText(ad.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(ad.getAdTitle());
                AdapterVideo.this.setBitmap(ad,nativeAdIcon);
                if (setting.getViewType()==1){
                    nativeAdBody.setText(ad.getAdBody());
                    clickableViews.add(nativeAdBody);
                    nativeAdIcon.getLayoutParams().width = mWidth / 5;
                    nativeAdIcon.getLayoutParams().height = mWidth / 5;
                }
                else
                {
                    // The grid icon is the cell width less 10dp on each axis; 1080px with 2
                    // columns at density 2.0 gives 540 - 20 = 520.
                    nativeAdIcon.getLayoutParams().width = (mWidth / columnCount)-dpToPx(10);
                    nativeAdIcon.getLayoutParams().height = (mWidth / columnCount)-dpToPx(10);
                }
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                // Registers the whole ad view for tracking, with title, call-to-action and icon as
                // tap targets, plus the body in list mode.
                ad.registerViewForInteraction(adview,clickableViews);
            }
        }
    }


    private int getDimension() {
        // smaller of the screen width and height
        Display display = ActivityOutputGallery.activityContext.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Keeps the smaller side, so a 1080 by 1920 display returns 1080.
        width = width > height ? height : width;
        return width;
    }


    /**
     * Null or empty input returns early, leaving the current ads and placeholders in place. It is
     * synchronized so two calls cannot interleave their list edits.
     */
    public synchronized void addNativeAdGrid(List<NativeAd> ad) {
        if (ad == null){
            return;
        }
        else if (ad.size() < 1){
            return;
        }



        // First removing existing ad and then adding list of ad
        if (nativeAds.size() > 0) {
            // Old ads are unregistered from their views before the list that holds them is
            // cleared.
            for (int i = 0; i < nativeAds.size(); i++) {
                nativeAds.get(i).unregisterView();
            }
            // In multi-ad mode every flagged row is removed.
            if(configureOutputLibrary.getmultflagforOutputgallary(main)){
                for (int k = 0; k < mGalleryModelList.size(); k++ ) {
                    boolean b = mGalleryModelList.get(k).getFlag();
                    if (b) {
                        // Removing at k shifts later rows down, so k steps back to check the
                        // row that slides into it.
                        mGalleryModelList.remove(k--);
                    }
                }

            }
            else {
                // In single-ad mode only the row at AD_INDEX is removed; this relies on AD_INDEX
                // still pointing at the placeholder the previous call inserted there.
                mGalleryModelList.remove(AD_INDEX);
            }
            nativeAds.clear();
            notifyDataSetChanged();
        }

        nativeAds = ad;
        viewObect.clear();
        // In multi-ad mode the loop steps by the configured count and reads the size again each
        // pass, so rows already inserted count toward the bound.
        if(configureOutputLibrary.getmultflagforOutputgallary(main)) {
            //for Apply MultAd
            for (int l = 0; l < mGalleryModelList.size(); l = l + configureOutputLibrary.getmultflagCountforOutputgallary(main)) {
                try {
                    // Using <= allows a placeholder to be added at the very end of the list.
                    if ((AD_INDEX + l) <= mGalleryModelList.size()) {
                        // Even-numbered insertions go at AD_INDEX + l. Odd-numbered ones shift by
                        // one: to +1 when AD_INDEX is even, but only if that index is inside the
                        // list, and to -1 otherwise. With AD_INDEX 2 and a step of 5, the first
                        // two inserts go to 2 and 8. Any exception skips just that step.
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + l, new Customlist_Fragment(true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if ((AD_INDEX + l + 1) < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + l + 1, new Customlist_Fragment(true));
                                }
                            } else {
                                mGalleryModelList.add(AD_INDEX + l - 1,
                                        new Customlist_Fragment(true));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        else
        {
            // A list shorter than AD_INDEX gets its ad row at the end.
            AD_INDEX = Math.min(AD_INDEX, mGalleryModelList.size());
            // Example: with 1 file and AD_INDEX 2, the index clamps to 1 and the ad row is
            // appended after the file.
            mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(true));
        }
        // One full refresh follows all the inserts; the earlier refresh covers only the removals.
        notifyDataSetChanged();

    }




}
