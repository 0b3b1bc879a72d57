/*
 * Shows one abnormal item taken from a finished stacker check. newInstance packs group, position
 * and the DataCarCheck into the arguments. onCreateView reads them back and, on first inflation,
 * binds the views and calls setEvents. setEvents picks the item out of finishcheckdata, fills the
 * header and the disabled remark, and hands the item to ErrorCheckReportItemAdapter in a
 * two-column grid. The back arrow pops this fragment off the back stack.
 */
package com.telneza.driver.stackerCheck.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.ErrorCheckReportItemAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 堆高機檢查 - 異常明細
 * Read-only view of one abnormal item of a done stacker check: the item at position of the
 * check's group (before or after use for a daily check, the page for a monthly one), with its
 * chosen options and remark.
 */
public class FragmentErrorStackerCheckReport extends BaseFragment {
    ImageView imgBack;
    TextView txtTitle, nameTextView, stationKeyTextView, dateTextView, carNoTextView, userTextview;
    TextInputEditText remarkTextInputEditText;
    DataCarCheck data;
    /**
     * Indexes into data's finishcheckdata list and into that entry's detail list; both must be in
     * range, or List.get throws when setEvents runs.
     */
    int group, position;

    /**
     * The bundle keys here must match those read in onCreateView. After the fragment is recreated,
     * data comes back as a deserialized copy rather than the caller's object.
     */
    public static FragmentErrorStackerCheckReport newInstance(int group, int position, DataCarCheck data) {
        FragmentErrorStackerCheckReport newFragment = new FragmentErrorStackerCheckReport();
        Bundle bundle = new Bundle();
        bundle.putInt("group", group);
        bundle.putInt("position", position);
        bundle.putSerializable("data", data);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on every call, even when rootView is reused. The fragment must be
        // built through newInstance, because setEvents dereferences data.
        Bundle bundle = getArguments();
        if (bundle != null) {
            group = bundle.getInt("group");
            position = bundle.getInt("position");
            data = (DataCarCheck) bundle.getSerializable("data");
        }
        // rootView is kept while the fragment sits on the back stack, so views are bound and
        // setEvents runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_error_car_check_report, container, false);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);
            nameTextView = rootView.findViewById(R.id.name_textview);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);
            remarkTextInputEditText = rootView.findViewById(R.id.remark_textinputedittext);
            setEvents(rootView);
        }
        return rootView;
    }

    private void setEvents(View rootView) {
        // For example, group 1 and position 2 give the third detail entry of the second group in
        // finishcheckdata.
        DataItemLayer2 item = data.getFinishcheckdata().get(group).getDetail().get(position);
        txtTitle.setText(data.getCartype());
        nameTextView.setText(item.getName());
        remarkTextInputEditText.setText(item.getRemark());
        // Disabled, so the remark is shown but cannot be edited.
        remarkTextInputEditText.setEnabled(false);
        LocalSet localSet = new LocalSet(getContext());
        // Each link of the login chain is checked. A missing login, an empty data list or a null
        // s_key leaves the station key text as laid out.
        if (localSet.getDataLogin() != null && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0
                && localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
            stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }
        // Uses the device's current date at display time, in yyyy/MM/dd form, not a date stored
        // with the check.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());
        // The inspector shown is report_by from the check, whereas the daily check screen shows
        // the logged-in user's name.
        userTextview.setText("檢查人員 : " + data.getReport_by());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flagged by Utils.isFastDoubleClick is dropped, so a double tap cannot pop
                // the back stack twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
        RecyclerView checkRecyclerView = rootView.findViewById(R.id.check_recyclerview);
        // Two cells per row. The adapter receives the whole item rather than a list.
        checkRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        checkRecyclerView.setAdapter(new ErrorCheckReportItemAdapter(getContext(), item));
    }
}
