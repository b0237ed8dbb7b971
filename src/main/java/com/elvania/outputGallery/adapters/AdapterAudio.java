/*
 * Shows audio output files in a RecyclerView whose backing list mixes real file rows with
 * placeholder rows flagged as ads. getItemViewType picks the row kind from that flag, and
 * onBindViewHolder fills either a file row or a rendered native ad. adSettingNative takes a new
 * batch of native ads, strips earlier placeholders and inserts new ones into the same list, at
 * AD_POSITION or at repeated steps when the multi-ad setting is on, then refreshes the view. Taps
 * open AudioPlayerActivity with the file path, and the overflow menu passes delete, share and
 * rename to the shared ActivityOutput instance with the type code "A". The list given to the
 * constructor is kept by reference, so the caller's list gains and loses the ad rows too.
 */
package com.elvania.outputGallery.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvania.outputGallery.ActivityOutput;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.gallery.MethodsClass;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.mediaplayersample.AudioPlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterAudio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the ad row in single-ad mode and the base offset in multi-ad mode; it stays 2
     * unless the constructor replaces it, and adSettingNative may clamp it down to the list size.
     */
    public int AD_POSITION = 2;


    LayoutInflater viewInflater;

    int columnCount = 2;
    /**
     * Parity counter that decides where each multi-ad row goes. adSettingNative bumps it for every
     * step that passes the size check and never resets it, so the pattern carries over from one
     * call to the next.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    /**
     * Round-robin cursor into nativeAds; each ad row bound takes the next ad and wraps to 0 once past
     * the end.
     */
    int showAdNumber = 0;
    MyGetterSetter setting;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int POST_ITEM = 1;
    private int AD_ITEM = 2;

    /**
     * Holds file rows plus ad placeholders, so every index into it is an adapter position.
     */
    private List<outputListItem> itemList;
    private Context main;

    /**
     * Ads currently shown; adSettingNative replaces the whole list and unregisters each old ad
     * first.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * An empty list keeps the default AD_POSITION of 2. Otherwise ActivityOutput.activityContext
     * picks the index from the list, so that instance must already be set at that point.
     */
    public AdapterAudio(Context main, List<outputListItem> itemList, int columnCount) {
        this.itemList = itemList;
        this.main = main;
        setting = MyGetterSetter.getSettings(main);
        viewInflater = LayoutInflater.from(this.main);
        this.columnCount = columnCount;
        if (itemList.size() >= 1) {

            AD_POSITION = ActivityOutput.activityContext.setIndex(itemList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        Log.e("GridViewAdapterAudio", "setting.getViewType()==" + setting.getViewType());
        Log.e("GridViewAdapterAudio", "viewType==" + viewType);
        // Ad rows use the ads_item layout, which holds an ads_container; every other view type
        // falls through to the file row layout.
        if (viewType == AD_ITEM) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ads_item, viewGroup, false);

            AdHolder holder = new AdHolder(view);
            return holder;
        }


        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.og_list_item_video, viewGroup, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {

        // Ad placeholders take ads in round-robin order: with three ads and five ad rows, the rows
        // show ads 0, 1, 2, 0, 1 in bind order. Rebinding a row on scroll moves the cursor on
        // again, so the same row can show a different ad.
        if (baseHolder.getItemViewType() == AD_ITEM) {

            if (nativeAds != null) {
                if (showAdNumber >= nativeAds.size()) {
                    showAdNumber = 0;

                }

                AdHolder holder2 = (AdHolder) baseHolder;
                holder2.bindView(nativeAds.get(showAdNumber), holder2);

                showAdNumber++;

            } else {
                AdHolder holder2 = (AdHolder) baseHolder;
                holder2.bindView(null, holder2);
            }
        } else {

            final ViewHolder holder = (ViewHolder) baseHolder;

            // Any exception here, such as a non-numeric duration, is swallowed. The text views
            // after the failing step keep whatever they held before.
            try {
                File file = new File(itemList.get(baseHolder.getAdapterPosition()).url);
                String sizeis = new MethodsClass().setBytes(file.length());
                holder.sizeTextView.setText(sizeis);

                String realVideoName = new File(itemList.get(baseHolder.getAdapterPosition()).url).getName();
                holder.videoname.setText(realVideoName);

                // The duration string is taken as milliseconds, since getTime divides by 1000.
                // Integer.valueOf limits it to the int range.
                long time = Integer.valueOf(itemList.get(baseHolder.getAdapterPosition()).getDuration());
                Log.e("AdapterVideo", "time==" + itemList.get(baseHolder.getAdapterPosition()).getDuration());
                String duartion = getTime(time);
                holder.videoDurationView.setText(duartion);

            } catch (Exception e) {

            }


            // Cover art is fetched by album id through ActivityOutput. The audio placeholder
            // drawable shows while loading and stays if the load fails.
            Glide.with(main).load(ActivityOutput.getAlbumartUri(ActivityOutput.activityContext, Long.valueOf(itemList.get(baseHolder.getAdapterPosition()).getAlbumID()))).placeholder(R.drawable.og_thumb_audio).error(R.drawable.og_thumb_audio).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().dontAnimate().skipMemoryCache(false).into(holder.imageView);


            // The position is read at click time rather than captured at bind time, so a tap still
            // reaches the right file after ad rows shift the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                    Intent intent = new Intent(main, AudioPlayerActivity.class);
                    intent.putExtra("FilePath", path);
                    main.startActivity(intent);


                }
            });

            // The name area does the same as a tap on the row: it starts AudioPlayerActivity with
            // the path under the "FilePath" extra.
            holder.videonameparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                    Intent intent = new Intent(main, AudioPlayerActivity.class);
                    intent.putExtra("FilePath", path);
                    main.startActivity(intent);
                }
            });

            holder.buttonMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(main, holder.buttonMore);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.custom_menu);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override

                        public boolean onMenuItemClick(MenuItem item) {
                            // Each action looks up the path from the row's current adapter
                            // position and hands it to ActivityOutput with the type code "A".
                            switch (item.getItemId()) {
                                case R.id.itemDelete:
                                    String filePath = itemList.get(baseHolder.getAdapterPosition()).url;
                                    ActivityOutput.activityContext.deleteFile(filePath, "A");


                                    return true;
                                case R.id.itemShare:

                                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                                    ActivityOutput.activityContext.shareFile(path, "A");

                                    return true;


                                // any other item renames the file
                                default:

                                    String filePath1 = itemList.get(baseHolder.getAdapterPosition()).url;
                                    // Takes the text after the last dot, so "song.mp3" gives
                                    // "mp3". With no dot, lastIndexOf returns -1 and the whole
                                    // path comes back.
                                    String extension = filePath1.substring(filePath1.lastIndexOf(".") + 1);
                                    ActivityOutput.activityContext.createAlertForRename(filePath1, extension, "A");
                                    return true;
                            }
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad placeholders, since they live in itemList alongside the files.
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows built with new outputListItem(true) are the ad placeholders; every other row is a
        // file.
        if (itemList.get(position).getFlag() == true) {
            return AD_ITEM;
        } else {
            return POST_ITEM;
        }
    }

    /**
     * Synchronized, so two batches delivered at once cannot interleave their list edits on this
     * adapter. A null or empty batch returns early and leaves the current ads and rows as they
     * are.
     */
    public synchronized void adSettingNative(List<NativeAd> ad) {
        Log.e("AdapterAudio", "adSettingNative method ad.size==" + (ad == null ? 0 : ad.size()));
        if (ad == null) {
            return;
        }
        if (ad.size() < 1) {
            return;
        }

        // Old placeholders are stripped only if a batch was already shown; the first batch skips
        // this step.
        if (nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                // Each old ad is detached from the views it was registered on before the ads are
                // dropped.
                nativeAds.get(i).unregisterView();
            }

            // Multi-ad mode removes every flagged row wherever it sits. Single-ad mode removes
            // only the row at AD_POSITION, where the last call put its placeholder.
            if (config.getmultflagforOutputgallary(main) == true) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getFlag() == true) {
                        // Steps back so the row that slides into i is checked too.
                        itemList.remove(i--);

                    }

                }

            } else {


                itemList.remove(AD_POSITION);
            }
            nativeAds.clear();
            // Refreshes once the old ad rows are gone, before the new ones are inserted.
            notifyDataSetChanged();
        }


        // The batch is kept by reference, not copied.
        nativeAds = ad;

        viewObect.clear();


        if (config.getmultflagforOutputgallary(main) == true) {


            // Walks the list N rows at a time, with N from config, and re-reads the size as rows
            // are added. Example: AD_POSITION 2, N 5, ten files, evenOdd 0. At i=0 a row goes in
            // at 2 (size 11). At i=5 it is an odd turn and AD_POSITION is even, so a row goes in
            // at 8 (size 12). At i=10 a row goes in at 12, the end. At i=15 the loop stops.
            for (int i= 0;i < itemList.size();i=i+config.getmultflagCountforOutputgallary(main)) {
                try {

                    if (((AD_POSITION +i) <= itemList.size())) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            itemList.add(AD_POSITION+i, new outputListItem(true));


                        } else {
                            evenOdd++;
                            // On odd turns the placeholder moves one row later when AD_POSITION is
                            // even, but only if that index is inside the list. When AD_POSITION is
                            // odd, it moves one row earlier.
                            if (AD_POSITION % 2 == 0) {

                                if ((AD_POSITION +i+ 1) < itemList.size()) {
                                    itemList.add(AD_POSITION+i + 1, new outputListItem(true));


                                }
                            } else {

                                itemList.add(AD_POSITION+i - 1, new outputListItem(true));
                            }


                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // A list shorter than AD_POSITION gets its ad row at the end.
            AD_POSITION = Math.min(AD_POSITION, itemList.size());
            itemList.add(AD_POSITION, new outputListItem(true));
        }


        // Final refresh, so the view shows the new placeholders, which onBindViewHolder then fills
        // from nativeAds.
        notifyDataSetChanged();
    }

    /**
     * Formats a millisecond duration. 3,725,000 gives 3725 s, which is 1 h 2 min 5 s, shown as
     * "1:02:05". 65,000 gives "01:05", and 42,000 gives "0:42". Integer division drops fractions
     * of a second.
     */
    public String getTime(long totalDuration) {


        totalDuration = (int) (totalDuration / 1000);
        String time1 = "00:00:01";
        int hours = (int) (totalDuration / 3600);
        int minutes = (int) ((totalDuration / 60) - hours * 60);
        int seconds = (int) (totalDuration - (hours * 3600 + minutes * 60));
        if (hours == 0 && minutes != 0) {
            time1 = String.format("%02d:%02d", minutes, seconds);
        } else if (minutes == 0 && hours == 0) {
            time1 = String.format("%d:%02d", minutes, seconds);
        } else
            time1 = String.format("%d:%02d:%02d", hours, minutes, seconds);


        return time1;

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever ad placeholders are inserted or
        // removed above it.
        return position;
    }

    // get the row of recycler
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout buttonMore;
        TextView videoname;
        RelativeLayout videonameparent;
        TextView sizeTextView, videoDurationView;


        /**
         * Looks up the row's views once per holder, so each bind reuses them instead of searching
         * again.
         */
        public ViewHolder(View view) {
            super(view);


            imageView = view.findViewById(R.id.image);
            buttonMore = view.findViewById(R.id.layout_more);
            videonameparent = view.findViewById(R.id.videonameparent);
            videoname = view.findViewById(R.id.videoname);
            sizeTextView = view.findViewById(R.id.videoSize);
            videoDurationView = view.findViewById(R.id.videoDuration);


        }
    }

    /**
     * Wraps an ad row; bindView fills its ads_container with a rendered native ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public LinearLayout ads_container;
        private View adview;

        public AdHolder(View view) {
            super(view);
            adview = view;
            ads_container = itemView.findViewById(R.id.ads_container);

        }

        /**
         * A null ad leaves the container untouched. Otherwise old children are cleared first,
         * because a recycled holder still holds the ad from its last bind. The new view is added
         * at full width and 265 dp tall, which is 530 px at density 2.0.
         */
        public void bindView(NativeAd nativeAd, AdHolder holder) {
            if (nativeAd != null) {
                if (holder.ads_container != null && holder.ads_container.getChildCount() > 0) {
                    holder.ads_container.removeAllViews();
                }

                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(main)
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                View adView = NativeAdView.render(main, nativeAd, viewAttributes);

                int adHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 265, main.getResources().getDisplayMetrics());


                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeightPx);
                holder.ads_container.addView(adView, params);
            }
        }
    }


}
