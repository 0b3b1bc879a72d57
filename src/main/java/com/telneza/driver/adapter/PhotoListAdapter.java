/*
 * Feeds a RecyclerView of photos followed by one extra add-button cell while there is room.
 * getItemCount adds that cell whenever the list is below PublicData.MaxPhotoCount, and
 * onBindViewHolder recognises it by a position past the list's end. Photos with a non-empty URL
 * are loaded through Glide, and the others show the DataPhoto's bitmap. Taps and long presses
 * report only the adapter position to the listener, which decides what the add cell or a photo
 * does.
 */
package com.telneza.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telneza.driver.R;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.PublicData;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder>{
    private List<DataPhoto> workList;

    /**
     * Both click handlers call this without a null check, so it must be non-null.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public PhotoListAdapter(List<DataPhoto> listdata,OnItemClickListener listener) {
        this.workList = listdata;
        this.listener=listener;
    }

    @Override
    public PhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.list_photo, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Extra slot past the last photo shows the "add" button while fewer than 5 photos exist
        if(workList.size()<PublicData.MaxPhotoCount && position>=workList.size()){
            viewHolder.imgView.setImageResource(R.drawable.icon_add_selector);
        }
        else if(workList.get(position).getUrl()!=null &&workList.get(position).getUrl().length()>0){

            Glide.with(viewHolder.imgView.getContext()).load(workList.get(position).getUrl())
                    .asBitmap().override(200, 250)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    fitCenter().into(viewHolder.imgView);
        }else {
            // Reached when the URL is null or empty.
            viewHolder.imgView.setImageBitmap(workList.get(position).getBitmap());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }

        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(position);
                // Returning false leaves the long press unconsumed, so the click listener can also
                // fire when the finger lifts.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {

        // At the limit no add cell is shown. With 2 photos the count is 3, and position 2 is the
        // add button.
        if(workList.size()==PublicData.MaxPhotoCount){
            return workList.size();
        }else{
            return workList.size()+1;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgView = (ImageView) itemLayoutView.findViewById(R.id.imgView);
        }


    }
}
