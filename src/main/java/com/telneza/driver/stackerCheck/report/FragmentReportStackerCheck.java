/*
 * Shows the daily check report for one vehicle and sends it. The vehicle arrives as a serialized
 * argument, and the "daily" checklist for its car type is read from AppDatabase through an RxJava
 * Single, parsed from JSON into a DataItem, and split so that error lists 0 and 1 fill two
 * adapters. Tapping a row opens a detail fragment for that entry. Sending posts data and item on a
 * worker thread, then a Handler reads the result, stamps the returned error number onto every
 * photo in the static photoDataList, stores them and pops two back stack entries.
 */
package com.telneza.driver.stackerCheck.report;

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

import com.google.gson.Gson;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.stackerCheck.ReportStackerCheckAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultErrorNo;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.data.item.DataItem;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.database.ItemEntity;
import com.telneza.driver.database.PhotoEntity;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 堆高機檢查 - 檢查報告
 */
public class FragmentReportStackerCheck extends BaseFragment {
    String TAG = this.getClass().getName();
    TextView txtTitle;
    ImageView imgBack;
    RecyclerView beforeRecyclerView;
    RecyclerView afterRecyclerView;
    Button sendButton;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView userTextview;
    ReportStackerCheckAdapter beforeAdapter;
    ReportStackerCheckAdapter afterAdapter;
    TextView carNoTextView;
    DataCarCheck data; //車輛資訊
    /**
     * Stays null until the database query in _getItemThread succeeds; the row callbacks and the
     * send request both read it.
     */
    DataItem item;
    // db
    public ArrayList<PhotoEntity> entities = new ArrayList<>();
    /**
     * Static, so one list is shared by every instance and outlives the fragment; onCreate clears
     * it so each new report screen starts empty.
     */
    public static List<DataPhotoList> photoDataList = new ArrayList<>();


    /**
     * Stores the vehicle under the "data" key, which onCreate reads back, so the fragment gets its
     * vehicle through arguments rather than a constructor.
     */
    public static FragmentReportStackerCheck newInstance(DataCarCheck data) {
        FragmentReportStackerCheck newFragment = new FragmentReportStackerCheck();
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
        // Clearing here drops photos left in the shared static list by an earlier report screen
        // before this one collects its own.
        photoDataList.clear();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // item is filled asynchronously, so on the first resume this usually logs null.
        Utils.customLogd(new Gson().toJson(data), TAG);
        Utils.customLogd(new Gson().toJson(item), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation, so view lookup, listeners and the database
        // query run only the first time and the adapters keep their rows when the user returns
        // from a detail screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_report_stacker_check_daily, container, false);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);
            sendButton = rootView.findViewById(R.id.send_button);
            beforeRecyclerView = rootView.findViewById(R.id.before_recyclerview);
            afterRecyclerView = rootView.findViewById(R.id.after_recyclerview);
            setEvents();
            _getItemThread();
        }
        return rootView;
    }

    private void setEvents() {
        // Needs data to be non-null, which holds only when the fragment was built through
        // newInstance.
        txtTitle.setText(data.getCartype());
        LocalSet localSet = new LocalSet(getContext());
        // Each level of the login chain may be null, so every step is checked, and only the first
        // entry of the data list supplies the station key and the inspector name.
        if (localSet.getDataLogin() != null) {
            if (localSet.getDataLogin().getOriginal() != null) {
                if (localSet.getDataLogin().getOriginal().getData() != null) {
                    if (localSet.getDataLogin().getOriginal().getData().size() > 0) {
                        if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                            stationKeyTextView.setText("站所代號 " +
                                    localSet.getDataLogin().getOriginal().getData().get(0).getS_key()
                            );
                        }
                        if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                            userTextview.setText("檢查人員 : " +
                                    localSet.getDataLogin().getOriginal().getData().get(0).getName()
                            );
                        }
                    }
                }
            }
        }
        // Uses the device clock at view creation; the pattern yields a four-digit year followed by
        // a two-digit month and day.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too closely, so one press cannot pop
                // two screens.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard keeps a double tap from sending the report twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Utils.customLogd(new Gson().toJson(data), TAG);
                updateStackerCheckDailyThread(true);
            }
        });
        // The before list maps to error list index 0 and the after list to index 1; a row position
        // indexes the same detail list that was passed to setData, so positions line up.
        beforeAdapter = new ReportStackerCheckAdapter(getContext(), new ReportStackerCheckAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                addFragmentFromRight(R.id.layoutRoot, FragmentReportStackerCheckReport.newInstance(
                        item.getErrorlist().get(0).getDetail().get(position),
                        data.getImglimit(),
                        txtTitle.getText().toString(),
                        data.getCar_no()
                ));
            }
        });
        beforeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        beforeRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        beforeRecyclerView.setAdapter(beforeAdapter);
        afterAdapter = new ReportStackerCheckAdapter(getContext(), new ReportStackerCheckAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Index 1 matches the list given to afterAdapter in onSuccess.
                addFragmentFromRight(R.id.layoutRoot, FragmentReportStackerCheckReport.newInstance(
                        item.getErrorlist().get(1).getDetail().get(position),
                        data.getImglimit(),
                        txtTitle.getText().toString(),
                        data.getCar_no()
                ));
            }
        });
        afterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        afterRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        afterRecyclerView.setAdapter(afterAdapter);

    }

    /**
     * A Handler built without a Looper binds to the thread constructing the fragment, normally the
     * main thread, which lets handleMessage touch views and show toasts.
     */
    Handler updateStackerCheckDailyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Ends the loading dialog first so it closes whatever the outcome.
                getActivityMain().endLoading();
                ResultErrorNo result = (ResultErrorNo) msg.obj;
                // A null result from the HTTP call is reported as a network error.
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // A logout flag takes precedence over status, so the photos are not stored.
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                        return;
                    }
                    if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "handleMessage: " + result.getMessage());
                    } else {
                        // Cleared before rebuilding so entities from an earlier send attempt are
                        // not inserted again.
                        entities.clear();
                        for (DataPhotoList i : photoDataList) {
                            for (DataPhoto j : i.getPhotoList()) {
                                // Each photo gets the error number the server returned for this
                                // report, linking the stored photos to it; for example, two lists
                                // with three photos each yield six entities sharing one number.
                                j.setError_no(result.getData().getError_no());
                                entities.add(j.copyToEntity());
                            }
                        }
                        getActivityMain()._insertPhotosForStackerCheck(entities);
                        // Two pops remove this screen and the back stack entry beneath it.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * The flag only decides whether the loading dialog opens; the single caller passes true, and
     * the handler always ends the dialog.
     */
    private void updateStackerCheckDailyThread(boolean showLoadingDialog) {
        if (showLoadingDialog)
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // The network call runs off the main thread, and its result, possibly null, is
                // passed back through a Message so the UI work happens in the handler.
                ResultErrorNo result = httpAdapter.updateStackerCheckReport(data, item);
                Message msg = updateStackerCheckDailyHandler.obtainMessage();
                msg.obj = result;
                updateStackerCheckDailyHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    private void _getItemThread() {
        Log.d(TAG, "_getItemThread: data.getCartype() : " + data.getCartype());
        // This dialog is closed in both onSuccess and onError.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The extra Thread only subscribes: subscribeOn(io) runs the query and
                // observeOn(mainThread) delivers the callbacks, so the adapters and toasts are
                // touched on the main thread.
                AppDatabase.getInstance(getActivityMain())
                        .getItemDao().getItemEntityByCateAndTypeDesc("daily", data.getCartype())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ItemEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ItemEntity entity) {
                                Log.d(TAG, "_getItemThread onSuccess: " + entity);
                                // The entity keeps the checklist as JSON text, which Gson turns
                                // back into a DataItem.
                                item = new Gson().fromJson(entity.getItem(), DataItem.class);
                                // The car type is copied from the entity's type column onto the
                                // parsed item before it is sent.
                                item.setCarType(entity.getType());
                                // Reads indices 0 and 1, so the stored checklist must contain at
                                // least two error lists.
                                beforeAdapter.setData(item.getErrorlist().get(0).getDetail());
                                afterAdapter.setData(item.getErrorlist().get(1).getDetail());
                                getActivityMain().endLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "_getItemThread onError: ");
                                // A failed query leaves item null and both lists empty.
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                getActivityMain().endLoading();
                            }
                        });
            }
        });
        thread.start();
    }

}
