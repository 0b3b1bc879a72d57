/*
 * Shows a report item's options as checkboxes the user can tick. Each change writes "Y" or "N"
 * into a copy of the item made in the constructor and returned by getTempData. A box's tick comes
 * only from the option's checked flag. The older-error flag is never read, so no option is locked.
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

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.data.item.DataItemLayer3;

import java.util.ArrayList;

public class ReportCheckReportItemAdapter extends RecyclerView.Adapter<ReportCheckReportItemAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private String TAG =this.getClass().getName();
    private Context context;
    /**
     * The copy of the constructor's item. Binds and checkbox changes use only this copy.
     */
    DataItemLayer2 temp;

    public ReportCheckReportItemAdapter(Context context,DataItemLayer2 data) {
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

        }catch (Exception e){
            // Any failure while copying, such as a null item or a failed clone, is shown as a
            // short toast with the exception's message, and construction continues.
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
        // Only checked "Y" ticks a box, and the value must be non-null. The listener is already
        // attached, so a box that changes state here writes its value back into the copy.
        holder.checkBox.setChecked(temp.getOptions().get(position).getChecked().equals("Y"));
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

    public DataItemLayer2 getTempData(){
        // Returns the copy holding every tick the listener has written.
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
                    // Stores the new state on the option at this holder's current adapter position
                    // in the copy.
                    temp.getOptions().get(getAdapterPosition()).setChecked(b ? "Y":"N");
                }
            });
        }
    }
}
