/*
 * Shows one delivery order: a header built from the DataDlvGet passed in the arguments, and a list
 * of rows fetched from the server for that order. Each server call runs on a new Thread and posts
 * its result to a matching Handler field. That handler ends the loading state, treats a null
 * result as a network error, logs out on isLogout, shows the server message on a failed status,
 * and only then updates the screen. workList and dataDlvGet are shared by the handlers, the list
 * adapter and the child screens. The Callback reports success back to whoever opened this screen.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.FragmentQRCodeScan;
import com.telneza.driver.R;
import com.telneza.driver.adapter.DlvCageDetailListAdapter;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvCageDetail;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultDlvCageDetail;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.dialog.DialogQRCode;
import com.telneza.driver.dialog.DialogSendCar;
import com.telneza.driver.utils.Utils;

import java.util.List;

public class FragmentDeliverDetail extends BaseFragment {

    /**
     * txtFail is shown only when the last successful load returned dlvcanfail "1"; tapping it asks
     * to fail the whole order.
     */
    TextView txtBack, txtFail;
    TextView txtPickCust,txtDlvCust,txtCarNo,txtDriver,txtCntrNo,txtTemperate;

    ImageView imgBack, imgQRCode;

    LinearLayout layoutMain;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    DlvCageDetailListAdapter workAD;

    /**
     * Read from the arguments on every onCreateView; getDataHandler later overwrites its header
     * fields in place, so child screens and callback.onFail receive the refreshed values.
     */
    DataDlvGet dataDlvGet;
    /**
     * Null until the first successful load; after that the adapter holds this same instance, so
     * reloads clear and refill it rather than replace it, and click positions index straight into
     * it.
     */
    List<DataDlvCageDetail> workList;

    /**
     * When non-empty at the first successful load, the station screen for this code is opened
     * automatically; a missing argument key gives "".
     */
    String stationCD;

    /**
     * onUpdate follows a successful dlvCar or sendCar call; onFail receives the order after the
     * whole order has been failed, just before this screen is popped.
     */
    public interface Callback {
        void onUpdate();

        void onFail(DataDlvGet dataDlvGet);
    }

    Callback callback;

    /**
     * A null callback is allowed; every caller checks for null before using it.
     */
    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    /**
     * True only when the server's dlvcanedit is exactly "1"; null or any other value gives false.
     */
    boolean canEdit=false;

    /**
     * Both values go into the argument Bundle, so they come back if the fragment is recreated;
     * DataDlvGet must therefore be Serializable.
     */
    public static FragmentDeliverDetail newInstance(String stationCD,DataDlvGet dataDlvGet) {
        FragmentDeliverDetail f = new FragmentDeliverDetail();
        Bundle args = new Bundle();
        args.putString("stationCD", stationCD);
        args.putSerializable("dataDlvGet", dataDlvGet);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read again even when rootView is reused, so the fields are reset to the
        // values the fragment was created with.
        Bundle args = getArguments();
        if (args != null) {
            stationCD = args.getString("stationCD", "");
            dataDlvGet = (DataDlvGet) args.getSerializable("dataDlvGet");
        }

        // Views are looked up, listeners set and the first load started only while rootView is
        // null; when rootView is already set it is returned as is and nothing is fetched.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_detail, container, false);

            layoutMain = rootView.findViewById(R.id.layoutMain);
            imgBack = rootView.findViewById(R.id.imgBack);
            imgQRCode = rootView.findViewById(R.id.imgQRCode);
            txtBack = rootView.findViewById(R.id.txtBack);
            TextView txtTitle = rootView.findViewById(R.id.txtTitle);

            txtPickCust = rootView.findViewById(R.id.txtPickCust);
            txtDlvCust = rootView.findViewById(R.id.txtDlvCust);
            txtCarNo = rootView.findViewById(R.id.txtCarNo);
            txtDriver = rootView.findViewById(R.id.txtDriver);
            txtCntrNo = rootView.findViewById(R.id.txtCntrNo);
            txtTemperate = rootView.findViewById(R.id.txtTemperate);

            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

            listView = rootView.findViewById(R.id.listView);
            txtFail = rootView.findViewById(R.id.txtFail);

            // The title is the order number, so dataDlvGet must be non-null by now.
            txtTitle.setText(dataDlvGet.getOrd_no());

            // The header is filled from the passed data at once, then filled again when the server
            // sends headerdata.
            setHeader();

            // The first load shows the loading dialog and uses list flag "Y".
            getDataThread(true,"Y");

            setEvents();
        }

        return rootView;
    }

    private void setEvents() {
        // The empty listener makes the root layout consume taps, so they stop here instead of
        // reaching views underneath.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading dialog; getDataHandler clears the
                // spinner on every outcome.
                getDataThread(false,"Y");
            }
        });

        imgQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Utils.isFastDoubleClick rejects is dropped, so one tap cannot open
                // the scanner twice.
                if (Utils.isFastDoubleClick()){
                    return;
                }
                goQRCodeScan();
            }
        });

        // i is the row position and indexes workList directly. A tap opens the station screen for
        // that row; a long press offers to fail only that row.
        listView.setOnItemClickListener((adapterView, view, i, l) -> goNewStation(workList.get(i).getStation_cd(), workList.get(i)));
        listView.setOnItemLongClickListener((adapterView, view, i, l) -> {
            showFailDetailDialog(i);
            return true;
        });

        // The confirm button fails the whole order by ord_no; cancel does nothing.
        txtFail.setOnClickListener(v -> new DialogMessage(getActivity(), getString(R.string.msg_fail_title) + dataDlvGet.getOrd_no(),
                "\n" + getString(R.string.msg_fail_body) + "\n", getString(R.string.txt_fail), getString(R.string.txt_cancel),
                new DialogMessage.DailogMessageCallBack() {
                    @Override
                    public void onConfirm() {
                        dlvFailThread();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, null).show());

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()){
                    return;
                }
                // Going back just pops this fragment; no callback is called.
                getFragmentManager().popBackStack();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()){
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setHeader(){
        // Null fields are shown as empty text so stale text from a previous fill is cleared.
        txtPickCust.setText(dataDlvGet.getPick_cust_nm()==null ? "" :dataDlvGet.getPick_cust_nm());
        txtDlvCust.setText(dataDlvGet.getDlv_cust_nm()==null ? "" :dataDlvGet.getDlv_cust_nm());
        txtCarNo.setText(dataDlvGet.getCar_no()==null ? "" :dataDlvGet.getCar_no());
        txtDriver.setText(dataDlvGet.getDriver()==null ? "" :dataDlvGet.getDriver());
        txtCntrNo.setText(dataDlvGet.getCntr_no()==null ? "" :dataDlvGet.getCntr_no());
        txtTemperate.setText(dataDlvGet.getTemperate_desc()!=null ? dataDlvGet.getTemperate_desc():"");
    }

    private void showCustSelect() {
    }

    /**
     * listflag is passed unchanged to dlvCageDetail with the order number and the order id as a
     * string. "Y" is used by the first load, refresh, station updates and the scanner's station
     * callback; "N" is used after the QR dialog and after an exchange scan.
     */
    private void getDataThread(boolean showLoadingDialog,String listflag) {
        if (showLoadingDialog) {
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                ResultDlvCageDetail result = httpAdapter.dlvCageDetail(dataDlvGet.getOrd_no(),dataDlvGet.getId()+"",listflag);

                // The result, possibly null, is posted to getDataHandler so the views are touched
                // only on the handler's thread.
                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    Handler getDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The spinner and the loading dialog are both cleared first, whichever was
                // started, so neither is left running on any outcome.
                swipeRefreshLayout.setRefreshing(false);
                getActivityMain().endLoading();

                ResultDlvCageDetail result = (ResultDlvCageDetail) msg.obj;
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (result.isLogout()) {
                    getActivityMain().logoutProce();
                    return;
                }

                if (!result.isStatus()) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The comparison is done on a non-null value, so a missing field gives false
                // rather than an exception.
                canEdit = ((result.getDlvcanedit()!=null && result.getDlvcanedit().equals("1")) ? true : false);
                txtFail.setVisibility("1".equals(result.getDlvcanfail()) ? View.VISIBLE : View.GONE);
                // The first success creates the adapter over workList. Its fail and QR callbacks
                // pass row positions that index the same list.
                if (workList == null) {
                    workList = result.getData();
                    workAD = new DlvCageDetailListAdapter(getContext(), workList, new DlvCageDetailListAdapter.CallBack() {
                        @Override
                        public void onFailClick(int position) {
                            showFailDetailDialog(position);
                        }

                        @Override
                        public void onQRCodeClick(int position) {
                            showQRCode(position);
                        }
                    });
                    listView.setAdapter(workAD);

                    // The automatic jump to stationCD happens only on this first load, never on
                    // reloads, and passes no row.
                    if (stationCD.length()>0){
                        goNewStation(stationCD,null);
                    }
                } else {
                    // Refilling the same list keeps the adapter's reference valid;
                    // notifyDataSetChanged then redraws the rows.
                    workList.clear();
                    workList.addAll(result.getData());
                    workAD.notifyDataSetChanged();
                }

                // Every headerdata field is copied with null turned into "". The trip, car type,
                // truck company and transport fields are not shown here but travel with dataDlvGet
                // to child screens and the callback.
                if (result.getHeaderdata()!=null){
                    dataDlvGet.setPick_cust_nm(result.getHeaderdata().getPick_cust_nm()==null?"":result.getHeaderdata().getPick_cust_nm());
                    dataDlvGet.setDlv_cust_nm(result.getHeaderdata().getDlv_cust_nm()==null?"":result.getHeaderdata().getDlv_cust_nm());
                    dataDlvGet.setTrips_no(result.getHeaderdata().getTrips_no()==null?"":result.getHeaderdata().getTrips_no());
                    dataDlvGet.setTrips_nm(result.getHeaderdata().getTrips_nm()==null?"":result.getHeaderdata().getTrips_nm());
                    dataDlvGet.setCar_no(result.getHeaderdata().getCar_no()==null?"":result.getHeaderdata().getCar_no());
                    dataDlvGet.setDriver(result.getHeaderdata().getDriver()==null?"":result.getHeaderdata().getDriver());
                    dataDlvGet.setCar_type_nm(result.getHeaderdata().getCar_type_nm()==null?"":result.getHeaderdata().getCar_type_nm());
                    dataDlvGet.setTruck_cmp_nm(result.getHeaderdata().getTruck_cmp_nm()==null?"":result.getHeaderdata().getTruck_cmp_nm());
                    dataDlvGet.setTrs_mode_desc(result.getHeaderdata().getTrs_mode_desc()==null?"":result.getHeaderdata().getTrs_mode_desc());
                    dataDlvGet.setCntr_no(result.getHeaderdata().getCntr_no()==null?"":result.getHeaderdata().getCntr_no());
                    dataDlvGet.setTemperate_desc(result.getHeaderdata().getTemperate_desc()==null?"":result.getHeaderdata().getTemperate_desc());

                    dataDlvGet.setButton_type(result.getHeaderdata().getButton_type()!=null?result.getHeaderdata().getButton_type() : "");

                    // The visible header is redrawn only after all the copies are done.
                    setHeader();
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * Fails the whole order, identified only by its ord_no.
     */
    private void dlvFailThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                ResultBase result = httpAdapter.dlvFail(dataDlvGet.getOrd_no());

                Message msg = dlvFailHandler.obtainMessage();
                msg.obj = result;
                dlvFailHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler dlvFailHandler = new Handler() {
        public void handleMessage(Message msg) {
            // If the fragment has been detached when the reply arrives, the result is dropped
            // before any view or activity is used.
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (result.isLogout()) {
                getActivityMain().logoutProce();
                return;
            }

            if (!result.isStatus()) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // The opener is told about the failure before this screen is popped, so it gets the
            // order while this fragment is still attached.
            if (callback!=null){
                callback.onFail(dataDlvGet);
            }

            getFragmentManager().popBackStack(); //pop dlvdetail
        }
    };

    /**
     * position is captured and used both for the title's station name and for the request sent on
     * confirm.
     */
    private void showFailDetailDialog(int position) {
        String dOK = getResources().getString(R.string.txt_fail);
        String dCancel = getResources().getString(R.string.txt_cancel);
        String dTitle = getString(R.string.msg_fail_title)+workList.get(position).getStation_nm();
        String dString = "\n" + getResources().getString(R.string.msg_fail_body) + "\n";

        new DialogMessage(getActivity(), dTitle, dString, dOK, dCancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                dlvFailDetailThread(position);
            }

            @Override
            public void onCancel() {

            }
        }, null).show();
    }

    private void showQRCode(int position){
        // The four row fields are joined with "-"; for example sendcar_enabled 1, ord_no A1,
        // station_cd S2 and TS_FLAG 0 give "1-A1-S2-0".
        String id =  workList.get(position).getSendcar_enabled()+"-"+workList.get(position).getOrd_no()+"-"+workList.get(position).getStation_cd()+"-"+workList.get(position).getTS_FLAG(); //sendcar_enabled
        // the code carries an md5 checksum of its payload
        String md5 = Utils.md5(id);
        // The digest is added after a "." so the reader can split the payload from its checksum.
        id = id+"."+md5;

        // An error report opens the report screen and reloads quietly with "N". Closing the dialog
        // reloads with the loading dialog, also with "N".
        DialogQRCode d = new DialogQRCode(getActivity(), id, new DialogQRCode.CallBack() {
            @Override
            public void onErrorReport() {
                showErrorReport(position);
                getDataThread(false,"N");
            }

            @Override
            public void onDismiss() {
                getDataThread(true,"N");
            }
        });
        d.show();
    }

    private void dlvFailDetailThread(int position) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                // The request names the order id as a string plus the row's station code and name,
                // all read from workList on the background thread.
                ResultBase result = httpAdapter.dlvDetailFail(dataDlvGet.getId() +"",workList.get(position).getStation_cd(),workList.get(position).getStation_nm());

                Message msg = dlvFailDetailHandler.obtainMessage();
                msg.obj = result;
                // The row position rides in arg1 so the handler removes the same row it sent.
                msg.arg1 = position;
                dlvFailDetailHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler dlvFailDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultBase result = (ResultBase) msg.obj;
            int position = msg.arg1;

            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (result.isLogout()) {
                getActivityMain().logoutProce();
                return;
            }

            if (!result.isStatus()) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // On success only that row is removed locally; nothing is reloaded from the server.
            workList.remove(position);
            workAD.notifyDataSetChanged();
        }
    };

    /**
     * dataDlvCageDetail is null when this is opened from stationCD, and the tapped row otherwise.
     * The child's onUpdate shows the spinner and reloads with "Y".
     */
    private void goNewStation(String defStationCD, DataDlvCageDetail dataDlvCageDetail) {
        FragmentDeliverNewStation f = FragmentDeliverNewStation.newInstance(defStationCD,dataDlvGet,dataDlvCageDetail);
        f.setOnCallBack(new FragmentDeliverNewStation.Callback() {
            @Override
            public void onUpdate() {
                swipeRefreshLayout.setRefreshing(true);
                getDataThread(false,"Y");
            }
        });
        addFragmentFromRight(R.id.layoutRoot, f);
    }

    /* 车 送达 */
    private void showDlvCarDialog(String ord_no){
        // Confirming sends dlvCar for the given order number; cancel does nothing.
        String dOK = getResources().getString(R.string.txt_confirm);
        String dCancel = getResources().getString(R.string.txt_cancel);
        String dTitle = getString(R.string.msg_dlv_car_title);
        String dString = "\n" + getResources().getString(R.string.msg_dlv_car_body) + "\n";

        new DialogMessage(getActivity(), dTitle, dString, dOK, dCancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                dlvCarThread(ord_no);
            }

            @Override
            public void onCancel() {

            }
        }, null).show();
    }

    /* 送达异常报告 */
    private void showErrorReport(int position){
        // The report gets the order id as a string and the row object, and is added from the
        // bottom into layoutLogin rather than layoutRoot.
        FragmentDeliverErrorReport f= FragmentDeliverErrorReport.newInstance(dataDlvGet.getId()+"",workList.get(position));
        addFragmentFromBottom(R.id.layoutLogin,f);
    }

    private void dlvCarThread(String ord_no){
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                // Only the order number is sent.
                ResultBase result = httpAdapter.dlvCar(ord_no);

                Message msg = dlvCarHandler.obtainMessage();
                msg.obj = result;
                dlvCarHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler dlvCarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (result.isLogout()) {
                getActivityMain().logoutProce();
                return;
            }

            if (!result.isStatus()) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // On success the list is reloaded with the loading dialog, and the opener is told to
            // refresh its own data.
            getDataThread(true,"Y");

            if (callback!=null){
                callback.onUpdate();
            }
        }
    };

    //发车
    private void showSendCarDialog(String ord_no,String snNo){

        // DialogSendCar starts from snNo, but the serial it hands back in onConfirm is the one
        // sent, not the value passed in.
        DialogSendCar d = new DialogSendCar(getActivity(), snNo, new DialogSendCar.DailogMessageCallBack() {
            @Override
            public void onConfirm(String sn_no) {
                sendCarThread(ord_no,sn_no);
            }

            @Override
            public void onCancel() {

            }
        }, null);
        d.show();
    }

    private void sendCarThread(String ord_no,String sn_no){
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                // The order number and the serial chosen in the dialog are sent together.
                ResultBase result = httpAdapter.sendCar(ord_no,sn_no);

                Message msg = sendCarHandler.obtainMessage();
                msg.obj = result;
                sendCarHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler sendCarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                return;
            }

            if (result.isLogout()) {
                getActivityMain().logoutProce();
                return;
            }

            if (!result.isStatus()) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Success is handled as in dlvCarHandler: reload with "Y", then notify the opener.
            getDataThread(true,"Y");

            if (callback!=null){
                callback.onUpdate();
            }
        }
    };

    private void showDlvCarMsgDialog() {
        String dOK = getResources().getString(R.string.txt_confirm);
        // A null cancel label is passed, so the dialog is given only a confirm button label.
        String dCancel = null;
        String dTitle = getString(R.string.msg_dlv_car_error_title);
        String dString = "\n" + getResources().getString(R.string.msg_dlv_car_error_body) + "\n";

        new DialogMessage(getActivity(), dTitle, dString, dOK, dCancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        }, null).show();

    }

    /**
     * The scanner gets only the order number. An exchange reloads with "N" and a station scan with
     * "Y", both showing the spinner. The scanner is added with a fade into layoutLogin.
     */
    private void goQRCodeScan() {
        FragmentQRCodeScan f = FragmentQRCodeScan.newInstance(dataDlvGet.getOrd_no());
        f.setOnCallBack(new FragmentQRCodeScan.Callback() {
            @Override
            public void onExchange() {
                swipeRefreshLayout.setRefreshing(true);
                getDataThread(false,"N");
            }

            @Override
            public void onStstion() {
                swipeRefreshLayout.setRefreshing(true);
                getDataThread(false,"Y");
            }
        });
        addFragmentFade(R.id.layoutLogin, f, true);
    }
}
