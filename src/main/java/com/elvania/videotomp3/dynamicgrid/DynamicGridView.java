package com.elvania.videotomp3.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose cells can be reordered by dragging. startEditMode(position) picks up a cell
 * (the caller does it on a long click); while the finger moves over another cell the picked
 * cell is moved there through the adapter and the OnDragListener hears the two positions;
 * lifting the finger calls the OnDropListener and ends edit mode.
 */
public class DynamicGridView extends GridView
{
	private boolean mEditMode = false;
	/**
	 * INVALID_POSITION whenever edit mode is off.
	 */
	private int mDragPosition = INVALID_POSITION;
	private OnDropListener mDropListener;
	private OnDragListener mDragListener;

	public DynamicGridView(Context context)
	{
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Also takes the number of columns from a DynamicGridAdapterInterface adapter. */
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		if (adapter instanceof DynamicGridAdapterInterface)
		{
			// The adapter's column count replaces any count set before.
			setNumColumns(((DynamicGridAdapterInterface) adapter).getColumnCount());
		}
	}

	public void setOnDropListener(OnDropListener dropListener)
	{
		mDropListener = dropListener;
	}

	public void setOnDragListener(OnDragListener dragListener)
	{
		mDragListener = dragListener;
	}

	public void startEditMode(int position)
	{
		mEditMode = true;
		mDragPosition = position;
		if (getParent() != null)
		{
			// Keeps a scrolling parent from taking the drag away; stopEditMode hands touches back.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mDragListener != null)
		{
			mDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode()
	{
		mEditMode = false;
		mDragPosition = INVALID_POSITION;
		if (getParent() != null)
		{
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// in edit mode the grid itself takes every touch, not the cells
		return mEditMode || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!mEditMode)
		{
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// Nothing happens while the finger is between cells or still over the dragged
				// cell.
				if (position != INVALID_POSITION && mDragPosition != INVALID_POSITION && position != mDragPosition)
				{
					int oldPosition = mDragPosition;
					// Updated before the callbacks, so the next move compares against the cell
					// just reached.
					mDragPosition = position;
					// Only an adapter of this interface is reordered; with any other adapter the
					// listener still hears the move.
					if (getAdapter() instanceof DynamicGridAdapterInterface)
					{
						((DynamicGridAdapterInterface) getAdapter()).reorderItems(oldPosition, position);
					}
					if (mDragListener != null)
					{
						mDragListener.onDragPositionsChanged(oldPosition, position);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends the drag like a lift. Edit mode is already off when onActionDrop
				// runs.
				stopEditMode();
				if (mDropListener != null)
				{
					mDropListener.onActionDrop();
				}
				break;
		}
		// Every event is consumed in edit mode, so the rest of the gesture keeps coming here.
		return true;
	}

	public interface OnDropListener
	{
		void onActionDrop();
	}

	public interface OnDragListener
	{
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}
}
