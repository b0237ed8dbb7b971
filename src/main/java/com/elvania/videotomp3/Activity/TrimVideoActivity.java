/*
 * Lets the user choose a time range of the video named by the "videouri" extra, then passes that
 * range to VideoToMp3Service. onCreate makes the player area a square as wide as the screen and
 * calls VideoSeekBar to load the video. Once the video is prepared, seekLayout builds two range
 * bars spanning the whole duration; only the bottom bar accepts input. The bottom bar's listener
 * keeps mintime/maxtime and Start_TIME/END_TIME in step and holds the range to at least one
 * second. The done button starts the service and ProgressActivity, but only when an "audiocodec"
 * extra was supplied.
 */
package com.elvania.videotomp3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvania.MyAds.AdSettings_local;
import com.elvania.videotomp3.R;
import com.elvania.videotomp3.Service.VideoToMp3Service;
import com.elvania.videotomp3.gallery.MethodsClass;
import com.elvania.videotomp3.seekbar.MvideoView;
import com.elvania.videotomp3.seekbar.SeekBarBottom;
import com.elvania.videotomp3.seekbar.SeekBarTop;

import java.util.concurrent.TimeUnit;

public class TrimVideoActivity extends Activity {
	TextView txtStartTime, txtMidTime, txtEndTime;
	private TextView activityHeading;
	MvideoView mvideoView;
	public int MP_DURATION;
	Uri myUri;
	int maxtime, mintime, didplayWidth, displayHeight;
	FrameLayout frmLayout;
	Button videoPlayBtn;
	String audiocodec;
	long Start_TIME, END_TIME;
	String videoSource;
	ViewGroup layout;

	SeekBarBottom<Integer> rb;
	SeekBarTop<Integer> rbs;
	boolean activityStarted = false;
	public static TrimVideoActivity context;
	ImageButton trimbtndone,backbtn;

	/**
	 * Subtracts the whole hours from the minutes and the whole minutes from the seconds, and drops
	 * the milliseconds, so 3,725,400 ms gives 1 h, 62-60=2 min and 3725-3720=5 s, which formats as
	 * "01:02:05".
	 */
	public static String getTimeForTrackFormat(long timeInMills) {
		return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMills), TimeUnit.MILLISECONDS.toMinutes(timeInMills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMills)), TimeUnit.MILLISECONDS.toSeconds(timeInMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMills)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_trim);

		// Exposes the running instance through a static field until onDestroy clears it.
		context = TrimVideoActivity.this;

		AdSettings_local.ShowingAd(TrimVideoActivity.this, 118, true, "TrimVideo_Activity");

		mvideoView = (MvideoView) findViewById(R.id.video_view);
		videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);
		activityHeading = (TextView) findViewById(R.id.centerText);

		// Makes the first onPrepared callback set the range to the full duration.
		activityStarted = true;

		videoSource = getIntent().getStringExtra("videouri");
		audiocodec = getIntent().getStringExtra("audiocodec");

		Display display = getWindowManager().getDefaultDisplay();

		didplayWidth = display.getWidth();
		displayHeight = display.getHeight();

		myUri = Uri.parse(videoSource);

		// The heading depends on the static operation flag, and any unmatched value leaves the
		// heading empty.
		if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mp3")) {
			activityHeading.setText("Video To Mp3");
		} else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("mute")) {
			activityHeading.setText("Mute Video");
		} else if (MainActivity.OPERATION_FLAG.equalsIgnoreCase("trim")) {
			activityHeading.setText("Trim Video");
		} else {
			activityHeading.setText("");
		}

		frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.vidViewll);
		// The cast needs the parent to be a LinearLayout. Setting both sides to the display width
		// makes the video area square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
		params.height = didplayWidth;
		params.width = didplayWidth;
		rl.setLayoutParams(params);
		
		// Must run after videoPlayBtn and myUri are assigned, because it sets the URI and attaches
		// the button listener.
		VideoSeekBar();

		backbtn = (ImageButton) findViewById(R.id.backButton);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrimVideoActivity.this.finish();
			}
		});
		trimbtndone = (ImageButton) findViewById(R.id.trim_button);
		trimbtndone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MethodsClass().checkMemory(TrimVideoActivity.this);
				videoMakerProcessCalling(videoSource);
			}
		});
		
		frmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					performVideoViewClick();
				} catch (Exception ex) {
				}
			}
		});

	}

	/**
	 * Toggles playback. Pausing rewinds to the selected start, and playing always seeks there
	 * first, so playback restarts from the start of the range instead of resuming where it
	 * stopped.
	 */
	private void performVideoViewClick() {
		if (mvideoView.isPlaying()) {
			mvideoView.pause();
			mvideoView.seekTo(rb.getSelectedMinValue());
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
			rbs.setVisibility(View.INVISIBLE);

			int timeLeft = rb.getSelectedMinValue();
			String left = getTimeForTrackFormat(timeLeft);
			txtStartTime.setText(left);
		} else {
			mvideoView.seekTo(rb.getSelectedMinValue());
			mvideoView.start();
			rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());

			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
			rbs.setVisibility(View.INVISIBLE);
			int timeLeft = rb.getSelectedMinValue();
			String left = getTimeForTrackFormat(timeLeft);
			txtStartTime.setText(left);
		}
	}

	/**
	 * Rebuilds both bars on every call. Their bounds come from MP_DURATION, so that value must
	 * already be set; the first onPrepared sets it before calling here.
	 */
	public void seekLayout(int min, int max) {
		txtStartTime.setText("" + getTimeForTrackFormat(min));
		txtEndTime.setText("" + getTimeForTrackFormat(max));
		txtMidTime.setText("" + getTimeForTrackFormat(max - min));
		// Drops bars from an earlier prepare so the two new bars are not added beside the old
		// ones.
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
			rb = null;
			rbs = null;
		}

		layout = (ViewGroup) findViewById(R.id.seekLayout);
		rb = new SeekBarBottom<Integer>(0, MP_DURATION, this);
		rbs = new SeekBarTop<Integer>(0, MP_DURATION, this);
		// Only the bottom bar gets a listener, and every change to the range goes through it.
		rb.setOnRangeSeekBarChangeListener(new SeekBarBottom.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(SeekBarBottom<?> bar, Integer minValue, Integer maxValue, boolean isFromUser) {

				// Any drag pauses playback so the preview seek below shows a still frame.
				if (mvideoView.isPlaying()) {
					mvideoView.pause();
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
				}

				// keep the selected range at least one second long
				if (maxtime == maxValue) {
					if (maxValue - minValue <= 1000) {
						// Not below the bar's minimum, as with the end at 500 ms.
						minValue = Math.max(0, maxValue - 1000);
					}
					mvideoView.seekTo(minValue);
				} else if (mintime == minValue) {
					if (maxValue - minValue <= 1000) {
						maxValue = minValue + 1000;
					}
					mvideoView.seekTo(maxValue);
				}

				// Writes the corrected values back into the bar and the labels, so the thumbs
				// cannot stay closer than one second.
				rb.setSelectedMaxValue(maxValue);
				rb.setSelectedMinValue(minValue);
				txtStartTime.setText("" + getTimeForTrackFormat(minValue));
				txtEndTime.setText("" + getTimeForTrackFormat(maxValue));
				txtMidTime.setText("" + getTimeForTrackFormat(maxValue - minValue));

				rbs.setSelectedMinValue(minValue);
				rbs.setSelectedMaxValue(maxValue);
				// The stored values drive the next thumb comparison and give the range that
				// videoMakerProcessCalling sends.
				mintime = minValue;
				maxtime = maxValue;
				Start_TIME =  mintime;
				END_TIME   =   maxtime;
			}
		});

		// The initial selection comes from the caller: the full video on the first prepare, or the
		// saved range on later ones.
		rb.setSelectedMinValue(min);
		rb.setSelectedMaxValue(max);

		rbs.setSelectedMinValue(min);
		rbs.setSelectedMaxValue(max);

		layout.addView(rb);
		layout.addView(rbs);
		// The top bar only mirrors the range; it is disabled and kept hidden.
		rbs.setEnabled(false);
		rbs.setVisibility(View.INVISIBLE);

	}

	public void VideoSeekBar() {
		mvideoView.setVideoURI(myUri);
		mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// activityStarted is set in onCreate and cleared after the first prepare, so a later
				// prepare restores the selected range instead of resetting it to the whole video.
				if (activityStarted) {
					mintime = 0;
					Start_TIME = 0;
					maxtime = mp.getDuration();
					MP_DURATION = mp.getDuration();
					END_TIME = MP_DURATION;
					seekLayout(0, MP_DURATION);
					activityStarted = false;
					// Starting and then pausing leaves the player paused at 300 ms, ready for the
					// play button.
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(300);
				} else {
					seekLayout(mintime, maxtime);
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(mintime);
				}
			}
		});
		// Returning false reports the error as not handled by this listener.
		mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});

		videoPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					performVideoViewClick();
				} catch (Exception ex) {
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing when no audio codec was passed in. Note that the "endTime" extra carries the
	 * length, not the end point: a start of 10,000 ms and an end of 25,000 ms send "00:00:10" and
	 * "00:00:15".
	 */
	private void videoMakerProcessCalling(String videoSource) {

		if (audiocodec != null) {
			long duration = END_TIME - Start_TIME;
			String mintimeFormat = getTimeForTrackFormat(Start_TIME);
			String segmaxFormat = getTimeForTrackFormat(duration);
			Log.d("mintime=", "time+" + mintimeFormat);
			Log.d("segmaxtime=", "time+" + segmaxFormat);
			Log.d("totalTimeSegVise=", "time+" + duration);

			Intent intent = new Intent(TrimVideoActivity.this, VideoToMp3Service.class);
			intent.putExtra("startTime", mintimeFormat);
			intent.putExtra("videoUri", videoSource);
			intent.putExtra("endTime", segmaxFormat);
			intent.putExtra("isFrom", MainActivity.OPERATION_FLAG);
			intent.putExtra("audioCodec", audiocodec);
			intent.putExtra("inputPath", ProgressActivity.getVideoTextFilePath(TrimVideoActivity.this));

			startService(intent);

			Intent it = new Intent(TrimVideoActivity.this, ProgressActivity.class);
			// ProgressActivity gets the raw length in milliseconds as a string, not a formatted
			// time.
			it.putExtra("totalTime", "" + duration);
			startActivity(it);
			// Finishing removes this screen, so pressing back from the progress screen does not
			// return to it.
			finish();
		}
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Runs on every start, including when the user returns to this screen.
		AdSettings_local.setQueryFire(TrimVideoActivity.this, AdSettings_local.activity_name);
	}
}
