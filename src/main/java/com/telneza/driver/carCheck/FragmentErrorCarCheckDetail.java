/*
 * Shows the error detail for one car check and lets the driver move on to the report or daily
 * screens. newInstance puts a DataCarCheck and a car number into the arguments, and onCreate reads
 * them back. onCreateView inflates the layout and looks up the views, then setEvents fills them
 * from data and from the login that LocalSet has stored. setEvents also lists data's last errors
 * and passes the same data reference to FragmentReportCarCheck or FragmentErrorCarCheckDaily. The
 * car number is written into data before either of those screens is opened, so they see it.
 */
package com.telneza.driver.carCheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.ErrorReportHistoryAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentErrorCarCheckDetail extends BaseFragment {

    String TAG = getClass().getName();

    ImageView imgBack;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView lastMileTextView;
    TextInputEditText carNoTextInputEditText;
    TextInputEditText mileTextInputEditText;
    Button reportButton;
    Button detailButton;
    RecyclerView recyclerView;

    ErrorReportHistoryAdapter adapter;
    DataCarCheck data;
    String carNo;

    public FragmentErrorCarCheckDetail() {
        // Required empty public constructor
    }

    /**
     * The values travel in a Bundle, so a fragment rebuilt by the framework through the empty
     * constructor still finds data and carNo in onCreate.
     */
    public static FragmentErrorCarCheckDetail newInstance(DataCarCheck data, String carNo) {
        FragmentErrorCarCheckDetail newFragment = new FragmentErrorCarCheckDetail();


        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("carNo", carNo);
        newFragment.setArguments(args);

        return newFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance is the expected entry point: when no arguments were set, data and carNo stay
        // null.
        Bundle b = getArguments();
        if (b != null) {
            data = (DataCarCheck) b.getSerializable("data");
            carNo = b.getString("carNo");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set it is returned unchanged, so the view lookups and setEvents
        // (listeners, adapter, item decoration) run only once per rootView.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_error_car_check_detail, container, false);

            imgBack = rootView.findViewById(R.id.imgBack);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            lastMileTextView = rootView.findViewById(R.id.last_mile_textview);
            carNoTextInputEditText = rootView.findViewById(R.id.car_no_textinputedittext);
            mileTextInputEditText = rootView.findViewById(R.id.mile_textinputedittext);
            reportButton = rootView.findViewById(R.id.report_button);
            detailButton = rootView.findViewById(R.id.detail_button);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            setEvents();
        }
        return rootView;
    }

    private void setEvents() {
        carNoTextInputEditText.setText(carNo);
        // Stores the passed car number in data right away, so the daily screen gets it even if the
        // report button is never pressed.
        data.setCar_no(carNo);
        mileTextInputEditText.setText("" + data.getMilageafter());

        // With no earlier mileage, the last-mileage label keeps whatever text the layout gives it.
        if (data.getMilagebefore() != null) {
            lastMileTextView.setText("上一次里程紀錄 " + data.getMilagebefore() + " km");
        }


        LocalSet localSet = new LocalSet(getContext());
        // Every link of the stored login chain is checked, so the station key is shown only when
        // the first station entry exists and has a key; otherwise the label keeps its layout text.
        if (localSet.getDataLogin() != null
                && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0
                && localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
            stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }

        // The date shown is the device's current day in four-digit-year/month/day form, not a date
        // taken from data.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todayStr = simpleDateFormat.format(new Date());
        dateTextView.setText("日期 " + todayStr);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isFastDoubleClick reports a repeated tap, the tap does nothing, so a
                // double tap cannot pop the back stack twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // The field is read when the button is tapped and then trimmed, so a car number
                // the driver edited replaces the one stored in setEvents.
                data.setCar_no(carNoTextInputEditText.getText().toString().trim());

                addFragmentFromRight(R.id.layoutRoot, FragmentReportCarCheck.newInstance(data));


            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                addFragmentFromRight(R.id.layoutRoot, FragmentErrorCarCheckDaily.newInstance(data));


            }
        });

        // One row per entry of data.getLasterror(), stacked vertically with a 30 margin from
        // MarginItemDecoration.
        adapter = new ErrorReportHistoryAdapter(getContext(), data.getLasterror());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginItemDecoration(30, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

    }

}
