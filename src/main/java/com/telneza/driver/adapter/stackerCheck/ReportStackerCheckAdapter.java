/*
 * Binds each DataItemLayer2's name into a list_report_car_check row. Taps are caught on the view
 * with id layout inside the row and passed on as an adapter position. The list is empty until the
 * owner hands one over through setData, and it is held by reference.
 */
package com.telneza.driver.adapter.stackerCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a stacker check's items by name. Tapping a row reports its position through Callback.
 */
public class ReportStackerCheckAdapter extends RecyclerView.Adapter<ReportStackerCheckAdapter.ViewHolder> {
    private Context context;
    /**
     * Starting with an empty list makes getItemCount 0, so the adapter can be attached before any
     * data arrives.
     */
    List<DataItemLayer2> workList = new ArrayList<>();
    private Callback callback;

    /**
     * The list starts empty until setData is called.
     */
    public ReportStackerCheckAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_report_car_check, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name shows as an empty row instead of reusing the previous text of a recycled
        // holder.
        holder.nameTextView.setText(workList.get(position).getName() == null ? "" : workList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    /**
     * The list is held by reference and every row is redrawn; later changes to the same list need
     * another notify call.
     */
    public void setData(List<DataItemLayer2> workList) {
        this.workList = workList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;

        public ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.name_textview);
            // Only taps on the view with id layout report; taps on other parts of the row do
            // nothing.
            view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
                    // changes, so the callback must allow for -1.
                    callback.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }
}
