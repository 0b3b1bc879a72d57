/*
 * Displays one DataPhoto full screen and reports a deletion back to whoever opened it. newInstance
 * puts the photo and the read-only flag on a fresh fragment, and setOnCallBack registers the
 * listener. onCreateView then builds the view once and wires it: a delete tap notifies the
 * callback and pops the back stack, while the back icon only pops.
 */
package com.telneza.driver.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.data.DataPhoto;

/**
 * Shows one photo whole: its bitmap, or the image at its url. Unless read-only, it offers to
 * delete the photo, which goes back to the caller through the callback.
 */
public class FragmentPhotoView extends BaseFragment {
    DataPhoto dataPhoto;
    boolean readOnly;
    Callback callback;

    public interface Callback {
        void onDelete(DataPhoto dataPhoto);
    }

    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * The photo and flag are plain fields, not arguments, so they must be set before onCreateView
     * runs, and dataPhoto must not be null because the view code reads it unchecked.
     */
    public static FragmentPhotoView newInstance(DataPhoto dataPhoto, boolean readOnly) {
        FragmentPhotoView f = new FragmentPhotoView();
        f.dataPhoto = dataPhoto;
        f.readOnly = readOnly;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls return the cached
        // rootView with its listeners unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
            ImageView imgPhoto = rootView.findViewById(R.id.imgPhoto);
            TextView txtDelete = rootView.findViewById(R.id.txtDelete);
            // A bitmap held in memory takes precedence over the url; with neither, the image view
            // keeps the layout's default.
            if (dataPhoto.getBitmap() != null)
                imgPhoto.setImageBitmap(dataPhoto.getBitmap());
            else if (dataPhoto.getUrl() != null)
                Glide.with(imgPhoto.getContext()).load(dataPhoto.getUrl()).into(imgPhoto);
            // Read-only callers get no delete control at all, so onDelete can only fire for
            // editable photos.
            txtDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            txtDelete.setOnClickListener(v -> {
                // The callback runs before the pop, while this fragment is still on the stack;
                // with no callback set, the tap only closes the view.
                if (callback != null) callback.onDelete(dataPhoto);
                getFragmentManager().popBackStack();
            });
            rootView.findViewById(R.id.imgBack).setOnClickListener(v -> getFragmentManager().popBackStack());
        }
        return rootView;
    }
}
