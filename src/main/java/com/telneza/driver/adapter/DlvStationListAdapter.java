/*
 * Backs a list of DataDlvInfoStation rows that shows each row's customer number and name, and
 * supports text filtering. The constructor keeps the caller's list as the displayed list and
 * copies it into workFullList, which is the source for every filter pass. publishResults clears
 * and refills the displayed list, so the caller's list is changed in place. getView reuses rows
 * through the ViewHolder stored in each row's tag.
 */
package com.telneza.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataDlvInfoStation;

import java.util.ArrayList;
import java.util.List;

public class DlvStationListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater = null;
    String sKey;
	List<DataDlvInfoStation> workList;
	/**
	 * Snapshot taken at construction, so only items present then can appear after any filter pass.
	 */
	List<DataDlvInfoStation> workFullList;
	private Context context;

	public static class ViewHolder {
		public int position;

		public LinearLayout layoutMain;
		public TextView txtCustNo;
		public TextView txtCName;
	}

	public DlvStationListAdapter(Context c,List<DataDlvInfoStation> workList) {
		context = c;
		this.workList = workList;
		workFullList = new ArrayList<>(workList);

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return workList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
    	// A null convertView means no recycled row is available; otherwise the holder kept in the
    	// row's tag is reused and only its texts are reset.
    	if (convertView == null){
    		vi = inflater.inflate(R.layout.list_dlv_station, null);
    		holder = new ViewHolder();
    		holder.layoutMain = (LinearLayout) vi.findViewById(R.id.layoutMain);
    		holder.txtCustNo = (TextView) vi.findViewById(R.id.txtCustNo);
    		holder.txtCName = (TextView) vi.findViewById(R.id.txtCName);
    		
    		vi.setTag(holder);
    	}else {
    		holder = (ViewHolder) vi.getTag();
    	}
    	  
    	holder.position = position;
    	holder.txtCustNo.setText(workList.get(position)
    			.getCust_no() == null ? "" :workList.get(position).getCust_no());

		holder.txtCName.setText(workList.get(position)
				.getCname() != null? workList.get(position).getCname():"");

    	// Tagging the row layout with the holder lets code that has only the layout read back the
    	// row's current position.
    	holder.layoutMain.setTag(holder);
       
		return vi;
	} // public View getView(int position, View convertView, ViewGroup parent) {

	@Override
	public Filter getFilter() {
		return exampleFilter;
	}
	private Filter exampleFilter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<DataDlvInfoStation> filterList = new ArrayList<>();
			// A null or empty constraint restores the whole snapshot.
			if ( constraint == null || constraint.length() == 0){
				filterList.addAll(workFullList);

			}else {

				// The constraint is lowercased and then trimmed, so " AB " becomes "ab" and
				// matches cust_no "xab1"; a constraint of only spaces becomes "", which every
				// non-null field contains.
				String filterPattern = constraint.toString().toLowerCase().trim();
				// match on customer number or customer name
				for (DataDlvInfoStation item : workFullList) {
					if (( item.getCust_no() != null && item.getCust_no().toLowerCase().contains(filterPattern))
							|| ( item.getCname() != null && item.getCname().toLowerCase().contains(filterPattern))
					){
						filterList.add(item);
					}
				}

			}//if ( constraint == null || constraint.length() == 0){
			FilterResults results = new FilterResults();
			results.values = filterList;
			return results;
		}//protected FilterResults performFiltering(CharSequence constraint) {

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread after the background filtering pass; performFiltering always
			// stores a List in values, so the cast holds.
			workList.clear();
			workList.addAll((List) results.values);

			notifyDataSetChanged();
		}// protected void publishResults(CharSequence constraint, FilterResults results) {
	}; // private Filter exampleFilter = new Filter() {
}
