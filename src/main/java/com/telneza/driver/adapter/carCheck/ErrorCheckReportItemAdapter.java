/*
 * Shows the options of one car-check report item as read-only checkboxes, ticked when an option is
 * checked or carries an older error. It reads the item's option list directly, without a copy, and
 * never changes that list.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.data.item.DataItemLayer3;

import java.util.ArrayList;
import java.util.List;

public class ErrorCheckReportItemAdapter extends RecyclerView.Adapter<ErrorCheckReportItemAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private String TAG =this.getClass().getName();
    private Context context;
    List<DataItemLayer3> workList ;
    /**
     * Kept as given; only its options list is read.
     */
    DataItemLayer2 data;

    public ErrorCheckReportItemAdapter(Context context,DataItemLayer2 data) {
        // A null item leaves this empty list in place, so nothing is shown.
        this.workList = new ArrayList<>();
        this.context = context;
        this.data = data;
        if(data != null ){
            workList = data.getOptions();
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
        holder.checkBox.setText(workList.get(position).getName() == null ? "" :workList.get(position).getName());
        // A box is ticked if either flag is "Y". For example, checked "N" with olderror "Y" shows
        // ticked. Both values must be non-null.
        holder.checkBox.setChecked(workList.get(position).getChecked().equals("Y") || workList.get(position).getOlderror().equals("Y"));
    }

    @Override
    public int getItemCount()
    {
        return workList.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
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
            // With clicks off and no listener attached, the boxes only reflect the stored flags.
            checkBox.setClickable(false);

        }
    }
}
