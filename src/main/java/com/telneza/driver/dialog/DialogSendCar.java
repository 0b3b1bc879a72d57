/*
 * Non-cancelable dialog with an editable number field, prefilled with snNo when it is non-null. OK
 * passes the field's current text to the callback and cancel reports onCancel; both then dismiss.
 */
package com.telneza.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telneza.driver.R;

public class DialogSendCar extends Dialog {

    Activity activity;
    FragmentManager fm;
    DailogMessageCallBack dailogMessageCallBack;
    TextView txtTitle, txtOK,txtCancel;
    EditText editBarNo;



    public DialogSendCar(Activity act, String snNo, DailogMessageCallBack callBack, FragmentManager fm) {
        super(act, R.style.CustomDailogTheme);
        activity = act;
        dailogMessageCallBack = callBack;
        this.fm = fm;
        setContentView(R.layout.dialog_send_car);
        setCancelable(false);
        this.txtTitle = findViewById(R.id.txtTitle);
        this.editBarNo = findViewById(R.id.editBarNo);
        this.txtOK = findViewById(R.id.txtOK);
        this.txtCancel = findViewById(R.id.txtCancel);
        // A null snNo leaves the field with whatever the layout defines.
        if(snNo!=null){
            editBarNo.setText(snNo);
        }
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailogMessageCallBack != null) {
                    // The text is passed as typed, empty included; no checking is done here.
                    dailogMessageCallBack.onConfirm(editBarNo.getText().toString());
                }
                dismiss();
            }
        });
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


    public interface DailogMessageCallBack {
        public void onConfirm(String barNo);
        public void onCancel();
    }
}
