/*
 * Shows and saves the cage, low-temperature cage and pallet counts for one station of a delivery
 * order. The arguments carry a default station code, the order and an optional stored cage record.
 * onCreateView fills the header fields, then getDataThread resolves the pickup and selected
 * stations from the PickerSet station list and, for a stored record, fetches its counts on a
 * worker thread. getDataHandler passes the result to getData, which builds workList and hands that
 * same list to the adapter; the upload button later reads its counts from workList. Upload checks
 * the station and counts, splits the rows into unloaded totals, return totals and per-area rows,
 * and sendDataThread posts them; sendDataHandler notifies the Callback and closes the screen only
 * on success.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.DlvStationCageListAdapter;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvCageDetail;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.DataDlvInfoDetailArea;
import com.telneza.driver.data.DataDlvInfoStation;
import com.telneza.driver.data.DataDlvStationCageRecv;
import com.telneza.driver.data.DataDlvStationCageSend;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultDlvStationCage;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Station screen for one order; it is shown inside R.id.layoutLogin and opens its station picker
 * and error report in that same container.
 */
public class FragmentDeliverNewStation extends BaseFragment {
    LinearLayout layoutMain;
    ImageView imgBack, imgDropdown;
    TextView txtBack, txtUpload, txtDlvCustName, txtErrorReport;
    EditText editDlvCustNo, editMemo;
    RecyclerView recyclerView;

    /**
     * workList is built only in getData, after the load finishes; the adapter, checkCount and the
     * upload handler all read this one list.
     */
    DlvStationCageListAdapter workAD;
    List<DataDlvStationCageSend> workList;

    /**
     * Station code passed in by the caller; an empty string means none. It is cleared when a
     * station is picked from the list, so checkStation then looks up whatever code is typed.
     */
    String defStationCD;
    DataDlvGet dataDlvGet;
    DataDlvCageDetail dataDlvCageDetail;
    Callback callback;

    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Values go into the argument Bundle so they survive the fragment being recreated, which is
     * why the order and the cage record must be Serializable.
     */
    public static FragmentDeliverNewStation newInstance(String stationCD, DataDlvGet dataDlvGet, DataDlvCageDetail dataDlvCageDetail) {
        FragmentDeliverNewStation newFragment = new FragmentDeliverNewStation();
        Bundle bundle = new Bundle();
        bundle.putString("defStationCD", stationCD);
        bundle.putSerializable("dataDlvGet", dataDlvGet);
        bundle.putSerializable("dataDlvCageDetail", dataDlvCageDetail);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again on every onCreateView, even when the existing view is reused.
        if(getArguments() != null) {
            defStationCD = getArguments().getString("defStationCD", "");
            dataDlvGet = (DataDlvGet) getArguments().getSerializable("dataDlvGet");
            dataDlvCageDetail = (DataDlvCageDetail) getArguments().getSerializable("dataDlvCageDetail");
        }

        // rootView is kept between calls, so binding the views, loading and attaching listeners
        // happen only the first time the view is created.
        if (rootView == null) {
            Log.v("jerry", "onCreateView...");
            rootView = inflater.inflate(R.layout.fragment_deliver_new_station, container, false);
            layoutMain = rootView.findViewById(R.id.layoutMain);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtBack = rootView.findViewById(R.id.txtBack);
            imgDropdown = rootView.findViewById(R.id.imgDropdown);
            txtUpload = rootView.findViewById(R.id.txtEdit);
            editDlvCustNo = rootView.findViewById(R.id.editDlvCustNo);
            txtDlvCustName = rootView.findViewById(R.id.txtDlvCustName);
            editMemo = rootView.findViewById(R.id.editMemo);
            txtErrorReport = rootView.findViewById(R.id.txtErrorReport);
            recyclerView = rootView.findViewById(R.id.listView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            imgDropdown.setVisibility(View.GONE);

            txtErrorReport.setVisibility(View.INVISIBLE);

            // Sets the station field in priority order: the passed code, or else the order's
            // delivery customer number and name; a stored cage record's non-null station code and
            // name then override both. With a passed code, the name stays blank until the record
            // or the load fills it.
            if(defStationCD.length() > 0) {
                editDlvCustNo.setText(defStationCD);
            }else {
                txtDlvCustName.setText(dataDlvGet.getDlv_cust_nm());
                editDlvCustNo.setText(dataDlvGet.getDlv_cust_no());
            }
            txtBack.setText(dataDlvGet.getOrd_no());
            if(dataDlvCageDetail != null) {
                if(dataDlvCageDetail.getStation_cd() != null) {
                    editDlvCustNo.setText(dataDlvCageDetail.getStation_cd());
                }

                if(dataDlvCageDetail.getStation_nm() != null) {
                    txtDlvCustName.setText(dataDlvCageDetail.getStation_nm());
                }
            }

            // Loading starts before the listeners are attached; upload depends on workList, which
            // exists only once getDataHandler has run getData.
            getDataThread();

            setEvents();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard opened for the station code when the screen is paused.
        Utils.setKeyborak(getContext(), false, editDlvCustNo);
    }

    /**
     * Applies the permission flags from the load and builds the rows. A null result reaches here
     * only for a new record, which stays editable with the picker shown. For a stored record,
     * detailcanedit "1" allows editing, and any other value, including null, locks the memo, the
     * station field and upload.
     */
    private void getData(ResultDlvStationCage resultDlvStationCage) {
        boolean editAble = true;
        if(resultDlvStationCage != null) {
            if(resultDlvStationCage.getDetailcanedit() != null && resultDlvStationCage.getDetailcanedit().equals("1")) {
                editAble = true;
                imgDropdown.setVisibility(View.VISIBLE);
            }else {
                editAble = false;
                txtUpload.setVisibility(View.GONE);
                imgDropdown.setVisibility(View.GONE);
                editMemo.setEnabled(false);
                editDlvCustNo.setEnabled(false);
            }

            // The error report link appears only when detailcanerror is exactly "1".
            if(resultDlvStationCage.getDetailcanerror() != null && resultDlvStationCage.getDetailcanerror().equals("1")) {
                txtErrorReport.setVisibility(View.VISIBLE);
            }else {
                txtErrorReport.setVisibility(View.INVISIBLE);
            }
            if(resultDlvStationCage.getRemark() != null) {
                editMemo.setText(resultDlvStationCage.getRemark());
            }
        }else {
            imgDropdown.setVisibility(View.VISIBLE);
        }

        // Modes CG and TS get one row per area in the PickerSet detail area list; every other mode
        // gets a single "cage" row. Two total rows, cage_un and cage_re_un, are always appended,
        // so CG with three areas yields five rows.
        workList = new ArrayList<>();
        if(dataDlvGet.getTrs_mode().equals("CG") || dataDlvGet.getTrs_mode().equals("TS")) {
            PickerSet pickerSet = new PickerSet(getContext());
            for(DataDlvInfoDetailArea item : pickerSet.getResultCreateDlvInfo().getDetailarea()) {
                workList.add(getCageSend(resultDlvStationCage, item));
            }
        }else {
            DataDlvInfoDetailArea dataSave = new DataDlvInfoDetailArea();
            dataSave.setCd("cage");
            dataSave.setCd_descp(getString(R.string.txt_cage));
            dataSave.setCd_type("");
            workList.add(getCageSend(resultDlvStationCage, dataSave));
        }

        DataDlvInfoDetailArea dataSave = new DataDlvInfoDetailArea();
        dataSave.setCd("cage_un");
        dataSave.setCd_descp(getString(R.string.txt_cage_un));
        dataSave.setCd_type("");
        workList.add(getCageSend(resultDlvStationCage, dataSave));

        dataSave = new DataDlvInfoDetailArea();
        dataSave.setCd("cage_re_un");
        dataSave.setCd_descp(getString(R.string.txt_cage_re));
        dataSave.setCd_type("");
        workList.add(getCageSend(resultDlvStationCage, dataSave));

        // editAble passes the lock state to the adapter; row clicks do nothing here.
        workAD = new DlvStationCageListAdapter(editAble, workList, new DlvStationCageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DataDlvStationCageSend item) {
            }
        });
        recyclerView.setAdapter(workAD);
    }

    /**
     * Builds one row for the order with zero counts and type "store"; with no loaded data the
     * zeros are returned. The two total rows are recognised by comparing cd_descp with the string
     * resources, not by cd. Every other row takes its counts from the first data entry whose
     * trimmed area_nm equals its trimmed description, and its type becomes "none".
     */
    private DataDlvStationCageSend getCageSend(ResultDlvStationCage baseData, DataDlvInfoDetailArea targeData) {
        DataDlvStationCageSend dataSave = new DataDlvStationCageSend();
        dataSave.setOrd_no(dataDlvGet.getOrd_no());
        dataSave.setArea_cd(targeData.getCd());
        dataSave.setArea_nm(targeData.getCd_descp());
        dataSave.setType("store");
        dataSave.setNormalcage(0);
        dataSave.setLowtempcage(0);
        dataSave.setPallet(0);
        if(baseData == null) return dataSave;

        if(targeData.getCd_descp().equals(getString(R.string.txt_cage_un))) {
            dataSave.setNormalcage(baseData.getUn_normalcage());
            dataSave.setLowtempcage(baseData.getUn_lowtempcage());
            dataSave.setPallet(baseData.getUn_pallet());
        }else if(targeData.getCd_descp().equals(getString(R.string.txt_cage_re))) {
            dataSave.setNormalcage(baseData.getRe_un_normalcage());
            dataSave.setLowtempcage(baseData.getRe_un_lowtempcage());
            dataSave.setPallet(baseData.getRe_un_pallet());
        }else {
            // No data list means the area row keeps its zero counts and type "store".
            if(baseData.getData() == null) return dataSave;
            for(DataDlvStationCageRecv item : baseData.getData()) {
                // Trimming both sides lets a stored name "A " match the area "A"; an entry with a
                // null area name is skipped.
                if(item.getArea_nm() != null && item.getArea_nm().trim().equals(targeData.getCd_descp().trim())) {
                    dataSave.setType("none");
                    dataSave.setNormalcage(item.getNormalcage());
                    dataSave.setLowtempcage(item.getLowtempcage());
                    dataSave.setPallet(item.getPallet());
                    break;
                }
            }
        }
        return dataSave;
    }

    private void setEvents() {
        // Consumes taps on the background
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        imgDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces repeated taps so the picker is not opened twice.
                if(Utils.isFastDoubleClick()) return;
                Utils.setKeyborak(getActivity(), false, editDlvCustNo);
                showCustSelect();
            }
        });
        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isFastDoubleClick()) return;
                // checkStation runs first because it can replace txtDlvCustName with the looked-up
                // station name, and that text is read below as station_nm.
                if(!checkStation()) return;
                if(!checkTxt()) return;
                String id = "" + dataDlvGet.getId();
                String ord_no = dataDlvGet.getOrd_no();
                String station_cd = editDlvCustNo.getText().toString();
                String station_nm = txtDlvCustName.getText().toString();
                String remark = editMemo.getText().toString();

                int un_normalcage = 0;
                int un_lowtempcage = 0;
                int un_pallet = 0;
                int re_un_normalcage = 0;
                int re_un_lowtempcage = 0;
                int re_un_pallet = 0;

                List<DataDlvStationCageSend> cartList = new ArrayList<>();
                // cage_un and cage_re_un rows supply the six totals; each is added to workList
                // once, so each total is set once. Every other row, area or plain "cage", is sent
                // in cartList.
                for (DataDlvStationCageSend item : workList) {
                    if(item.getArea_cd().equals("cage_un")) {
                        un_normalcage = item.getNormalcage();
                        un_lowtempcage = item.getLowtempcage();
                        un_pallet = item.getPallet();
                    }else if(item.getArea_cd().equals("cage_re_un")) {
                        re_un_normalcage = item.getNormalcage();
                        re_un_lowtempcage = item.getLowtempcage();
                        re_un_pallet = item.getPallet();
                    }else {
                        cartList.add(item);
                    }
                }
                // Arguments follow sendDataThread's parameter order, which begins with
                // re_un_pallet and mixes the two groups of totals.
                sendDataThread(id, ord_no, station_cd, station_nm, remark, re_un_pallet, un_lowtempcage, re_un_normalcage, re_un_lowtempcage, un_normalcage, un_pallet, cartList);
            }
        });
        txtErrorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showErrorReport();
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Blocks an upload in which every row in workList has all three counts at zero, and shows the
     * matching toast.
     */
    private boolean checkTxt() {
        if(!checkCount()) {
            Toast.makeText(getContext(), R.string.msg_cage_all_zero, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * An empty code is rejected. A code equal to defStationCD is accepted without a lookup; any
     * other code goes through Utils.checkStation with pickStation, and a null result selects the
     * field text so it can be retyped. On success the selected station and its name are replaced.
     */
    private boolean checkStation() {
        if(editDlvCustNo.getText().toString().length() == 0 ) {
            Toast.makeText(getContext(), R.string.msg_dlv_cust_no_required, Toast.LENGTH_LONG).show();
            return false;
        }

        if(!defStationCD.equals(editDlvCustNo.getText().toString())) {
            DataDlvInfoStation tmp = Utils.checkStation(getContext(), editDlvCustNo.getText().toString(), false, pickStation);
            if (tmp == null) {
                Toast.makeText(getContext(), R.string.msg_station_select_error, Toast.LENGTH_LONG).show();
                editDlvCustNo.requestFocus();
                editDlvCustNo.selectAll();
                return false;
            }
            selDataDlvInfoStation = tmp;
            txtDlvCustName.setText(selDataDlvInfoStation.getCname());
        }
        return true;
    }

    /**
     * A single positive count in any row is enough to pass; zero or negative values do not count.
     */
    private boolean checkCount() {
        boolean hasCount = false;
        for (DataDlvStationCageSend item : workList) {
            if(item.getNormalcage() > 0 || item.getLowtempcage() > 0 || item.getPallet() > 0) {
                hasCount = true;
                break;
            }
        }
        return hasCount;
    }
    /**
     * onUpdate is called only after a save the server reports as successful, just before this
     * screen is popped.
     */
    public interface Callback {
        void onUpdate();
    }

    /**
     * selDataDlvInfoStation is set by the load, the picker or checkStation; pickStation is the
     * order's pickup station, found during the load and passed to both the picker and
     * checkStation.
     */
    DataDlvInfoStation selDataDlvInfoStation = null;
    DataDlvInfoStation pickStation = null;
    private void showCustSelect() {
        // The picker gets false and the pickup station, the same pickStation that checkStation
        // uses.
        FragmentDeliverStation f = FragmentDeliverStation.newInstance(false, pickStation);
        f.setOnCallBack(new FragmentDeliverStation.Callback() {
            @Override
            public void onSelect(DataDlvInfoStation dataDlvInfoStation) {
                // Clearing the default code means the next upload re-checks the chosen code
                // through Utils.checkStation.
                defStationCD = "";
                selDataDlvInfoStation = dataDlvInfoStation;
                // The code is set through post, so it lands after onSelect returns, while the name
                // is set at once.
                editDlvCustNo.post(new Runnable() {
                    @Override
                    public void run() {
                        editDlvCustNo.setText(dataDlvInfoStation.getCust_no());
                    }
                });
                txtDlvCustName.setText(dataDlvInfoStation.getCname());
            }
        });
        addFragmentFromRight(R.id.layoutLogin, f);
    }

    /**
     * The station lookup and the network call run off the main thread; the loading dialog opened
     * here is closed by getDataHandler.
     */
    private void getDataThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                PickerSet pickerSet = new PickerSet(getContext());
                // pickStation matches the order's pickup customer number. The selected station
                // follows the same priority as onCreateView: the passed code, then the stored
                // record's station, then the order's delivery customer. The loop stops once both
                // are found.
                for(DataDlvInfoStation item : pickerSet.getResultCreateDlvInfo().getStation()) {
                    if(item.getCust_no().equals(dataDlvGet.getPick_cust_no())) {
                        pickStation = item;
                    }

                    if(defStationCD.length() > 0) {
                        if(item.getCust_no().equals(defStationCD)) {
                            selDataDlvInfoStation = item;
                        }
                    }else {
                        if(dataDlvCageDetail != null) {
                            if (item.getCust_no().equals(dataDlvCageDetail.getStation_cd())) {
                                selDataDlvInfoStation = item;
                            }
                        }else {
                            if (dataDlvGet.getDlv_cust_no().equals(item.getCust_no())) {
                                selDataDlvInfoStation = item;
                            }
                        }
                    }

                    if(pickStation != null && selDataDlvInfoStation != null) break;
                }


                // result stays null for a new record; a stored record is fetched through dlvDetail
                // with an empty remark, zero totals and a null row list.
                ResultDlvStationCage result = null;
                if(dataDlvCageDetail != null) {
                    String id = "" + dataDlvCageDetail.getId();
                    String ord_no = dataDlvCageDetail.getOrd_no();
                    String station_cd = dataDlvCageDetail.getStation_cd();
                    String station_nm = dataDlvCageDetail.getStation_nm();

                    HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                    result = httpAdapter.dlvDetail(id, ord_no, station_cd, station_nm, "", 0, 0, 0, 0, 0, 0, null);
                }

                // The result goes back through the Handler so getData and every view update run on
                // the Handler's thread.
                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The parameters are captured by the worker Runnable, so the values read at tap time are what
     * gets sent.
     */
    private void sendDataThread(String id, String ord_no, String station_cd, String station_nm, String remark, int re_un_pallet, int un_lowtempcage, int re_un_normalcage, int re_un_lowtempcage, int un_normalcage, int un_pallet, List<DataDlvStationCageSend> cartList) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.dlvDetail(id, ord_no, station_cd, station_nm, remark, re_un_pallet, un_lowtempcage, re_un_normalcage, re_un_lowtempcage, un_normalcage, un_pallet, cartList);

                Message msg = sendDataHandler.obtainMessage();
                msg.obj = result;
                sendDataHandler.sendMessage(msg);
            }
        }).start();
    }

    private void showErrorReport() {
        FragmentDeliverErrorReport f = FragmentDeliverErrorReport.newInstance("" + dataDlvGet.getId(), dataDlvCageDetail);
        addFragmentFromBottom(R.id.layoutLogin, f);
    }

    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that constructs the fragment.
     */
    Handler getDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A detached fragment ignores the result.
            if (getActivity() == null) return;
            ResultDlvStationCage result = (ResultDlvStationCage) msg.obj;
            // A stored record that can't be fetched is not shown as an empty form that a save would
            // write over: the screen closes with the error, or the logout is handled.
            if (dataDlvCageDetail != null && (result == null || result.isLogout() || !result.isStatus())) {
                getActivityMain().endLoading();
                if (result != null && result.isLogout()) {
                    getActivityMain().logoutProce();
                    return;
                }
                Toast.makeText(getActivity(), result == null ? getString(R.string.msg_internet_error) : result.getMessage(), Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
                return;
            }
            // After the rows are built, the station found during the load overwrites the code and
            // name set in onCreateView.
            getData(result);
            if(selDataDlvInfoStation != null) {
                txtDlvCustName.setText(selDataDlvInfoStation.getCname());
                editDlvCustNo.setText(selDataDlvInfoStation.getCust_no());
            }
            getActivityMain().endLoading();
        }
    };

    /**
     * A null result shows a network error; a logout is handed to the main activity; a failed
     * status shows the server message. In all three cases the screen stays open with its entries,
     * and only success calls onUpdate and pops it.
     */
    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else {
                if (result.isLogout()) {
                    getActivityMain().logoutProce();
                    return;
                }
                if (!result.isStatus()) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    if(callback != null) {
                        callback.onUpdate();
                    }
                    getFragmentManager().popBackStack();
                }
            }
        }
    };
}
