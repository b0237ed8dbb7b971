/*
 * Holds one gallery folder (id, name and thumbnail url) or, through the flag constructors, a
 * placeholder such as an ad cell that may carry an attached object.
 */
package com.elvania.videotomp3.gallery;

public class BucketEntry {

	public int bucketId ;
	public String bucketName;
	public String bucketUrl = null;
	boolean flag=false;
	Object ob;
	public BucketEntry (int id, String name,String Url,boolean flag) {
		bucketId = id;
		bucketName = ensureNotNull(name);
		this.bucketUrl = Url;
		this.flag = flag;
	 	
	}
	public BucketEntry (Object Ctx, boolean flag) {
		
		
		ob=Ctx;
		this.flag = flag;
	 	
	}
	
	public BucketEntry (boolean flag) {
		this.flag = flag;
	}
	public boolean getFlag(){
		return flag;
	}
	
	/**
	 * Identity is bucketId alone, so placeholder entries, whose id stays 0, all equal one another.
	 */
	@Override
	public int hashCode() {
		return bucketId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BucketEntry
				&& bucketId == ((BucketEntry)obj).bucketId;
	}
	
	public Object getObj(){
		return ob;
	}
	
	public static String ensureNotNull(String value) {
		return value == null ? "" : value;
	}
}
