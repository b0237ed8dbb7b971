package com.elvania.MyVideoInputGallery;

/**
 * One row of the gallery list. It holds either a video or an ad marker, selected by flag.
 */
public class ItemEntryNew {

    /** True when this entry is an ad slot rather than a {@link VideoModel} */
    boolean flag;

    VideoModel mVideoModel;

    /** Constructor for a Content entry */
    public ItemEntryNew(VideoModel mVideoModel, boolean flag) {
        this.mVideoModel = mVideoModel;
        this.flag = flag;
    }

    /** Constructor for a Ad entry */
    public ItemEntryNew(boolean flag) {
        this.flag = flag;
    }

    boolean getFlag() {
        return flag;
    }

    public VideoModel getVideoModel() {
        return mVideoModel;
    }


}
