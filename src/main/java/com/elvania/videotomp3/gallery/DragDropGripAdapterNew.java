/*
 * Renders merge segments in VideoGalleryActivity's drag-and-drop grid, one thumbnail per
 * CustomListCutInfo, which Glide loads from the segment name. The cell at the activity's
 * currentPosition gets a blue background and the others grey, and each delete icon passes its
 * position back to deleteMergeSegment. The item list is held in a static field, so every instance
 * shares it and it outlives the adapter.
 */
package com.elvania.videotomp3.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvania.videotomp3.R;
import com.elvania.videotomp3.dynamicgrid.BaseDynamicGridAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class DragDropGripAdapterNew extends BaseDynamicGridAdapter
{
	private ImageView image;
	 public static List<CustomListCutInfo> listinfo ;
	 int columnCount = 2; 
	 VideoGalleryActivity con;
	public DragDropGripAdapterNew(VideoGalleryActivity context, List<CustomListCutInfo> items, int columnCount)
	{
		super(context, items, columnCount);
		listinfo = items;
		con = context;
		this.columnCount = columnCount;
	 	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ig_grid_segment_adaptor, null);
		 
		if(position == con.currentPosition)
		{
			view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
		}
		else
		{
			view.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
		}
		
		image = view.findViewById(R.id.item_img);
		
		int mWidth = con.getResources().getDisplayMetrics().widthPixels;
		
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)image.getLayoutParams();
        // Thumbnails are square, with a side of screen width over columnCount+1; for example, 1080
        // / 3 = 360 px with two columns.
        imageParams.width = mWidth / (columnCount+1);
        imageParams.height = mWidth / (columnCount+1);
        image.setLayoutParams(imageParams);
		 
        ImageView imDelete = view.findViewById(R.id.imDeleteSeg);
        
        imDelete.setTag(""+position);
        imDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Deletes the item at the position this view was built for.
				con.deleteMergeSegment(position);
			}
		});
        
		Glide.with(getContext()).load(listinfo.get(position).getSegmentname())
		.placeholder(R.drawable.gallery_backgroundvideo)
		.error(R.drawable.gallery_backgroundvideo)
		.into(image);
	  
		return view;
	}

}
