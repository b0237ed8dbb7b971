/*
 * The selection is held as doubles and turned into T only at the edges, through toValue, which
 * rounds for Integer and Long. valueToX and xToValue map between values and pixels over a track
 * inset by one thumb radius on each side, so the thumbs are drawn in full at the ends. A
 * touch-down picks a thumb, each move goes through trackTouch, which keeps the values in range and
 * in order, and lifting the finger releases the thumb. onDraw reads the package-visible fields,
 * which SeekBarTop reuses to draw its own layer.
 */
package com.elvania.videotomp3.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Editable two-thumb range bar from absMin to absMax. A touch drags the nearer thumb, and the
 * listener hears each change while dragging; the setters move the thumbs without calling it.
 */
public class SeekBarBottom<T extends Number> extends View {

	/**
	 * pressedThumb holds one of these; it is NONE between gestures.
	 */
	private static final int NONE = 0, MIN = 1, MAX = 2;

	private final T absMin, absMax;
	/**
	 * Double copies of the bounds keep all the arithmetic in one type, whatever T is.
	 */
	private final double absMinD, absMaxD;
	/**
	 * Package-visible so SeekBarTop can draw from them. trackTouch keeps min at or below max, but
	 * the setters only clamp each value into the absolute range.
	 */
	double selectedMin, selectedMax;
	private int pressedThumb = NONE;
	private OnRangeSeekBarChangeListener<T> listener;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final float thumbRadius, barHeight;

	public SeekBarBottom(T absMin, T absMax, Context context) {
		super(context);
		this.absMin = absMin;
		this.absMax = absMax;
		absMinD = absMin.doubleValue();
		absMaxD = absMax.doubleValue();
		selectedMin = absMinD;
		selectedMax = absMaxD;
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp; at density 2, the radius is 20 px and the bar is 8 px tall.
		thumbRadius = 10 * density;
		barHeight = 4 * density;
	}

	public T getSelectedMinValue() {
		return toValue(selectedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(selectedMax);
	}

	public void setSelectedMinValue(T value) {
		// For example, with a range of 0..100, a value of 150 is stored as 100.
		selectedMin = clamp(value.doubleValue(), absMinD, absMaxD);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		selectedMax = clamp(value.doubleValue(), absMinD, absMaxD);
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	private T toValue(double v) {
		if (absMin instanceof Integer) {
			// The value is rounded to the nearest whole number, so 12.6 becomes 13 on an Integer
			// bar.
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (absMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (absMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		}
		// Any other Number type, Double included, comes back as a Double.
		return (T) Double.valueOf(v);
	}

	private static double clamp(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	float valueToX(double v) {
		// The track runs from thumbRadius to width minus thumbRadius. With a width of 220 and a
		// radius of 10, usable is 200, and v = 25 on 0..100 maps to 10 + 0.25 × 200 = 60.
		float usable = getWidth() - 2 * thumbRadius;
		double range = absMaxD - absMinD;
		// A zero range puts both thumbs at the left end instead of dividing by zero.
		return (float) (thumbRadius + (range == 0 ? 0 : (v - absMinD) / range) * usable);
	}

	private double xToValue(float x) {
		float usable = getWidth() - 2 * thumbRadius;
		// Touches beyond either end snap to that end: x = 300 on a 220-wide bar gives n = 1, which
		// is absMax.
		double n = usable <= 0 ? 0 : clamp((x - thumbRadius) / usable, 0, 1);
		return absMinD + n * (absMaxD - absMinD);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When no width is given, it asks for 20 thumb radii, which is 200 dp.
		int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				? MeasureSpec.getSize(widthMeasureSpec) : (int) (20 * thumbRadius);
		// The preferred height is three thumb radii (30 dp), and the parent's spec may change it.
		int height = resolveSize((int) (3 * thumbRadius), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);

		// whole track grey, selected range blue
		paint.setColor(Color.parseColor("#9E9E9E"));
		// The grey track uses the same inset as valueToX, so the thumbs sit on its ends.
		canvas.drawRect(thumbRadius, cy - barHeight / 2, getWidth() - thumbRadius, cy + barHeight / 2, paint);
		paint.setColor(Color.parseColor("#2196F3"));
		canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, paint);

		// start thumb green, end thumb red, the dragged one orange
		paint.setColor(Color.parseColor(pressedThumb == MIN ? "#FF9800" : "#4CAF50"));
		canvas.drawCircle(minX, cy, thumbRadius, paint);
		paint.setColor(Color.parseColor(pressedThumb == MAX ? "#FF9800" : "#F44336"));
		canvas.drawCircle(maxX, cy, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);
				float dMin = Math.abs(x - minX), dMax = Math.abs(x - maxX);
				// on a tie (both thumbs at one place) the side of the touch decides
				pressedThumb = dMin < dMax || (dMin == dMax && x < minX) ? MIN : MAX;
				if (getParent() != null) {
					// This keeps a scrolling parent from taking the drag away.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				setPressed(true);
				// A touch-down already moves the thumb, so a tap makes it jump to the finger.
				trackTouch(x);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != NONE) {
					trackTouch(x);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the thumb restores the normal colours, and invalidate redraws them.
				pressedThumb = NONE;
				setPressed(false);
				invalidate();
				return true;
		}
		return true;
	}

	/** Moves the pressed thumb to x (the thumbs never cross) and tells the listener. */
	private void trackTouch(float x) {
		double v = xToValue(x);
		if (pressedThumb == MIN) {
			// The thumbs cannot cross: dragging min to 80 while max is at 70 leaves min at 70.
			selectedMin = Math.min(v, selectedMax);
		} else {
			selectedMax = Math.max(v, selectedMin);
		}
		invalidate();
		if (listener != null) {
			// The values passed are already converted to T, so the listener sees rounded values on
			// an Integer bar.
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), true);
		}
	}

	/**
	 * Called as the user drags a thumb; isFromUser is true for every call, since only touches
	 * call it.
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(SeekBarBottom<?> bar, T minValue, T maxValue, boolean isFromUser);
	}
}
