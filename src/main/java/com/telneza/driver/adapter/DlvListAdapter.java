/*
 * Lists delivery missions (DataDlvGet) with date, order number, pickup and delivery customers,
 * status, driver and car number, and filters them by status code. Each recycled row caches its
 * views in a ViewHolder. Click listeners are attached once per inflated row and find the holder
 * through view tags at tap time, so they act on whatever row the view currently shows. Taps on the
 * action label, phone icon and car number go to CallBack with the row's DataDlvGet or phone
 * number. The constructor copies the list into workFullList, and each filter pass rebuilds
 * workList, the caller's list, from that copy.
 */
package com.telneza.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataDlvGet;

import java.util.ArrayList;
import java.util.List;

public class DlvListAdapter extends BaseAdapter implements Filterable {
    List<DataDlvGet> workList, workFullList;
    private LayoutInflater inflater = null;
    private Context context;

    public DlvListAdapter(Context context, List<DataDlvGet> workList, CallBack callBack) {
        this.context = context;
        this.workList = workList;
        // Filtering always starts from this copy, so clearing workList loses no entries.
        this.workFullList = new ArrayList<>(workList);
        this.callBack = callBack;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return workList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_dlv, null);
            holder = new ViewHolder();
            holder.layoutMain = vi.findViewById(R.id.layoutMain);
            holder.txtDepartureDate = vi.findViewById(R.id.txtDepartureDate);
            holder.txtOrdNo = vi.findViewById(R.id.txtOrdNo);
            holder.txtOPT = vi.findViewById(R.id.txtOPT);
            holder.txtPickCustNm = vi.findViewById(R.id.txtPickCustNm);
            holder.txtPickCustNo = vi.findViewById(R.id.txtPickCustNo);
            holder.txtStatus = vi.findViewById(R.id.txtStatus);
            holder.txtDlvCustNm = vi.findViewById(R.id.txtDlvCustNm);
            holder.txtDlvCustNo = vi.findViewById(R.id.txtDlvCustNo);
            holder.txtDriver = vi.findViewById(R.id.txtDriver);
            holder.txtCarNo = vi.findViewById(R.id.txtCarNo);
            holder.imgPhoneCall = vi.findViewById(R.id.imgPhoneCall);

            // Hidden until binding shows them for a row that has an action or a phone number.
            holder.imgPhoneCall.setVisibility(View.GONE);
            holder.txtOPT.setVisibility(View.INVISIBLE);
            // workList.get reads the filtered list, matching what is on screen.
            holder.txtOPT.setOnClickListener(v -> callBack.onOptClick(workList.get(((ViewHolder) v.getTag()).position)));
            holder.imgPhoneCall.setOnClickListener(v -> callBack.onCallClick(workList.get(((ViewHolder) v.getTag()).position).getPhone()));
            holder.txtCarNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        ViewHolder holderM = (ViewHolder) v.getTag();
                        callBack.onCarNoClick(workList.get(holderM.position));
                    }
                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.position = position;
        // Even positions get a translucent tint (alpha 0x44) and odd ones full transparency. The
        // odd branch matters because a recycled view may still carry the tint.
        if (position % 2 == 0) holder.layoutMain.setBackgroundColor(0x44437DC7);
        else holder.layoutMain.setBackgroundColor(0x00000000);

        if (workList.get(position).getDeparture_date() != null) {
            // Values of 10 or more characters drop their first five and turn every '-' into '/',
            // so a yyyy-MM-dd value shows as MM/dd. Shorter values show unchanged.
            if (workList.get(position).getDeparture_date().length() >= 10)
                holder.txtDepartureDate.setText(workList.get(position).getDeparture_date().substring(5).replace("-", "/"));
            else holder.txtDepartureDate.setText(workList.get(position).getDeparture_date());
        } else holder.txtDepartureDate.setText("");

        // Null text fields display as empty strings.
        holder.txtOrdNo.setText(workList.get(position).getOrd_no() == null ? "" : workList.get(position).getOrd_no());
        holder.txtPickCustNm.setText(workList.get(position).getPick_cust_nm() == null ? "" : workList.get(position).getPick_cust_nm());
        holder.txtPickCustNo.setText(workList.get(position).getPick_cust_no() == null ? "" : workList.get(position).getPick_cust_no());
        holder.txtStatus.setText(workList.get(position).getStatus_desc() == null ? "" : workList.get(position).getStatus_desc());
        holder.txtDlvCustNm.setText(workList.get(position).getDlv_cust_nm() == null ? "" : workList.get(position).getDlv_cust_nm());
        holder.txtDlvCustNo.setText(workList.get(position).getDlv_cust_no() == null ? "" : workList.get(position).getDlv_cust_no());
        holder.txtDriver.setText(workList.get(position).getDriver() == null ? "" : workList.get(position).getDriver());
        holder.txtCarNo.setText(workList.get(position).getCar_no() != null ? workList.get(position).getCar_no() : "");

        // Dispatch for an untreated mission, send for a dispatched one.
        String status = workList.get(position).getStatus();
        // status must be non-null here. Any status other than the two shown hides the label with
        // INVISIBLE, though it still gets the txt_send_car text.
        holder.txtOPT.setVisibility(status.equals("UNTREATED") || status.equals("DISPATCHED") ? View.VISIBLE : View.INVISIBLE);
        holder.txtOPT.setText(status.equals("UNTREATED") ? R.string.msg_dlv_car_title : R.string.txt_send_car);
        String phone = workList.get(position).getPhone();
        // GONE removes the icon's space when there is no phone number.
        holder.imgPhoneCall.setVisibility(phone != null && phone.length() > 0 ? View.VISIBLE : View.GONE);

        // The click listeners read the holder from these tags.
        holder.imgPhoneCall.setTag(holder);
        holder.txtOPT.setTag(holder);
        holder.txtCarNo.setTag(holder);
        holder.layoutMain.setTag(holder);
        return vi;
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<DataDlvGet> filterList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                // Empty or null text restores every entry.
                filterList.addAll(workFullList);
            } else {
                // Only the whole text is trimmed, so in "untreated, dispatched" the second key
                // keeps its leading space.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (DataDlvGet info : workFullList) {
                    // Matches on the status code, not the displayed status_desc, against any of
                    // the comma-separated keys; every entry needs a non-null status here.
                    for (String key : filterPattern.split(","))
                        if (info.getStatus().toLowerCase().contains(key)) {
                            filterList.add(info);
                            // Stops at the first matching key, so an entry is added once even if
                            // several keys match.
                            break;
                        }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering. The list object is refilled in place,
            // so getCount and the click listeners see the new rows.
            workList.clear();
            workList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public static class ViewHolder {
        public int position;
        public LinearLayout layoutMain;
        public TextView txtOPT, txtCarNo;
        public TextView txtDepartureDate, txtOrdNo, txtPickCustNm, txtPickCustNo, txtStatus, txtDlvCustNm, txtDlvCustNo, txtDriver;
        public ImageView imgPhoneCall;
    }

    private CallBack callBack;

    /**
     * Receives the tapped row's DataDlvGet or phone number rather than a position.
     */
    public interface CallBack {
        void onOptClick(DataDlvGet optDlvGet);

        void onCarNoClick(DataDlvGet optDlvGet);

        void onCallClick(String phoneNo);
    }
}
