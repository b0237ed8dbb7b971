package com.elvania.outputGallery;

/**
 * List entry for the gallery. It either wraps an object or holds a url, status and album id,
 * always with a boolean flag.
 */
public class Customlist_Fragment {
    Object ob;
    boolean flag;
    public String url = null;
    public String status = "";
    public long albumId;

    public Customlist_Fragment(Object obj, boolean val) {
        this.ob = obj;
        this.flag = val;
    }

    public Customlist_Fragment(String url, String status, boolean val) {
        this.url = url;
        this.status = status;
        this.flag = val;
    }

    public Customlist_Fragment(String url, String status, boolean val, long albumId) {
        this.url = url;
        this.status = status;
        this.flag = val;
        this.albumId = albumId;
    }

    /**
     * Leaves url null, status empty and albumId 0.
     */
    public Customlist_Fragment(boolean val) {
        this.flag = val;
    }


    public boolean getFlag() {
        return this.flag;
    }

    public Object getObj() {
        return this.ob;
    }

    public long getAlbumID() {
        return this.albumId;
    }
}
