/*
 * Shows the options of one car-check report item as checkboxes the driver can tick. Each change is
 * recorded as "Y" or "N" on a private copy of the item that the constructor builds. The caller
 * reads the copy back through getTempData, so edits reach it only when it takes that copy. Options
 * already marked with an older error are shown ticked and cannot be clicked.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.data.item.DataItemLayer3;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;

public class CheckReportItemAdapter extends RecyclerView.Adapter<CheckReportItemAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private String TAG =this.getClass().getName();
    private Context context;
    /**
     * The copy of the constructor's item. Every bind and every checkbox change reads or writes
     * this copy, never the original.
     */
    DataItemLayer2 temp;

    public CheckReportItemAdapter(Context context,DataItemLayer2 data) {
        this.context = context;
        try{
            // Work on a deep copy so edits don't touch the caller's data
            temp = (DataItemLayer2) data.clone();
            // A new list sized to the source is set before the loop, so each cloned option goes
            // into a list owned by the copy.
            temp.setOptions(new ArrayList<>(data.getOptions().size()));
            for(DataItemLayer3 i : data.getOptions()){
                temp. getOptions().add((DataItemLayer3) i.clone());
            }
            // Passes the copy as JSON, with TAG, to Utils.customLogd.
            Utils.customLogd(new Gson().toJson(temp), TAG);

        }catch (Exception e){
            // Any failure while copying, such as a null item or a failed clone, is shown as a
            // short toast with the exception's message, and construction goes on.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_car_check_report_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.checkBox.setText(temp.getOptions().get(position).getName() == null ? "" :temp.getOptions().get(position).getName());
        // A box is ticked if either flag is "Y". For example, checked "N" with olderror "Y" shows
        // ticked. Both values must be non-null. The listener is already attached, so a box that
        // changes state here also writes its new value into the copy.
        holder.checkBox.setChecked(temp.getOptions().get(position).getChecked().equals("Y") || temp.getOptions().get(position).getOlderror().equals("Y"));
        if(temp.getOptions().get(position).getOlderror().equals("Y")){
            holder.checkBox.setClickable(false);
        }
    }

    @Override
    public int getItemCount()
    {
        return temp.getOptions().size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Returns the edited copy, holding every tick the listener has written.
     */
    public DataItemLayer2 getTempData(){
        return temp;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Writes to the option at this holder's current adapter position in the copy.
                    temp.getOptions().get(getAdapterPosition()).setChecked(b ? "Y":"N");
                }
            });
        }
    }
}
