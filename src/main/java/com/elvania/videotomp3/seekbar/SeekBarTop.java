package com.elvania.videotomp3.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Display-only bar over the same span and sizes as SeekBarBottom, so the two line up when
 * stacked: it draws only the part from the selected min to the selected max (the play position)
 * and a play head at the max, on a transparent background, so the bar under it stays visible.
 * Its callers disable it, so it takes no touches.
 */
public class SeekBarTop<T extends Number> extends SeekBarBottom<T> {

	public SeekBarTop(T absMin, T absMax, Context context) {
		super(absMin, absMax, context);
	}

	/**
	 * super.onDraw is not called, so the grey track and both thumbs are left out here.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);

		// played part and play head in purple
		paint.setColor(Color.parseColor("#9C27B0"));
		canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, paint);
		// The play head is half the size of a thumb.
		canvas.drawCircle(maxX, cy, thumbRadius / 2, paint);
	}
}
