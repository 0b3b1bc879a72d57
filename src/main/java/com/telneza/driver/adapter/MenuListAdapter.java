/*
 * Binds a list of DataMenu entries to list-view rows. Each row shows the entry's function name, a
 * count badge and an icon chosen by matching the name against four fixed strings. getView reuses
 * rows through a ViewHolder stored as the row's tag, so inflation and view lookups happen only
 * once per newly created row. The adapter reads the caller's list directly rather than a copy.
 */
package com.telneza.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataMenu;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list object passed to the constructor, read by getCount and getView on every call.
     */
    List<DataMenu> workList;
    private LayoutInflater inflater = null;

    public MenuListAdapter(Context ctx, List<DataMenu> list) {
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
     * A non-null convertView is a recycled row whose tag already holds the ViewHolder set up in
     * the branch below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_menu, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) vi.findViewById(R.id.layoutMain);;
            holder.imgIcon= (ImageView) vi.findViewById(R.id.imgIcon);
            holder.txtNum=(TextView)vi.findViewById(R.id.txtNum);
            holder.txtName=(TextView)vi.findViewById(R.id.txtName);
            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }

        // Records which position the row now shows. The holder is also set as layoutMain's tag, so
        // a listener on that layout can find the item.
        holder.position = position;

        // A count of 0 hides the badge, and any other value, for example 3, is shown as the text
        // "3". VISIBLE is set again because a recycled row may have been hidden for an earlier
        // item.
        if(workList.get(position).
                getNum()==0){
            holder.txtNum.setVisibility(View.GONE);
        }else {
            holder.txtNum.setVisibility(View.VISIBLE);
            holder.txtNum.setText(workList.get(position).
                    getNum()+"");
        }

        holder.txtName.setText(workList.get(position).getFunction());

        // Visibility is reset first because a recycled row may still be INVISIBLE from an
        // unmatched name. A name outside the four matched strings keeps the icon's space but shows
        // nothing.
        holder.imgIcon.setVisibility(View.VISIBLE);
        if(workList.get(position).getFunction().equals("歷史資料查詢")){
            holder.imgIcon.setImageResource(R.drawable.ic_history);
        }else if(workList.get(position).getFunction().equals("派車作業")){
            holder.imgIcon.setImageResource(R.drawable.ic_delivery);
        }else if(workList.get(position).getFunction().equals("異常管理")){
            holder.imgIcon.setImageResource(R.drawable.ic_errorreport);
        }else if(workList.get(position).getFunction().equals("堆高機點檢")){
            holder.imgIcon.setImageResource(R.drawable.ic_stackercheck);
        }else{
            holder.imgIcon.setVisibility(View.INVISIBLE);
        }



        holder.layoutMain.setTag(holder);

        return vi;
    }

    public static class ViewHolder {
        public LinearLayout layoutMain;
        public TextView txtNum;
        public TextView txtName;
        public int position;
        public ImageView imgIcon;

    }

}
