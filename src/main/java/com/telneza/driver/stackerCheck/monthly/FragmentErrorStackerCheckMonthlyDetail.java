/*
 * Steps through the finished monthly check groups one at a time, starting at the index given to
 * newInstance. setEvents fills the header fields, shows the current group's name and loads that
 * group's detail items into the list. The next button moves index forward and swaps the adapter's
 * data; it relabels itself on the last group, and a tap there pops the fragment. Tapping an
 * abnormal item opens FragmentErrorStackerCheckReport with the current group index, the item
 * position and the check data. The index field is the state that the next button, the name label
 * and the abnormal-item callback all read.
 */
package com.telneza.driver.stackerCheck.monthly;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.stackerCheck.ErrorStackerCheckDailyAdapter;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.database.PhotoEntity;
import com.telneza.driver.stackerCheck.daily.FragmentErrorStackerCheckReport;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentErrorStackerCheckMonthlyDetail extends BaseFragment {

    String TAG = this.getClass().getName();
    /**
     * This list is static, so it is shared by every instance of this class and is emptied whenever
     * any instance runs onCreate.
     */
    public static List<DataPhotoList> photoDataList = new ArrayList<DataPhotoList>();
    public ArrayList<PhotoEntity> entities = new ArrayList<>();

    TextView txtTitle;
    ImageView imgBack;
    DataCarCheck data;
    /**
     * Position of the group on screen within data.getFinishcheckdata(). It must stay between 0 and
     * size - 1, because setEvents and the listeners call get(index) directly.
     */
    int index;

    TextView stationKeyTextView;
    TextView dateTextView;
    TextView carNoTextView;
    TextView userTextview;
    TextView nameTextview;
    TextInputEditText carNoTextInputEditText;
    Button nextButton;

    RecyclerView recyclerView;
    ErrorStackerCheckDailyAdapter adapter;


    public FragmentErrorStackerCheckMonthlyDetail() {
        // Required empty public constructor
    }


    /**
     * The check goes into the argument bundle under the "data" key and the group position under
     * the "index" key, and onCreate reads both back.
     */
    public static FragmentErrorStackerCheckMonthlyDetail newInstance(DataCarCheck data, int index) {
        FragmentErrorStackerCheckMonthlyDetail frag = new FragmentErrorStackerCheckMonthlyDetail();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("index", index);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            data = (DataCarCheck) arguments.getSerializable("data");
            // getInt returns 0 when the "index" key is absent, so a bundle without it starts at
            // the first group.
            index = arguments.getInt("index");
        }

        photoDataList.clear();
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        Utils.customLogd(new Gson().toJson(data), TAG);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView and the index field outlive a trip to the report page. Coming back
        // therefore shows the group that was reached, not the starting one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stacker_check_monthly_detail, container, false);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);
            nameTextview = rootView.findViewById(R.id.name_textview);
            carNoTextInputEditText = rootView.findViewById(R.id.car_no_textinputedittext);
            nextButton = rootView.findViewById(R.id.next_button);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            setEvents();
        }

        return rootView;
    }


    private void setEvents() {
        // Worked example: with 3 groups and index 2, 3 - 1 equals 2, so the button starts with the
        // finish label. With index 0, it keeps the layout's label until the last group is reached.
        if ((data.getFinishcheckdata().size() - 1) == index) {
            nextButton.setText("完成");
        }
        nameTextview.setText(data.getFinishcheckdata().get(index).getName());
        txtTitle.setText(data.getCartype());

        LocalSet localSet = new LocalSet(getContext());
        if (localSet.getDataLogin() != null &&
                localSet.getDataLogin().getOriginal() != null &&
                localSet.getDataLogin().getOriginal().getData() != null &&
                localSet.getDataLogin().getOriginal().getData().size() > 0) {
            if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }
            if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                userTextview.setText("檢查人員 : " + localSet.getDataLogin().getOriginal().getData().get(0).getName());
            }
        }
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) return;

                getFragmentManager().popBackStack();
            }
        });

        // This listener uses adapter, which is assigned further below. That works because a click
        // can only arrive after setEvents has finished.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) return;
                // On the last item close the page, otherwise advance to the next item
                if ((data.getFinishcheckdata().size() - 1) == index) {
                    getFragmentManager().popBackStack();
                } else {
                    // The pre-increment advances index before the lookup. With 3 groups starting
                    // at index 0, the first tap shows group 1, and the second tap shows group 2
                    // and sets the finish label; a third tap pops the page.
                    adapter.setData(data.getFinishcheckdata().get(++index).getDetail());
                    if ((data.getFinishcheckdata().size() - 1) == index) {
                        nextButton.setText("完成");
                    }
                    nameTextview.setText(data.getFinishcheckdata().get(index).getName());
                    // Scrolls back to the top so the new group starts at its first item rather
                    // than at the previous group's scroll offset.
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        adapter = new ErrorStackerCheckDailyAdapter(getContext(), data.getFinishcheckdata().get(index).getDetail(), new ErrorStackerCheckDailyAdapter.Callback() {
            @Override
            public void onAbnormalClick(int positionInner) {
                // The callback reads the index field when the item is clicked, so after the next
                // button has advanced, it reports the group now on screen; positionInner is the
                // item within that group.
                addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackerCheckReport.newInstance(index, positionInner, data));
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passes 30 as the spacing value between the list's vertical items.
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
