/*
 * Shows a finished daily stacker check in read-only form: a header with station key, date, car
 * number and inspector, then two lists of check items. The data object comes in through
 * newInstance arguments and is read in onCreate. setEvents fills the header and binds the first
 * and second finishcheckdata entries to the before and after lists. Tapping an abnormal item in
 * either list opens the error report screen with that list's index, the item position and the
 * whole data object.
 */
package com.telneza.driver.stackerCheck.daily;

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
import com.telneza.driver.adapter.stackerCheck.ErrorStackerCheckDailyAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentErrorStackCheckerDaily extends BaseFragment {

    String TAG = getClass().getName();

    ImageView imgBack;
    TextView txtTitle;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView carNoTextView;
    TextView userTextview;
    TextInputEditText carNoTextInputEditText;
    RecyclerView beforeRecyclerView;
    RecyclerView afterRecyclerView;

    ErrorStackerCheckDailyAdapter beforeAdapter;
    ErrorStackerCheckDailyAdapter afterAdapter;

    DataCarCheck data;

    /**
     * The data travels in the arguments Bundle, so it survives the framework rebuilding the
     * fragment through the empty constructor.
     */
    public static FragmentErrorStackCheckerDaily newInstance(DataCarCheck data) {
        FragmentErrorStackCheckerDaily fragment = new FragmentErrorStackCheckerDaily();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentErrorStackCheckerDaily(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            data = (DataCarCheck) args.getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and wired only while rootView is null. Returning from the report
        // screen reuses it without adding listeners or decorations again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_error_stacker_check_daily, container, false);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
            stationKeyTextView = (TextView) rootView.findViewById(R.id.station_key_textview);
            dateTextView = (TextView) rootView.findViewById(R.id.date_textview);
            carNoTextView = (TextView) rootView.findViewById(R.id.car_no_textview);
            userTextview = (TextView) rootView.findViewById(R.id.user_textview);
            carNoTextInputEditText = (TextInputEditText) rootView.findViewById(R.id.car_no_textinputedittext);
            beforeRecyclerView = (RecyclerView) rootView.findViewById(R.id.before_recyclerview);
            afterRecyclerView = (RecyclerView) rootView.findViewById(R.id.after_recyclerview);

            setEvents();
        }
        return rootView;
    }

    private void setEvents(){
        // The title comes from the data's car type rather than a fixed string.
        txtTitle.setText(data.getCartype());
        LocalSet localSet = new LocalSet(getContext());
        // The station key is set only when the full login chain down to the first entry's key
        // exists; otherwise the layout's text stays.
        if (localSet.getDataLogin() != null
                && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0
                && localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null){
            stationKeyTextView.setText("站所代號 "+localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        // Car number and inspector are read from the data passed in, so they show what the caller
        // stored, including the car number written by the detail screen's button.
        carNoTextView.setText("車號 : " + data.getCar_no());
        userTextview.setText("檢查人員 : " + data.getReport_by());

        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        // finishcheckdata must hold at least two entries: index 0 feeds this list and index 1
        // feeds the next. The 0 passed to the report screen tells it which of the two lists the
        // tapped position belongs to.
        beforeAdapter = new ErrorStackerCheckDailyAdapter(getContext(), data.getFinishcheckdata().get(0).getDetail(), new ErrorStackerCheckDailyAdapter.Callback() {
            @Override
            public void onAbnormalClick(int position) {
                addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackerCheckReport.newInstance(0, position, data));
            }
        });
        beforeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        beforeRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        beforeRecyclerView.setAdapter(beforeAdapter);

        // The same wiring as the first list, but over entry 1 and reporting list index 1, so
        // positions in the two lists stay distinct for the report screen.
        afterAdapter = new ErrorStackerCheckDailyAdapter(getContext(), data.getFinishcheckdata().get(1).getDetail(), new ErrorStackerCheckDailyAdapter.Callback() {
            @Override
            public void onAbnormalClick(int position) {
                addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackerCheckReport.newInstance(1, position, data));
            }
        });
        afterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        afterRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        afterRecyclerView.setAdapter(afterAdapter);
    }
}
