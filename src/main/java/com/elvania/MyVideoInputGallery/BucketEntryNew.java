/*
 * Holds one entry with an album name, an image string, a flag and a bucket size. Four constructors
 * set growing subsets of these values, so any value a constructor does not take keeps its Java
 * default: null, or 0 for bucketSize.
 */
package com.elvania.MyVideoInputGallery;

public class BucketEntryNew {

    public BucketEntryNew(String album , boolean flag) {
        this.flag = flag;
        this.album = album;
    }
    public BucketEntryNew(String album, String image,boolean flag){
        this.album = album;
        this.flag = flag;
        this.image = image;
    }

    public BucketEntryNew(String album, String image,boolean flag, int bucketSize){
        this.album = album;
        this.flag = flag;
        this.image = image;
        this.bucketSize = bucketSize;
    }

    /** Constructor for a Ad entry */
    public BucketEntryNew(boolean flag) {
        // Here album and image stay null and bucketSize stays 0.
        this.flag = flag;
    }

    String album;

    public boolean getFlag() {
        return flag;
    }
    public String getalbum() {
        return album;
    }
    public String getImage() {
        return image;
    }
    String image;
    boolean flag;
    int bucketSize;

    public int getBucketSize() {
        return bucketSize;
    }
}
