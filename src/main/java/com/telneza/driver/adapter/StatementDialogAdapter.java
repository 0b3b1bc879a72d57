/*
 * Feeds a dropdown of status strings in auto_complete_layout rows. The "待確認" entry is greyed out
 * and cannot be picked when remain is 0 or below. Every other entry stays enabled with a white
 * background.
 */
package com.telneza.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telneza.driver.R;

import java.util.ArrayList;
import java.util.List;

public class StatementDialogAdapter extends ArrayAdapter<String> {
    private List<String> data ;
    private Integer remain ;
    public StatementDialogAdapter(Context context, List<String> list,Integer remain) {
        super(context, R.layout.auto_complete_layout, list);
        // A null list becomes an empty list and a null remain becomes 0, so a null remain disables
        // the "待確認" entry.
        this.data = list == null ? new ArrayList<>() : list ;
        this.remain = remain == null ? 0 : remain;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

       String item = data.get(position);


       // The "pending confirmation" entry is greyed out when nothing remains
       if(item != null && item.equals("待確認") && remain <= 0){
           v.setBackgroundColor(getContext().getResources().getColor(R.color.light_grey));
       }else {
           // White is set explicitly because a recycled view may still carry the grey.
           v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
       }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // With remain 2 every row is enabled. With remain 0 only the "待確認" row is disabled.
        return !data.get(position).equals("待確認") || remain > 0;
    }

}
