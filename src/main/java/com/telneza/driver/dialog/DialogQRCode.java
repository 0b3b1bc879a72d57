/*
 * Non-cancelable dialog that renders the given string as a QR code bitmap and offers close and
 * error-report buttons. Each button notifies the callback when one is set and then dismisses.
 */
package com.telneza.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.telneza.driver.R;
import com.telneza.driver.utils.QRCodeHelper;

public class DialogQRCode extends Dialog {

    Activity activity;

    /**
     * Optional; when null, both buttons only close the dialog.
     */
    CallBack dailogMessageCallBack;
    TextView txtClose,txtErrorReport;
    ImageView imgQRCode;

    public DialogQRCode(Activity act,  String qrcode, CallBack callBack) {
        super(act, R.style.CustomDailogTheme);
        activity = act;
        dailogMessageCallBack = callBack;
        setContentView(R.layout.dialog_qrcode);
        setCancelable(false);
        this.imgQRCode = findViewById(R.id.imgQRCode);
        this.txtClose = findViewById(R.id.txtClose);
        this.txtErrorReport = findViewById(R.id.txtErrorReport);
        // The bitmap is built in the constructor on the calling thread, with error-correction
        // level Q, which per the QR standard recovers about a quarter of damaged codewords, and a
        // margin of 2.
        Bitmap bitmap = QRCodeHelper.newInstance(activity).setContent(qrcode).setErrorCorrectionLevel(ErrorCorrectionLevel.Q).setMargin(2).getQRCOde();
        imgQRCode.setImageBitmap(bitmap);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailogMessageCallBack != null) {
                    dailogMessageCallBack.onDismiss();
                }
                dismiss();
            }
        });
        txtErrorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailogMessageCallBack != null) {
                    dailogMessageCallBack.onErrorReport();
                }
                dismiss();
            }
        });
    }



    public interface CallBack {
        public void onDismiss();
        public void onErrorReport();
    }
}
