/*
 * Shows drivers from workList, each row with a name, an area type name and a check mark for
 * selected entries, and filters them by area type code and name. The constructor copies the list
 * into workFullList; filtering always reads that copy and writes its result back into workList,
 * the caller's own list. Every filter pass keeps only drivers whose area_type_cd contains
 * areaTypeCd, and non-empty text also requires the name to contain it, ignoring case.
 * setAreaTypeCd only changes the key for the next filter call and does not refilter.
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
import com.telneza.driver.data.DataDlvInfoDriverData;

import java.util.ArrayList;
import java.util.List;

public class DlvDriverListAdapter extends BaseAdapter implements Filterable {
    List<DataDlvInfoDriverData> workList, workFullList;
    private LayoutInflater inflater = null;
    private Context context;
    String areaTypeCd;

    public void setAreaTypeCd(String sKey) {
        areaTypeCd = sKey;
    }

    public String getsAreaTypeCd() {
        return areaTypeCd;
    }

    public DlvDriverListAdapter(Context context, List<DataDlvInfoDriverData> workList, String areaTypeCd) {
        this.context = context;
        this.areaTypeCd = areaTypeCd;
        this.workList = workList;
        // A snapshot taken once; entries added to the caller's list later are not seen by the
        // filter.
        workFullList = new ArrayList<>(workList);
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
            vi = inflater.inflate(R.layout.list_dlv_driver, null);
            holder = new ViewHolder();
            holder.layoutMain = vi.findViewById(R.id.layoutMain);
            holder.txtName = vi.findViewById(R.id.txtName);
            holder.txtAreaTypeNM = vi.findViewById(R.id.txtAreaTypeNM);
            holder.imgCheck = vi.findViewById(R.id.imgCheck);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.position = position;
        holder.txtName.setText(workList.get(position).getName() == null ? "" : workList.get(position).getName());
        holder.txtAreaTypeNM.setText(workList.get(position).getArea_type_nm() != null ? workList.get(position).getArea_type_nm() : "");

        // Hidden with GONE, so unselected rows give up the check icon's space.
        if (workList.get(position).isSelected())
            holder.imgCheck.setVisibility(View.VISIBLE);
        else holder.imgCheck.setVisibility(View.GONE);

        holder.layoutMain.setTag(holder);
        return vi;
    }

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<DataDlvInfoDriverData> filterList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                for (DataDlvInfoDriverData info : workFullList) {
                    // A substring test: key "02" matches area_type_cd "01,02" and also "102".
                    // areaTypeCd and every area_type_cd must be non-null here.
                    if (info.getArea_type_cd().contains(areaTypeCd))
                        filterList.add(info);
                }
            } else {
                // Text " AB" becomes "ab" and matches any name containing "ab" in any case.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (DataDlvInfoDriverData info : workFullList) {
                    if (info.getArea_type_cd().contains(areaTypeCd)
                            && info.getName().toLowerCase().contains(filterPattern))
                        filterList.add(info);
                }
            }
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the UI thread. Clearing and refilling the same list object
            // keeps the reference that the caller and getCount share.
            workList.clear();
            workList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public static class ViewHolder {
        public int position;
        public LinearLayout layoutMain;
        public TextView txtName, txtAreaTypeNM;
        public ImageView imgCheck;
    }

}
