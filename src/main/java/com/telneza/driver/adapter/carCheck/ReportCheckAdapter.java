/*
 * Lists report car-check items by name, one tappable row each, and reports the tapped row's
 * position through CallBack.onItemClick. Rows come only from setData, and until it is called the
 * list is empty.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer1;

import java.util.ArrayList;
import java.util.List;

public class ReportCheckAdapter extends RecyclerView.Adapter<ReportCheckAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Replaced as a whole by setData with the caller's list.
     */
    List<DataItemLayer1> workList ;
    private CallBack callBack;

    public ReportCheckAdapter(Context context, CallBack callBack) {
        // Empty at first, so getItemCount returns 0 before setData.
        this.workList = new ArrayList<>();
        this.context = context;
        this.callBack = callBack;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_car_check, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name is shown as empty text.
        holder.nameTextView.setText(workList.get(position).getName() == null ? "" :workList.get(position).getName());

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

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setData(List<DataItemLayer1> item ){
        workList = item;
        // Rebinds every row against the new list.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView nameTextView;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            nameTextView = (TextView) view.findViewById(R.id.name_textview);

            // The listener sits on the row's layout, and it reports the holder's current adapter
            // position.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface CallBack{
        /**
         * The position indexes the list last passed to setData.
         */
        void onItemClick(int adapterPosition);
    }
}
