/*
 * onCreate reads the DataCarCheck and empties the shared photo list. On first inflation,
 * onCreateView fills the header, wires the lists and the send button, and loads the template from
 * Room off the main thread. When the template arrives, onItemsLoaded gives each group's detail
 * list to its adapter. Send runs the upload on a plain thread and posts the ResultErrorNo to a
 * main-thread Handler. On success, the Handler copies every collected photo into PhotoEntity rows
 * under the returned error number and pops twice. getCate, group, onItemsLoaded and send are the
 * protected hooks a subclass can change.
 */
package com.telneza.driver.stackerCheck.daily;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telneza.driver.stackerCheck.report.FragmentReportStackerCheck;
import com.telneza.driver.stackerCheck.report.FragmentReportStackerCheckReport;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 堆高機檢查 - 日點檢
 * The daily check of a stacker: the items of the stored "daily" template, before use (item 0) and
 * after use (item 1). An item tapped and given options is abnormal, the others normal. Send uploads
 * the check and queues its photos under the returned error number. The monthly check extends it.
 */
public class FragmentStackerCheckDaily extends BaseFragment {
    protected ImageView imgBack;
    protected TextView txtTitle, stationKeyTextView, dateTextView, carNoTextView, userTextview;
    Button sendButton;
    RecyclerView beforeRecyclerView, afterRecyclerView;
    ReportStackerCheckAdapter beforeAdapter, afterAdapter;
    /**
     * Read from the arguments in onCreate; setHeader and the template lookup both depend on it.
     */
    protected DataCarCheck data;
    /**
     * The template parsed from Room. It stays null until the load succeeds, which is why the send
     * button does nothing before then.
     */
    protected DataItem item;
    /**
     * Cleared and refilled on each successful send, then handed to the activity for storing.
     */
    public ArrayList<PhotoEntity> entities = new ArrayList<>();

    /**
     * The check goes into the arguments as Serializable, so it survives recreation of the
     * fragment.
     */
    public static FragmentStackerCheckDaily newInstance(DataCarCheck data) {
        FragmentStackerCheckDaily newFragment = new FragmentStackerCheckDaily();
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
        // The item screens keep their photos there; a new check starts with none.
        FragmentReportStackerCheck.photoDataList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives while the fragment sits on the back stack. Returning from an item
        // screen therefore reuses the header, listeners and loaded template instead of reloading
        // them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_report_stacker_check_daily, container, false);
            // setHeader reads data, so onCreate must already have read the arguments.
            setHeader();
            sendButton = rootView.findViewById(R.id.send_button);
            beforeRecyclerView = rootView.findViewById(R.id.before_recyclerview);
            afterRecyclerView = rootView.findViewById(R.id.after_recyclerview);
            setEvents();
            // Called after setEvents so the adapters exist; the result is observed on the main
            // thread, so onItemsLoaded runs after this method returns.
            _getItemThread();
        }
        return rootView;
    }

    /**
     * Lists a group's items; a tapped item opens for its options. The monthly check's page lists
     * the group of its current page.
     */
    protected ReportStackerCheckAdapter setList(RecyclerView recyclerView, int list) {
        // item and group(list) are looked up at tap time, so the handler sees the loaded template,
        // and position indexes that group's detail list. For example, list 1 with position 0 opens
        // the first after-use item.
        ReportStackerCheckAdapter adapter = new ReportStackerCheckAdapter(getContext(), new ReportStackerCheckAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                addFragmentFromRight(R.id.layoutRoot, FragmentReportStackerCheckReport.newInstance(
                        item.getItem().get(group(list)).getDetail().get(position), data.getImglimit(),
                        txtTitle.getText().toString(), data.getCar_no()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // setList runs once per RecyclerView here; calling it again on the same view would add a
        // second decoration.
        recyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Binds and fills the check's header, which the monthly check's page shares.
     */
    protected void setHeader() {
        imgBack = rootView.findViewById(R.id.imgBack);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
        dateTextView = rootView.findViewById(R.id.date_textview);
        carNoTextView = rootView.findViewById(R.id.car_no_textview);
        userTextview = rootView.findViewById(R.id.user_textview);
        // The title shows cartype, the same text _getItemThread passes as type_descp when looking
        // up the template.
        txtTitle.setText(data.getCartype());
        LocalSet localSet = new LocalSet(getContext());
        // The first entry of the login data list supplies the station key and the inspector name.
        // Each line keeps its layout text when its value is null.
        if (localSet.getDataLogin() != null && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0) {
            if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }
            if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                userTextview.setText("檢查人員 : " + localSet.getDataLogin().getOriginal().getData().get(0).getName());
            }
        }
        // The device's current date in yyyy/MM/dd form, formatted with the default locale.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + data.getCar_no());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flagged as a rapid repeat is dropped, so the back stack is popped once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setEvents() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a rapid second tap and any tap before the template has loaded, so
                // nothing is sent without the item tree.
                if (Utils.isFastDoubleClick() || item == null) {
                    return;
                }
                updateStackerCheckThread();
            }
        });
        // List 0 shows before use and list 1 after use; the adapters are kept so onItemsLoaded can
        // fill them.
        beforeAdapter = setList(beforeRecyclerView, 0);
        afterAdapter = setList(afterRecyclerView, 1);
    }

    /**
     * The template's category this check shows.
     */
    protected String getCate() {
        // Passed as cate to the Room lookup, so a different category selects a different template
        // row for the same vehicle type.
        return "daily";
    }

    /**
     * The template group that list shows.
     */
    protected int group(int list) {
        // Identity mapping here: list 0 shows template group 0, and list 1 shows group 1.
        return list;
    }

    /**
     * Requires a template with at least two groups; with fewer, get(1) throws.
     */
    protected void onItemsLoaded() {
        beforeAdapter.setData(item.getItem().get(0).getDetail());
        afterAdapter.setData(item.getItem().get(1).getDetail());
    }

    /**
     * Runs on the worker thread started by updateStackerCheckThread and returns the reply
     * directly. A null return is shown as a network error.
     */
    protected ResultErrorNo send(HttpAdapter httpAdapter) {
        return httpAdapter.updateStackerCheckDaily(data, item);
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    Handler updateStackerCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is dropped when the fragment is no longer attached.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultErrorNo result = (ResultErrorNo) msg.obj;
            // Checked in order: no reply, then logout, then status false. Only a reply passing all
            // three reaches the success branch.
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else if (result.isLogout()) {
                getActivityMain().logoutProce();
            } else if (!result.isStatus()) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Every photo in every item screen's list gets the server's error_no before it is
                // copied, so all rows of one send share that number. For example, two lists with 2
                // and 3 photos give 5 entities.
                entities.clear();
                for (DataPhotoList i : FragmentReportStackerCheck.photoDataList) {
                    for (DataPhoto j : i.getPhotoList()) {
                        j.setError_no(result.getData().getError_no());
                        entities.add(j.copyToEntity());
                    }
                }
                getActivityMain()._insertPhotosForStackerCheck(entities);
                // Leaves this screen and the stacker's entry screen.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }
        }
    };

    protected void updateStackerCheckThread() {
        // Shows the loading dialog before the thread starts; the handler's endLoading closes it.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            public void run() {
                // The network call runs here, off the main thread.
                ResultErrorNo result = send(new HttpAdapter(getActivity()));
                // The result travels in obj, null included, back to the main-thread handler.
                Message msg = updateStackerCheckHandler.obtainMessage();
                msg.obj = result;
                updateStackerCheckHandler.sendMessage(msg);
            }
        }).start();
    }

    protected void _getItemThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        // Fetches the newest row matching this category and the check's cartype, querying on the
        // io scheduler and delivering to the main thread.
        AppDatabase.getInstance(getActivityMain()).getItemDao()
                .getItemEntityByCateAndTypeDesc(getCate(), data.getCartype())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ItemEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ItemEntity entity) {
                        // Parses the row's JSON into the item tree, then sets the row's type code
                        // on it.
                        item = new Gson().fromJson(entity.getItem(), DataItem.class);
                        item.setCarType(entity.getType());
                        // The adapters are filled before the dialog closes.
                        onItemsLoaded();
                        getActivityMain().endLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A missing template also ends here, since Room fails a Single with
                        // EmptyResultSetException when the query finds no row. item then stays
                        // null, and send does nothing.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        getActivityMain().endLoading();
                    }
                });
    }
}
