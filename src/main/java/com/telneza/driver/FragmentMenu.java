/*
 * Main menu screen that loads the list of work functions from the server and sends taps to the
 * delivery, vehicle-check or stacker-check screens, with a logout confirmation from the settings
 * icon. Each server call runs on a new thread and posts its result to a matching Handler, which
 * ends the loading dialog and then branches on a null result (network error), a logout flag, a
 * failed status or success. The two check flows also fetch the check templates for the vehicle
 * type and replace those stored in the local database before the screen opens. Side panel fields
 * come from the login data saved in LocalSet, and a non-empty stationCD passed at creation opens
 * the delivery screen once the menu has loaded.
 */
package com.telneza.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.MenuListAdapter;
import com.telneza.driver.carCheck.FragmentCarCheckDetail;
import com.telneza.driver.carCheck.FragmentErrorCarCheckDetail;
import com.telneza.driver.data.DataMenu;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultMenu;
import com.telneza.driver.data.carCheck.ResultCarCheck;
import com.telneza.driver.data.finalUpdate.DataFinalUpdateDetail;
import com.telneza.driver.data.finalUpdate.ResultFinalUpdate;
import com.telneza.driver.data.stackerCheck.ResultStackerCheck;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.database.ItemDao;
import com.telneza.driver.database.ItemEntity;
import com.telneza.driver.deliver.FragmentDeliver;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.stackerCheck.FragmentStackerCheckDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Fragment
 * - 派車作業
 * - 歷史資料查詢
 * - 異常管理
 * - 堆高機點檢
 */
public class FragmentMenu extends BaseFragment {
    // 側邊menu元件
    TextView txtUserName, txtAccount, txtStation, txtSKey;
    ImageView imgSetting;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    MenuListAdapter workAD;
    List<DataMenu> workList;

    LinearLayout layoutMain;
    /**
     * Set from the arguments; a non-empty stationCD makes getDataHandler open the delivery screen
     * with ordNo and stationCD after each successful menu load.
     */
    String ordNo, stationCD;


    public static FragmentMenu newInstance(String ordNo, String stationCD){
        FragmentMenu newFragment = new FragmentMenu();
        Bundle bundle = new Bundle();
        bundle.putString("ordNo", ordNo);
        bundle.putString("stationCD",stationCD);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every view creation, before the rootView check, so the values are
        // reloaded even when the cached view is reused.
        Bundle bundle=getArguments();
        if(null != bundle ){
            // ordNo may be "" that is normal.
            ordNo = bundle.getString("ordNo","");
            stationCD=bundle.getString("stationCD","");
        }

        // Views, side panel and first data load are set up only once; a recreated view returns the
        // cached rootView.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_main, container,false);


            // 遮罩
            layoutMain =rootView.findViewById(R.id.layoutMain);
            // 側邊menu元件
            txtUserName = rootView.findViewById(R.id.txtUserName);
            txtAccount = rootView.findViewById(R.id.txtAccount);
            txtStation = rootView.findViewById(R.id.txtStation);
            txtSKey = rootView.findViewById(R.id.txtSKey);
            imgSetting = rootView.findViewById(R.id.imgSetting);
            listView = rootView.findViewById(R.id.listView);
            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

            swipeRefreshLayout.setColorSchemeResources( R.color.orange, R.color.green, R.color.blue);

            LocalSet localSet = new LocalSet(getContext());
            // Only the first user entry is shown; each label is set only when its value is
            // non-null, otherwise it keeps its layout text.
            if(localSet.getDataLogin()!=null && localSet.getDataLogin().getOriginal()!=null
                    && localSet.getDataLogin().getOriginal().getData()!=null
                    && localSet.getDataLogin().getOriginal().getData().size()>0){
                if(localSet.getDataLogin().getOriginal().getData().get(0).getName()!=null)
                    txtUserName.setText(localSet.getDataLogin().getOriginal().getData().get(0).getName());
                if(localSet.getDataLogin().getOriginal().getData().get(0).getEmail()!=null)
                    txtAccount.setText(localSet.getDataLogin().getOriginal().getData().get(0).getEmail());
                if(localSet.getDataLogin().getOriginal().getData().get(0).getStation_nm()!=null)
                    txtStation.setText(localSet.getDataLogin().getOriginal().getData().get(0).getStation_nm());
                if(localSet.getDataLogin().getOriginal().getData().get(0).getS_key()!=null)
                    txtSKey.setText(localSet.getDataLogin().getOriginal().getData().get(0).getS_key());

            }

            // The first load shows the loading dialog; pull-to-refresh calls this with false
            // because the refresh spinner already shows progress.
            getDataThread(true);
            setEvents();
        }

        return rootView;
    }

    private void getDataThread(boolean showLoadingDialog) {
        if(showLoadingDialog)
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultMenu result = httpAdapter.menu();
                // The result, possibly null, is handed to getDataHandler so the list and dialogs
                // are updated on the handler's thread.
                Message msg = getDataHandler.obtainMessage();
                msg.obj =result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }

    private void setEvents(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataThread(false);
            }
        });

        // An empty listener makes this layout take clicks so they are not passed to views
        // underneath it.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consume clicks so they do not reach the views below
            }

        });

        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Routing compares the function label sent by the server; "歷史資料查詢" and any
                    // unknown label do nothing.
                    switch (workList.get(i).getFunction()){
                        case "派車作業":
                            // From the list the delivery screen opens with empty fromPage and
                            // keyNo; getDataHandler passes ordNo and stationCD instead.
                            goDeliver("","");
                            break;
                       case "歷史資料查詢":
                           break;
                       case "異常管理":
                           carCheckThread();
                           break;
                       case "堆高機點檢":
                           stackerCheckThread();
                           break;
                       default:
                            break;
                   }
            }
        });
    }

    /**
     * Slides FragmentDeliver in over layoutRoot; this menu stays underneath.
     */
    private void goDeliver(String fromPage,String keyNo) {
        addFragmentFromRight(R.id.layoutRoot, FragmentDeliver.newInstance(fromPage, keyNo));
    }



    /**
     * Fetches the logged-in vehicle's check data and stores its check templates, then opens the
     * daily check, or when today's is done, the errors screen.
     */
    private void carCheckThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // Looked up with the account saved at login in LocalSet.
                ResultCarCheck result = httpAdapter.getCarCheck(new LocalSet(getContext()).getAccount());
                // Templates are fetched and saved on this worker thread before the result is
                // posted, so they are stored before the check screen opens; saveItems blocks,
                // which is why it runs here.
                if (result != null && result.isStatus())
                    saveItems(httpAdapter.getFinalUpdate(result.getData().getCartype()));
                Message msg = carCheckHandler.obtainMessage();
                msg.obj = result;
                carCheckHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fetches the logged-in stacker's check data and stores its check templates, then opens its
     * checks.
     */
    private void stackerCheckThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultStackerCheck result = httpAdapter.getStackerCheck(new LocalSet(getContext()).getAccount());
                if (result != null && result.isStatus())
                    saveItems(httpAdapter.getFinalUpdate(result.getData().getDaily().getCartype()));
                Message msg = stackerCheckHandler.obtainMessage();
                msg.obj = result;
                stackerCheckHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler stackerCheckHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Skips all handling when the fragment has been detached while the request ran.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            // Same order as the other handlers: null result, then logout flag, then failed status,
            // then opening the detail screen with the data and the daily car number.
            ResultStackerCheck result = (ResultStackerCheck) msg.obj;
            if (result == null)
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            else if (result.isLogout())
                getActivityMain().logoutProce();
            else if (!result.isStatus())
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            else
                addFragmentFromRight(R.id.layoutRoot, FragmentStackerCheckDetail.newInstance(result.getData(), result.getData().getDaily().getCar_no()));
        }
    };

    /**
     * Replaces the stored templates of the vehicle type with the server's.
     */
    private void saveItems(ResultFinalUpdate result) {
        // When the template fetch failed or returned no data, nothing is deleted or inserted, so
        // the templates stored earlier stay.
        if (result == null || !result.isStatus() || result.getData() == null) return;
        List<ItemEntity> entities = new ArrayList<>();
        // One entity per category; its item list is stored as a JSON string, and type and
        // type_descp are copied from the parent record.
        for (DataFinalUpdateDetail detail : result.getData().getAllitem()) {
            ItemEntity entity = new ItemEntity();
            entity.setCate(detail.getCate());
            entity.setType(result.getData().getType());
            entity.setType_descp(result.getData().getType_descp());
            entity.setItem(new Gson().toJson(detail.getItem()));
            entities.add(entity);
        }
        ItemDao itemDao = AppDatabase.getInstance(getContext()).getItemDao();
        // Deletes all templates with this type description and then inserts the new ones, waiting
        // for each step, so the insert runs after the delete and a repeated fetch of the same type
        // does not duplicate rows; blocking here requires a non-UI thread.
        itemDao.deleteItemEntitiesByTypeDesc(result.getData().getType_descp()).blockingAwait();
        itemDao.insertItemEntities(entities).blockingAwait();
    }

    Handler carCheckHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultCarCheck result = (ResultCarCheck) msg.obj;
            if (result == null)
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            else if (result.isLogout())
                getActivityMain().logoutProce();
            else if (!result.isStatus())
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            else if (Boolean.TRUE.equals(result.getData().getShowcheckview()))
                addFragmentFromRight(R.id.layoutRoot, FragmentCarCheckDetail.newInstance(result.getData(), result.getData().getCar_no()));
            else
                addFragmentFromRight(R.id.layoutRoot, FragmentErrorCarCheckDetail.newInstance(result.getData(), result.getData().getCar_no()));
        }
    };

    private void showLogoutDialog() {
        String sure = getResources().getString(R.string.txt_confirm);
        String cancel = getResources().getString(R.string.txt_cancel);
        String title = getString(R.string.msg_logout_title);
        // The body is padded with a newline above and below.
        String msg = "\n"+getResources().getString(R.string.msg_logout_body)+"\n";
        DialogMessage dialog = new DialogMessage(getActivity(), title, msg, sure, cancel, new DialogMessage.DailogMessageCallBack() {
            @Override
            public void onConfirm() {
                // Only the confirm button starts the server logout; cancel just closes the dialog.
                logoutThread();
            }

            @Override
            public void onCancel() {
            }
        }, null);
        dialog.show();
    }
    private void logoutThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_logout));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.logout();
                Message msg = logoutHandler.obtainMessage();
                msg.obj =result;
                logoutHandler.sendMessage(msg);
            }
        }).start();
    }


    Handler getDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                // The refresh spinner is stopped first so it ends for every kind of result,
                // including errors.
                swipeRefreshLayout.setRefreshing(false);
                getActivityMain().endLoading();
                ResultMenu result = (ResultMenu) msg.obj;
                if (result == null)
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                else if(result.isLogout()){
                    getActivityMain().logoutProce();
                }else if (!result.isStatus())
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                else {
                    // The list and a new adapter replace the previous ones on each successful
                    // load, so a refresh shows the latest menu.
                    workList = result.getData();
                    workAD = new MenuListAdapter(getContext(), workList);
                    listView.setAdapter(workAD);

                    if(stationCD.length()>0)
                            goDeliver(ordNo,stationCD);

                }
            }catch (Exception e){}
        }
    };


    Handler logoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            // logoutProce runs whatever the server returned, so the app logs out locally even when
            // the logout request failed or got no response.
            getActivityMain().logoutProce();
        }
    };


}
