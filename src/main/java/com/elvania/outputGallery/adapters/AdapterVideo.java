/*
 * Shows video output files in a RecyclerView as either a list or a grid, chosen from the saved
 * view-type setting, with native ad placeholder rows mixed into the same list. Rows whose flag is
 * set are ad rows. onBindViewHolder fills them from nativeAds in round-robin order and fills file
 * rows with size, name, duration and a thumbnail decoded from the file itself. addNativeAdGrid
 * swaps in a new ad batch: it unregisters the old ads, strips their placeholders, inserts new ones
 * into the caller's list at AD_POSITION (or every N rows in multi-ad mode) and refreshes. Taps
 * open ActivityPlayer, and the overflow menu sends delete, share and rename to ActivityOutput with
 * the code "V".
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
import com.elvania.outputGallery.ActivityPlayer;
import com.elvania.outputGallery.MyGetterSetter;
import com.elvania.outputGallery.config.config;
import com.elvania.outputGallery.outputListItem;
import com.elvania.videotomp3.gallery.MethodsClass;
import com.elvania.videotomp3.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad row index in single-ad mode and base offset in multi-ad mode. It starts at 2, may be set
     * by ActivityOutput in the constructor, and may be clamped to the list size in
     * addNativeAdGrid.
     */
    public int AD_POSITION = 2;


    LayoutInflater viewInflater;

    int columnCount = 2;
    /**
     * Alternation counter for multi-ad placement. It rises on each step that passes the size check
     * and is not reset by addNativeAdGrid.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    /**
     * Round-robin cursor into nativeAds. It wraps to 0 once it reaches the list size.
     */
    int showAdNumber = 0;
    MyGetterSetter setting;
    private int POST_ITEM = 1;
    private int AD_ITEM = 2;

    /**
     * The caller's list, kept by reference and edited in place when ad placeholders are added or
     * removed.
     */
    private List<outputListItem> itemList;
    private Context main;

    private List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Keeps the default AD_POSITION for an empty list. For a non-empty list it asks
     * ActivityOutput.activityContext, which must be set by then.
     */
    public AdapterVideo(Context main, List<outputListItem> itemList, int columnCount) {
        this.itemList = itemList;
        this.main = main;
        setting = MyGetterSetter.getSettings(main);
        viewInflater = LayoutInflater.from(this.main);
        this.columnCount = columnCount;
        if (itemList.size() >= 1) {

            AD_POSITION = ActivityOutput.activityContext.setIndex(itemList);


        }
        Log.e("GridViewAdapter", "columnCount==" + this.columnCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        Log.e("GridViewAdapter", "setting.getViewType()==" + setting.getViewType());
        Log.e("GridViewAdapter", "viewType==" + viewType);
        // View type 1 picks the list layouts. Any other value picks the grid row and
        // native_banner_ad_layout for ads, and both ad layouts need an ads_container for AdHolder.
        if (setting.getViewType() == 1) {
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


        } else {

            if (viewType == AD_ITEM) {

                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.native_banner_ad_layout, viewGroup, false);

                AdHolder holder = new AdHolder(view);
                return holder;
            }
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.og_output_grid_adapter, viewGroup, false);

            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {

        // Each ad placeholder takes the next ad in turn, so with two ads, ad rows bound in
        // sequence alternate 0, 1, 0, 1. A rebind after scrolling also advances the cursor.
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

            Log.e("AdapterVideo", "columnCount==" + columnCount);

            final ViewHolder holder = (ViewHolder) baseHolder;


            // These steps run outside any try block, unlike the duration parse below.
            File file = new File(itemList.get(baseHolder.getAdapterPosition()).url);
            String sizeis = new MethodsClass().setBytes(file.length());
            holder.sizeTextView.setText(sizeis);

            String realVideoName = new File(itemList.get(baseHolder.getAdapterPosition()).url).getName();
            holder.videoname.setText(realVideoName);

            // A duration that fails to parse leaves time at 0, so the row shows "0:00".
            long time = 0;
            try {
                time = Long.parseLong(itemList.get(baseHolder.getAdapterPosition()).getDuration());

            } catch (Exception e) {
                e.printStackTrace();

            }

            String duartion = getTime(time);
            holder.videoDurationView.setText(duartion);
            // Glide decodes the thumbnail from the video file itself, sized to 270 by 180 px and
            // center-cropped. The video background drawable shows while loading and on error.
            Glide.with(main).load(itemList.get(baseHolder.getAdapterPosition()).url).placeholder(R.drawable.og_output_backgroundvideo).error(R.drawable.og_output_backgroundvideo).override(270, 180).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().dontAnimate().skipMemoryCache(false).into(holder.imageView);


            // The adapter position is read when the tap happens, so the right file opens even if
            // rows moved after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                    Intent intent = new Intent(main, ActivityPlayer.class);
                    intent.putExtra("videofilename", path);
                    main.startActivity(intent);


                }
            });

            // The name area opens ActivityPlayer with the same "videofilename" extra as a tap on
            // the row.
            holder.videonameparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                    Intent intent = new Intent(main, ActivityPlayer.class);
                    intent.putExtra("videofilename", path);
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
                            // Every menu action resolves the path at click time and passes the
                            // code "V" to ActivityOutput.
                            switch (item.getItemId()) {
                                case R.id.itemDelete:
                                    String filePath = itemList.get(baseHolder.getAdapterPosition()).url;
                                    ActivityOutput.activityContext.deleteFile(filePath, "V");


                                    return true;
                                case R.id.itemShare:

                                    String path = itemList.get(baseHolder.getAdapterPosition()).url;
                                    ActivityOutput.activityContext.shareFile(path, "V");

                                    return true;


                                // any other item renames the file
                                default:

                                    String filePath1 = itemList.get(baseHolder.getAdapterPosition()).url;
                                    // "clip.mp4" yields "mp4". A path without a dot makes
                                    // lastIndexOf return -1, so the full path is passed as the
                                    // extension.
                                    String extension = filePath1.substring(filePath1.lastIndexOf(".") + 1);
                                    ActivityOutput.activityContext.createAlertForRename(filePath1, extension, "V");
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

    /**
     * Turns milliseconds into text. 7,384,000 ms is 7384 s, which splits into 2 h 3 min 4 s and
     * gives "2:03:04". 125,000 ms gives "02:05", and 9,000 ms gives "0:09".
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
    public int getItemCount() {
        // Includes ad placeholder rows, because they are stored in itemList.
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag marks rows inserted as ad placeholders by addNativeAdGrid.
        if (itemList.get(position).getFlag() == true) {
            return AD_ITEM;
        } else {
            return POST_ITEM;
        }
    }

    /**
     * Converts dp to px, rounding to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 is
     * 5.0, giving 5.
     */
    public int dpToPx(int dp) {
        final float d = main.getResources().getDisplayMetrics().density;
        return (int) ((dp) * d + 0.5f); // margin in dips
    }

    /**
     * Synchronized per adapter, so concurrent batches do not interleave list edits. A null or
     * empty batch returns early and changes nothing.
     */
    public synchronized void addNativeAdGrid(List<NativeAd> s) {
        if (s == null) {
            return;
        }
        if (s.size() < 1) {
            return;
        }


        // Cleanup runs only when a previous batch exists; the first batch goes straight to
        // insertion.
        if (nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                // Unregister every old ad from its views before the list is cleared.
                nativeAds.get(i).unregisterView();
            }

            // In multi-ad mode every flagged row is removed. Otherwise only the row at AD_POSITION
            // is removed, since single-ad mode placed its one placeholder there.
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
            // The view is refreshed with the old ad rows gone before the new placeholders are
            // added.
            notifyDataSetChanged();
        }
        nativeAds = s;

        viewObect.clear();


        if (config.getmultflagforOutputgallary(main) == true) {
            // Advances by the configured step N and compares against the growing size. Example:
            // AD_POSITION 3, N 4, eight files, evenOdd 0. At i=0 a row goes in at 3 (size 9). At
            // i=4 it is an odd turn with odd AD_POSITION, so a row goes in at 6 (size 10). At i=8
            // a row goes in at 11? No: 11 > 10, so that step is skipped. At i=12 the loop ends.
            for (int i = 0; i < itemList.size(); i = i + config.getmultflagCountforOutputgallary(main)) {
                try {

                    if (((AD_POSITION + i) <= itemList.size())) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            itemList.add(AD_POSITION + i, new outputListItem(true));


                        } else {
                            evenOdd++;
                            // Odd turns place the row one later for an even AD_POSITION, but only
                            // inside the list, and one earlier for an odd AD_POSITION.
                            if (AD_POSITION % 2 == 0) {

                                if ((AD_POSITION + i + 1) < itemList.size()) {
                                    itemList.add(AD_POSITION + i + 1, new outputListItem(true));


                                }
                            } else {

                                itemList.add(AD_POSITION + i - 1, new outputListItem(true));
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





        // Final refresh, so the new placeholders appear and get bound to ads.
        notifyDataSetChanged();


    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when ad rows are inserted or removed.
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
         * Finds each child view once; the ids must exist in both the list and grid row layouts.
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
     * Holder for ad rows in both layouts; bindView renders the ad into ads_container.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout ads_container;
        private View adview;

        public AdHolder(View view) {
            super(view);
            adview = view;
            ads_container = itemView.findViewById(R.id.ads_container);

        }

        /**
         * Skips a null ad. Otherwise it empties the container of any ad left from an earlier bind
         * and adds the newly rendered view, full width and 265 dp tall, which is about 398 px at
         * density 1.5.
         */
        public void bindView(NativeAd nativeAd, AdHolder holder) {


            if (nativeAd != null) {

                if (holder.ads_container.getChildCount() > 0) {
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
