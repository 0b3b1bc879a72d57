/*
 * Shows the driver's message history in a list that can be pulled down to refresh. Each load runs
 * HttpAdapter.messageHistory on a new background thread and hands the result to getDataHandler,
 * which runs on the thread that created the fragment and updates the list there. The first load
 * happens when the view is first inflated and shows the activity's loading dialog, while
 * pull-to-refresh loads again without it. Back presses are forwarded to an optional Callback set
 * through setOnCallBack.
 */
package com.telneza.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.MessageHistoryListAdapter;
import com.telneza.driver.data.DataMessageHistory;
import com.telneza.driver.data.ResultMessageHistory;

import java.util.List;

public class FragmentNotify extends BaseFragment {

    /**
     * Receives back presses forwarded by onBackPressed; stays null unless setOnCallBack is called.
     */
    Callback callback;

    public void setOnCallBack(Callback c){callback=c;}

    public interface Callback {
        void onBackPressed();
    }

    LinearLayout layoutMain;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;

    /**
     * Null until the first successful load; after that the same list object is refilled on every
     * refresh.
     */
    List<DataMessageHistory> workList;
    MessageHistoryListAdapter workAD;

    public static FragmentNotify newInstance() {
        FragmentNotify newFragment = new FragmentNotify();
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is only built when rootView is null, so returning to an existing fragment
        // instance reuses its view and does not trigger a new initial load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notify, container, false);
            layoutMain=rootView.findViewById(R.id.layoutMain);
            swipeRefreshLayout=rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeResources(
                    R.color.orange,
                    R.color.green,
                    R.color.blue);
            listView=rootView.findViewById(R.id.listView);

            // Passing true shows the activity's loading dialog for the first load.
            getDataThread(true);

            setEvents();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setEvents(){
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false skips the loading dialog because the swipe spinner already shows
                // progress.
                getDataThread(false);
            }
        });
    }

    Handler getDataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                // Both progress indicators are cleared before the result is examined, so they stop
                // on every outcome, including a failed request; endLoading runs even after a
                // refresh that never started the dialog.
                swipeRefreshLayout.setRefreshing(false);
                getActivityMain().endLoading();
                ResultMessageHistory result = (ResultMessageHistory) msg.obj;
                // A null result is treated as a network failure and only a toast is shown, leaving
                // the current list as it was.
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    if(result.isLogout())
                        getActivityMain().logoutProce();
                    else if (!result.isStatus()) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The first success creates the adapter; later ones clear and refill the
                        // same list and notify the adapter, so the ListView keeps its adapter.
                        if (workList == null) {
                            workList=result.getData();
                            workAD = new MessageHistoryListAdapter(getContext(), workList);
                            listView.setAdapter(workAD);
                        } else {
                            workList.clear();
                            workList.addAll(result.getData());
                            workAD.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    private void getDataThread(boolean showLoadingDialog){
        if(showLoadingDialog)
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter=new HttpAdapter(getActivity());
                ResultMessageHistory result=httpAdapter.messageHistory();
                // obtainMessage reuses a pooled Message; sending it moves the result back to the
                // handler's thread for the UI work.
                Message msg=getDataHandler.obtainMessage();
                msg.obj=result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public boolean onBackPressed() {
        // The callback is optional, and false is returned whether or not one is set.
        if(callback!=null) callback.onBackPressed();
        return false;
    }

}
