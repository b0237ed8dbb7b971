package com.elvania.videotomp3.gallery;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for the gallery's choices; the row layout (and the drop-down layout set by the
 * caller) is a TextView that shows the item's text.
 */
public class Gallery_spinner_adapterNew extends ArrayAdapter<String> {

    public Gallery_spinner_adapterNew(Context context, List<String> list, int layout) {
        // The layout comes last here, but it is ArrayAdapter's row resource.
        super(context, layout, list);
    }
}
