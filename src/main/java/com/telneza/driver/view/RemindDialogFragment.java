/*
 * Asks the user to confirm one message and reports the choice to a listener. newInstance stores
 * the message in the fragment's arguments, and setOnConfirmListener registers the listener.
 * onCreateView fills the message layout and wires both buttons, each of which notifies the
 * listener, if any, and then dismisses the dialog.
 */
package com.telneza.driver.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telneza.driver.R;

/**
 * Asks to confirm a message, with confirm and cancel, and tells the listener which was chosen.
 */
public class RemindDialogFragment extends DialogFragment {
    OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConFirm();

        void onCancel();
    }

    /**
     * The message travels in the arguments bundle, which the framework keeps for a recreated
     * fragment; the listener is a plain field and is not kept.
     */
    public static RemindDialogFragment newInstance(String message) {
        RemindDialogFragment f = new RemindDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        f.setArguments(bundle);
        return f;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_message, container, false);
        ((TextView) rootView.findViewById(R.id.txtMessage)).setText(getArguments().getString("message"));
        // Both buttons are relabelled and made visible here, so the dialog shows confirm and
        // cancel whatever the layout's own texts and visibility are.
        TextView txtOK = rootView.findViewById(R.id.txtOK), txtCancel = rootView.findViewById(R.id.txtCancel);
        txtOK.setText(R.string.txt_confirm);
        txtCancel.setText(R.string.txt_cancel);
        txtOK.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);
        txtOK.setOnClickListener(v -> {
            // The listener is told before dismiss, and a null listener is skipped, so a dialog
            // without one just closes.
            if (listener != null) listener.onConFirm();
            dismiss();
        });
        txtCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        return rootView;
    }
}
