/*
 * Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (Crystal Range Seekbar
 * library, not served here): a small two-thumb range bar with the members the app calls. It reads
 * no XML attributes of its own. Values are whole numbers in [min, max] (0 and 100 until set); the
 * thumbs keep their place on the bar when min or max change. valueChanged is called when the
 * change listener is set and while a thumb is dragged, finalValue when the thumb is released.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private static final int BAR_COLOR = Color.LTGRAY;
    private static final int RANGE_COLOR = Color.rgb(0x19, 0x76, 0xD2);
    private static final int MIN_THUMB_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    private static final int MIN_THUMB_PRESSED_COLOR = Color.rgb(0x1B, 0x4D, 0x1E);
    private static final int MAX_THUMB_COLOR = Color.rgb(0xC6, 0x28, 0x28);
    private static final int MAX_THUMB_PRESSED_COLOR = Color.rgb(0x7F, 0x19, 0x19);

    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    private float minValue = 0f;
    private float maxValue = 100f;
    /** Thumb places on the bar, 0 (left end) to 1 (right end). */
    private float minPosition = 0f;
    private float maxPosition = 1f;
    private int pressedThumb = NONE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * This stub reads nothing from attrs, so values and looks set in a layout are ignored; the
     * library's widget reads its own XML attributes such as its min and max values.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Here the new bound counts at once on the next valueAt; the library's widget applies min and
     * max set this way only when apply() is called.
     */
    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener onRangeSeekbarChangeListener) {
        this.onRangeSeekbarChangeListener = onRangeSeekbarChangeListener;
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(valueAt(minPosition), valueAt(maxPosition));
        }
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener) {
        this.onRangeSeekbarFinalValueListener = onRangeSeekbarFinalValueListener;
    }

    private Number valueAt(float position) {
        return (int) Math.round(minValue + (double) position * (maxValue - minValue));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - barLeft());
    }

    private float positionAt(float x) {
        return Math.max(0f, Math.min(1f, (x - barLeft()) / barWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int wanted = Math.round(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = barLeft();
        float width = barWidth();
        float minX = left + minPosition * width;
        float maxX = left + maxPosition * width;

        paint.setColor(BAR_COLOR);
        canvas.drawRect(left, centerY - barHeight / 2, left + width, centerY + barHeight / 2, paint);
        paint.setColor(RANGE_COLOR);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, paint);

        paint.setColor(pressedThumb == MIN_THUMB ? MIN_THUMB_PRESSED_COLOR : MIN_THUMB_COLOR);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        paint.setColor(pressedThumb == MAX_THUMB ? MAX_THUMB_PRESSED_COLOR : MAX_THUMB_COLOR);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float position = positionAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touchRange = 2 * thumbRadius / barWidth();
                float toMin = Math.abs(position - minPosition);
                float toMax = Math.abs(position - maxPosition);
                if (toMin > touchRange && toMax > touchRange) {
                    return false;
                }
                // When the thumbs lie on each other, take the one that has room to move that way
                if (toMin < toMax || (toMin == toMax && position < minPosition)) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == NONE) {
                    return false;
                }
                moveThumb(position);
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb == NONE) {
                    return false;
                }
                moveThumb(position);
                pressedThumb = NONE;
                setPressed(false);
                invalidate();
                if (onRangeSeekbarFinalValueListener != null) {
                    onRangeSeekbarFinalValueListener.finalValue(valueAt(minPosition), valueAt(maxPosition));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                setPressed(false);
                invalidate();
                return true;
        }
        return false;
    }

    private void moveThumb(float position) {
        if (pressedThumb == MIN_THUMB) {
            minPosition = Math.min(position, maxPosition);
        } else if (pressedThumb == MAX_THUMB) {
            maxPosition = Math.max(position, minPosition);
        }
        invalidate();
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(valueAt(minPosition), valueAt(maxPosition));
        }
    }
}
