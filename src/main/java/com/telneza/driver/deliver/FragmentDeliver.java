/*
 * Lists the driver's delivery missions in a pull-to-refresh list filtered by three status tabs,
 * and lets the driver dispatch or send a mission, open its detail or map, call a number, or add a
 * new mission. Every server call runs on a fresh Thread through HttpAdapter and posts its result
 * to a Handler, which updates the views on the main thread. A successful dispatch or send triggers
 * a reload, and each load replaces workList and workAD and then reapplies statusKey. On every
 * resume the list reloads, the location receivers are registered and GPSService is started when
 * checkGPS returns true.
 */
package com.telneza.driver.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.Gps.GPSService;
import com.telneza.driver.R;
import com.telneza.driver.adapter.DlvListAdapter;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultDlvGet;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.dialog.DialogSendCar;
import com.telneza.driver.utils.Utils;

import java.util.List;

public class FragmentDeliver extends BaseFragment {
    String TAG = getClass().getName();

    ImageView imgBack;
    TextView txtTypeNone;
    TextView txtTypeSending;
    TextView txtTypeComplete;
    /**
     * Replaced wholesale on each successful load; the add and detail-failure callbacks edit it in
     * place and then notify workAD.
     */
    List<DataDlvGet> workList;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    /**
     * Null until the first successful load, and rebuilt rather than updated on each load after
     * that.
     */
    DlvListAdapter workAD;
    /**
     * ordNo, when non-empty after a load, names an order whose detail opens on its own; it is
     * cleared to "" after that one use. stationCD is passed only to that auto-opened detail.
     */
    String ordNo, stationCD;
    /**
     * Tag of the selected tab, passed to the adapter's filter; it is set from txtTypeNone in
     * onCreateView.
     */
    String statusKey = "";

    /**
     * ordNo must be non-null: getDataHandler calls ordNo.length(), and a NullPointerException
     * there is caught and the whole loaded result is dropped.
     */
    public static FragmentDeliver newInstance(String ordNo, String stationCD) {
        FragmentDeliver newFragment = new FragmentDeliver();
        newFragment.ordNo = ordNo;
        newFragment.stationCD = stationCD;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the same rootView, so tab selection,
        // tags and listeners are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver, container, false);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            txtTypeNone = (TextView) rootView.findViewById(R.id.txtTypeNone);
            txtTypeSending = (TextView) rootView.findViewById(R.id.txtTypeSending);
            txtTypeComplete = (TextView) rootView.findViewById(R.id.txtTypeComplete);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
            listView = (ListView) rootView.findViewById(R.id.listView);
            rootView.findViewById(R.id.txtAdd).setOnClickListener(v -> goAddDeliver());

            // Each tab's tag is the status key it filters by; setTypeSelect copies the clicked
            // tab's tag into statusKey.
            txtTypeNone.setTag("UNTREATED");
            // Dispatched missions are on their way too, and the send action is offered there.
            txtTypeSending.setTag("DISPATCHED,SEND");
            txtTypeComplete.setTag("FINISHED");
            // The first tab starts selected, so that statusKey and the highlighted tab agree
            // before any click.
            txtTypeNone.setSelected(true);
            statusKey = txtTypeNone.getTag().toString();

            // Needs every view above to be found first, since it attaches listeners to them.
            setEvents();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // Reloads on every resume and shows the loading dialog, which getDataHandler closes.
        getDataThread(true);

        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        // Both actions are registered, but onReceive acts only on
        // LocationManager.PROVIDERS_CHANGED_ACTION, so the second one is ignored there.
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
        getActivityMain().registerReceiver(locationSwitchStateReceiver, intentFilter);

        // Hands the activity's mBroadcast the app's own "com.telneza.driver.gps" broadcasts.
        getActivityMain().registerReceiver(getActivityMain().mBroadcast,
                new IntentFilter("com.telneza.driver.gps"));

        // If GPS is off now, the service is not started here; locationSwitchStateReceiver starts
        // it once the provider is switched on.
        if (getActivityMain().checkGPS())
            getActivityMain().startService(
                    new Intent(getActivityMain(), GPSService.class));

        getActivityMain().setLocationRecevier(locationSwitchStateReceiver);
    }

    private BroadcastReceiver locationSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: 123");
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
                // Reads the provider's current state from LocationManager instead of taking it
                // from the intent.
                boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGPSEnable) {
                    getActivityMain().startService(
                            new Intent(getActivityMain(), GPSService.class));
                } else {
                    // The boolean result is not used here; the call is made only for what checkGPS
                    // does itself.
                    getActivityMain().checkGPS();
                    Log.d(TAG, "onReceive: disable");
                }
            }
        }
    };

    private void getData(){
    }

    /**
     * A Handler built with no Looper binds to the thread that creates it, the main thread for this
     * fragment, so handleMessage can touch views while the worker thread in getDataThread only
     * posts the result.
     */
    Handler getDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any exception from here on is caught and ignored, so the list keeps whatever it
            // showed before; refresh and loading are already ended by then.
            try {
                // Both indicators are ended whichever way the load started: the swipe spinner, or
                // the dialog from getDataThread(true), dlvCarThread or sendCarThread.
                swipeRefreshLayout.setRefreshing(false);
                getActivityMain().endLoading();
                ResultDlvGet result = (ResultDlvGet) msg.obj;
                // A null result means the request itself failed, so it is reported as an internet
                // error.
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Logout is checked before status, so a logged-out reply never shows its
                    // message.
                    if (result.isLogout()){
                        getActivityMain().logoutProce();
                        return;
                    }
                    if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        workList = result.getData();
                        workAD = new DlvListAdapter(getContext(), workList, new DlvListAdapter.CallBack() {
                            @Override
                            public void onOptClick(DataDlvGet item) {
                                // Only UNTREATED and DISPATCHED items react to the action button.
                                if (item.getStatus().equals("UNTREATED")){
                                    showDlvCarDialog(item.getOrd_no());
                                } else if (item.getStatus().equals("DISPATCHED")){
                                    showSendCarDialog(item.getOrd_no(), item.getSn_no());
                                }
                            }

                            @Override
                            public void onCarNoClick(DataDlvGet item) {
                                goDlvMap(item);
                            }

                            @Override
                            public void onCallClick(String tel) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // driver places the call, so no call permission is needed.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                            }
                        });
                        listView.setAdapter(workAD);
                        // The new adapter starts unfiltered, so the current tab's key is applied
                        // again to keep the same tab after a reload.
                        workAD.getFilter().filter(statusKey);
                        // Example: after the add flow sets ordNo to "X", the reload finds the item
                        // whose ord_no is "X" and calls goDlvDetail(stationCD, item). ordNo then
                        // becomes "", so later reloads open nothing. If several items share that
                        // order number, a detail opens for each.
                        if (ordNo.length() > 0){
                            for (DataDlvGet item : workList){
                                if (item.getOrd_no().equals(ordNo)) {
                                    goDlvDetail(stationCD, item);
                                }
                            }
                            ordNo = "";
                        }
                    }
                }
            } catch (Exception e){

            }
        }
    };

    private void setEvents() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No dialog here, since the swipe spinner already shows progress.
                getDataThread(false);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too fast, so the back stack is not popped twice.
                if (Utils.isFastDoubleClick())
                    return;
                getFragmentManager().popBackStack();
            }
        });
        txtTypeNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeSelect(v);
            }
        });
        txtTypeSending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeSelect(v);
            }
        });
        txtTypeComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeSelect(v);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Utils.isFastDoubleClick())
                    return;
                DataDlvGet dataDlvGet = workList.get(i);
                // Opened by hand, so no station code is passed, unlike the automatic open after a
                // load.
                goDlvDetail("", dataDlvGet);
            }
        });
    }

    /**
     * Clears all three tabs before selecting the clicked one, so only one tab is ever highlighted.
     */
    private void setTypeSelect(View txtView){
        txtTypeNone.setSelected(false);
        txtTypeSending.setSelected(false);
        txtTypeComplete.setSelected(false);
        txtView.setSelected(true);
        statusKey = txtView.getTag().toString();
        // the adapter only exists once the list has been loaded
        if (workAD != null)
            workAD.getFilter().filter(statusKey);
    }

    /**
     * onUpdate does nothing; only a failure changes this list, by dropping the item locally
     * without a reload.
     */
    private void goDlvDetail(String stdCD, DataDlvGet dataDlvGet){
        FragmentDeliverDetail f = FragmentDeliverDetail.newInstance(stdCD, dataDlvGet);
        f.setOnCallBack(new FragmentDeliverDetail.Callback() {
            @Override
            public void onUpdate() {
            }

            @Override
            public void onFail(DataDlvGet dataDlvGet) {
                workList.remove(dataDlvGet);
                workAD.notifyDataSetChanged();
            }
        });
        // Slides the detail in over layoutRoot.
        addFragmentFromRight(R.id.layoutRoot, f);
    }

    private void goDlvMap(DataDlvGet dataDlvGet){
        FragmentDeliverMap f = FragmentDeliverMap.newInstance(dataDlvGet);
        addFragmentFromRight(R.id.layoutRoot, f);
    }

    /**
     * The new order is appended and scrolled to, then an info sheet opens. Its callback sets
     * ordNo and reloads, so the load opens that order's detail.
     */
    private void goAddDeliver(){
        // Opened from the bottom into layoutLogin; its callback receives the created mission.
        FragmentDeliverAdd f = FragmentDeliverAdd.newInstance();
        f.setOnCallBack(new FragmentDeliverAdd.Callback() {
            @Override
            public void onUpdate(DataDlvGet dataDlvGet) {
                // The item is added locally before any reload, and the list scrolls to its end.
                workList.add(dataDlvGet);
                workAD.notifyDataSetChanged();
                listView.smoothScrollToPosition(workList.size());
                FragmentDeliverInfo f = FragmentDeliverInfo.newInstance(true, dataDlvGet);
                f.setOnCallBack(new FragmentDeliverInfo.Callback() {
                    @Override
                    public void onUpdate(DataDlvGet dataDlvGet) {
                        ordNo = dataDlvGet.getOrd_no();
                        getDataThread(true);
                    }
                });
                addFragmentFromBottom(R.id.layoutLogin, f);
            }
        });
        addFragmentFromBottom(R.id.layoutLogin, f);
    }

    /**
     * Pass true to show a dialog (resume, after adding). Pass false when something else already
     * shows progress: the swipe spinner, or the sending dialog left open by dlvCarHandler or
     * sendCarHandler. getDataHandler closes either kind.
     */
    private void getDataThread(boolean showLoadingDialog) {
        if (showLoadingDialog){
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // Blocks on the network, which is why it runs on a worker thread; the result goes
                // back to the main thread through msg.obj.
                ResultDlvGet result = httpAdapter.driverMission();
                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Only confirm starts the dispatch request; cancel does nothing.
     */
    private void showDlvCarDialog(String ord_no) {
        String confirm = getResources().getString(R.string.txt_confirm);
        String cancel = getResources().getString(R.string.txt_cancel);
        String title = getString(R.string.msg_dlv_car_title);
        String msg = "\n" + getResources().getString(R.string.msg_dlv_car_body) + "\n";

        new DialogMessage(getActivity(), title, msg, confirm, cancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                dlvCarThread(ord_no);
            }
            @Override
            public void onCancel() {
            }
        }, null).show();
    }

    private void dlvCarThread(String ord_no) {
        // On success this dialog stays open until the reload it triggers ends it in
        // getDataHandler.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.dlvCar(ord_no);
                Message msg = dlvCarHandler.obtainMessage();
                msg.obj = result;
                dlvCarHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler dlvCarHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Drops the result if the fragment is no longer attached to an activity.
            if (getActivity() == null) return;
            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                getActivityMain().endLoading();
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else {
                if (result.isLogout()){
                    getActivityMain().endLoading();
                    getActivityMain().logoutProce();
                    return;
                }
                if (!result.isStatus()) {
                    getActivityMain().endLoading();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Trace: the sending dialog is shown, dlvCar succeeds, and
                    // getDataThread(false) reloads without a new dialog; getDataHandler then calls
                    // endLoading and closes the sending dialog. So this branch does not end
                    // loading itself.
                    getDataThread(false);
                }
            }
        }
    };

    private void showSendCarDialog(String ord_no, String snNo) {
        // The dialog starts with the item's sn_no, and onConfirm returns the value to send, which
        // is used in place of the original.
        DialogSendCar dialog = new DialogSendCar(getActivity(), snNo, new DialogSendCar.DailogMessageCallBack() {
            @Override
            public void onConfirm(String sn_no) {
                sendCarThread(ord_no, sn_no);
            }
            @Override
            public void onCancel() {
            }
        }, null);
        dialog.show();
    }

    private void sendCarThread(String ord_no, String sn_no) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.sendCar(ord_no, sn_no);
                Message msg = sendCarHandler.obtainMessage();
                msg.obj = result;
                sendCarHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Follows the same flow as dlvCarHandler: each failure ends loading, while success hands that
     * job to the reload.
     */
    Handler sendCarHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                getActivityMain().endLoading();
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else {
                if (result.isLogout()){
                    getActivityMain().endLoading();
                    getActivityMain().logoutProce();
                    return;
                }
                if (!result.isStatus()) {
                    getActivityMain().endLoading();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    getDataThread(false);
                }
            }
        }
    };

    /**
     * Confirm starts logoutThread; cancel closes the dialog and nothing else happens.
     */
    private void showLogoutDialog(){
        String confirm = getResources().getString(R.string.txt_confirm);
        String cancel = getResources().getString(R.string.txt_cancel);
        String title = getString(R.string.msg_logout_title);
        String msg = "\n" + getResources().getString(R.string.msg_logout_body) + "\n";

        new DialogMessage(getActivity(), title, msg, confirm, cancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                logoutThread();
            }
            @Override
            public void onCancel() {
            }
        }, null).show();
    }

    private void logoutThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_logout));

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.logout();
                Message msg = logoutHandler.obtainMessage();
                msg.obj = result;
                logoutHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler logoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The server result is never read: loading ends and the local logout runs even when
            // the request failed or returned null.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            getActivityMain().logoutProce();
        }
    };

}
