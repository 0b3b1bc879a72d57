/*
 * Shows a searchable list of delivery stations built from cached delivery info and hands the
 * tapped station to a caller before popping the back stack. onCreateView reads the start flag and
 * current station from the arguments, inflates the view once, fills the list from the PickerSet
 * cache through getData, and attaches listeners only after a half-second background delay routed
 * through getEventHandler. Tapping the update text fetches fresh delivery info on a worker thread,
 * saves it to PickerSet when its status is true, and passes the result to getDataHandler, which
 * reloads the list or shows an error. workList and workAD are shared by getData, the keyword
 * filter and item clicks.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.DlvStationListAdapter;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvInfoStation;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.data.ResultCreateDlvInfo;
import com.telneza.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentDeliverStation extends BaseFragment {
    /**
     * Receives the chosen station; it may stay null, in which case a tap only closes the screen.
     */
    Callback callback;
    /**
     * Both values are read from the arguments in onCreateView and passed to Utils.getStations to
     * decide which stations are listed.
     */
    boolean isStart;
    DataDlvInfoStation dataDlvInfoStation;
    public interface Callback {
        void onSelect(DataDlvInfoStation dataDlvInfoStation);
    }

    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }
    /**
     * The values go into a Bundle rather than fields, so they come back when the framework
     * recreates the fragment.
     */
    public static FragmentDeliverStation newInstance(boolean isStart,DataDlvInfoStation dataDlvInfoStation) {
        FragmentDeliverStation newFragment = new FragmentDeliverStation();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStart",isStart);
        bundle.putSerializable("dataDlvInfoStation",dataDlvInfoStation );
        newFragment.setArguments(bundle);
        return newFragment;
    }
    ListView listView;
    TextView txtUpdate;
    ImageView imgBack, imgClear;
    /**
     * One list instance is cleared and refilled by getData, so the adapter built on it keeps
     * pointing at current data.
     */
    List<DataDlvInfoStation> workList;
    DlvStationListAdapter workAD;
    EditText editKeyword;
    LinearLayout layoutMain;
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Arguments are re-read on every onCreateView, even when the cached rootView is reused
        // below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isStart = bundle.getBoolean("isStart", false);
            dataDlvInfoStation = (DataDlvInfoStation) bundle.getSerializable("dataDlvInfoStation");
        }
        // rootView is kept across view recreations, so inflation, the first data load and listener
        // setup happen only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_station, container, false);
            this.layoutMain = rootView.findViewById(R.id.layoutMain);
            this.listView = rootView.findViewById(R.id.listView);
            this.txtUpdate = rootView.findViewById(R.id.txtUpdate);
            this.imgBack = rootView.findViewById(R.id.imgBack);
            this.imgClear = rootView.findViewById(R.id.imgClear);
            this.editKeyword = rootView.findViewById(R.id.editKeyword);
            // When nothing is cached yet, getData returns before creating workAD, which is why the
            // text watcher checks for null.
            getData();

            // Listeners are not attached here; getEventHandler calls setEvents after the delay.
            getEventThread();
        }
        return rootView;
    }

    private void setEvents() {
        // Setting a listener makes layoutMain clickable, so touches on its empty areas are
        // consumed there.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // No adapter yet when no station data has been cached
                if (workAD != null) {
                    // Each change refilters with the whole current text of the field.
                    workAD.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which refilters with an empty string.
                editKeyword.setText("");
            }
        });
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so one press does not start several refresh requests.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getDataThread();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (callback != null) {
                    // The station is taken from workList at the tapped position, and the screen is
                    // popped whether or not a callback was set.
                    callback.onSelect(workList.get(i));
                }
                getFragmentManager().popBackStack();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void getDataThread() {
        // The loading dialog is opened on the calling thread before the worker starts and is
        // closed in getDataHandler.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // A null result stands for no usable response and is reported as an internet error
                // later.
                ResultCreateDlvInfo result = httpAdapter.createDlvInfo();
                if (result != null) {
                    if (result.isStatus()) {
                        // Only a successful result overwrites the cache, so a failed refresh
                        // leaves the earlier station data in place.
                        PickerSet pickerSet = new PickerSet(getContext());
                        pickerSet.setResultCreateDlvInfo(result);
                        pickerSet.saveSet();
                    }
                }
                // The result, null included, is always posted, so the handler always gets the
                // chance to end the loading dialog.
                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this fragment, and
     * handleMessage runs there.
     */
    Handler getDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown while handling the result is caught and ignored.
            try {
                getActivityMain().endLoading();
                ResultCreateDlvInfo result = (ResultCreateDlvInfo) msg.obj;
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Logout is checked before status, so an ended session goes to logoutProce
                    // with no toast.
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                        return;
                    }
                    if (result.isStatus()) {
                        // Rebuilds the list from the cache the worker thread just saved.
                        getData();
                    } else {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {

            }

        }
    };

    private void getEventThread() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // For these 500 ms the views have no listeners, so taps and typing do nothing.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = getEventHandler.obtainMessage();
                getEventHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler getEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setEvents();
        }
    };

    /**
     * Rebuilds workList from the cached delivery info and does nothing when the cache is empty;
     * the first successful call creates and attaches the adapter, later calls only notify it.
     */
    private void getData() {
        PickerSet pickerSet = new PickerSet(getContext());
        if (pickerSet.getResultCreateDlvInfo() == null) {
            return;
        }
        if (workList == null) {
            workList = new ArrayList<>();
        } else {
            workList.clear();
        }
        // Utils.getStations picks the stations from isStart and the current station.
        workList.addAll(Utils.getStations(getContext(), isStart, dataDlvInfoStation));

        if (workAD == null) {
            workAD = new DlvStationListAdapter(getContext(), workList);
            listView.setAdapter(workAD);
        } else {
            workAD.notifyDataSetChanged();
        }
    }
}
