/*
 * A VideoView that can pin its drawing surface to a given pixel size and can record a width and
 * height pair.
 */
package com.elvania.videotomp3.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MvideoView extends VideoView {

	private int mVideoWidth;
	private int mVideoHieght;

	public MvideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MvideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MvideoView(Context context) {
		super(context);
	}

	public void setVideoSize(int width, int hieght) {
		mVideoHieght = hieght;
		mVideoWidth = width;
	}

	public void setFixedVideoSize(int width, int hieght) {

		// Setting the holder's fixed size makes the surface buffer use these dimensions instead of
		// the view's laid-out size.
		this.getHolder().setFixedSize(width, hieght);

	}

}
