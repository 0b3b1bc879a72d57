/*
 * Shows the stacker check entry screen for one vehicle: the car number, the mileage input, the
 * station key, today's date and a list of past error reports. The data object and car number come
 * in through newInstance arguments, are read back in onCreate, and are used by setEvents once the
 * view is inflated. The daily, monthly and report buttons each write the edited car number into
 * the shared daily or monthly object. They then open the next fragment, choosing an editable check
 * screen or a read-only error screen from that object's getShowcheckview flag. The daily path
 * first checks the typed hours against the previous reading and the limit.
 */
package com.telneza.driver.stackerCheck;

import android.os.Bundle;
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
import com.telneza.driver.adapter.carCheck.ErrorReportHistoryAdapter;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.stackerCheck.DataStackerCheck;
import com.telneza.driver.stackerCheck.daily.FragmentErrorStackCheckerDaily;
import com.telneza.driver.stackerCheck.daily.FragmentStackerCheckDaily;
import com.telneza.driver.stackerCheck.monthly.FragmentErrorStackerCheckMonthly;
import com.telneza.driver.stackerCheck.monthly.FragmentStackerCheckMonthly;
import com.telneza.driver.stackerCheck.report.FragmentReportStackerCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;
import com.telneza.driver.view.RemindDialogFragment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentStackerCheckDetail extends BaseFragment {

    String TAG = getClass().getName();

    ImageView imgBack;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView lastMileTextView;
    TextInputEditText carNoTextInputEditText;
    TextInputEditText mileTextInputEditText;
    Button dailyButton;
    Button monthlyButton;
    Button reportButton;
    RecyclerView recyclerView;
    ErrorReportHistoryAdapter adapter;

    DataStackerCheck data;
    String carNo;

    /**
     * Passes both values through the arguments Bundle rather than setters, so the framework can
     * rebuild the fragment through the empty constructor and onCreate still finds them.
     */
    public static FragmentStackerCheckDetail newInstance(DataStackerCheck data, String carNo) {
        FragmentStackerCheckDetail fragment = new FragmentStackerCheckDetail();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("carNo",carNo);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentStackerCheckDetail(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // data and carNo are filled only from arguments that newInstance put in; setEvents reads
        // data without a null check, so the fragment must be created through newInstance.
        Bundle args = getArguments();
        if (args != null) {
            data = (DataStackerCheck) args.getSerializable("data");
            carNo = args.getString("carNo");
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
        // Inflation and setEvents run only while rootView is null. When the fragment comes back
        // from the back stack, the same view is returned, so listeners and item decorations are
        // not added a second time.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_stacker_check_detail, container, false);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            stationKeyTextView = (TextView) rootView.findViewById(R.id.station_key_textview);
            dateTextView = (TextView) rootView.findViewById(R.id.date_textview);
            lastMileTextView = (TextView) rootView.findViewById(R.id.last_mile_textview);
            carNoTextInputEditText = (TextInputEditText) rootView.findViewById(R.id.car_no_textinputedittext);
            mileTextInputEditText = (TextInputEditText) rootView.findViewById(R.id.mile_textinputedittext);
            dailyButton = (Button) rootView.findViewById(R.id.daily_button);
            monthlyButton = (Button) rootView.findViewById(R.id.monthly_button);
            reportButton = (Button) rootView.findViewById(R.id.report_button);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            setEvents();
        }
        return rootView;
    }

    private void setEvents(){
        carNoTextInputEditText.setText(carNo);
        // The previous after-check mileage is shown only when it is non-null and its integer part
        // is non-zero, so a stored 0.5 has intValue 0 and leaves the field blank.
        mileTextInputEditText.setText((data.getDaily().getMilageafter() != null && data.getDaily().getMilageafter().intValue() != 0) ? data.getDaily().getMilageafter() + "" : "");

        // When the daily check view is not shown, hour entry is locked and the daily button is
        // relabelled to open the details. Otherwise the daily check is still pending, so the
        // report button is hidden.
        if (!data.getDaily().getShowcheckview()){ //控制時數輸入
            mileTextInputEditText.setFocusable(false);
            dailyButton.setText("查看日點檢明細");
        }
        else{ //未完成日點檢，隱藏回報按鈕
            reportButton.setVisibility(View.GONE);
        }

        if (!data.getMonthly().getShowcheckview()){
            monthlyButton.setText("查看月點檢明細");
        }

        if (data.getDaily().getMilagebefore() != null)
            lastMileTextView.setText("上一次累計時數 " + data.getDaily().getMilagebefore() + " H");
        // The station key appears only when every link from the login data down to the first
        // entry's key is present. Otherwise the text view keeps its layout text.
        LocalSet localSet = new LocalSet(getContext());
        if (localSet.getDataLogin() != null
                && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0
                && localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null){
            stationKeyTextView.setText("站所代號 "+localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }
        // The date is the device's current date at view creation, not a value taken from data.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));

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

        dailyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // The car number is written into the same daily object that is handed to the next
                // fragment, so that screen sees the edited value.
                data.getDaily().setCar_no(carNoTextInputEditText.getText().toString().trim());

                if (data.getDaily().getShowcheckview()){

                    // Input that is not a plain number, empty included, stops here because the
                    // BigDecimal parsing below needs a number.
                    if (!mileTextInputEditText.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")){
                        Toast.makeText(getActivity(), "請填入時數", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The value is stored before the range checks below, so the daily object keeps
                    // the typed hours even when the check rejects them or the dialog is cancelled.
                    data.getDaily().setMilageafter(new BigDecimal(mileTextInputEditText.getText().toString().trim()));


                    // Example with a previous reading of 100 H and a limit of 12: below 100 is
                    // rejected, 100 to 112 opens the daily check directly, and above 112 asks for
                    // confirmation first. Both bounds are inclusive. With no previous reading it
                    // opens directly.
                    if (data.getDaily().getMilagebefore() != null && new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getDaily().getMilagebefore()) < 0){
                        Toast.makeText(getContext(), "時數不可以低於上次時數!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Because && binds tighter than ||, a missing previous reading passes on its
                    // own. Otherwise both bounds against previous plus limit must hold.
                    if (data.getDaily().getMilagebefore() == null || new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getDaily().getMilagebefore()) >= 0
                            && new BigDecimal(mileTextInputEditText.getText().toString().trim()).compareTo(data.getDaily().getMilagebefore().add(new BigDecimal(data.getDaily().getMilagelimit()))) <= 0){
                        addFragmentFromRight(R.id.layoutRoot, FragmentStackerCheckDaily.newInstance(data.getDaily()));
                    }
                    else{ //超過上限時數需要跳警告dialog
                        // Confirming opens the same daily check screen as the in-range case, while
                        // cancelling leaves the user on this screen with the hours already stored.
                        RemindDialogFragment f = RemindDialogFragment.newInstance("時數異常，是否繼續?");
                        f.setOnConfirmListener(new RemindDialogFragment.OnConfirmListener() {
                            @Override
                            public void onConFirm() {
                                addFragmentFromRight(R.id.layoutRoot, FragmentStackerCheckDaily.newInstance(data.getDaily()));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        f.show(getFragmentManager(),f.getClass().getName());
                    }

                }
                else{
                    // When the daily check view is not shown, the daily data goes to the read-only
                    // daily error screen instead of the editable check.
                    addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackCheckerDaily.newInstance(data.getDaily()));
                }
            }
        });

        // The monthly path has no hour validation: it only copies the car number and then branches
        // on the monthly object's own getShowcheckview flag.
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                data.getMonthly().setCar_no(carNoTextInputEditText.getText().toString().trim());
                if (data.getMonthly().getShowcheckview()){
                    addFragmentFromRight(R.id.layoutRoot, FragmentStackerCheckMonthly.newInstance(data.getMonthly()));
                }
                else{
                    addFragmentFromRight(R.id.layoutRoot, FragmentErrorStackerCheckMonthly.newInstance(data.getMonthly()));
                }
            }
        });

        // This button is visible only when the daily check view is not shown (see the branch
        // above), and it reports against the daily object.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                data.getDaily().setCar_no(carNoTextInputEditText.getText().toString().trim());
                addFragmentFromRight(R.id.layoutRoot, FragmentReportStackerCheck.newInstance(data.getDaily()));
            }
        });

        // The history list is built from the daily object's lasterror data, laid out vertically
        // with a 30 margin between items.
        adapter = new ErrorReportHistoryAdapter(getContext(), data.getDaily().getLasterror());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
