/*
 * Each constructor fills only some fields and leaves the rest at their initial values: ob, url and
 * duration stay null, status stays empty and albumId stays 0. A reader therefore has to know which
 * constructor built an entry before trusting a field.
 */
package com.elvania.outputGallery;

/**
 * List entry for the gallery. It either wraps an object or holds a url, status, album id and
 * duration, always with a boolean flag.
 */
public class outputListItem {
    /**
     * Set only by the (Object, boolean) constructor, so it is null for every entry built from a
     * url.
     */
    Object ob;
    boolean flag;
    public String url = null;
    public String status = "";
    /**
     * Stays 0 when the constructor used takes no album id, and getAlbumID then returns that 0.
     */
    public long albumId;
    String duration;

    public outputListItem(Object obj, boolean val) {
        this.ob = obj;
        this.flag = val;
    }

    public outputListItem(String url, String status, boolean val) {
        this.url = url;
        this.status = status;
        this.flag = val;
    }

    public outputListItem(String url, String status, boolean val, long albumId) {
        this.url = url;
        this.status = status;
        this.flag = val;
        this.albumId = albumId;
    }

    public outputListItem(String url, String status, boolean val, String duration) {
        this.url = url;
        this.status = status;
        this.flag = val;
        this.duration = duration;
    }

    public outputListItem(String url, String status, boolean val, long albumId, String duration) {
        this.url = url;
        this.status = status;
        this.flag = val;
        this.albumId = albumId;
        this.duration = duration;
    }

    /**
     * Only the flag is set, so every other field keeps its initial value.
     */
    public outputListItem(boolean val) {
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

    public String getDuration() {
        return this.duration;
    }
}
