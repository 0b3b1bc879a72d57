/*
 * Shows a pickable list of drivers, read from the locally saved PickerSet result and narrowed by
 * an area tab (NORTH, MIDDLE, SOUTH) and a keyword box. onCreateView builds the views only while
 * rootView is null, reads the previously chosen driver from the arguments, and getData marks that
 * driver and binds the list adapter. Listeners are attached half a second later through
 * getEventHandler. Tapping txtUpdate fetches fresh data on a worker thread, saves it into
 * PickerSet on success, and getDataHandler then rebuilds the list from that saved set. Tapping a
 * row hands the driver to the Callback and pops the back stack.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.DlvDriverListAdapter;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvInfoDriverData;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.data.ResultCreateDlvInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentDeliverDriver extends BaseFragment {

    LinearLayout layoutMain;
    ListView listView;
    TextView txtUpdate, txtAreaNorth, txtAreaMiddle, txtAreaSouth;
    ImageView imgBack, imgClear;
    EditText editKeyword;

    DlvDriverListAdapter workAD;
    List<DataDlvInfoDriverData> workList;
    /**
     * Current area code, always one of the three tab tags; it starts as "NORTH" to match the tab
     * selected in onCreateView and is passed to the adapter when it is created.
     */
    String areaTypeCd = "NORTH";

    /**
     * Driver chosen before, taken from the arguments; getData uses its driver code to flag the
     * matching row, and it may be null, in which case no row is flagged.
     */
    DataDlvInfoDriverData dataDlvInfoDriverData;

    /**
     * Must be set through setOnCallBack before a row is tapped, or the tap only closes the screen.
     */
    public interface Callback {
        void onSelect(DataDlvInfoDriverData data);
    }

    Callback callback;

    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public static FragmentDeliverDriver newInstance(DataDlvInfoDriverData dataDlvInfoDriverData) {
        FragmentDeliverDriver f = new FragmentDeliverDriver();

        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putSerializable("dataDlvInfoDriverData", dataDlvInfoDriverData);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            dataDlvInfoDriverData = (DataDlvInfoDriverData) args.getSerializable("dataDlvInfoDriverData");
        }

        // Views are inflated and wired only when BaseFragment holds no rootView yet, so a view
        // rebuilt later returns the same rootView without reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_driver, container, false);

            layoutMain = rootView.findViewById(R.id.layoutMain);

            listView = rootView.findViewById(R.id.listView);

            txtUpdate = rootView.findViewById(R.id.txtUpdate);

            imgBack = rootView.findViewById(R.id.imgBack);

            txtAreaNorth = rootView.findViewById(R.id.txtAreaNorth);
            txtAreaMiddle = rootView.findViewById(R.id.txtAreaMiddle);
            txtAreaSouth = rootView.findViewById(R.id.txtAreaSouth);

            txtAreaNorth.setTag("NORTH");
            txtAreaMiddle.setTag("MIDDLE");
            txtAreaSouth.setTag("SOUTH");

            // Runs before any adapter exists, so it only selects the north tab and sets
            // areaTypeCd; the filter step inside is skipped.
            setAreaSelect(txtAreaNorth);

            imgClear = rootView.findViewById(R.id.imgClear);
            editKeyword = rootView.findViewById(R.id.editKeyword);

            getData();

            // Listeners are attached about 500 ms after the view is built, so taps before then do
            // nothing.
            getEventThread();
        }

        return rootView;
    }

    private void setEvents() {
        // Setting a listener makes the layout clickable, so taps on its empty areas are consumed
        // here instead of passing to views beneath.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (workAD != null) {
                    // Each edit re-runs the adapter filter with the whole current text; clearing
                    // the box through imgClear also lands here with an empty keyword.
                    workAD.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtAreaNorth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaSelect(v);
            }
        });

        txtAreaMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaSelect(v);
            }
        });

        txtAreaSouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaSelect(v);
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editKeyword.setText("");
            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the server refresh; the list is reloaded only when the reply reports
                // success.
                getDataThread();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The driver is taken from workList by the tapped position, and the back stack
                    // is popped whether or not a callback is set.
                    callback.onSelect(workList.get(position));
                }
                getFragmentManager().popBackStack();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Clears the selected state on all three tabs, selects the tapped one and reads its tag, so
     * tapping txtAreaSouth sets areaTypeCd to "SOUTH".
     */
    private void setAreaSelect(View txtView) {
        txtAreaNorth = rootView.findViewById(R.id.txtAreaNorth);
        txtAreaMiddle = rootView.findViewById(R.id.txtAreaMiddle);
        txtAreaSouth = rootView.findViewById(R.id.txtAreaSouth);

        txtAreaNorth.setSelected(false);
        txtAreaMiddle.setSelected(false);
        txtAreaSouth.setSelected(false);

        txtView.setSelected(true);

        areaTypeCd = txtView.getTag().toString();

        // Once the adapter exists, the new area is pushed to it and its filter re-run with the
        // current keyword, so switching tabs keeps the typed text.
        if (workAD != null) {
            workAD.setAreaTypeCd(areaTypeCd);
            workAD.getFilter().filter(editKeyword.getText().toString());
        }
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * fragment and receives the worker's result there.
     */
    Handler getDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The loading dialog opened in getDataThread is closed first, whatever the reply.
                getActivityMain().endLoading();

                ResultCreateDlvInfo data = (ResultCreateDlvInfo) msg.obj;

                // A null reply means the request failed; a logout reply hands control to the
                // activity and stops; a reply without success shows the server's message.
                if (data == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (data.isLogout()) {
                        getActivityMain().logoutProce();
                        return;
                    }

                    if (!data.isStatus()) {
                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success the list is reloaded from the PickerSet the worker just
                        // saved, not from msg.obj, into a new adapter that keeps the area and keyword.
                        workAD = null;
                        getData();
                        workAD.getFilter().filter(editKeyword.getText().toString());
                    }
                }

            } catch (Exception ex) {

            }
        }
    };

    private void getDataThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        // The HTTP call runs off the calling thread, and its result travels back only through
        // getDataHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultCreateDlvInfo data = httpAdapter.createDlvInfo();

                // Only a successful reply overwrites the saved PickerSet, so a failed refresh
                // keeps the list the user already sees.
                if (data != null && data.isStatus()) {
                    PickerSet pickerSet = new PickerSet(getContext());
                    pickerSet.setResultCreateDlvInfo(data);
                    pickerSet.saveSet();
                }

                Message msg = getDataHandler.obtainMessage();
                // The reply is sent even when null so the handler can close the loading dialog and
                // report the error.
                msg.obj = data;
                getDataHandler.sendMessage(msg);
            }
        });

        thread.start();
    }

    Handler getEventHandler = new Handler() {
        public void handleMessage(Message msg) {
            setEvents();
        }
    };

    private void getEventThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only printed; the message is still sent and the
                    // listeners still attached.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message msg = getEventHandler.obtainMessage();
                getEventHandler.sendMessage(msg);
            }
        });

        thread.start();
    }

    /**
     * Loads the list from the saved PickerSet; with no saved result it returns and leaves workAD
     * and the list untouched.
     */
    private void getData() {
        PickerSet pickerSet = new PickerSet(getContext());

        if (pickerSet.getResultCreateDlvInfo() == null) return;

        // A saved result without driver data yields an empty list rather than null, so the adapter
        // always receives a list.
        if (pickerSet.getResultCreateDlvInfo().getDriverdata() == null) {
            workList = new ArrayList<>();
        } else {
            workList = pickerSet.getResultCreateDlvInfo().getDriverdata();
        }

        if (dataDlvInfoDriverData != null) {
            // Only the first row whose driver code equals the passed driver's code is flagged.
            for (DataDlvInfoDriverData data : workList) {
                if (data.getDriver_cd().equals(dataDlvInfoDriverData.getDriver_cd())) {
                    data.setSelected(true);
                    break;
                }
            }
        }

        // The adapter is created on the first load, and again after a refresh clears it.
        if (workAD == null) {
            // A new adapter takes the current areaTypeCd, so a refresh keeps the selected area.
            workAD = new DlvDriverListAdapter(getContext(), workList, areaTypeCd);
            listView.setAdapter(workAD);
        } else {
            // With an adapter already bound, only a redraw is requested.
            workAD.notifyDataSetChanged();
        }
    }

}
