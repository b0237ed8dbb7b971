/*
 * Shows media folders (buckets) in a two-column RecyclerView with native ad cells mixed in, and
 * opens a tapped folder as a grid of its files. Ads share the folder list as BucketEntry
 * placeholders whose flag is true, so getItemViewType picks the holder type from that flag, and
 * addNativeAd shifts folder positions when it inserts them. Tapping a folder runs a MediaStore
 * query in initPhoneImages, and setAdapter then builds a GridViewAdapterVideoNew that replaces
 * this adapter on the activity's grid. The static instance and VideoGalleryActivity.instance link
 * the adapter and the activity in both directions.
 */
package com.elvania.videotomp3.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvania.videotomp3.Activity.MainActivity;
import com.elvania.videotomp3.R;
import com.elvania.MyVideoInputGallery.appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BucketGridAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ads currently shown; addNativeAd replaces the whole list and onBindViewHolder cycles through
     * it.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    private ArrayList<BucketEntry> mBucketEntryList;
    private VideoGalleryActivity mContext;
    private int mWidth;
    private boolean mIsFromVideo;
    public static BucketGridAdapterVideoNew instance;
    /**
     * Id of the folder tapped last, set by the click handler.
     */
    int BucketId = 0;
    LayoutInflater viewInflater;
    public int AD_INDEX = 2; // This value basically indicates in which positions to insert the ad.
    /**
     * Counts insert passes in addNativeAd; its parity alternates where each ad goes, and it keeps
     * counting across calls.
     */
    int evenOdd = 0;
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    List<Object> viewObect = new ArrayList<>();
    /**
     * Index of the next ad for an ad cell; it wraps to 0 at the end, so ads repeat in turn.
     */
    int showAdNumber = 0;
    /**
     * Sets the activity's bucket-load marker, puts a two-column GridLayoutManager on its grid and
     * draws a random ad slot with setIndex, but only when at least one folder exists; with an
     * empty list AD_INDEX stays 2.
     */
    public BucketGridAdapterVideoNew(VideoGalleryActivity context, int resouce, ArrayList<BucketEntry> mItems, boolean flag) {
        VideoGalleryActivity.instance.isBucketload = 1;
        mBucketEntryList = mItems;
        mContext = context;


        if (mContext instanceof VideoGalleryActivity) {

            final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            mContext.imagegrid.setLayoutManager(layoutManager);

        }
        if (mBucketEntryList.size() >= 1) {

            AD_INDEX = setIndex();
        }

        mIsFromVideo = flag;
        viewInflater = LayoutInflater.from(mContext);
        BucketGridAdapterVideoNew.instance = this;

    }


    /**
     * Reads the ad icon on a background thread, then shows it in iv on the main thread; if
     * getAdIcon throws, a null image is passed on.
     */
    public void setBitmap(final NativeAd ad, final ImageView iv) {

        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image icon = null;
                try {
                    icon = ad.getAdIcon();

                } catch (Exception ex) {
                }

                return icon;
            }

            @Override
            protected void onPostExecute(NativeAd.Image adIcon) {
                super.onPostExecute(adIcon);
                NativeAd.downloadAndDisplayImage(adIcon, iv);
            }
        }.execute();


    }

    /**
     * Returns the shorter side of the display in pixels, for example 1080 for a 1080×2340 portrait
     * screen.
     */
    @SuppressLint("NewApi")
    private int getDimension() {
        Display display = VideoGalleryActivity.instance.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        if (width > height) {
            width = height;
        }
        return width;
    }

    /**
     * Ad placeholders (flag true) get AD_TYPE and folders get POST_TYPE; onCreateViewHolder and
     * onBindViewHolder both branch on this type.
     */
    @Override
    public int getItemViewType(int position) {

        return mBucketEntryList.get(position).getFlag() ? AD_TYPE : POST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ub = null;

        if (viewType == AD_TYPE) {
            View adsinflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_grid_ad_unit_new, parent, false);
            Log.e("positio =", "Ads position lay out");
            ub = new AdHolder(adsinflatedView);
        } else {
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_item_adaptor, parent, false);

            ub = new ViewHolder(inflatedView);
        }
        return ub;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);

    }

    @Override
    public int getItemCount() {
        return mBucketEntryList.size();
    }

    /**
     * Sizes the thumbnail as a square of screen width divided by gridCol, less 30 px when there
     * are two columns; for example, 1080 px over 2 columns gives 510 px. It also refreshes the
     * shared mWidth field that AdHolder reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView sizeTextView;
        TextView selectButtonView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = view.findViewById(R.id.size);
            selectButtonView = view.findViewById(R.id.btnopen);
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (mContext.gridCol == 2) {
                imageParams.width = mWidth / mContext.gridCol - 30;
                imageParams.height = mWidth / mContext.gridCol - 30;
            } else {
                imageParams.width = mWidth / mContext.gridCol;
                imageParams.height = mWidth / mContext.gridCol;
            }
            imageView.setLayoutParams(imageParams);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myholder, final int position) {
        // Refreshed on every bind because AdHolder.bindView sizes its icon from mWidth.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if (myholder.getItemViewType() == AD_TYPE) {
            if (nativeAds != null) {
                // Wraps showAdNumber back to 0 once it reaches the list size; with two ads, ad
                // cells show ads 0, 1, 0, 1 in bind order, not by position.
                if (showAdNumber < nativeAds.size()) {
                } else {
                    showAdNumber = 0;
                }
                ((AdHolder) myholder).bindView(nativeAds.get(showAdNumber));
                showAdNumber++;
            } else {
                ((AdHolder) myholder).bindView(null);
            }
        } else {

            final ViewHolder holder = (ViewHolder) myholder;
            final RelativeLayout frame = (RelativeLayout) holder.imageView.getParent();
            //load image in glider
            try

            {

                // A null bucketUrl makes toString throw; that exception, like any other Glide
                // failure here, is swallowed so the rest of the bind still runs.
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.gallery_backgroundvideo)
                        .error(R.drawable.gallery_backgroundvideo)
                        .into(holder.imageView);

            } catch (Exception e) {
            }

            // The click reads the folder name from sizeTextView, which is set just below, and uses
            // the position captured at bind time to read the bucket id.
            frame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initPhoneImages(holder.sizeTextView.getText().toString(), mBucketEntryList.get(position).bucketId);
                    if (mContext instanceof VideoGalleryActivity) {
                        mContext.currentPath.setText(holder.sizeTextView.getText().toString());
                    }
                    BucketId = mBucketEntryList.get(position).bucketId;
                }
            });

            holder.sizeTextView.setText(mBucketEntryList.get(position).bucketName);
        }
    }

    /**
     * Queries the video or image table, chosen by mContext.inputType, for files whose display name
     * equals buccketName and whose bucket id matches, newest DATE_TAKEN first. The cursor is
     * stored on the activity and closed in finally, so setAdapter must copy everything it needs
     * out of the cursor before it returns; any exception is only printed.
     */
    private void initPhoneImages(String buccketName, int bucketId) {
        try {
            if (mContext.inputType.equals("video")) {
                String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
                String orderBy = MediaStore.Video.Media.DATE_TAKEN;
                String bucket = buccketName;
                // The name is passed as a bound argument, while the id is concatenated into the
                // clause.
                String whereClause = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ? And bucket_id = " + bucketId;

                mContext.videoCursor = mContext.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                        whereClause, new String[]{bucket}, orderBy + " DESC");
                this.setAdapter(mContext.videoCursor, buccketName, bucketId);
            } else {
                String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                String orderBy = MediaStore.Images.Media.DATE_TAKEN;
                String bucket = buccketName;
                String whereClause = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? And bucket_id = " + bucketId;

                mContext.videoCursor = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                        whereClause, new String[]{bucket}, orderBy + " DESC");
                this.setAdapter(mContext.videoCursor, buccketName, bucketId);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mContext.videoCursor != null) {
                mContext.videoCursor.close();
            }
        }
    }


    /**
     * Copies each row's file path into a MediaModel, skipping paths that end in .flv, then
     * installs a GridViewAdapterVideoNew for the folder on the activity's grid and adds ads to it
     * when appCode allows. A cursor with no rows leaves the folder grid in place.
     */
    private void setAdapter(Cursor videocursor, String buccketName, int bucketId) {
        int dataColumnIndex;
        if (mContext.inputType.equals("video")) {
            dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
        } else {
            dataColumnIndex = videocursor.getColumnIndex(MediaStore.Images.Media.DATA);

        }
        if (videocursor.getCount() > 0) {

            ArrayList<MediaModel> mGalleryModelList = new ArrayList<MediaModel>();
            for (int i = 0; i < videocursor.getCount(); i++) {
                videocursor.moveToPosition(i);
                dataColumnIndex = videocursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (!videocursor.getString(dataColumnIndex).toString().endsWith(".flv")) {
                    MediaModel mGalleryModel = new MediaModel(videocursor.getString(dataColumnIndex).toString(), false);
                    mGalleryModelList.add(mGalleryModel);

                }
            }
            if (mContext instanceof VideoGalleryActivity) {
                mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext, 0, mGalleryModelList, false, this, buccketName, bucketId);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);
                if (appCode.showfacebookAdsInputGallaryinside(mGalleryModelList, mContext)) {

                    mContext.mGridAdapterVideo.addNativeAdGrid(MainActivity.adObj);
                }
            }


        }
    }


    /**
     * Replaces the ads and re-places their placeholder cells, then refreshes the grid; a null or
     * empty list changes nothing. If ads were already shown, their views are unregistered and the
     * old placeholders removed first: every flagged entry in multi-ad mode, or otherwise only the
     * entry at AD_INDEX, which must still be the ad.
     */
    public synchronized void addNativeAd(final List<NativeAd> ad) {
        if (ad == null || ad.size() < 1) {
            return;
        } else {
            if (nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    nativeAds.get(i).unregisterView();
                }
                if (appCode.getmultflagforgallaryOutside(mContext)) {
                    // After a removal the same index is read again, so adjacent ad cells go too.
                    for (int k = 0; k < mBucketEntryList.size(); k++) {
                        boolean flag = mBucketEntryList.get(k).getFlag();
                        if (flag) {
                            mBucketEntryList.remove(k);
                            k--;
                        }
                    }
                } else {
                    mBucketEntryList.remove(AD_INDEX);
                }
                nativeAds.clear();
                notifyDataSetChanged();
            }
            this.nativeAds = ad;
            viewObect.clear();
            for (int i = 0; i < nativeAds.size(); i++) {
            }
            int kk = 0;
            if (appCode.getmultflagforgallaryOutside(mContext)) {
                // Walks the list in steps of the appCode count and alternates by evenOdd. Even
                // passes insert at AD_INDEX+l; odd passes insert one slot after (when AD_INDEX is
                // even and the slot is inside the list) or one slot before (when AD_INDEX is odd).
                // For example, with AD_INDEX 2, a step of 4 and enough folders, ads go in at 2,
                // then 7, then 10. The list grows as the loop runs, so the bound uses the current
                // size, and any exception from an insert is swallowed.
                for (int l = 0; l < mBucketEntryList.size(); l = l + appCode.getmultflagCountforgallaryOutside(mContext)) {
                    try {
                        if (AD_INDEX + l <= mBucketEntryList.size()) {
                            if (evenOdd % 2 == 0) {
                                evenOdd++;
                                mBucketEntryList.add(AD_INDEX + l, new BucketEntry(true));
                                if (kk < viewObect.size()) {
                                }
                            } else {
                                evenOdd++;
                                if (AD_INDEX % 2 == 0) {
                                    if (AD_INDEX + l + 1 < mBucketEntryList.size()) {
                                        mBucketEntryList.add(AD_INDEX + l + 1, new BucketEntry(true));
                                    }
                                } else {
                                    mBucketEntryList.add(AD_INDEX + l - 1, new BucketEntry(true));
                                }

                                if (kk < viewObect.size()) {
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            } else {
                // Single-ad mode inserts one placeholder at AD_INDEX, which must not exceed the
                // list size or add throws.
                mBucketEntryList.add(AD_INDEX, new BucketEntry(true));
                if (kk < viewObect.size()) {
                }
            }


            notifyDataSetChanged();
        }

    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 60 dp at density 3.0 gives (int) 180.5
     * = 180.
     */
    public int dpToPx(int input) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (input * scale + 0.5f);
        return dpAsPixels;
    }


    public class AdHolder extends RecyclerView.ViewHolder {
        private View adview;

        private RelativeLayout adchoiceView;
        private TextView nativeAdTitle;

        private TextView nativeAdBody;
        private ImageView nativeAdIcon;
        private Button nativeAdCallToAction;

        public AdHolder(View view) {
            super(view);
            adview = view;
            nativeAdIcon = view.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = view.findViewById(R.id.nativeAdTitle);
            nativeAdCallToAction = view.findViewById(R.id.nativeAdCallToAction);
            adchoiceView = view.findViewById(R.id.adChoiceView);


        }

        /**
         * Holders are recycled, so any previous AdChoices view is removed before the new one is
         * added; a null ad leaves the cell unchanged. With two columns the icon side is mWidth/2
         * minus 60 dp, for example 540 − 180 = 360 px on a 1080 px screen at density 3. The title,
         * call-to-action and icon are registered as the ad's click targets.
         */
        public void bindView(NativeAd ads) {
            if (ads != null) {
                if (adchoiceView.getChildCount() > 0) {
                    adchoiceView.removeAllViews();
                }

                adchoiceView.addView(new AdChoicesView(mContext, ads, true));


                nativeAdCallToAction.setText(ads.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);

                nativeAdTitle.setText(ads.getAdTitle());

                setBitmap(ads, nativeAdIcon);

                if (VideoGalleryActivity.instance.gridCol == 2) {
                    nativeAdIcon.getLayoutParams().width = mWidth / VideoGalleryActivity.instance.gridCol - dpToPx(60);
                    nativeAdIcon.getLayoutParams().height = mWidth / VideoGalleryActivity.instance.gridCol - dpToPx(60);
                } else {
                    nativeAdIcon.getLayoutParams().width = mWidth / VideoGalleryActivity.instance.gridCol;
                    nativeAdIcon.getLayoutParams().height = mWidth / VideoGalleryActivity.instance.gridCol;
                }


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                ads.registerViewForInteraction(adview, clickableViews);
            }
        }

    }

    /**
     * Draws a number from 1 to 3 until the draw does not exceed the folder count, so the ad slot
     * can be inserted; with one folder only 1 is accepted. The constructor calls this only for a
     * non-empty list, where a draw of 1 always succeeds.
     */
    public int setIndex() {

        while (true) {
            int number = new Random().nextInt(3) + 1; // this will generate number between 1 & 3 both inclusive.
            if (mBucketEntryList.size() >= number) {
                return number;
            }
        }

    }


    /**
     * True only when an active network exists and reports that it is connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


}
