/*
 * Shows one row per DataDlvStationCageSend item with an area name and three numeric fields (normal
 * cage, low-temperature cage, pallet), and writes edits straight back into the shared list. Each
 * ViewHolder adds its text watchers once, in its constructor. The watchers forward every change
 * through whatever CallBack the holder currently holds. onBindViewHolder installs a fresh CallBack
 * before calling bind, so the watchers update the adapter's list at the position the holder
 * reports when the text changes. The canEdit flag given at construction decides whether the three
 * fields accept input.
 */
package com.telneza.driver.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataDlvStationCageSend;

import java.util.List;

public class DlvStationCageListAdapter extends RecyclerView.Adapter<DlvStationCageListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: edits change the caller's items in place, and getItemCount
     * reads the list's current size.
     */
    private List<DataDlvStationCageSend> workList;
    private final OnItemClickListener listener;
    /**
     * Read only in onBindViewHolder, so a later change affects only rows bound after it.
     */
    boolean canEdit;

    /**
     * Implemented anew on each bind in onBindViewHolder; each method receives the position the
     * holder reports and the field's current text.
     */
    public interface CallBack {
        void onNormalCageChange(int position, Editable editable );
        void onLowTempCageChange(int position, Editable editable );
        void onPalletChange(int position, Editable editable );

    }

    public interface OnItemClickListener {
        void onItemClick(DataDlvStationCageSend item);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DlvStationCageListAdapter(boolean canEdit, List<DataDlvStationCageSend> workList, OnItemClickListener listener) {
        this.workList = workList;
        this.listener = listener;
        this.canEdit = canEdit;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DlvStationCageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemLayoutView = layoutInflater.inflate(R.layout.view_cage_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(DlvStationCageListAdapter.ViewHolder viewHolder, int position) {

        // The position parameter of these methods shadows onBindViewHolder's own, so the item
        // updated is the one at the holder's position when the text changes, not the one bound
        // here.
        viewHolder.setCallback(new CallBack() {
            @Override
            public void onNormalCageChange(int position, Editable editable) {
                // Runs on every keystroke: typing "1" then "2" stores 1, then 12, and clearing the
                // field stores 0. Any exception, such as from a non-numeric field, leaves the
                // stored value unchanged.
                try {
                    int val = editable.length() == 0 ? 0 : Integer.parseInt(editable.toString());
                    workList.get(position).setNormalcage(val);
                } catch (Exception e) {

                }
            }

            // Same parsing as onNormalCageChange, but the value is stored as the low-temperature
            // cage count.
            @Override
            public void onLowTempCageChange(int position, Editable editable) {
                try {
                    int val = editable.length() == 0 ? 0 : Integer.parseInt(editable.toString());
                    workList.get(position).setLowtempcage(val);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPalletChange(int position, Editable editable) {
                try {
                    int val = editable.length() == 0 ? 0 : Integer.parseInt(editable.toString());
                    workList.get(position).setPallet(val);
                } catch (Exception e) {

                }
            }
        });

        // The callback is set before bind, so the setText calls in bind fire the watchers, and any
        // write-back stores the number just displayed.
        viewHolder.bind(canEdit, workList.get(position), listener);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return workList.size();
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static  class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutMain;
        TextView txtName;
        EditText editNormalCage;
        EditText editLowTempCage;
        EditText editPallet;
        /**
         * Replaced on every bind; while it is null, the watchers ignore text changes.
         */
        CallBack callBack;

        public void setCallback( CallBack callBack){
            this.callBack = callBack;
        }

        public ViewHolder(View v) {
            super(v);
            layoutMain = (LinearLayout) v.findViewById(R.id.layoutMain);
            txtName = (TextView) v.findViewById(R.id.txtName);
            editNormalCage = (EditText) v.findViewById(R.id.editNormalCage);
            editLowTempCage = (EditText) v.findViewById(R.id.editLowTempCage);
            editPallet  =(EditText) v.findViewById(R.id.editPallet);
            // One shared listener serves all three fields, so they all get the same focus
            // handling.
            editNormalCage.setOnFocusChangeListener(onFocusChangeListener);
            editLowTempCage.setOnFocusChangeListener(onFocusChangeListener);
            editPallet.setOnFocusChangeListener(onFocusChangeListener);
            // Watchers are added once per holder, not per bind, so recycling a row does not stack
            // extra listeners; only the callback they call changes.
            editNormalCage.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition can return NO_POSITION (-1) while the row is detached or
                    // pending a layout update; the callback's catch then absorbs the failed list
                    // lookup.
                    if ( callBack != null )
                        callBack.onNormalCageChange(getAdapterPosition(), s );
                }


            });
            editLowTempCage.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ( callBack != null )
                        callBack.onLowTempCageChange(getAdapterPosition(), s );
                }


            });
            editPallet.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ( callBack != null )
                        callBack.onPalletChange(getAdapterPosition(), s );
                }


            });

        }

        /**
         * As a field initializer it is assigned before the constructor body runs, so it is
         * non-null when the constructor registers it on the fields.
         */
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                Log.v("devtag", " onFocusChange.." + hasFocus);
                // The selection is posted so it runs after the current focus event finishes,
                // rather than inside it.
                if (hasFocus)
                {
                    // select the whole value once the field has focus
                    view.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            ((EditText)view).selectAll();

                        }
                    });
                }
            }
        };

        /**
         * A null area name shows as an empty string, and each count is shown through string
         * concatenation, so 0 displays as "0".
         */
        public void bind(boolean canEdit, final DataDlvStationCageSend dataDlvStationCageSend, final OnItemClickListener listener) {

            txtName.setText( dataDlvStationCageSend.getArea_nm() == null? "" : dataDlvStationCageSend.getArea_nm() );
            editNormalCage.setText(""+dataDlvStationCageSend.getNormalcage());
            editLowTempCage.setText(""+dataDlvStationCageSend.getLowtempcage());
            editPallet.setText(""+dataDlvStationCageSend.getPallet());

            // Both branches set every field explicitly because holders are recycled, and an
            // enabled state left from an earlier bind would otherwise carry over.
            if ( canEdit){
                editNormalCage.setEnabled(true);
                editLowTempCage.setEnabled(true);
                editPallet.setEnabled(true);
            }else{
                editNormalCage.setEnabled(false);
                editLowTempCage.setEnabled(false);
                editPallet.setEnabled(false);
            }

        }
    }
}
