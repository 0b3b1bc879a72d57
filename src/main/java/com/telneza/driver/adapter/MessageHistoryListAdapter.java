/*
 * Shows DataMessageHistory entries as rows with a title, a notice time and a content text, reusing
 * rows through a ViewHolder kept in each row's tag. Null fields are shown as empty text.
 */
package com.telneza.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataMessageHistory;

import java.util.List;

public class MessageHistoryListAdapter extends BaseAdapter {
    private Context context;
    List<DataMessageHistory> workList;
    private LayoutInflater inflater = null;

    public MessageHistoryListAdapter(Context ctx, List<DataMessageHistory> list) {
        context = ctx;
        workList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * A new row is inflated and its three text views are looked up once. A recycled row gets them
     * back from its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_message_history, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) vi.findViewById(R.id.layoutMain);;
            holder.txtTitle=(TextView)vi.findViewById(R.id.txtTitle);
            holder.txtDT=(TextView)vi.findViewById(R.id.txtDT);
            holder.txtContent=(TextView)vi.findViewById(R.id.txtContent);
            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.position = position;


        // Each field falls back to "" when null, so a recycled row never keeps text from the item
        // it showed before.
        holder.txtTitle.setText(workList.get(position).getTitle()==null?"":workList.get(position).getTitle());
        holder.txtDT.setText(workList.get(position).getNotice_time()==null?"":workList.get(position).getNotice_time());
        holder.txtContent.setText(workList.get(position).getContent()!=null?workList.get(position).getContent():"");


        // The holder, with its current position, is also put on layoutMain so a listener on that
        // layout can find the item.
        holder.layoutMain.setTag(holder);

        return vi;
    }

    /**
     * position is refreshed on every bind, while the view fields are set once, when the row is
     * inflated.
     */
    public static class ViewHolder {
        public LinearLayout layoutMain;
        public int position;
        public TextView txtTitle, txtDT,txtContent;

    }

}
