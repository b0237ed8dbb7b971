/*
 * Spinner adapter for a list that mixes heading rows with options, drawing each row in
 * getCustomView for both the closed view and the dropdown. Positions 0 and 7 are drawn as centred
 * text with the icon hidden. Positions 1 to 6 and 8 to 13 get the unselected radio icon. The row
 * whose index equals the static VideoTrimedActivity.selected_CBRVBR_list then gets the selected
 * icon. A fresh row is inflated on every call, so heading and option styling never leak into one
 * another.
 */
package com.elvania.videotomp3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvania.videotomp3.Activity.VideoTrimedActivity;

import java.util.List;

public class CusAdapterVBRCBR extends ArrayAdapter<String> {
    @SuppressLint("ResourceType")
    private Context activity;
    private List<String> data;
    private LayoutInflater inflater;
    @SuppressLint("ResourceType")

    public CusAdapterVBRCBR(Context context, int textviewid, List<String> list) {
        // The text view id is passed to ArrayAdapter, but the overridden view methods mean only
        // getCustomView builds rows.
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
        // Inflating a fresh view instead of reusing cnvtView means a GONE icon or centred text
        // from a heading row cannot show up on an option row.
        @SuppressLint({"ViewHolder", "InflateParams"})  View mySpinner=inflater.inflate(R.layout.spinner_formate_list, prnt, false);
        TextView main_text =mySpinner.findViewById(R.id.spiner_text);
        ImageView iconGone=mySpinner.findViewById(R.id.spiner_icon);
        // Position 0 acts as a heading: centred text and no icon.
        if (position == 0) {
            main_text.setText(data.get(position));
            main_text.setGravity(Gravity.CENTER);
            iconGone.setVisibility(View.GONE);
        } else if (position == 1) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        } else if (position == 2) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }  else if (position == 3) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if (position == 4) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if (position == 5) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        } else if (position == 6) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        } else if (position == 7) {
            main_text.setText(data.get(position));
            main_text.setGravity(Gravity.CENTER);
            iconGone.setVisibility(View.GONE);
        } else if (position == 8) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        } else if (position == 9) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        } else if (position == 10) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if (position == 11) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if (position == 12) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if (position == 13) {
            iconGone.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        // If the selected index is 0 or 7, the background is set but the icon stays GONE, so no
        // selected mark appears. Example: with 9 selected, row 9 shows select_redio and every
        // other option row shows unselect_redio.
        if (position == VideoTrimedActivity.selected_CBRVBR_list){
            iconGone.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;

    }
}
