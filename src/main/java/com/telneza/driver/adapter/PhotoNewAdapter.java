/*
 * Shows a RecyclerView of DataPhoto bitmaps, each with a delete button, and forwards taps to a
 * Callback. A delete reports the DataPhoto, and a tap on the image reports its bitmap. Unlike
 * PhotoLowTempCageRecordAdapter, it has no add slot and no limit, so items appear exactly as the
 * list holds them.
 */
package com.telneza.driver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.data.DataPhoto;

import java.util.List;

public class PhotoNewAdapter extends RecyclerView.Adapter<PhotoNewAdapter.ViewHolder> {
    private Context context;
    private Callback callback;
    /**
     * Kept by reference. setData replaces it and redraws all rows.
     */
    List<DataPhoto> workList;
    private LayoutInflater inflater = null;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImageView,deleteImageView;
        public ViewHolder(View view) {
            super(view);

            photoImageView = (ImageView) view.findViewById(R.id.photo_imageview);
            deleteImageView = (ImageView) view.findViewById(R.id.delete_imageview);
            // The index is read with getAdapterPosition at click time, so the listener set once
            // per holder serves whatever item the holder is bound to.
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDeleteItem(workList.get(getAdapterPosition()));
                }
            });

            photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callback.onImageClick(workList.get(getAdapterPosition()).getBitmap());
                }
            });

        }
    }

    public PhotoNewAdapter(Context ctx,List<DataPhoto> list, Callback callback) {
        context = ctx;
        workList = list;
        this.callback = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_photo_new, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null bitmap leaves the image empty, since there is no add-icon fallback here.
        holder.photoImageView.setImageBitmap(workList.get(position).getBitmap());
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so holders are not
     * recycled across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public interface Callback{
        void onDeleteItem(DataPhoto entity);
        void onImageClick(Bitmap bitmap);
    }


    /**
     * Swaps in the new list without copying it, so later changes the caller makes to it appear on
     * the next rebind.
     */
    public void setData(List<DataPhoto> list){
        workList = list;
        notifyDataSetChanged();
    }
}
