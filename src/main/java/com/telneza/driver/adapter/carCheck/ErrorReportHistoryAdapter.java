/*
 * Shows each string of a list in the platform's one-line row layout. The list is held by
 * reference, so changes to it appear only after the owner calls a RecyclerView notify method.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The last errors reported for a vehicle, one text a row; a null list shows none.
 */
public class ErrorReportHistoryAdapter extends RecyclerView.Adapter<ErrorReportHistoryAdapter.ViewHolder> {
    private final Context context;
    private final List<String> list;

    public ErrorReportHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        // Replacing null with an empty list makes getItemCount return 0 instead of throwing.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row's text is replaced on every bind, because RecyclerView reuses holders for other
        // positions.
        holder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // text1 is the TextView inside simple_list_item_1.
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
