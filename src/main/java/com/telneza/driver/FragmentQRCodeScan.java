/*
 * Scans QR codes with the camera and, for a valid code, reports either a station arrival or a
 * cabinet exchange to the server. The camera is started in onResume and stopped in onPause,
 * handleResult also stops it after each scan, and the failure paths call openQRCodeScan again so
 * the driver can rescan. prossQRcode checks the code's shape and digest, then picks arrival (type
 * 5 or 4, after a confirm dialog and a location check) or exchange (type 3). Each request runs on
 * a new thread and its reply goes to sendDataHandler or exchangeHandler, which on success notify
 * the Callback and pop this fragment off the back stack.
 */
package com.telneza.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FragmentQRCodeScan extends BaseFragment implements ZXingScannerView.ResultHandler {

    /**
     * Optional listener: onStstion follows a successful arrival report and onExchange follows a
     * successful exchange.
     */
    Callback callback;

    public void setOnCallBack(Callback c) {
        callback = c;
    }

    public interface Callback {
        void onStstion();

        void onExchange();
    }

    /**
     * postOrderNo is stored in the fragment arguments so it survives recreation of the fragment
     * and is read back in onCreateView.
     */
    public static FragmentQRCodeScan newInstance(String postOrderNo) {
        FragmentQRCodeScan newFragment = new FragmentQRCodeScan();
        Bundle bundle = new Bundle();
        bundle.putString("postOrderNo", postOrderNo);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    ZXingScannerView qrCodeScanner;
    LinearLayout layoutMain;
    /**
     * Order number passed in by the caller; it replaces the scanned order for type-4 codes and is
     * the first order in an exchange.
     */
    String postOrderNo = "";
    ImageView imgBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every call, even when the view is reused, and a missing key gives
        // an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            postOrderNo = bundle.getString("postOrderNo", "");
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qrcode_scan, container, false);
            layoutMain = rootView.findViewById(R.id.layoutMain);
            imgBack = rootView.findViewById(R.id.imgBack);
            qrCodeScanner = rootView.findViewById(R.id.qrCodeScanner);
            setScannerProperties();
            setEvents();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("devtrace", "openQRCodeScan...");
        // Scanning restarts each time the fragment becomes visible, pairing with stopCamera in
        // onPause.
        openQRCodeScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("devtrace", "stopCamera...");
        qrCodeScanner.stopCamera();
    }

    private void setScannerProperties() {
        List<BarcodeFormat> barcodeList = new ArrayList<>();
        // Only QR codes are decoded; the scanner ignores other barcode formats.
        barcodeList.add(BarcodeFormat.QR_CODE);
        qrCodeScanner.setFormats(barcodeList);
        qrCodeScanner.setAutoFocus(true);
        qrCodeScanner.setLaserColor(getResources().getColor(R.color.colorAccent));
        qrCodeScanner.setMaskColor(R.color.colorAccent);
    }

    private void openQRCodeScan() {
        // The result handler is set again on every start so each restart delivers the next scan to
        // handleResult.
        qrCodeScanner.startCamera();
        qrCodeScanner.setResultHandler(this);
    }

    private void setEvents() {
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves by popping the back stack without notifying the callback.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        // The camera is stopped before processing so no further scans arrive while a dialog or
        // request is pending; a null result is passed on as the text "Null", which fails the
        // format check and shows the error dialog.
        qrCodeScanner.stopCamera();
        if (rawResult != null) {
            prossQRcode(rawResult.getText());
        } else {
            prossQRcode("Null");
        }
    }

    /**
     * Expects "payload.digest", where digest equals Utils.md5 of payload ignoring case, and
     * payload has four dash-separated fields: type, order number, station code and an id. For
     * example, "5-A1-S2-X9.h" passes only if h matches the digest of "5-A1-S2-X9", and then yields
     * type 5, order A1 and station S2. Returns true when a dialog or request was started and false
     * after showing the error dialog; handleResult does not use the return value.
     */
    private boolean prossQRcode(String qrcode) {
        Log.v("devtrace", "qrcode=" + qrcode);
        String[] tmp = qrcode.split("\\.");
        Log.v("devtrace", "tmp.length=" + tmp.length);

        // split drops trailing empty parts, so "abc." gives one part and a payload containing a
        // dot gives three; both are rejected.
        if (tmp.length != 2) {
            showMsgDialog(getString(R.string.msg_qrcode_error));
            return false;
        } else {
            String md5 = Utils.md5(tmp[0]).toLowerCase();
            Log.v("devtrace", "md5=" + md5);
            if (!md5.equals(tmp[1].toLowerCase())) {
                showMsgDialog(getString(R.string.msg_qrcode_error));
                return false;
            } else {
                String[] tmp1 = tmp[0].split("-");
                Log.v("devtrace", "tmp1.length=" + tmp1.length);
                // A trailing empty field, as in "5-A1-S2-", is dropped by split and leaves three
                // parts, so the code is rejected.
                if (tmp1.length != 4) {
                    showMsgDialog(getString(R.string.msg_qrcode_error));
                    return false;
                } else {
                    String sendcarEnabled = tmp1[0];
                    String ordNo = tmp1[1];
                    String stationCd = tmp1[2];
                    String applyId = tmp1[3];

                    Log.v("devtrace", "sendcarEnabled=" + sendcarEnabled);
                    Log.v("devtrace", "ordNo=" + ordNo);
                    Log.v("devtrace", "stationCd=" + stationCd);

                    if (sendcarEnabled.equals("5") || sendcarEnabled.equals("4")) {
                        LocalSet localSet = new LocalSet(getContext());
                        String relay_by = "";
                        // relay_by stays empty when the first login entry has no name.
                        if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                            relay_by = localSet.getDataLogin().getOriginal().getData().get(0).getName();
                        }

                        // For type 4 the order from the code is replaced by the one this fragment
                        // was opened with, while the station code still comes from the code.
                        if (sendcarEnabled.equals("4")) {
                            ordNo = postOrderNo;
                        }
                        showStationSuccessDialog(ordNo, stationCd, relay_by);
                        return true;
                    } else if (sendcarEnabled.equals("3")) {
                        // For type 3 the scanned order is the partner order exchanged with
                        // postOrderNo, and no confirmation dialog is shown first.
                        exchangeProcess(postOrderNo, ordNo);
                        return true;
                    } else {
                        showMsgDialog(getString(R.string.msg_qrcode_error));
                        return false;
                    }
                }
            }
        }
    }

    private void showMsgDialog(String message) {
        String confirm = getResources().getString(R.string.txt_confirm);
        String cancel = null;
        String title = getString(R.string.msg_title_error);
        // The blank lines pad the message inside the dialog.
        String msg = "\n" + message + "\n";
        new DialogMessage(getActivity(), title, msg, confirm, cancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                // Closing the error dialog resumes scanning.
                openQRCodeScan();
            }

            @Override
            public void onCancel() {

            }
        }, null).show();
    }

    /**
     * Asks the driver to confirm the arrival: confirming sends it with the current location, and
     * cancelling resumes scanning.
     */
    private void showStationSuccessDialog(String ord_no, String station_cd, String relay_by) {
        String confirm = getResources().getString(R.string.txt_confirm);
        String cancel = getResources().getString(R.string.txt_cancel);
        String title = getString(R.string.msg_station_success_title);
        String msg = "\n" + getString(R.string.msg_station_success_body) + "\n";
        new DialogMessage(getActivity(), title, msg, confirm, cancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                // Without a current location the report is not sent; a toast is shown and scanning
                // resumes.
                if (getActivityMain().getLocationNow() != null) {
                    // Coordinates are sent to the server as decimal strings built by string
                    // concatenation.
                    String lat = getActivityMain().getLocationNow().getLatitude() + "";
                    String lng = getActivityMain().getLocationNow().getLongitude() + "";
                    sendDataThread(ord_no, station_cd, relay_by, lat, lng);
                } else {
                    Toast.makeText(getContext(), R.string.msg_gps_fail, Toast.LENGTH_LONG).show();
                    openQRCodeScan();
                }
            }

            @Override
            public void onCancel() {
                openQRCodeScan();
            }
        }, null).show();
    }

    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply may arrive after the fragment is detached from its activity, in which case
            // it is dropped.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultBase result = (ResultBase) msg.obj;
            // Null means the request failed. Failure and server refusal both resume scanning,
            // while a logout result hands control to the activity without reopening the camera.
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                openQRCodeScan();
            } else {
                if (result.isLogout())
                    getActivityMain().logoutProce();
                else if (!result.isStatus()) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    openQRCodeScan();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_qrcode_success, Toast.LENGTH_SHORT).show();
                    if (callback != null)
                        callback.onStstion();
                    // On success the fragment removes itself after notifying the callback.
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    private void sendDataThread(String ord_no, String station_cd, String relay_by, String lat, String lng) {
        // The loading dialog stays up until the reply handler calls endLoading.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.detailArrive(ord_no, station_cd, relay_by, lat, lng);
                Message msg = sendDataHandler.obtainMessage();
                msg.obj = result;
                sendDataHandler.sendMessage(msg);
            }
        }).start();
    }

    //////////////////////////////////////////////////////////////////////////////////交換
    Handler exchangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the exchange reply the same way as sendDataHandler, except that success
            // calls onExchange.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                openQRCodeScan();
            } else {
                if (result.isLogout())
                    getActivityMain().logoutProce();
                else if (!result.isStatus()) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    openQRCodeScan();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_qrcode_success, Toast.LENGTH_SHORT).show();
                    if (callback != null)
                        callback.onExchange();
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    private void exchangeProcess(String postordno, String parterordno) {
        // An exchange needs a current location; without one nothing is sent and scanning resumes.
        if (getActivityMain().getLocationNow() != null) {
            double lat = getActivityMain().getLocationNow().getLatitude();
            double lng = getActivityMain().getLocationNow().getLongitude();
            exchangeThread(postordno, parterordno, lat, lng);
        } else {
            Toast.makeText(getContext(), R.string.msg_gps_fail, Toast.LENGTH_LONG).show();
            openQRCodeScan();
        }
    }

    private void exchangeThread(String postordno, String parterordno, double lat, double lng) {
        // Unlike the arrival path, coordinates are passed as doubles here.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.exchangeCabinet(postordno, parterordno, lat, lng);
                Message msg = exchangeHandler.obtainMessage();
                msg.obj = result;
                exchangeHandler.sendMessage(msg);
            }
        }).start();
    }
}
