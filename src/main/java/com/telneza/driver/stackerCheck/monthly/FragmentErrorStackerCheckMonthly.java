/*
 * Shows a read-only summary of one monthly vehicle check. onCreate reads the DataCarCheck passed
 * in through newInstance. onCreateView builds the view once and fills it through setEvents with
 * the stored login details, today's date, the car number and one row per finished check group.
 * Tapping a row opens FragmentErrorStackerCheckMonthlyDetail with the same data and that row's
 * index, and the back image pops this fragment off the back stack.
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
import com.telneza.driver.adapter.carCheck.ReportCheckAdapter;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.database.PhotoEntity;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentErrorStackerCheckMonthly extends BaseFragment {

    String TAG = this.getClass().getName();
    /**
     * Because this list is static, every instance of this class shares it, and onCreate empties it
     * each time any instance is created.
     */
    public static List<DataPhotoList> photoDataList = new ArrayList<DataPhotoList>();
    public ArrayList<PhotoEntity> entities = new ArrayList<>();

    TextView txtTitle;
    ImageView imgBack;
    DataCarCheck data;

    TextView stationKeyTextView;
    TextView dateTextView;
    TextView carNoTextView;
    TextView userTextview;
    TextInputEditText carNoTextInputEditText;
    Button sendButton;

    RecyclerView recyclerView;
    ReportCheckAdapter adapter;


    public FragmentErrorStackerCheckMonthly() {
        // Required empty public constructor
    }


    /**
     * Use this factory rather than the constructor, because setEvents needs data to be set. The
     * factory stores the check under the "data" key in the argument bundle, and onCreate reads it
     * back from there.
     */
    public static FragmentErrorStackerCheckMonthly newInstance(DataCarCheck data) {
        FragmentErrorStackerCheckMonthly frag = new FragmentErrorStackerCheckMonthly();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Fragment arguments are restored when the system re-creates the fragment, so reading
            // data from the bundle here keeps it available after re-creation.
            data = (DataCarCheck) arguments.getSerializable("data");
        }

        photoDataList.clear();
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Writes the whole check as JSON through Utils.customLogd each time the fragment resumes.
        Utils.customLogd(new Gson().toJson(data), TAG);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView stays set after the first inflation. Returning to this fragment from the back
        // stack therefore reuses the same views and does not run setEvents again, so the date
        // shown is the one from the first build.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_check_daily, container, false);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);
            carNoTextInputEditText = rootView.findViewById(R.id.car_no_textinputedittext);
            sendButton = rootView.findViewById(R.id.send_button);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            setEvents();
        }

        return rootView;
    }


    private void setEvents() {
        // The send button in this layout is hidden, so the screen offers no send action, and rows
        // only lead to the detail page.
        sendButton.setVisibility(View.GONE);
        txtTitle.setText(data.getCartype());

        LocalSet localSet = new LocalSet(getContext());
        // Each link of the stored login chain is checked for null, and the list for emptiness,
        // before element 0 is read. If any check fails, the station and user labels keep the
        // layout's own text.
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
        // Formats the current time as a four-digit year, two-digit month and two-digit day
        // separated by slashes, using the device's default locale.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) return;

                getFragmentManager().popBackStack();
            }
        });


        adapter = new ReportCheckAdapter(getContext(), new ReportCheckAdapter.CallBack() {
            @Override
            public void onItemClick(int index) {
                // index is the row position the adapter reports. The detail page opens at that
                // group and can step forward from it to the last one.
                addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackerCheckMonthlyDetail.newInstance(data, index));
            }
        });
        // Each element of finishcheckdata becomes one row, and the detail page indexes into this
        // same list.
        adapter.setData(data.getFinishcheckdata());


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passes 30 as the spacing value between the vertically stacked items.
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
