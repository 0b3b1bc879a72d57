/*
 * Shows a finished daily check of one vehicle, passed in as a DataCarCheck through the fragment
 * arguments. The header combines the logged-in station key and today's date with the car number
 * and reporter stored in the check, and the list shows its finish check data. Tapping an abnormal
 * row opens FragmentErrorCarCheckReport with the row's index and the same DataCarCheck; the back
 * arrow pops this screen.
 */
package com.telneza.driver.carCheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.ErrorCheckDailyAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentErrorCarCheckDaily extends BaseFragment {
    String TAG = getClass().getName();

    ImageView imgBack;
    TextView txtTitle,stationKeyTextView, dateTextView, carNoTextView, userTextview;
    TextInputEditText carNoTextInputEditText;
    RecyclerView recyclerView;

    ErrorCheckDailyAdapter adapter;
    DataCarCheck data;

    /**
     * The check is stored as a Serializable argument under "data", the key onCreate reads back.
     */
    public static FragmentErrorCarCheckDaily newInstance(DataCarCheck data) {
        FragmentErrorCarCheckDaily newFragment = new FragmentErrorCarCheckDaily();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);

        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (DataCarCheck) bundle.getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are found and setEvents runs only on first creation; returning from the report
        // screen reuses the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_error_car_check_daily, container,
                    false);

            imgBack=rootView.findViewById(R.id.imgBack);
            txtTitle=rootView.findViewById(R.id.txtTitle);

            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);

            carNoTextInputEditText = rootView.findViewById(R.id.car_no_textinputedittext);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            setEvents();
        }

        return rootView;
    }

    private void setEvents(){
        txtTitle.setText(data.getCartype());

        LocalSet mlocalSet = new LocalSet(getContext());
        // The station key is shown only when every step of the stored login chain is present and
        // non-null; otherwise that view is left unset.
        if (mlocalSet.getDataLogin()!=null
                &&mlocalSet.getDataLogin().getOriginal()!=null
                &&mlocalSet.getDataLogin().getOriginal().getData()!=null
                &&mlocalSet.getDataLogin().getOriginal().getData().size()>0
                &&mlocalSet.getDataLogin().getOriginal().getData().get(0).getS_key()!=null
        ){
            stationKeyTextView.setText("站所代號 "
                    +mlocalSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }

        dateTextView.setText("日期 " +
                new SimpleDateFormat("yyyy/MM/dd").format(new Date()));

        carNoTextView.setText("車號 : " + data.getCar_no());
        // Unlike the station key, the inspector name comes from the check's report_by field, not
        // from the current login.
        userTextview.setText("檢查人員 : " + data.getReport_by());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps within the double-click window are ignored so the back stack is
                // popped only once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                getFragmentManager().popBackStack();
            }
        });

        adapter = new ErrorCheckDailyAdapter(getContext(), data.getFinishcheckdata(),
                new ErrorCheckDailyAdapter.CallBack() {
            @Override
            public void onAbnormalClick(int index) {
                // The whole check is passed along with the tapped index, so the report screen can
                // locate the row itself.
                addFragmentFromRight(R.id.layoutRoot,
                        FragmentErrorCarCheckReport.newInstance(index, data));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));

        // The 30-unit margin decoration spaces the rows of the vertical list.
        recyclerView.addItemDecoration(new MarginItemDecoration(30,
                RecyclerView.VERTICAL));

        recyclerView.setAdapter(adapter);
    }
}
