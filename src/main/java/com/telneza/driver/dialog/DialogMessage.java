/*
 * Non-cancelable message dialog whose OK and cancel buttons appear only when their labels are
 * non-null; each button reports to the callback and then dismisses. With neither label it closes
 * by itself after 1.5 seconds and, when a FragmentManager was given, also pops its back stack.
 */
package com.telneza.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telneza.driver.R;

public class DialogMessage extends Dialog {

    Activity activity;
    FragmentManager fm;
    DailogMessageCallBack dailogMessageCallBack;
    TextView txtTitle, txtMessage, txtOK,txtCancel;

    public DialogMessage(Activity act, String title, String message, String ok, String cancel, DailogMessageCallBack callBack, FragmentManager fm) {
        super(act, R.style.CustomDailogTheme);
        activity = act;
        dailogMessageCallBack = callBack;
        this.fm = fm;
        setContentView(R.layout.dialog_message);
        // Back key and outside taps do not close it, so with buttons shown the user has to pick
        // one.
        setCancelable(false);
        this.txtTitle = findViewById(R.id.txtTitle);
        this.txtMessage = findViewById(R.id.txtMessage);
        this.txtOK = findViewById(R.id.txtOK);
        this.txtCancel = findViewById(R.id.txtCancel);
        txtTitle.setText(title);
        txtMessage.setText(message);

        if (ok != null) {
            txtOK.setText(ok);
            txtOK.setVisibility(View.VISIBLE);
            txtOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailogMessageCallBack != null) {
                        dailogMessageCallBack.onConfirm();
                    }
                    dismiss();
                }
            });
        }
        if (cancel != null) {
            txtCancel.setText(cancel);
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailogMessageCallBack != null) {
                        dailogMessageCallBack.onCancel();
                    }
                    dismiss();
                }
            });
        }
        // With no buttons the user has no way to close the dialog, so it schedules its own close.
        if(ok==null&&cancel==null){
            onTimeHandler.postDelayed(onTimeRunnable, 1500);
        }
    }

    /**
     * The runnable only forwards a message, so dismissing happens in onTimeHandler.handleMessage
     * on the handler's thread.
     */
    Runnable onTimeRunnable = new Runnable() {
        public void run() {
            Message msg = onTimeHandler.obtainMessage();
            onTimeHandler.sendMessage(msg);
        }
    };
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor posts to it.
     */
    Handler onTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
            // fm is optional; when given, the auto-close also leaves the current fragment.
            if (fm != null) {
                fm.popBackStack();
            }
        }
    };

    public interface DailogMessageCallBack {
        public void onConfirm();

        public void onCancel();
    }
}
