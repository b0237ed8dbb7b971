package com.elvania.videotomp3.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Display-only bar over the same span as SeekBarBottom: it draws the part from the selected min
 * to the selected max (the play position) and a play head at the max. It takes no touches and
 * has a transparent background, so the bar under it stays visible.
 */
public class SeekBarTop<T extends Number> extends View {

	private final double absMinD, absMaxD;
	private double selectedMin, selectedMax;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius, barHeight;

	public SeekBarTop(T absMin, T absMax, Context context) {
		super(context);
		absMinD = absMin.doubleValue();
		absMaxD = absMax.doubleValue();
		selectedMin = absMinD;
		selectedMax = absMaxD;
		float density = context.getResources().getDisplayMetrics().density;
		// same sizes as SeekBarBottom, so the two line up when stacked
		thumbRadius = 10 * density;
		barHeight = 4 * density;
	}

	public void setSelectedMinValue(T value) {
		selectedMin = Math.max(absMinD, Math.min(absMaxD, value.doubleValue()));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		selectedMax = Math.max(absMinD, Math.min(absMaxD, value.doubleValue()));
		invalidate();
	}

	private float valueToX(double v) {
		float usable = getWidth() - 2 * thumbRadius;
		double range = absMaxD - absMinD;
		return (float) (thumbRadius + (range == 0 ? 0 : (v - absMinD) / range) * usable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				? MeasureSpec.getSize(widthMeasureSpec) : (int) (20 * thumbRadius);
		int height = resolveSize((int) (3 * thumbRadius), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);

		// played part and play head in purple
		paint.setColor(Color.parseColor("#9C27B0"));
		canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, paint);
		canvas.drawCircle(maxX, cy, thumbRadius / 2, paint);
	}
}
