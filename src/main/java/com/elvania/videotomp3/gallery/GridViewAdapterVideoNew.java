/*
 * Feeds a RecyclerView grid of gallery media files mixed with native ad cells, and turns taps on a
 * media cell into a selection for the hosting VideoGalleryActivity. Every row is a MediaModel, and
 * rows whose flag is true are ad placeholders, so getItemViewType, onCreateViewHolder and
 * onBindViewHolder choose the layout and binding from that flag. addNativeAdGrid inserts those
 * placeholders into the media list and stores the ads that onBindViewHolder hands out in turn. A
 * tap runs clickOnVideo, which reads the clip length, then selectSingleOrMulti, which either
 * appends to the activity's multi-selection list or passes the pick to appCode.selectOnevideo.
 * Much of the state lives on the activity: column count, input type, selection list and running
 * total time.
 */
package com.elvania.videotomp3.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvania.videotomp3.R;
import com.elvania.MyVideoInputGallery.appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * mContext and main both hold the same activity passed to the constructor.
	 */
	private VideoGalleryActivity mContext;
	private List<MediaModel> mGalleryModelList;
	/**
	 * Screen width in pixels, set each time a ViewHolder is constructed; image and ad icon sizes
	 * are derived from it.
	 */
	private int mWidth;
	private VideoGalleryActivity main;
	private boolean mIsFromVideo;
	BucketGridAdapterVideoNew bucketAdapter;
	private String bucketName;
	int numberofitem = 0;
	int segcounter = 0;

	/**
	 * Ads handed out to ad cells in rotation; addNativeAdGrid replaces the whole list.
	 */
	private List<NativeAd> nativeAds = new ArrayList<NativeAd>();

	/**
	 * View type codes returned by getItemViewType: ad rows use AD_TYPE, media rows use POST_TYPE.
	 */
	private int POST_TYPE = 1;
	private int AD_TYPE = 2;
	int BucketId = 0;
	/**
	 * Counts insertion passes in addNativeAdGrid and is never reset, so the alternation of
	 * placeholder offsets carries over from one call to the next.
	 */
	int evenOdd = 0;
	List<Object> viewObect = new ArrayList<>();
	/**
	 * Next position in nativeAds to bind; it wraps to 0 once it reaches the list size.
	 */
	int showAdNumber = 0;
	private int bucketId;
	// Index of the ad
	public int AD_INDEX = 2;
	/**
	 * Gates clickOnVideo; taps are ignored while it is false.
	 */
	boolean dialogOpenFlag = true;
	LayoutInflater viewInflater;

	public GridViewAdapterVideoNew(VideoGalleryActivity context, int layoutResourceId, List<MediaModel> categories, boolean isFromVideo,BucketGridAdapterVideoNew bucketadapter,String bucketName,int bucketid) {
		VideoGalleryActivity.instance.isBucketload=2;
		mGalleryModelList = categories;
		main = context;
		mContext = context;
		mIsFromVideo = isFromVideo;
		this.bucketAdapter = bucketadapter;
		this.bucketName = bucketName;
		this.bucketId=bucketid;

		viewInflater=LayoutInflater.from(main);
		// Replaces the layout manager of the activity's imagegrid with a grid of main.gridCol
		// columns, so constructing the adapter reconfigures the host view.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(main,  main.gridCol);
		main.imagegrid.setLayoutManager(layoutManager);

		// setIndex loops until it draws a value no larger than the list size, so it is only called
		// when the list has at least one item; otherwise AD_INDEX stays 2.
		if(mGalleryModelList.size() >= 1) {
			AD_INDEX = setIndex();


		}
		if(main.gridCol == 2) {
		}
		dialogOpenFlag = true;
	}

	@Override
	public int getItemViewType(int position) {
	// Rows created with MediaModel(true) are ad placeholders.
	return mGalleryModelList.get(position).getFlag() ? AD_TYPE : POST_TYPE;
	}

	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(viewType == AD_TYPE){
			View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_grid_ad_unit_new, parent, false);
			holder = new GridViewAdapterVideoNew.AdHolder(adsinflatedView);

		}
		else {
			View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_adaptor, parent, false);
			holder = new GridViewAdapterVideoNew.ViewHolder(inflatedView);
		}

		return holder;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemCount() {
		return mGalleryModelList.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

		if(holder1.getItemViewType() == AD_TYPE){

			if(nativeAds !=null) {

				// Cycles through the ads in binding order: with two ads, successive ad cells get
				// ads 0, 1, 0, 1, so a cell may show a different ad after it is rebound.
				if(showAdNumber >= nativeAds.size()){
					showAdNumber = 0;


				}
				((AdHolder)holder1).bindView(nativeAds.get(showAdNumber));
				showAdNumber++;
			}
			else{
				((AdHolder)holder1).bindView(null);
			}

		}else{
			GridViewAdapterVideoNew.ViewHolder holder = (GridViewAdapterVideoNew.ViewHolder)holder1;

			try
			{
				// The holder was sized to a third of the width when it was built; here the size
				// follows the current column count, e.g. width 1080 and two columns give 540 - 30
				// = 510 px squares.
				RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				if(main.gridCol==2){
					imageParams.width =  (mWidth / main.gridCol)-30;
					imageParams.height = (mWidth / main.gridCol)-30;
				}
				else{
					imageParams.width =  (mWidth / main.gridCol);
					imageParams.height = (mWidth / main.gridCol);
				}

				holder.imageView.setLayoutParams(imageParams);
				try
				{
					// Shows only the file name of the stored path; any failure leaves the label
					// empty.
					File f = new File(mGalleryModelList.get(position).url);
					holder.sizeTextView.setText(f.getName());
				}
				catch (Exception e)
				{
					holder.sizeTextView.setText("");
				}

				// Glide loads the thumbnail for the path and shows the gallery background drawable
				// while loading and on error.
				Glide
					.with(main)
					.load(mGalleryModelList.get(position).url.toString())
					.placeholder(R.drawable.gallery_backgroundvideo)
					.error(R.drawable.gallery_backgroundvideo)
					.into(holder.imageView);

			}
			catch(Exception e)
			{
				Toast.makeText(mContext, "exception=="+e, Toast.LENGTH_LONG).show();
			}
			// The thumbnail and the select button both route to the same handler with the bound
			// position.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnVideo(v,position);
			}
				});

			holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickOnVideo(v,position);
				}
			});
		}
	}

	/**
	 * Reads the clip length from the file's metadata to decide whether the tap may select it. For
	 * video input, anything under 1000 ms, including a file whose duration cannot be read (the
	 * length stays 0), gets the one-second alert instead. Image input skips the length check.
	 */
	private void clickOnVideo(View v, int position) {
		if(dialogOpenFlag){
			final String uri = mGalleryModelList.get(position).url;

			long timeInmillisec = 0;
			try{
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();

				retriever.setDataSource(uri);

				String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				retriever.release();

				timeInmillisec = Long.parseLong(time);

				// The duration is added to main.TotalTime as soon as it is read, before the length
				// check or the selection limit applies.
				main.TotalTime = main.TotalTime+timeInmillisec;
			}
			catch(Exception e){
			}

			if(main.inputType.equals("video"))
			{
				if(timeInmillisec >=1000){
					selectSingleOrMulti(uri, position);
				}else{
					alertDialog();
				}
			}
			else if(main.inputType.equals("image"))
			{

				selectSingleOrMulti(uri, position);
			}
		}
	}

	private void selectSingleOrMulti(String uri, int position) {

		// Dispatches on the activity's mode string; any value other than multy or single does
		// nothing.
		if(main.isHalfviewVisibleflag.equals("multy")){
			selectMultivideo(uri);
		}
		else if(main.isHalfviewVisibleflag.equals("single")){
			appCode.selectOnevideo(uri, position, main);
		}
	}


	/**
	 * Appends the path to the activity's selection, allowing at most 10 entries (size 0 to 9
	 * before the add). It then rebuilds the drag-and-drop adapter for main.gridView and updates
	 * the clip counter; an 11th pick only shows the limit toast.
	 */
	@SuppressWarnings("unchecked")
	void selectMultivideo(String uri){
		dialogOpenFlag=false;
		if(main.selectedVideoPathLocal.size()<10 )
		{
			dialogOpenFlag = true;
			// The millisecond clock, cast to int, is stored with the path in CustomListCutInfo.
			main.selectedVideoPathLocal.add(new CustomListCutInfo(uri, (int) System.currentTimeMillis()));
			
			main.gridAdaptor = null;
			if(main.gridAdaptor != null)
			{
				main.gridView.setAdapter(main.gridAdaptor);
			}
			else
			{
				main.gridAdaptor = new DragDropGripAdapterNew(main, main.selectedVideoPathLocal, main.getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
				main.gridView.setAdapter(main.gridAdaptor);
				main.gridAdaptor.notifyDataSetChanged();
			}
			
			main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");
			main.gridAdaptor.notifyDataSetChanged();
			
			
		}else{
			dialogOpenFlag = true;
			if(main.inputType.equals("video"))
			{
				Toast.makeText(main, main.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(main, main.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Looks up the cell views and, as a side effect, sets the shared mWidth from the display width
	 * and gives the image a default square of a third of it, which onBindViewHolder later resizes.
	 */
	public  class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView imageView;
		TextView sizeTextView;
		TextView selectButtonView;

		public ViewHolder(View view) {
			super(view);
			imageView = view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			sizeTextView = view.findViewById(R.id.size);
			selectButtonView = view.findViewById(R.id.btnopen);
			mWidth = main.getResources().getDisplayMetrics().widthPixels;
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			imageParams.width =  (mWidth / 3);
			imageParams.height =  (mWidth / 3);
			imageView.setLayoutParams(imageParams);
		}
	}

	// Print the Bitmap here

	public void setBitmap(final NativeAd ad , final ImageView iv){
		// Reads the ad icon off the main thread, then on the UI thread passes it to
		// NativeAd.downloadAndDisplayImage for iv; the icon is null if reading threw.
		new AsyncTask<Void, Void, NativeAd.Image>(){

			@Override
			protected NativeAd.Image doInBackground(Void... params) {
				NativeAd.Image image = null;
				try{

					image = ad.getAdIcon();

				}
				catch (Exception e){

				}
				return image;
			}

			@Override
			protected void onPostExecute(NativeAd.Image result) {
				super.onPostExecute(result);
				NativeAd.downloadAndDisplayImage(result,iv);
			}
		}.execute();
	}
	// end Print the Bitmap here
	
	// Returns the shorter side of the screen
	@SuppressLint("NewApi")
	private int getDimension()
	{
		int screenWidth = 0;
	    int screenHeight = 0;
	    Display display = VideoGalleryActivity.instance.getWindowManager().getDefaultDisplay();

	    Point size = new Point();
	    display.getSize(size);
	    screenWidth = size.x;
	    screenHeight = size.y;
	    
	    // E.g. a 1080 x 1920 display gives 1080 in portrait, and the same display gives 1080 in
	    // landscape too.
	    if(screenWidth > screenHeight)
	    {
	    	screenWidth = screenHeight;
	    }
	    
	    return screenWidth;
	}

	/**
	 * Binds one native ad into an ad cell; bindView leaves the views untouched when given null.
	 */
	public class AdHolder extends RecyclerView.ViewHolder{
		private View adview;

		private ImageView nativeAdIcon;
		private TextView nativeAdTitle;
		private Button nativeAdCallToAction;
		private RelativeLayout adchoiceView;


		public AdHolder(View itemView) {
			super(itemView);
			adview = itemView;

			nativeAdIcon = itemView.findViewById(R.id.nativeAdIcon);
			nativeAdTitle = itemView.findViewById(R.id.nativeAdTitle);
			nativeAdCallToAction = itemView.findViewById(R.id.nativeAdCallToAction);
			adchoiceView = itemView.findViewById(R.id.adChoiceView);
		}

		public void bindView(NativeAd ad){

			// Remove the previous views
			if(ad!=null) {
				// Cells are recycled, so any AdChoices view left from an earlier ad is cleared
				// before the one for this ad is added.
				if (adchoiceView.getChildCount()>0) {
					adchoiceView.removeAllViews();
				}
				adchoiceView.addView(new AdChoicesView(main, ad, true));
				// Set the Text.
				nativeAdCallToAction.setText(ad.getAdCallToAction());
				nativeAdCallToAction.setVisibility(View.VISIBLE);
				nativeAdTitle.setText(ad.getAdTitle());
				setBitmap(ad, nativeAdIcon);

				// E.g. width 1080, two columns and density 3.0 give an icon of 540 - 180 = 360 px.
				if(VideoGalleryActivity.instance.gridCol==2){
					nativeAdIcon.getLayoutParams().width = (mWidth/VideoGalleryActivity.instance.gridCol)-dpToPx(60);
					nativeAdIcon.getLayoutParams().height = (mWidth/VideoGalleryActivity.instance.gridCol)-dpToPx(60);
				}else{
					nativeAdIcon.getLayoutParams().width = (mWidth/VideoGalleryActivity.instance.gridCol);
					nativeAdIcon.getLayoutParams().height = (mWidth/VideoGalleryActivity.instance.gridCol);
				}


				// Title, call-to-action button and icon are registered as the clickable parts of
				// the ad view.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				clickableViews.add(nativeAdIcon);

				ad.registerViewForInteraction(adview,clickableViews);
			}


		}

	}
	/**
	 * Adds the same space on both the left and the right of each item.
	 */
	public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

		private final int horizontalSpaceHeight;

		public HorizontalSpaceItemDecoration(int horizontalSpaceHeight) {
			this.horizontalSpaceHeight = horizontalSpaceHeight;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			outRect.right = horizontalSpaceHeight;
			outRect.left = horizontalSpaceHeight;

		}
	}
	/**
	 * Adds space below each item only.
	 */
	public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

		private final int verticalSpaceHeight;

		public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
			this.verticalSpaceHeight = verticalSpaceHeight;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = verticalSpaceHeight;
		}
	}
	/**
	 * Shown for video input when the clip is under one second; the back key and outside taps
	 * cannot dismiss the dialog, only Ok can.
	 */
	public void alertDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main);
		// set title
		alertDialogBuilder.setTitle("Info");
		// set dialog message
		alertDialogBuilder
			.setMessage("Video should be more than 1 second.")
			.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});



		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	public int dpToPx(int input){

		float scale = main.getResources().getDisplayMetrics().density;
		// Turns dp into px, rounding to nearest: 60 dp at density 2.0 is 120
		// px.
		int px = (int) (input * scale + 0.5f);
		return px;

	}

	/**
	 * Draws 1, 2 or 3 at random until the draw does not exceed the list size; e.g. with two items
	 * a draw of 3 is retried, and an empty list would never end the loop.
	 */
	public int setIndex(){

		int answer;
		do{
			answer =  new Random().nextInt(3) +1;
		}while(mGalleryModelList.size() <answer);

		return answer;
	}


	/**
	 * Swaps in a new ad list and rebuilds the ad placeholder rows; a null or empty list changes
	 * nothing. When ads were already present, each is unregistered and their placeholders are
	 * removed first: every flagged row in multi mode, or the one at AD_INDEX otherwise.
	 * Synchronized so that overlapping calls do not interleave list edits.
	 */
	public synchronized void addNativeAdGrid(List<NativeAd> ad){
		int i;
		if(ad!=null&&ad.size()>=1){

		if(nativeAds.size() >0){
			for (i = 0; i <nativeAds.size() ; i++) {
				nativeAds.get(i).unregisterView();
			}
			if(appCode.getmultflagforgallaryInside(mContext)){
				// After a removal the same index is read again, so adjacent ad slots go too.
				for(int k=0;k< mGalleryModelList.size();k++){
					boolean b =	mGalleryModelList.get(k).getFlag();
					if(b){
						mGalleryModelList.remove(k);
						k--;
					}
				}
			}
			else{

				mGalleryModelList.remove(AD_INDEX);
			}
			nativeAds.clear();

			notifyDataSetChanged();
		}
		// Keeps a reference to the caller's list, so later changes to that list show up when cells
		// are bound.
		nativeAds = ad;
		viewObect.clear();

			for (int j = 0; j< nativeAds.size(); j++){
			}

			int kk=0;
			if(appCode.getmultflagforgallaryInside(mContext)){

				// Walks the list in steps of getmultflagCountforgallaryInside while the list
				// grows. Even passes insert at AD_INDEX + l; odd passes insert one after when
				// AD_INDEX is even and still inside the list, or one before when it is odd. E.g.
				// 10 items, AD_INDEX 2, step 4, evenOdd 0: inserts land at 2, 7 and 10, then l =
				// 12 is skipped because 14 exceeds the size 13.
				for(int l=0;l<mGalleryModelList.size();l=l+appCode.getmultflagCountforgallaryInside(mContext)) {
					try {
						if(AD_INDEX+l<=mGalleryModelList.size()) {
							if (evenOdd % 2 == 0) {
								evenOdd++;
								mGalleryModelList.add(AD_INDEX + l, new MediaModel(true));
								if (kk < viewObect.size()) {

									kk++;
								} else {


								}
							} else {
								evenOdd++;
								if (AD_INDEX % 2 == 0) {

									if (AD_INDEX + l + 1 < mGalleryModelList.size()) {
										mGalleryModelList.add(AD_INDEX + l + 1, new MediaModel(true));
									}
								} else {
									mGalleryModelList.add(AD_INDEX + l - 1, new MediaModel(true));
								}
								if (kk < viewObect.size()) {
									kk++;
								} else {


								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
			else{
				// A single placeholder goes at AD_INDEX, which setIndex kept within the list size
				// at construction.
				mGalleryModelList.add(AD_INDEX, new MediaModel(true));
				if (kk < viewObect.size()) {

				} else {

				}
			}
			notifyDataSetChanged();

		}
		}
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm =(ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}
}
