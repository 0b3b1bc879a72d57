/*
 * Shows and hides one loading dialog. startLoading builds a new Dialog only when none exists or
 * the owner activity has changed; it then sets the message and shows the dialog. endLoading
 * dismisses the dialog if it is showing and keeps the object for the next call.
 */
package com.telneza.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.telneza.driver.R;

/**
 * Non-cancelable progress dialog with a message; one instance is reused by MainActivity.
 */
public class DialogLoading {
    Dialog dialog;

    public void startLoading(Activity activity, String msg) {
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity, R.style.CustomDailogTheme);
            dialog.setOwnerActivity(activity);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCancelable(false);
        }
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(msg);
        // Skips show on a finishing activity, where adding a window can throw.
        if (!dialog.isShowing() && !activity.isFinishing())
            dialog.show();
    }

    public void endLoading() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
