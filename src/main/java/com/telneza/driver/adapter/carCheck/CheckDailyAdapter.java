/*
 * Shows one row per daily car-check item, with the item's name and two radio buttons labelled from
 * its first and second detail entries, and reports the driver's choices through CallBack. The list
 * is empty until setData supplies it. A row whose second detail carries an older error opens with
 * the abnormal button checked and both buttons unclickable. The checked-state listeners on both
 * buttons report the abnormal state. A finished touch on the abnormal button also sends
 * onAbnormalClick.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer1;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckDailyAdapter extends RecyclerView.Adapter<CheckDailyAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private String TAG =this.getClass().getName();
    private Context context;
    /**
     * Holds the list passed to setData itself, not a copy, so changes the caller makes to that
     * list show up on the next bind.
     */
    List<DataItemLayer1> workList ;
    private CallBack callBack;

    public CheckDailyAdapter(Context context, CallBack callBack) {
        // Starts empty, so getItemCount returns 0 until setData is called.
        this.workList = new ArrayList<>();
        this.context = context;
        this.callBack = callBack;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_car_check_daily, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each item needs at least two detail entries, with index 0 labelling the normal button
        // and index 1 the abnormal one. With fewer entries, get throws. The older-error value of
        // index 1 must be non-null for the check below.
        holder.normalRadioButton.setText(workList.get(position).getDetail().get(0).getName());
        holder.abnormalRadioButton.setText(workList.get(position).getDetail().get(1).getName());

        // A null name is shown as empty text.
        holder.nameTextView.setText(workList.get(position).getName() == null ? "" :workList.get(position).getName());
        // An abnormal state carried over from a previous check is locked in
        if(workList.get(position).getDetail().get(1).getM_olderror().equals("Y")){
            // If the state changes, setChecked also runs the abnormal button's listener, so
            // binding a locked row reports onAbnormalCheck(position, true) to the callback.
            holder.abnormalRadioButton.setChecked(true);
            holder.normalRadioButton.setClickable(false);
            holder.abnormalRadioButton.setClickable(false);
        }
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
        // Each position is its own view type, so a holder built for one position index is only
        // rebound to that same index.
        return position;
    }

    public void setData(List<DataItemLayer1> item){
        // Logs the whole list as JSON at verbose level on every call.
        Log.v(TAG, "setData: gson.toJson(item) : "+ new Gson().toJson(item));
        workList = item;
        // Rebinds every row, including re-reading the older-error lock.
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public RadioButton normalRadioButton;
        public RadioButton abnormalRadioButton;

        public ViewHolder(View view) {
            super(view);

            nameTextView = (TextView) view.findViewById(R.id.name_textview);
            normalRadioButton = (RadioButton) view.findViewById(R.id.normal_radio_button);
            abnormalRadioButton = (RadioButton) view.findViewById(R.id.abnormal_radio_button);

            normalRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Reports the inverse of the normal button's state: becoming checked gives
                    // false, and becoming unchecked gives true. The abnormal listener below
                    // reports its own state, so one switch between the buttons can send two
                    // reports.
                    callBack.onAbnormalCheck(getAdapterPosition(), !b);
                }
            });
            // This acts when a touch ends on the button, not for the down or move of a scroll, and
            // is filtered by Utils.isFastDoubleClick. Returning false lets normal click handling
            // continue.
            abnormalRadioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() != MotionEvent.ACTION_UP || Utils.isFastDoubleClick())
                        return false;
                    // If the button was unchecked, checking it here first runs the abnormal
                    // checked listener, so onAbnormalCheck(position, true) arrives before
                    // onAbnormalClick. A click that follows leaves an already checked radio button
                    // checked.
                    abnormalRadioButton.setChecked(true);
                    callBack.onAbnormalClick(getAdapterPosition());

                    return false;
                }
            });
            abnormalRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    callBack.onAbnormalCheck(getAdapterPosition(), b);

                }
            });
        }
    }

    /**
     * onAbnormalCheck gets the row's adapter position and whether its abnormal button is now
     * checked. onAbnormalClick gets the row position after a finished tap on the abnormal button
     * that passed the double-click filter.
     */
    public interface CallBack{
        void onAbnormalCheck(int position, boolean aBoolean);
        void onAbnormalClick(int adapterPosition);
    }
}
