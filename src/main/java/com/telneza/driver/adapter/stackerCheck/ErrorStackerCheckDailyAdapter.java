/*
 * Binds each DataItemLayer2 to a list_car_check_daily row and checks exactly one of its two radio
 * buttons, chosen by getChecked. Both buttons are made non-clickable, so the user cannot change an
 * answer. A touch listener on the abnormal button passes a finished tap to the owner's Callback,
 * with the row's adapter position. The owner supplies the list and can swap it through setData.
 */
package com.telneza.driver.adapter.stackerCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of a done stacker check's items, each normal or abnormal (checked "Y"). Only an
 * abnormal row reacts, by calling onAbnormalClick.
 */
public class ErrorStackerCheckDailyAdapter extends RecyclerView.Adapter<ErrorStackerCheckDailyAdapter.ViewHolder> {
    private Context context;
    List<DataItemLayer2> workList;
    private Callback callback;

    public ErrorStackerCheckDailyAdapter(Context context, List<DataItemLayer2> workList, Callback callback) {
        this.context = context;
        // A null list becomes an empty one, so the adapter starts with no rows instead of failing.
        this.workList = workList == null ? new ArrayList<>() : workList;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_car_check_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the exact string "Y" means abnormal; null or any other value binds as normal.
        boolean abnormal = "Y".equals(workList.get(position).getChecked());
        holder.nameTextView.setText(workList.get(position).getName() == null ? "" : workList.get(position).getName());
        holder.normalRadioButton.setChecked(!abnormal);
        holder.abnormalRadioButton.setChecked(abnormal);
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    /**
     * The list is kept by reference and every row is redrawn.
     */
    public void setData(List<DataItemLayer2> workList) {
        this.workList = workList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public RadioButton normalRadioButton;
        public RadioButton abnormalRadioButton;

        public ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.name_textview);
            normalRadioButton = view.findViewById(R.id.normal_radio_button);
            abnormalRadioButton = view.findViewById(R.id.abnormal_radio_button);
            // Without this, a click would toggle a button away from what the item's data says.
            normalRadioButton.setClickable(false);
            abnormalRadioButton.setClickable(false);
            abnormalRadioButton.setOnTouchListener(new View.OnTouchListener() {
                // Every action before the up event is consumed by returning true. The button is
                // not clickable, so its own handling would not claim the down event, and without
                // that claim the up event would never reach this listener.
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // As in ErrorCheckDailyAdapter: a touch that ends here, not a scroll's start.
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                        return true;
                    // A tap that Utils.isFastDoubleClick flags is dropped without a callback.
                    if (Utils.isFastDoubleClick())
                        return false;
                    // Only a row bound as abnormal has this button checked, so taps on normal rows
                    // are ignored.
                    if (abnormalRadioButton.isChecked()) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed or rebound, so the callback may receive -1.
                        callback.onAbnormalClick(getAdapterPosition());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Implemented by the owner, which gets the list position of the abnormal row that was tapped.
     */
    public interface Callback {
        void onAbnormalClick(int position);
    }
}
