/*
 * Mutable pair of a segment name and an integer progress value; DragDropGripAdapterNew uses the
 * name as the thumbnail source for each merge segment.
 */
package com.elvania.videotomp3.gallery;

public class CustomListCutInfo
{

	private int progress ;
	private String segmentName;
	
	public CustomListCutInfo(String sname,int prog) {
		this.segmentName = sname;
		this.progress = prog;
	}
	
	public String getSegmentname(){
		return this.segmentName;
	}
	
	public void setSegmentname(String sname){
		this.segmentName = sname;
	}
	
	
	public int getProgressVal(){
		return progress;
	}
	
	public void setProgressVal(int prog){
		this.progress = prog;
	}
	
}
