/*
 * Bottom-sheet dialog offering camera, album or cancel; camera and album notify the callback and
 * then dismiss, while cancel only dismisses. onActivityCreated styles the window once it exists:
 * animation, transparent background, bottom gravity and full width.
 */
package com.telneza.driver.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telneza.driver.R;

public class DialogCamera extends DialogFragment {
    /**
     * Set through setOnCallBack; when null, the camera and album buttons only close the dialog.
     */
    Callback callback;

    /**
     * No arguments are stored, and the callback is a plain field that must be set on the instance
     * after creation.
     */
    public static DialogCamera newInstance() {
        DialogCamera newFragment = new DialogCamera();
        return newFragment;
    }

    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the buttons.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the dialog to the bottom edge across the
        // whole screen width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    public interface Callback {
        public void onCameraClick();

        public void onAlbumClick();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, and onCreateView runs
        // before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_camera, container);
        TextView txtCamera = rootView.findViewById(R.id.txtCamera);
        TextView txtAlbum = rootView.findViewById(R.id.txtAlbum);
        TextView txtCancel = rootView.findViewById(R.id.txtCancel);

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCameraClick();
                }
                dismiss();
            }
        });
        txtAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAlbumClick();
                }
                dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

}
