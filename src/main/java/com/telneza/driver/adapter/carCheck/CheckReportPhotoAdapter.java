/*
 * Shows a list of photos from DataPhoto bitmaps, each row with a delete icon. A tap on the icon
 * hands that DataPhoto to CallBack.onDeleteItem. The adapter removes nothing itself, so a row goes
 * away only when the caller changes the list and passes it back through setData.
 */
package com.telneza.driver.adapter.carCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataPhoto;

import java.util.List;

public class CheckReportPhotoAdapter extends RecyclerView.Adapter<CheckReportPhotoAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * The caller's list itself, used both for binding and to look up the photo to delete.
     */
    List<DataPhoto> workList ;
    String type;
    private CallBack callBack;

    public CheckReportPhotoAdapter(Context context, List<DataPhoto> workList, String type ,CallBack callBack) {
        this.context = context;
        this.type = type;
        // Stores the reference given, so the caller and the adapter share one list.
        this.workList = workList;
        this.callBack = callBack;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_car_check_report_photo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows the bitmap object held by its DataPhoto, set directly from getBitmap.
        holder.photoImageView.setImageBitmap(workList.get(position).getBitmap());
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

    public void setData(List<DataPhoto> item ){
        workList = item;
        // Rebinds every row against the new list.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoImageView;
        public ImageView deleteImageView;

        public ViewHolder(View view) {
            super(view);

            photoImageView = (ImageView) view.findViewById(R.id.photo_imageview);
            deleteImageView = (ImageView) view.findViewById(R.id.delete_imageview);

            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before the next layout after setData has no position, and does nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        callBack.onDeleteItem(workList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface CallBack{
        /**
         * Receives the DataPhoto object from the list, not its position.
         */
        void onDeleteItem(DataPhoto item);
    }
}
