package com.elvania.videotomp3.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of DynamicGridView. It keeps its own copy of the items, so a reorder here leaves
 * the caller's list alone; subclasses supply getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface
{
	private Context mContext;
	private ArrayList<Object> mItems = new ArrayList<Object>();
	private int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount)
	{
		mContext = context;
		// Copies the items, so later changes to the caller's list are not seen here. items must
		// not be null.
		mItems.addAll(items);
		mColumnCount = columnCount;
	}

	public Context getContext()
	{
		return mContext;
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so after a reorder it belongs to the slot, not to the item.
		return position;
	}

	/**
	 * Moves one item, shifting the ones in between by one place: [A,B,C,D] with 1 to 3 gives
	 * [A,C,D,B].
	 */
	@Override
	public void reorderItems(int originalPosition, int newPosition)
	{
		// Both positions must lie in [0, count - 1].
		mItems.add(newPosition, mItems.remove(originalPosition));
		notifyDataSetChanged();
	}

	@Override
	public int getColumnCount()
	{
		return mColumnCount;
	}
}
