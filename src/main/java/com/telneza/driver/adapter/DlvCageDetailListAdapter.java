/*
 * Binds each DataDlvCageDetail in workList to a list_dlv_cage_detail row, showing station name and
 * code, remark and nine count fields. Views are looked up once per inflated row and cached in a
 * ViewHolder stored as the row's tag, and getView rebinds reused rows. A tap on the QR image
 * becomes CallBack.onQRCodeClick with the row's current position, which the host uses as an index
 * into the same list.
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
import com.telneza.driver.data.DataDlvCageDetail;

import java.util.List;

public class DlvCageDetailListAdapter extends BaseAdapter {
    List<DataDlvCageDetail> workList;
    private LayoutInflater inflater = null;
    private Context context;

    public DlvCageDetailListAdapter(Context context, List<DataDlvCageDetail> workList, CallBack callBack) {
        this.context = context;
        // The caller's list is kept, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.workList = workList;
        this.callBack = callBack;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return workList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DataDlvCageDetail; callers index workList themselves.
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
            vi = inflater.inflate(R.layout.list_dlv_cage_detail, null);
            holder = new ViewHolder();
            holder.layoutMain = vi.findViewById(R.id.layoutMain);
            holder.txtStationNM = vi.findViewById(R.id.txtStationNM);
            holder.txtStationCD = vi.findViewById(R.id.txtStationCD);
            holder.txtNormalCage = vi.findViewById(R.id.txtNormalCage);
            holder.txtUnNormalCage = vi.findViewById(R.id.txtUnNormalCage);
            holder.txtReUnNormalCage = vi.findViewById(R.id.txtReUnNormalCage);
            holder.txtLowTempCage = vi.findViewById(R.id.txtLowTempCage);
            holder.txtUnLowTempCage = vi.findViewById(R.id.txtUnLowTempCage);
            holder.txtReUnLowTempCage = vi.findViewById(R.id.txtReUnLowTempCage);
            holder.txtPallet = vi.findViewById(R.id.txtPallet);
            holder.txtUnPallet = vi.findViewById(R.id.txtUnPallet);
            holder.txtReUnPallet = vi.findViewById(R.id.txtReUnPallet);
            holder.txtRemark = vi.findViewById(R.id.txtRemark);
            holder.imgQRCode = vi.findViewById(R.id.imgQRCode);
            // Set once per inflated row. It reads the holder from the image's tag at tap time, so
            // a reused row reports the position it currently shows.
            holder.imgQRCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        ViewHolder holderM = (ViewHolder) v.getTag();
                        callBack.onQRCodeClick(holderM.position);
                    }
                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Refreshed on every bind because recycled rows move between positions.
        holder.position = position;

        // Null text fields display as empty strings.
        holder.txtStationNM.setText(workList.get(position).getStation_nm() == null ? "" : workList.get(position).getStation_nm());
        holder.txtStationCD.setText(workList.get(position).getStation_cd() == null ? "" : workList.get(position).getStation_cd());
        holder.txtRemark.setText(workList.get(position).getRemark() == null ? "" : workList.get(position).getRemark());
        // Prefixing "" hands setText a String, so a numeric count is shown as text rather than
        // read as a string resource id.
        holder.txtNormalCage.setText("" + workList.get(position).getNormalcage());
        holder.txtUnNormalCage.setText("" + workList.get(position).getUn_normalcage());
        holder.txtReUnNormalCage.setText("" + workList.get(position).getRe_un_normalcage());
        holder.txtLowTempCage.setText("" + workList.get(position).getLowtempcage());
        holder.txtUnLowTempCage.setText("" + workList.get(position).getUn_lowtempcage());
        holder.txtReUnLowTempCage.setText("" + workList.get(position).getRe_un_lowtempcage());
        holder.txtPallet.setText("" + workList.get(position).getPallet());
        holder.txtUnPallet.setText("" + workList.get(position).getUn_pallet());
        holder.txtReUnPallet.setText("" + workList.get(position).getRe_un_pallet());
        // Only sendcar_enabled "1" or "3" shows the QR icon. Other values, including null, make it
        // INVISIBLE, so the row keeps its layout space.
        if (workList.get(position).getSendcar_enabled() != null &&
                (workList.get(position).getSendcar_enabled().equals("1") || workList.get(position).getSendcar_enabled().equals("3"))) {
            holder.imgQRCode.setVisibility(View.VISIBLE);
        } else holder.imgQRCode.setVisibility(View.INVISIBLE);
        // The click listener above depends on this tag.
        holder.imgQRCode.setTag(holder);
        holder.layoutMain.setTag(holder);
        return vi;
    }

    public static class ViewHolder {
        public int position;
        public LinearLayout layoutMain;
        public TextView txtStationNM, txtStationCD;
        public TextView txtNormalCage, txtUnNormalCage, txtReUnNormalCage, txtLowTempCage, txtUnLowTempCage, txtReUnLowTempCage, txtPallet, txtUnPallet, txtReUnPallet, txtRemark;
        public ImageView imgQRCode;
    }

    private CallBack callBack;

    /**
     * Positions passed to the host index the list given to the constructor.
     */
    public interface CallBack {
        void onFailClick(int position);

        void onQRCodeClick(int position);
    }
}
