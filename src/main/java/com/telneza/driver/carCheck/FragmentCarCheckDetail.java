/*
 * Collects the odometer reading before a daily check. It shows the station key, today's date, the
 * previous reading and a list of earlier error reports, and pre-fills the car number. On start,
 * the reading is validated against the previous reading, an overall limit and a per-trip limit. If
 * it passes, the reading is stored on the DataCarCheck record and FragmentCarCheckDaily is opened
 * with it. A server-side mileage check, posted through its own handler, leads to the same daily
 * screen on success.
 */
package com.telneza.driver.carCheck;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.carCheck.ErrorReportHistoryAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentCarCheckDetail extends BaseFragment {

    String TAG = this.getClass().getName();

    ImageView imgBack;
    RecyclerView recyclerView;
    TextView stationKeyTextView, dateTextView, lastMileTextView;
    TextInputEditText carNoTextInputEditText, mileTextInputEditText;
    Button startButton;

    /**
     * Pre-fills the car number field. The user may edit it, and the trimmed text is what gets
     * written into data.
     */
    String carNo;
    /**
     * Shared with the daily form opened from here, which reads the car number and mileage set on
     * it.
     */
    DataCarCheck data;

    public static FragmentCarCheckDetail newInstance(DataCarCheck data, String carNo) {
        FragmentCarCheckDetail newFragment = new FragmentCarCheckDetail();
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        b.putString("carNo", carNo);
        newFragment.setArguments(b);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        Bundle b = this.getArguments();
        if (b != null) {
            data = (DataCarCheck) b.getSerializable("data");
            carNo = b.getString("carNo");
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is only inflated while rootView is null, so returning to this screen keeps the
        // typed reading and the listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_check_detail, container, false);

            imgBack = rootView.findViewById(R.id.imgBack);

            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            lastMileTextView = rootView.findViewById(R.id.last_mile_textview);
            carNoTextInputEditText = rootView.findViewById(R.id.car_no_textinputedittext);
            mileTextInputEditText = rootView.findViewById(R.id.mile_textinputedittext);

            startButton = rootView.findViewById(R.id.start_button);

            recyclerView = rootView.findViewById(R.id.recyclerView);


            setEvents();

        }

        return rootView;
    }

    ErrorReportHistoryAdapter adapter;

    private void setEvents() {
        carNoTextInputEditText.setText(carNo);
        // The previous-reading label is filled only when a previous reading exists.
        if (data.getMilagebefore() != null) {
            lastMileTextView.setText("上一次里程紀錄 " + data.getMilagebefore() + " km");
        }
        LocalSet localSet = new LocalSet(getContext());
        if (localSet.getDataLogin() != null &&
                localSet.getDataLogin().getOriginal() != null &&
                localSet.getDataLogin().getOriginal().getData() != null &&
                localSet.getDataLogin().getOriginal().getData().size() > 0) {
            if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                stationKeyTextView.setText("站所代號 " +
                        localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }
        }
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Input that is not a plain number, blank included, is rejected before any number
                // is built from it.
                if (!mileTextInputEditText.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(getActivity(), "請填入里程數", Toast.LENGTH_SHORT).show();
                } else {
                    // The car number and the new reading are written into data before the range
                    // checks run, so a rejected reading still stays on the record.
                    data.setCar_no(carNoTextInputEditText.getText().toString().trim());
                    data.setMilageafter(new BigDecimal(mileTextInputEditText.getText().toString().trim()));
                    // The new reading must be strictly greater than the previous one, when there is
                    // one. An equal reading is rejected.
                    if (data.getMilagebefore() != null && new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getMilagebefore()) <= 0) {
                        Toast.makeText(getContext(), "里程數不可以低於或等於上次里程數!", Toast.LENGTH_SHORT).show();
                    } else if (new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getTotallimit()) > 0) {
                        Toast.makeText(getContext(), "里程數已超過上限", Toast.LENGTH_SHORT).show();
                    } else if (data.getMilagebefore() != null && (new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getMilagebefore()) < 0 ||
                            new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo((data.getMilagebefore().add(new BigDecimal(data.getMilagelimit().longValue())))) > 0)) {
                        Toast.makeText(getContext(), "里程數異常", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a reading that clears every check opens the daily form, which
                        // receives the updated record.
                        addFragmentFromRight(R.id.layoutRoot, FragmentCarCheckDaily.newInstance(data));
                    }
                }
            }
        });
        // The history list shows the record's earlier error reports.
        adapter = new ErrorReportHistoryAdapter(getContext(), data.getLasterror());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }


    /**
     * The loading dialog is closed first. A null result means a network error, a logout result
     * triggers the activity's logout, and a false status shows the server's message.
     */
    Handler getCarCheckItemHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                getActivityMain().endLoading();
                ResultBase result = (ResultBase) msg.obj;
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                    } else if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "handleMessage: "+result.getMessage());
                    } else {
                        addFragmentFromRight(R.id.layoutRoot, FragmentCarCheckDaily.newInstance(data));
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * The trimmed car number and mileage text are read from the edit fields on the worker thread
     * and sent as strings. The reply is delivered to getCarCheckItemHandler.
     */
    private void checkMileByCarNo(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                final ResultBase result = httpAdapter.checkMileByCarNo(
                        carNoTextInputEditText.getText().toString().trim(),
                        mileTextInputEditText.getText().toString().trim());
                Message message = getCarCheckItemHandler.obtainMessage();
                message.obj = result;
                getCarCheckItemHandler.sendMessage(message);
            }
        }).start();
    }

}
