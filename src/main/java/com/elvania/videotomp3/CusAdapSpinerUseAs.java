/*
 * The closed spinner and its drop-down rows are built by one method. It inflates a new
 * spinner_rows view, fills its text from the list by position and gives it the unselected radio
 * drawable.
 */
package com.elvania.videotomp3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter for the "use as" choices; each row shows its text with the unselected radio
 * icon.
 */
public class CusAdapSpinerUseAs extends ArrayAdapter<String> {
    private Context activity;
    /**
     * This is the same list handed to the super adapter, and getCustomView reads row text from it
     * by position.
     */
    private List<String> data;
    private LayoutInflater inflater;

    public CusAdapSpinerUseAs(Context context, int textviewid, List<String> list) {
        super(context, textviewid, list);
        this.activity = context;
        data = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Drop-down rows look the same as the closed spinner because both go through getCustomView.
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
        // cnvtView is ignored, so each call inflates a new row. With attachToRoot false, the
        // spinner adds the row itself.
        @SuppressLint({"ViewHolder", "InflateParams"}) View mySpinner = inflater.inflate(R.layout.spinner_rows, prnt, false);
        TextView main_text = mySpinner.findViewById(R.id.spiner_text);
        ImageView iconGone = mySpinner.findViewById(R.id.spiner_icon);
        main_text.setText(data.get(position));
        // Every row gets the unselected icon, including the chosen one; nothing here switches to a
        // selected look.
        iconGone.setBackgroundResource(R.drawable.unselect_redio);
        return mySpinner;
    }
}
