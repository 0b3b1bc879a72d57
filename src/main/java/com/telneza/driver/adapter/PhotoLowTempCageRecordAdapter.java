/*
 * Manages a RecyclerView of photos, each with a delete button, plus a trailing empty DataPhoto
 * that serves as the add slot. Any entry with a null bitmap is treated as that slot: binding draws
 * the add icon, and tapping it asks the callback to add an image instead of opening one. The
 * constructor and setData append the slot directly into the list passed in, so the caller's list
 * holds it too. setData rebuilds the slot by first stripping every null-bitmap entry and then
 * adding one back.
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

import java.util.Iterator;
import java.util.List;

public class PhotoLowTempCageRecordAdapter extends RecyclerView.Adapter<PhotoLowTempCageRecordAdapter.ViewHolder> {
	private Context context;
    private Callback callback;
    /**
     * The same object as the list given to the constructor or to setData, so after either call it
     * includes the add slot.
     */
    List<DataPhoto> workList;
    /**
     * The photo limit. The add slot is appended only when the list size differs from it.
     */
    int imgLimit;
    private LayoutInflater inflater = null;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImageView,deleteImageView;
        public ViewHolder(View view) {
            super(view);

            photoImageView = (ImageView) view.findViewById(R.id.photo_imageview);
            deleteImageView = (ImageView) view.findViewById(R.id.delete_imageview);
            // The item is looked up by getAdapterPosition at click time, not at bind time, so a
            // listener set once per holder serves whatever item the holder currently shows.
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDeleteItem(workList.get(getAdapterPosition()));
                }
            });

            photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null bitmap marks the add slot.
                    if(workList.get(getAdapterPosition()).getBitmap()==null){
                        callback.onAddImage();
                    }else {
                        callback.onImageClick(workList.get(getAdapterPosition()).getBitmap());
                    }
                }
            });

        }
    }

    public PhotoLowTempCageRecordAdapter(Context ctx,List<DataPhoto> list,int imgLimit, Callback callback) {
        context = ctx;
        workList = list;
        this.callback = callback;
        this.imgLimit = imgLimit;
        // Append an empty entry that acts as the "add image" slot
        if(list.size()!=imgLimit) {
            workList.add(new DataPhoto());
        }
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
        // The add slot shows the add icon at 70% scale and has no delete button; a photo is full size.
        if(workList.get(position).getBitmap()==null){
            holder.photoImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_add));
            holder.photoImageView.setScaleX(0.7f);
            holder.photoImageView.setScaleY(0.7f);
            holder.deleteImageView.setVisibility(View.GONE);
        }else{
            holder.photoImageView.setImageBitmap(workList.get(position).getBitmap());
            // Scale is reset to 1 because a recycled holder may last have shown the add slot at
            // 0.7.
            holder.photoImageView.setScaleX(1f);
            holder.photoImageView.setScaleY(1f);
            holder.deleteImageView.setVisibility(View.VISIBLE);
        }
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
     * Returning the position gives every row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public interface Callback{
        void onDeleteItem(DataPhoto entity);
        void onImageClick(Bitmap bitmap);
        void onAddImage();
    }


    /**
     * Modifies the passed list in place. Every null-bitmap entry, including an old add slot, is
     * removed. One new slot is then appended if the remaining count differs from imgLimit, and all
     * rows are redrawn.
     */
    public void setData(List<DataPhoto> list){
        Iterator<DataPhoto> iterator= list.iterator();

        while(iterator.hasNext()){
            DataPhoto temp = iterator.next();
            if(temp.getBitmap()==null){
                iterator.remove();
            }
        }

        workList = list;
        if(list.size()!=imgLimit) {
            workList.add(new DataPhoto());
        }
        notifyDataSetChanged();
    }
}
