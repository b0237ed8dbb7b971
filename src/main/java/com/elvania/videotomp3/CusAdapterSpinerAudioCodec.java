/*
 * Spinner adapter that draws the audio codec rows with a radio-style icon. Both the closed view
 * and the dropdown rows come from getCustomView. That method inflates spinner_formate_list anew,
 * sets the text for positions 0 to 3 and gives them the unselected icon. It then gives the
 * selected icon to the row whose index equals the static
 * VideoTrimedActivity.selected_AudioCodec_list.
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

import com.elvania.videotomp3.Activity.VideoTrimedActivity;

import java.util.List;

public class CusAdapterSpinerAudioCodec extends ArrayAdapter<String> {
    @SuppressLint("ResourceType")
    private Context activity;
    private List<String> data;
    private LayoutInflater inflater;
    @SuppressLint("ResourceType")

    public CusAdapterSpinerAudioCodec(Context context, int textviewid, List<String> list) {
        // The text view id goes to ArrayAdapter, but both view methods are overridden, so rows are
        // drawn only by getCustomView.
        super(context, textviewid, list);
        this.activity = context;
        data = list;
        inflater = (LayoutInflater) activity.getSystemService(    Context.LAYOUT_INFLATER_SERVICE );
    }
    @Override
    public View getDropDownView(int position, View cnvtView,ViewGroup prnt){
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView,ViewGroup prnt){
        return getCustomView(pos, cnvtView, prnt);
    }
    public View getCustomView(int position, View cnvtView,ViewGroup prnt) {
        // convertView is ignored and a new row is inflated every time, so no icon state carries
        // over between rows.
        @SuppressLint({"ViewHolder", "InflateParams"})  View mySpinner=inflater.inflate(R.layout.spinner_formate_list, prnt, false);
        TextView main_text =mySpinner.findViewById(R.id.spiner_text);
        ImageView iconGone=mySpinner.findViewById(R.id.spiner_icon);
        // Positions 0 to 3 get the same treatment; a position above 3 keeps the layout's default
        // text and icon.
        if (position == 0){
            main_text.setText(data.get(position));
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
        }else if(position == 1){
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(position == 2){
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(position == 3){
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        // Example: with selected_AudioCodec_list at 2, row 2 ends with select_redio while rows 0,
        // 1 and 3 keep unselect_redio.
        if (position == VideoTrimedActivity.selected_AudioCodec_list){
            iconGone.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;

    }
}
