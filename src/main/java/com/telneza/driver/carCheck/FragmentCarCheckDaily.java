/*
 * Shows the daily vehicle check form for one car. It loads a check-item template for the car's
 * type from the local database, marks the items and options that earlier daily checks reported as
 * faulty, and lists them through CheckDailyAdapter. Each item's detail list is used as two
 * entries: index 0 means normal and index 1 means abnormal. The adapter callbacks set these flags,
 * and tapping an abnormal item opens a report screen. On send, every item must have both flags
 * set. The upload runs on a worker thread, and on success the handler stamps the server's error
 * number onto each collected photo, stores the photos and pops back.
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
import com.google.gson.Gson;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.carCheck.CheckDailyAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultErrorNo;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.data.carCheck.DataCarDailyCheck;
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
import java.util.Iterator;
import java.util.List;

public class FragmentCarCheckDaily extends BaseFragment {

    String TAG = this.getClass().getName();

    TextView txtTitle;

    ImageView imgBack;
    RecyclerView recyclerView;
    TextView stationKeyTextView, dateTextView, carNoTextView, userTextview;
    TextInputEditText carNoTextInputEditText;

    Button sendButton;

    /**
     * Being static, this list outlives any one fragment instance. onCreate clears it so photos
     * from an earlier form do not leak into a new one. Entries are matched to items through their
     * error id.
     */
    public static List<DataPhotoList> photoDataList = new ArrayList<>();
    /**
     * Rebuilt from photoDataList on each successful send, just before it is handed to the activity
     * for storage.
     */
    public ArrayList<PhotoEntity> entities = new ArrayList<>();

    /**
     * The car record passed in through newInstance. It supplies the car type, car number, image
     * limit and earlier daily-check results, and it is uploaded together with item.
     */
    DataCarCheck data;
    /**
     * Stays null until the database load succeeds. The send button ignores taps while it is null.
     */
    DataItem item;

    /**
     * The record travels as a Serializable argument under the key "data", which onCreate reads
     * back.
     */
    public static FragmentCarCheckDaily newInstance(DataCarCheck data) {
        FragmentCarCheckDaily newFragment = new FragmentCarCheckDaily();
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        newFragment.setArguments(b);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            data = (DataCarCheck) bundle.getSerializable("data");
        }
        photoDataList.clear();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        Log.v(TAG, "onResume: gson.toJson(data) : " + new Gson().toJson(data));

        Utils.customLogd(new Gson().toJson(item), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is only inflated while rootView is null. When the fragment comes back, the
        // existing view, its listeners and the loaded template are reused and the template is not
        // reloaded.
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
            // The load starts before setEvents builds the adapter. Its result is delivered on the
            // main thread, so onSuccess can only run after this method has returned and adapter
            // has been assigned.
            _getItemThread();
            setEvents();
        }

        return rootView;
    }

    CheckDailyAdapter adapter;

    private void setEvents() {
        txtTitle.setText(data.getCartype());
        LocalSet localSet = new LocalSet(getContext());
        // The first entry of the stored login data supplies the station key and the inspector
        // name. If either is missing, that label keeps its layout text.
        if (localSet.getDataLogin() != null &&
                localSet.getDataLogin().getOriginal() != null &&
                localSet.getDataLogin().getOriginal().getData() != null &&
                localSet.getDataLogin().getOriginal().getData().size() > 0) {
            if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                stationKeyTextView.setText("站所代號 " +
                        localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }
            if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                userTextview.setText("檢查人員 : "+
                        localSet.getDataLogin().getOriginal().getData().get(0).getName());
            }
        }
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same guard keeps one tap from starting two uploads; with no template loaded
                // there is nothing to send.
                if (Utils.isFastDoubleClick() || item == null) {
                    return;
                }
                Utils.customLogd(new Gson().toJson(item), TAG);
                // The template load fills defaults only for options, not for the two detail
                // entries. Until the user marks an item as normal or abnormal, its entries stay
                // null and sending is blocked with a toast.
                for (DataItemLayer1 datum : item.getItem()) {
                    if (datum.getDetail().get(0).getChecked() == null ||
                            datum.getDetail().get(1).getChecked() == null) {
                        Toast.makeText(getActivity(), "每一項都需選擇", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                updateCarCheckDailyThread(true);
            }
        });

        adapter = new CheckDailyAdapter(getContext(), new CheckDailyAdapter.CallBack() {
            @Override
            public void onAbnormalClick(int position) {
                // Opens the report for the tapped row with the whole item, the car's image limit,
                // the title text (the car type set above) and the car number.
                addFragmentFromRight(
                        R.id.layoutRoot,
                        FragmentCarCheckReport.newInstance(
                                position,
                                item,
                                data.getImglimit().intValue(),
                                txtTitle.getText().toString(),
                                data.getCar_no()));
            }
            @Override
            public void onAbnormalCheck(int position, boolean check) {
                // check true means abnormal: entry 0 becomes "N" and entry 1 becomes "Y".
                // Returning an item to normal reverses the flags.
                if (check) {
                    item.getItem().get(position).getDetail().get(0).setChecked("N");
                    item.getItem().get(position).getDetail().get(1).setChecked("Y");
                } else {
                    item.getItem().get(position).getDetail().get(0).setChecked("Y");
                    item.getItem().get(position).getDetail().get(1).setChecked("N");
                    // drop photos already taken for this item
                    Iterator<DataPhotoList> iterator = photoDataList.iterator();
                    while (iterator.hasNext()) {
                        DataPhotoList temp = iterator.next();
                        // The ids are compared through intValue() rather than as boxed objects,
                        // which would test identity. For example, for an item with id 12, every
                        // photo list whose error_id is 12 is removed.
                        if (temp.getError_id().intValue() == item.getItem().get(position).getId().intValue()) {
                            iterator.remove();
                        }
                    }
                    // Once its photos are gone, the abnormal entry no longer reports having
                    // images.
                    item.getItem().get(position).getDetail().get(1).setHaveimg("N");
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * results posted from the worker thread are handled there.
     */
    Handler updateCarCheckDailyHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The loading dialog is closed first, so it ends on every outcome, including a
                // null result.
                getActivityMain().endLoading();
                ResultErrorNo result = (ResultErrorNo) msg.obj;
                // A null result is treated as a network failure.
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                    } else if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "handleMessage: "+result.getMessage());
                    } else {
                        // Every photo in every list gets the error number from the response. For
                        // example, lists holding 3 photos and 1 photo yield 4 entities, all
                        // carrying the same error number.
                        entities.clear();
                        for (DataPhotoList i : photoDataList) {
                            for (DataPhoto j : i.getPhotoList()) {
                                j.setError_no(result.getData().getError_no());
                                entities.add(j.copyToEntity());
                            }
                        }
                        getActivityMain()._insertPhotosForCarCheck(entities);
                        // Two pops remove this form and the back-stack entry beneath it.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * The HTTP call blocks, so it runs off the main thread and hands its result to
     * updateCarCheckDailyHandler in a Message.
     */
    private void updateCarCheckDailyThread(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // item carries the normal and abnormal flags and the old-error markings set on
                // this screen.
                final ResultErrorNo result = httpAdapter.updateCarCheckDaily(data, item);
                Message message = updateCarCheckDailyHandler.obtainMessage();
                message.obj = result;
                updateCarCheckDailyHandler.sendMessage(message);
            }
        }).start();
    }

    private void _getItemThread() {
        Log.d(TAG, "_getItemThread: data.getCartype() "+data.getCartype());
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getInstance(getActivityMain());
                // Looks up the template whose category is "daily" for this car type. The Single is
                // subscribed on the io scheduler and its result is observed on the main thread, so
                // the callbacks can touch views.
                db.getItemDao().getItemEntityByCateAndTypeDesc("daily",data.getCartype())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<com.telneza.driver.database.ItemEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                            @Override
                            public void onSuccess(ItemEntity entity) {
                                // The template is stored as a JSON string, and the car type is
                                // taken from the row, not from the JSON.
                                item = new Gson().fromJson(entity.getItem(), DataItem.class);
                                item.setCarType(entity.getType());
                                // mark items and options that were reported abnormal before
                                for (DataCarDailyCheck i : data.getDailycheck()) {
                                    for (DataItemLayer1 j : item.getItem()) {
                                        // For example, an earlier check with id 5 and error_id 7
                                        // marks item 5's abnormal entry as an old error, copies
                                        // its remark, sets newremark to "N", and flags the option
                                        // whose error id is 7.
                                        if (i.getId().intValue() == j.getId().intValue()) {
                                            j.getDetail().get(1).setM_olderror("Y");
                                            j.getDetail().get(1).setRemark(i.getRemark());
                                            j.getDetail().get(1).setNewremark("N");
                                            // When an earlier check has no error id, only the item
                                            // is marked, not any option.
                                            if(i.getError_id() != null) {
                                                for (DataItemLayer3 k : j.getDetail().get(1).getOptions()) {
                                                    if (i.getError_id().intValue() == k.getError_id().longValue()) {
                                                        k.setOlderror("Y");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Anything left unmarked defaults to "N", so the adapter sees no
                                // null old-error or checked flags on the abnormal entry's options.
                                for (DataItemLayer1 i : item.getItem()) {
                                    if (i.getDetail().get(1).getM_olderror() == null) {
                                        i.getDetail().get(1).setM_olderror("N");
                                    }
                                    for (DataItemLayer3 k : i.getDetail().get(1).getOptions()) {
                                        if (k.getChecked() == null) {
                                            k.setChecked("N");
                                        }
                                        if (k.getOlderror() == null) {
                                            k.setOlderror("N");
                                        }
                                    }
                                }
                                adapter.setData(item.getItem());
                                getActivityMain().endLoading();
                            }
                            @Override
                            public void onError(Throwable e) {
                                // On failure item stays null, so the send button keeps ignoring
                                // taps.
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                getActivityMain().endLoading();
                            }
                        });
            }
        }).start();
    }

}
