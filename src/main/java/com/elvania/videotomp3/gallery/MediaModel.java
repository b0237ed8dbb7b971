/*
 * Holds one gallery row: a file path in url or an arbitrary object, plus a flag that
 * GridViewAdapterVideoNew reads as marking an ad placeholder.
 */
package com.elvania.videotomp3.gallery;

public class MediaModel {
    Object ob;
    public String url = null;
    boolean flag;

    public MediaModel(String url, boolean val) {
        this.url = url;
        this.flag = val;
    }

    public MediaModel(boolean val) {
        this.flag = val;
    }

    public boolean getFlag(){
        return this.flag;
    }

    public MediaModel(Object ob, boolean val){
        this.ob = ob;
        this.flag = val;
    }

    public Object getObj(){
        return this.ob;
    }

}
