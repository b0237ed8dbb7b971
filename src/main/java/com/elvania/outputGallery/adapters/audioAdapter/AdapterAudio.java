/*
 * Shows a RecyclerView list of audio files with native ad rows mixed in, where any list entry
 * whose flag is true is an ad placeholder rather than a file. getItemViewType turns that flag into
 * the ad or file row type, which picks the holder built in onCreateViewHolder and the branch taken
 * in onBindViewHolder. File rows show size, name, extension and album art, and hand play, delete,
 * share and rename to ActivityOutputGallery.activityContext. addNativeAdGrid swaps in a new ad
 * list, removing old placeholders from mGalleryModelList and inserting new ones before refreshing.
 * Both holder classes share the adapter's fields, including mWidth, which only a file-row holder
 * sets.
 */
package com.elvania.outputGallery.adapters.audioAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.elvania.outputGallery.Customlist_Fragment;
import com.elvania.outputGallery.FFmpegSettings;
import com.elvania.outputGallery.MainActivity;
import com.elvania.outputGallery.MethodsClass;
import com.elvania.outputGallery.config.configureOutputLibrary;
import com.elvania.videotomp3.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterAudio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static Dialog progressdialog;
	public static int persistState = 0;
	/**
	 * The caller's list is kept by reference, not copied, so the placeholders that addNativeAdGrid
	 * inserts and removes also change the caller's list.
	 */
	private List<Customlist_Fragment> mGalleryModelList;
	private Context main;
	private int mWidth;
	/**
	 * Position of the first ad placeholder; it stays 2 unless the constructor gets a non-empty
	 * list.
	 */
	public int AD_INDEX = 2;
	FFmpegSettings setting;
	private boolean mIsFromVideo;
	LayoutInflater viewInflater;
	int numberofitem = 0;
	int segcounter = 0;
	int columnCount =2;

    int evenOdd=0;
	List<Object> viewObect = new ArrayList<Object>();
	/**
	 * Index into nativeAds of the next ad to bind; it carries over between binds and wraps to 0.
	 */
	int showAdNumber = 0;
	private int POST_TYPE = 1;
	private int AD_TYPE =2;
	/**
	 * Replaced by the caller's list in addNativeAdGrid, not copied.
	 */
	private List<NativeAd> nativeAds = new ArrayList<NativeAd>();

	public AdapterAudio(Context context, int resource,
			List<Customlist_Fragment> categories, boolean isFromVideo,Context bucketadapter,int colCount) {
		this.mGalleryModelList = categories;
		main = context;
		setting = FFmpegSettings.getSettings(main);
		mIsFromVideo = isFromVideo;
		viewInflater = LayoutInflater.from(main);
		columnCount = colCount;

		// setIndex runs only for a list with at least one entry; for an empty list AD_INDEX keeps
		// 2 and addNativeAdGrid later clamps it to 0 in single-ad mode.
		if (mGalleryModelList.size() >= 1) {
			AD_INDEX = ActivityOutputGallery.activityContext.setIndex(mGalleryModelList);
		}
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder;

		Log.e("GridViewAdapterAudio","setting.getViewType()=="+setting.getViewType());
		Log.e("GridViewAdapterAudio","viewType=="+viewType);
		View inflatedView;
		//if for ads
		if(viewType==AD_TYPE){
			// Ad rows use a layout of their own, bound by AdHolder.
			View adsinflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_list_ad_unit, parent, false);
			holder = new AdHolder(adsinflatedView);
		}else {
				inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.og_output_list_adapter, parent, false);
				holder = new ViewHolder(inflatedView);

		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
		// Ad rows rotate through the loaded ads: showAdNumber wraps to 0 once it reaches
		// nativeAds.size(), so with 2 ads the ad rows show ads 0, 1, 0, 1 in bind order, not by
		// position.
		if (holder1.getItemViewType() == AD_TYPE) {
			if (nativeAds != null) {
				if (showAdNumber >= nativeAds.size())
					showAdNumber = 0;

				((AdHolder) holder1).bindView(nativeAds.get(showAdNumber));

				showAdNumber++;
			} else {
				((AdHolder) holder1).bindView(null);
			}

		} else {


			final ViewHolder holder = (ViewHolder) holder1;
			// Any exception while reading size, name or extension is swallowed, so the row still
			// gets its album art and click listeners.
			try {

				File f = new File(mGalleryModelList.get(position).url);

				holder.sizeTextView.setText(new MethodsClass().setBytes(f
						.length()));
				File file = new File(mGalleryModelList.get(position).url);

				String strFileName = file.getName();
				holder.videoname.setText(strFileName);


				// The extension is the text after the last dot, so "/music/song.mp3" shows "MP3";
				// a path with no dot has lastIndexOf -1 and shows the whole path.
				String ext = mGalleryModelList.get(position).url.substring(
						mGalleryModelList.get(position).url.lastIndexOf(".") + 1,
						mGalleryModelList.get(position).url.length());
				holder.videoDurationView.setText("" + ext.toUpperCase());
			} catch (Exception e) {

			}
			// Album art is looked up by the entry's album ID, and the audio thumbnail is shown
			// while loading and when no art loads.
			Glide.with(main)
					.load(ActivityOutputGallery.getAlbumartUri(ActivityOutputGallery.activityContext,(Long.valueOf(mGalleryModelList.get(position).getAlbumID()))))
					.placeholder(R.drawable.og_thumb_audio).error(R.drawable.og_thumb_audio)  .into(holder.imageView);

			// Each listener uses the position captured at bind time; the notifyDataSetChanged
			// calls in addNativeAdGrid make rows rebind after placeholders shift.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String uri = mGalleryModelList.get(position).url;

					Uri playUri = Uri.fromFile(new File(uri));

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

					intent.setDataAndType(playUri, "audio/*");
					main . startActivity(intent);

				}
			});

			holder.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					//to provided some custom call on delete button click from intent
					if (configureOutputLibrary.fragmentMenuOnDeleteButton.equals("true")) {
						configureOutputLibrary.showMenu(ActivityOutputGallery.activityContext);
					} else {
						//default delete functionality of module
						String uri = mGalleryModelList.get(position).url;
						// "A" is the same type argument passed by the share and rename handlers.
						ActivityOutputGallery.activityContext.deleteFile(uri, "A");
					}

				}
			});

			holder.imgShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String uri = mGalleryModelList.get(position).url;
					ActivityOutputGallery.activityContext.shareFile(uri, "A");

				}
			});
			holder.imgRename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String uri = mGalleryModelList.get(position).url;

					// The extension is cut the same way as in the row text, then given to the
					// rename dialog along with the full path.
					String ext = uri.substring(uri.lastIndexOf(".") + 1, uri.length());
					ActivityOutputGallery.activityContext.createAlertForRename(uri, ext, "A");
				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an inserted placeholder changes the id of every row after it.
		return position;
	}

	@Override
	public int getItemCount() {
		// The count includes ad placeholder entries as well as files.
		return mGalleryModelList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return (mGalleryModelList.get(position).getFlag()) ? AD_TYPE : POST_TYPE;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView videoname,sizeTextView,videoDurationView;

		ImageView imageView;

		Button imgShare;
		Button imgRename;
		ImageButton imgDelete;

		public ViewHolder(View view) {

			super(view);


			imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);

			imgDelete = (ImageButton) view.findViewById(R.id.delete_img);
			imgShare = (Button) view.findViewById(R.id.share_img);
			imgRename = (Button) view.findViewById(R.id.rename_img);
			videoname = (TextView) view.findViewById(R.id.videoname);
			sizeTextView = (TextView) view.findViewById(R.id.videoSize);
			videoDurationView = (TextView) view.findViewById(R.id.videoDuration);

			// Square thumbnail at one fifth of the screen width, so a 1080 px wide screen gives
			// 216 px; AdHolder.bindView reuses this value for the ad icon, and it stays 0 until
			// the first file-row holder is built.
			mWidth = main.getResources().getDisplayMetrics().widthPixels ;

			LinearLayout.LayoutParams imageParams=(LinearLayout.LayoutParams) imageView.getLayoutParams();
			imageParams.width = mWidth/5;
			imageParams.height = mWidth/5;

			imageView.setLayoutParams(imageParams);

		}


	}

	/**
	 * Reads the ad icon on a background thread and downloads and shows it in onPostExecute on the
	 * UI thread; if getAdIcon throws, a null image is passed on.
	 */
	public void setBitmap(final NativeAd ad, final ImageView iv) {
		new AsyncTask<Void, Void, NativeAd.Image>() {
			@Override
			protected NativeAd.Image doInBackground(Void... params) {
				NativeAd.Image image = null;
				try {
					image = ad.getAdIcon();
				} catch (Exception e) {

				}
				return image;
			}

			@Override
			protected void onPostExecute(NativeAd.Image result) {
				super.onPostExecute(result);
				NativeAd.downloadAndDisplayImage(result, iv);
			}
		}.execute();
	}

	public class AdHolder extends RecyclerView.ViewHolder {
		private View adview;

		private ImageView nativeAdIcon;
		private TextView nativeAdTitle;
		private TextView nativeAdBody;
		private Button nativeAdCallToAction;
		private RelativeLayout adchoiceView;

		public AdHolder(View view) {
			super(view);
			this.adview = view;
			nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
			nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
			nativeAdCallToAction = (Button) view
					.findViewById(R.id.nativeAdCallToAction);
			adchoiceView = (RelativeLayout) view.findViewById(R.id.adChoiceView);
			nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);

		}

		/**
		 * A null ad leaves whatever a recycled holder last showed.
		 */
		public void bindView(NativeAd ad) {

			if (ad != null) {

				// A recycled holder still holds the previous ad's AdChoices view, so it is cleared
				// before the new one is added.
				if(adchoiceView.getChildCount()>0)
				{
					adchoiceView.removeAllViews();
				}
				List<View> clickableViews = new ArrayList<>();

				adchoiceView.addView(new AdChoicesView(main, ad, true));

				nativeAdCallToAction.setText(ad.getAdCallToAction());
				nativeAdCallToAction.setVisibility(View.VISIBLE);

				nativeAdTitle.setText(ad.getAdTitle());

				setBitmap(ad, nativeAdIcon);

				nativeAdBody.setText(ad.getAdBody());
				clickableViews.add(nativeAdBody);

				nativeAdIcon.getLayoutParams().width = mWidth/5;
				nativeAdIcon.getLayoutParams().height = mWidth/5;

				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				clickableViews.add(nativeAdIcon);
				clickableViews.add(nativeAdBody);

				// Registers the whole row with the listed views as click targets; addNativeAdGrid
				// unregisters every old ad before replacing the list.
				ad.registerViewForInteraction(adview, clickableViews);

			}
		}


	}

	/**
	 * Rounds to the nearest pixel: 16 dp at density 2.0 gives 32.5, truncated to 32.
	 */
	public int dpToPx(int input) {
		final float scale = main.getResources().getDisplayMetrics().density;
		return (int) (input * scale + 0.5f);
	}
	/**
	 * A null or empty list is ignored and the current ads stay; synchronized so two calls cannot
	 * interleave their list edits.
	 */
	public synchronized  void addNativeAdGrid(List<NativeAd> ad) {

		Log.e(MainActivity.TAGG, "addNativeAdGrid method ad.size=="+(ad == null ? 0 : ad.size()));
		if (ad != null && ad.size() >=1)
		{

			// Old placeholders exist only after an earlier call stored ads, so the first call goes
			// straight to inserting.
			if (nativeAds.size() > 0) {

				for (int i = 0; i < nativeAds.size(); i++) {
					nativeAds.get(i).unregisterView();
				}
				// In multi-ad mode every flagged entry is removed; otherwise only the single
				// placeholder at AD_INDEX is.
				if (configureOutputLibrary.getmultflagforOutputgallary(main))

				{
					// Removing shifts the next element into index k, so k steps back to check it
					// too.
					for (int k=0;k<mGalleryModelList.size();k++) {
						boolean b = mGalleryModelList.get(k).getFlag();
						if (b) {
							mGalleryModelList.remove(k--);
						}
					}

				}else {
					mGalleryModelList.remove(AD_INDEX);
				}
				nativeAds.clear();
				// Refreshes once after removal so the view matches the list without placeholders
				// before new ones go in.
				AdapterAudio.super.notifyDataSetChanged();

			}
			nativeAds = ad;

			viewObect.clear();
			for (int i=0; i<nativeAds.size();i++) {
			}

			int kk=0;

			if (configureOutputLibrary.getmultflagforOutputgallary(main)) {

                // Steps by the configured count over a list that grows as placeholders go in.
                // evenOdd is a field, so its parity carries over between calls. Example with
                // AD_INDEX 2, step 5 and evenOdd starting at 0: l=0 is even and inserts at 2, and
                // l=5 is odd with even AD_INDEX so it inserts at 8 if 8 is below the size.
                for (int l=0;l<mGalleryModelList.size();l+=configureOutputLibrary.getmultflagCountforOutputgallary(main)) {
                    try {
                        // Using <= lets an even turn append a placeholder at the very end.
                        if(AD_INDEX+l<=mGalleryModelList.size()) {
                            if (evenOdd % 2 == 0) {
                                evenOdd++;
                                mGalleryModelList.add(AD_INDEX + l, new Customlist_Fragment(true));

                                if (viewObect.size() > 0) {
                                } else {
                                }
                            }else {
                                evenOdd++;
                            // On odd turns the placeholder is moved one slot: one later when
                            // AD_INDEX is even, one earlier when it is odd.
                            if(AD_INDEX%2==0){
                                   if (AD_INDEX+l+1<mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + l + 1, new Customlist_Fragment(true));
                                }
                            }else{
                     mGalleryModelList.add(AD_INDEX + l - 1, new Customlist_Fragment(true));
                            }
                                if (viewObect.size() > 0) {
                                } else {
                                }


                            }



                        }
                    } catch (Exception e) {
                    }
                }
			}else {
                    // A list shorter than AD_INDEX gets its ad row at the end.
                    AD_INDEX = Math.min(AD_INDEX, mGalleryModelList.size());
                    // The clamp above lets this insert append to a short list instead of going
                    // past its end.
                    mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(true));

                    if (kk >= viewObect.size()) {
                    }
                }
			// Redraws the list with the new placeholders, which then bind ads in showAdNumber
			// order.
			notifyDataSetChanged();
		}
	}
}
