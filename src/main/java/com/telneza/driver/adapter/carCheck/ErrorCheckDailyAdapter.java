/*
 * Shows daily car-check items read-only, setting each row's normal and abnormal radio buttons from
 * the checked flags of its first and second detail entries. Neither button can be clicked. The
 * only action is onAbnormalClick, sent after a tap on a row whose abnormal button is checked. The
 * list is fixed at construction, and a null list gives an empty one.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.item.DataItemLayer1;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ErrorCheckDailyAdapter extends RecyclerView.Adapter<ErrorCheckDailyAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * The list passed in is used directly, not copied.
     */
    List<DataItemLayer1> workList;
    private CallBack callBack;

    public ErrorCheckDailyAdapter(Context context, List<DataItemLayer1> workList, CallBack callBack) {
        // This empty default stays when the argument is null, so getItemCount returns 0.
        this.workList = new ArrayList<>();
        this.context = context;
        if(workList != null ){
            this.workList = workList;
        }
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
        // Each item needs at least two detail entries, with index 0 for normal and index 1 for
        // abnormal.
        holder.normalRadioButton.setText(workList.get(position).getDetail().get(0).getName());
        holder.abnormalRadioButton.setText(workList.get(position).getDetail().get(1).getName());
        holder.nameTextView.setText(workList.get(position).getName() == null ? "" :workList.get(position).getName());

        // Each button follows its own entry's flag. For example, "N" on index 0 and "Y" on index 1
        // checks only the abnormal button. Both checked values must be non-null.
        holder.normalRadioButton.setChecked(workList.get(position).getDetail().get(0).getChecked().equals("Y"));
        holder.abnormalRadioButton.setChecked(workList.get(position).getDetail().get(1).getChecked().equals("Y"));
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

        public TextView nameTextView;
        public RadioButton normalRadioButton;
        public RadioButton abnormalRadioButton;

        public ViewHolder(View view) {
            super(view);

            nameTextView = (TextView) view.findViewById(R.id.name_textview);
            normalRadioButton = (RadioButton) view.findViewById(R.id.normal_radio_button);
            abnormalRadioButton = (RadioButton) view.findViewById(R.id.abnormal_radio_button);

            // With clicks off, taps cannot change the recorded result, so the buttons only display
            // the stored state.
            normalRadioButton.setClickable(false);
            abnormalRadioButton.setClickable(false);

            // The callback fires when a touch ends on the button, not at the start of a scroll, and
            // only when the abnormal button is checked, so rows recorded as normal do nothing. The
            // button isn't clickable, so the listener takes the down for the up to come here.
            abnormalRadioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                        return true;
                    // An up that Utils.isFastDoubleClick rejects returns without a callback.
                    if (Utils.isFastDoubleClick())
                        return false;
                    // Reads the checked state the bind set from the item's data.
                    if(abnormalRadioButton.isChecked()){
                        callBack.onAbnormalClick(getAdapterPosition());
                    }

                    return false;
                }
            });
        }
    }

    public interface CallBack{
        /**
         * Receives the adapter position of the tapped row.
         */
        void onAbnormalClick(int adapterPosition);
    }
}
