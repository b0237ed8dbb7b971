/*
 * Fills one RecyclerView with video rows and native-ad rows, using a parallel list of ItemEntryNew
 * markers in which a true flag marks an ad position. getItemCount adds the marker count to the
 * video count. getItemViewType reads the marker at each position, and onBindViewHolder turns a
 * position into a video index by skipping the earlier markers. addNativeAdGrid swaps in a new ad
 * list, removes any old markers and inserts new ones, then refreshes the view. The filter replaces
 * bitmapList on the main thread, while the marker list keeps its own layout.
 */
package com.elvania.MyVideoInputGallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvania.videotomp3.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Binds video rows and native-ad rows to one RecyclerView. Row type comes from ItemEntryNew, and
 * the videos of bitmapList fill the other rows in order.
 */
public class SearchVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * bitmapList is the list currently shown and may be a filtered subset. filterableList keeps
     * the list given to the constructor and is the source the filter searches. Both start as the
     * same reference.
     */
    private List<VideoModel> bitmapList;
    private List<VideoModel> filterableList;

    private Context context;

    /**
     * This is the same list object the caller passed in, so the marker insertions and removals in
     * addNativeAdGrid change the caller's list too.
     */
    ArrayList<ItemEntryNew> ItemEntryNew;

    /**
     * Round-robin cursor into nativeAds. It advances on every ad bind and wraps to 0 at the end of the
     * list.
     */
    int showAdNumber = 0;

    /**
     * Sets the position of the first ad marker. The constructor raises it to 3 when the marker
     * list has 4 or more entries, for example 5 entries give 3 and 3 entries keep 2.
     */
    public int AD_INDEX = 2;

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder and onBindViewHolder pick the
     * holder class by these ids.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;

    /**
     * addNativeAdGrid replaces this with the caller's list.
     */
    private List<NativeAd> nativeAds = new ArrayList<NativeAd>();

    int width;
    int height;

    public SearchVideoAdapter(List<VideoModel> bitmapList, Context context,ArrayList<ItemEntryNew> ItemEntryNew) {
        this.ItemEntryNew = ItemEntryNew;
        this.bitmapList = bitmapList;
        this.context = context;
        this.filterableList = bitmapList;

        // The context is cast to Activity to reach its window manager, so the constructor needs an
        // Activity context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        if(ItemEntryNew.size() >= 4)
            AD_INDEX = 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.image);
            time = view.findViewById(R.id.duration);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // AD_TYPE rows inflate ads_item into an AdHolder, and every other type inflates
        // media_item_list into a MyViewHolder. The casts in onBindViewHolder depend on this
        // pairing.
        if (viewType == AD_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_item, parent, false);
            return new AdHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_item_list, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(holder.getItemViewType() == AD_TYPE) {

            if (nativeAds != null) {

                // This wrap stops get from going past the end, for example with size 2 and a
                // cursor of 2. It does not help when nativeAds is empty.
                if(showAdNumber >= nativeAds.size())
                    showAdNumber = 0;

                final AdHolder adHolder =  (AdHolder)holder;
                // With two ads, successive ad binds use ads 0, 1, 0, 1 and so on, so a
                // scrolled-back row may show a different ad.
                adHolder.bindView(nativeAds.get(showAdNumber),adHolder);

                showAdNumber++;
            }
            else {

                // bindView does nothing for a null ad, so this row keeps whatever its container
                // already held.
                final AdHolder adHolder =  (AdHolder)holder;
                adHolder.bindView(null,adHolder);

            }

        }
        else {
            final MyViewHolder myHolder =  (MyViewHolder)holder;

            // Ad rows before this one hold no video, so the video index is the position less the
            // ad markers in ItemEntryNew before it.
            int index = position;
            // For example, with a single marker at 2, position 4 gives video index 3.
            for (int k = 0; k < position; k++) {
                if (ItemEntryNew.get(k).getFlag())
                    index--;
            }
            final VideoModel video = bitmapList.get(index);
            myHolder.title.setText(video.getTitle());

            try {
                // The duration is read as milliseconds. A null or non-numeric value falls to the
                // catch and shows an empty time.
                long duration = Long.parseLong(video.getDuration());
                myHolder.time.setText(getTime(duration));
            }
            catch (Exception e){
                myHolder.time.setText("");
            }

            Glide.with(context)
                    .load("file://" + video.getPath())
                    .error(R.drawable.gallery)
                    .placeholder(R.drawable.gallery)
                    .override(270, 180)
                    .crossFade()
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(myHolder.thumbnail);



            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The duration is read from the file again at click time rather than from the
                    // model. Any failure leaves it at 0, so the clip is treated as shorter than a
                    // second.
                    long duration = 0;

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {

                        mmr.setDataSource(video.getPath());
                        duration = Long.parseLong(mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));

                    }
                    catch (Exception e){

                    }
                    // Release runs in its own try, so it still happens when reading the metadata
                    // failed.
                    try {
                        mmr.release();
                    }
                    catch (Exception e){

                    }

                    // For example, 999 ms shows the dialog and 1000 ms selects the video. The
                    // position passed on is the adapter position, which counts ad rows, not the
                    // video index.
                    if (duration >= 1000) {

                        appCode.selectOnevideo(video.getPath(),myHolder.getAdapterPosition(),context);

                    }
                    else
                        alertDialog();
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The marker list must have at least getItemCount() entries, because every position is
        // looked up in it directly.
        if (ItemEntryNew.get(position).getFlag()) {
            return AD_TYPE;
        }
        return POST_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter. Each ad marker among the rows adds one row to the
        // videos.
        if (bitmapList == null)
            return 0;
        // The loop bound k <= count grows as markers are found. For example, 5 videos with a
        // marker at 2 give 6, and the scan then continues up to k = 6.
        int count = bitmapList.size();
        for (int k = 0; k <= count && k < ItemEntryNew.size(); k++) {
            if (ItemEntryNew.get(k).getFlag())
                count++;
        }
        return count;
    }

    /**
     * Turns milliseconds into a time string. For example, 65000 gives minutes 1 and seconds 5,
     * shown as "01:05". 5000 gives "0:05", and 3725000 gives hours 1, minutes 2 and seconds 5,
     * shown as "1:02:05".
     */
    public String getTime(long songDuration) {
        String finalTimerString = "";

        // Convert total duration into time
        int hours = (int) (songDuration / 1000) / 3600;
        int minutes = (int) ((songDuration/1000) / 60) - hours * 60;
        int seconds = (int) (songDuration/1000) - hours * 3600 - minutes * 60;
        // Add hours if there

        if (hours == 0 && minutes != 0) {
            finalTimerString = String.format("%02d:%02d", minutes, seconds);
        } else if (minutes == 0 && hours == 0) {
            finalTimerString = String.format("%d:%02d", minutes, seconds);
        } else {
            finalTimerString = String.format("%d:%02d:%02d", hours, minutes, seconds);
        }

        return finalTimerString;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built on the filter's thread; bitmapList is replaced only in publishResults, on
                // the main thread.
                List<VideoModel> results;
                // An empty query restores the full constructor list.
                if (charString.isEmpty()) {
                    results = filterableList;
                } else {
                    List<VideoModel> filteredList = new ArrayList<>();
                    for (VideoModel video : filterableList) {

                        // The match is case-insensitive and can appear anywhere in the title. A
                        // null title does not match.
                        if (video.getTitle() != null && video.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(video);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the video list is swapped here. ItemEntryNew is left as is, so markers stay
                // at the same positions over the new list.
                bitmapList = (ArrayList<VideoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Shown when a clicked video reads under 1000 ms. It is not cancelable, so only the Ok button
     * closes it.
     */
    public void alertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        builder.setMessage("Video should be more than 1 second.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }



    /*Native Ads Methodes*/

    public synchronized void addNativeAdGrid(List<NativeAd> ad) {

        // A null or empty ad list returns before anything changes, so the current ads and markers
        // stay in place.
        List<Object> secondData = new ArrayList<Object>();

        Log.e("AdapterAudio", "adSettingNative method ad.size==" + (ad == null ? 0 : ad.size()));
        if(ad == null){
            return;
        }
        else {
            if (ad.size() < 1)
                return;
        }

        // When ads are already present, each old ad view is unregistered and the old markers are
        // removed before the new ones go in. In single mode that means only the marker at
        // AD_INDEX.
        if (nativeAds.size() > 0) {
            for (int o = 0; o < nativeAds.size(); o++)
                nativeAds.get(o).unregisterView();

            // The value this call returns chooses between repeated markers, spaced by the count
            // below, and a single marker at AD_INDEX.
            if (appCode.getmultflagforgallaryInside(context)){
                for (int o = 0; o < ItemEntryNew.size(); o++)
                    if (ItemEntryNew.get(o).getFlag())
                        ItemEntryNew.remove(o);
            }
            else
                ItemEntryNew.remove(AD_INDEX);

            nativeAds.clear();
            notifyDataSetChanged();
        }


        nativeAds = ad;

        secondData.clear();

        for(int r = 0; r < nativeAds.size(); r++){
        }

        if (appCode.getmultflagforgallaryInside(context)){

            // Worked example with AD_INDEX 2, count 5 and 10 entries. i=0 adds a marker at 2,
            // giving 11 entries. i=5 adds one at 8, since 8 < 11, giving 12. i=10 adds one at 12,
            // since 12 <= 12, giving 13. i=15 then ends the loop. The loop bound is re-read as the
            // list grows.
            int count = appCode.getmultflagCountforgallaryInside(context);

            // Loop through the items array and place a new banner for every nth item.
            boolean shiftNext = false;
            // Steps through the list in blocks of count. shiftNext alternates, so the first block gets an
            // ad at AD_INDEX+i, and the next block is shifted by one position in the direction set
            // by the parity of AD_INDEX.
            for (int i = 0; i < ItemEntryNew.size(); i=i+count) {
                try {
                    // Using <= lets a marker be appended exactly at the end of the list.
                    if(((i+ AD_INDEX) <= ItemEntryNew.size())){
                        if(!shiftNext){
                            shiftNext=true;
                            ItemEntryNew.add(AD_INDEX + i, new ItemEntryNew(true));
                            secondData.size();
                        }
                        else {
                            shiftNext=false;

                            if(AD_INDEX%2 == 0 ) {
                                if ((AD_INDEX+i+1) < ItemEntryNew.size()){
                                    ItemEntryNew.add((AD_INDEX + i + 1), new ItemEntryNew(true));
                                }
                            }
                            else {
                                // When AD_INDEX is odd, for example 3 with count 5, the second
                                // block's marker goes to 3 + 5 - 1 = 7. The check above keeps this
                                // index within the list.
                                ItemEntryNew.add((AD_INDEX + i - 1), new ItemEntryNew(true));
                            }
                            secondData.size();
                        }
                    }

                }
                catch (Exception e){

                }
            }

        }
        else {
            // For example, 2 entries with AD_INDEX 2 get the marker appended at the end, and 1
            // entry gets none.
            if((AD_INDEX) <= ItemEntryNew.size()){
                ItemEntryNew.add(AD_INDEX, new ItemEntryNew(true));
                secondData.size();
            }
        }

        // The refresh makes getItemCount and getItemViewType re-read the new marker layout.
        notifyDataSetChanged();
    }

    /**
     * Draws 1, 2 or 3 and keeps drawing until the value is no more than the list size. For
     * example, a list of 2 entries yields 1 or 2.
     */
    public int setIndexNew(List<ItemEntryNew> ItemEntryNew){

        int  n;
        do {
            n = new Random().nextInt(3) + 1;
        } while (ItemEntryNew.size() < n);

        return n;
    }


    /**
     * Holder for an ad row. The rendered native ad is placed inside ads_container.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private View adview;

        LinearLayout ads_container;

        public AdHolder(View itemView) {
            super(itemView);
            adview = itemView;
            ads_container = itemView.findViewById(R.id.ads_container);
        }

        public void bindView(NativeAd ad,  AdHolder holder){

            // Before a new ad is rendered, old child views are removed, so a recycled holder shows
            // only one ad.
            if (ad != null) {

                if(holder.ads_container!=null){
                    if(holder.ads_container.getChildCount() > 0)
                        holder.ads_container.removeAllViews();
                }

                NativeAdViewAttributes attributes = new NativeAdViewAttributes(context).setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // Render & add the ad view to our ad container.
                View adView = NativeAdView.render(context, ad,attributes);
                // The ad is 265 dp tall, converted to pixels. For example, a density of 2.0 gives
                // 530 px.
                int adHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 265, context.getResources().getDisplayMetrics());

                holder.ads_container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        adHeightPx));

            }
        }

    }


}
