/*
 * Shows a vehicle's inspection report and uploads it. It takes a serialized DataCarCheck argument
 * and fills the header from the login stored in LocalSet. The first time the view is inflated,
 * _getItemThread loads the item template from the local database, sets null option flags to "N"
 * and passes the items to ReportCheckAdapter; tapping a row opens FragmentReportCarCheckReport.
 * The send button posts data and item over HTTP on a worker thread. A main-thread Handler then
 * stamps every photo in the static photoDataList with the returned error number, queues the photos
 * for insert and pops two back-stack entries.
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

import com.google.gson.Gson;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.carCheck.ReportCheckAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultErrorNo;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.data.item.DataItem;
import com.telneza.driver.data.item.DataItemLayer1;
import com.telneza.driver.data.item.DataItemLayer3;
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

public class FragmentReportCarCheck extends BaseFragment {
    String TAG = this.getClass().getName();

    TextView txtTitle;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView carNoTextView;
    TextView userTextview;

    Button sendButton;

    RecyclerView recyclerView;
    ImageView imgBack;

    DataCarCheck data;
    DataItem item;
    ReportCheckAdapter adapter;
    /**
     * Rebuilt on each successful send and cleared first, so a repeated send does not add the same
     * photos twice.
     */
    public ArrayList<PhotoEntity> entities = new ArrayList<>();
    /**
     * Static, so one list is shared by every instance of this fragment. onCreate empties it and
     * the send handler reads it.
     */
    public static List<DataPhotoList> photoDataList = new ArrayList<>();

    /**
     * Stores data under the "data" key. onCreate reads it back from the arguments, which survive
     * recreation of the fragment.
     */
    public static FragmentReportCarCheck newInstance(DataCarCheck data) {

        Bundle args = new Bundle();
        args.putSerializable("data", data);
        FragmentReportCarCheck fragment = new FragmentReportCarCheck();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (DataCarCheck) bundle.getSerializable("data");
        }
        // Drops photos gathered for an earlier report, because the static list outlives this
        // instance.
        photoDataList.clear();
    }
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        Utils.customLogd(new Gson().toJson(data), TAG);
        Utils.customLogd(new Gson().toJson(item), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the load is started only while rootView is null. A kept view is
        // returned as is, so item is not reloaded and the list is not rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_report_car_check_daily, container, false);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);

            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);

            sendButton = rootView.findViewById(R.id.send_button);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            setEvents();
            _getItemThread();

        }
        return rootView;
    }

    private void setEvents() {
        // Requires data to be non-null. It is only set when the arguments carried a "data" entry.
        txtTitle.setText(data.getCartype());

        LocalSet localSet = new LocalSet(getContext());
        // Each level of the stored login may be missing. Only the first entry of the login data is
        // used, and a label stays at its layout text when a value is absent.
        if (localSet.getDataLogin() != null){
            if (localSet.getDataLogin().getOriginal() != null){
                if (localSet.getDataLogin().getOriginal().getData() != null){
                    if (localSet.getDataLogin().getOriginal().getData().size() > 0){
                        if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null){
                            stationKeyTextView.setText("站所代號 "+localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
                        }
                        if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null){
                            userTextview.setText("檢查人員 : "+localSet.getDataLogin().getOriginal().getData().get(0).getName());
                        }
                    }
                }
            }
        }
        // The device's current day in the default locale and time zone, formatted as yyyy/MM/dd.
        dateTextView.setText("日期 "+new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : "+ data.getCar_no());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap in quick succession is ignored, so one tap cannot pop the back
                // stack twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Utils.customLogd(new Gson().toJson(data), TAG);
                // Always asks for the loading dialog. The handler closes it whatever the outcome.
                updateCarCheckDailyThread(true);
            }
        });

        adapter = new ReportCheckAdapter(getContext(), new ReportCheckAdapter.CallBack() {
            @Override
            public void onItemClick(int index) {
                // Passes the tapped row index, the loaded item, the photo limit from data, the
                // title and the car number. item is still null if the database load has not
                // finished, and getImglimit must be non-null for intValue.
                addFragmentFromRight(R.id.layoutRoot,FragmentReportCarCheckReport.newInstance(index,item,data.getImglimit().intValue(),txtTitle.getText().toString(),data.getCar_no()));

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void updateCarCheckDailyThread(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // Blocking network call, so it runs off the main thread. The result is then handed
                // to the handler, which runs on the main thread. A null result is reported as an
                // internet error.
                ResultErrorNo result = httpAdapter.updateCarCheckReport(data, item);
                Message msg = updateCarCheckDailyHandler.obtainMessage();
                msg.obj = result;
                updateCarCheckDailyHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * fragment. All UI work for the send result happens there.
     */
    Handler updateCarCheckDailyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown while handling the reply is caught and dropped, so the dialog
            // may already be closed with no message shown.
            try {
                getActivityMain().endLoading();
                ResultErrorNo result = (ResultErrorNo) msg.obj;
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Logout is checked before status, so an expired session ends in logoutProce
                    // and not in a toast.
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                        return;
                    }
                    if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "handleMessage: "+result.getMessage());
                    } else {//全部加入db
                        // On success, every photo in every list gets the server's error_no before
                        // it is converted to an entity, which ties the stored photos to this
                        // report.
                        entities.clear();
                        for (DataPhotoList i : photoDataList) {
                            for (DataPhoto j : i.getPhotoList()) {
                                j.setError_no(result.getData().getError_no());
                                entities.add(j.copyToEntity());
                            }
                        }

                        getActivityMain()._insertPhotosForCarCheck(entities);
                        // Two pops leave this report and also the entry beneath it on the back
                        // stack.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                }
            } catch (Exception e) {

            }
        }
    };




    private void _getItemThread() {
        Log.d(TAG, "_getItemThread:");
        // Opens the dialog here. Both onSuccess and onError close it.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // subscribeOn already moves the query to the io scheduler, so the raw thread only
                // subscribes. observeOn delivers the result on the main thread, where the adapter
                // and toasts can be touched.
                AppDatabase.getInstance(getActivityMain()).getItemDao()
                        .getItemEntityByCateAndTypeDesc("error_report", data.getCartype())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ItemEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ItemEntity itemEntity) {
                                Log.d(TAG, "_getItemThread onSuccess: " + itemEntity);
                                // The template is stored as a JSON string in the entity. The car
                                // type is copied from the entity's type column onto the parsed
                                // object.
                                item = new Gson().fromJson(itemEntity.getItem(), DataItem.class);
                                item.setCarType(itemEntity.getType());
                                for (DataItemLayer1 i : item.getItem()) {
                                    // Only the first detail of each top-level item has its options
                                    // normalized, and that detail must exist.
                                    for (DataItemLayer3 j : i.getDetail().get(0).getOptions()) {
                                        // Unset flags become "N", so the adapter and the later
                                        // upload see an explicit value instead of null.
                                        if (j.getChecked() == null) {
                                            j.setChecked("N");
                                        }
                                        if (j.getOlderror() == null){
                                            j.setOlderror("N");
                                        }
                                    }
                                }
                                adapter.setData(item.getItem());
                                getActivityMain().endLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "_getItemThread onError: ");
                                // On failure item stays null, and the adapter keeps whatever data
                                // it already had.
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                getActivityMain().endLoading();
                            }
                        });

            }
        }).start();
    }
}
