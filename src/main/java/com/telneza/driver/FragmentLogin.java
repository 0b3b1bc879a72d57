/*
 * Login screen that checks camera, location and storage permissions, then signs in with the
 * entered account and password on a background thread. When the server accepts the login, that
 * thread sets the API token, fetches delivery information and saves it to PickerSet, then posts
 * the login result to loginHandler. The handler runs on the looper the fragment was created on,
 * saves the login state to LocalSet, calls the Callback and removes the fragment. A Firebase
 * instance token is requested when the view is first built and is sent with the login; until it
 * arrives, the initial regId value is sent.
 */
package com.telneza.driver;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataLogin;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultCreateDlvInfo;
import com.telneza.driver.data.ResultLogin;
import com.telneza.driver.utils.Utils;

/**
 * Login Fragment
 */
public class FragmentLogin extends BaseFragment {
    TextView txtLogin,txtVer;
    EditText editAccount, editPassword;
    LinearLayout layoutKeepLogin;
    Callback callback;

    /**
     * Written by the Firebase completion listener and read by the login thread; a login started
     * before the token arrives sends this initial value.
     */
    String regId = "";
    /**
     * Callback Interface
     */
    public interface Callback{
        /**
         * Called by loginHandler only after LocalSet has been saved, with the same login data that
         * was stored.
         */
        void onLogin(DataLogin data);
    }

    /**
     * Init New Fragment
     * @return
     */
    public static FragmentLogin newInstance(){
        FragmentLogin newFragment = new FragmentLogin();
        return newFragment;
    }

    /**
     * Set Interface - Callback
     * @param callback
     */
    public void setOnCallBack(Callback callback){
        this.callback = callback;

    }

    /**
     * Static, so one value is shared by every instance; it is set back to true each time this
     * fragment resumes.
     */
    static public boolean showAlert = true;
    @Override
    public void onResume() {
        super.onResume();
        showAlert = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are inflated and wired only once; if the view is requested again, the cached
        // rootView is returned with its field contents and listeners unchanged.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_login, container,false);
            editAccount =rootView.findViewById(R.id.editAccount);
            editPassword =rootView.findViewById(R.id.editPassword);
            txtLogin =rootView.findViewById(R.id.txtLogin);
            layoutKeepLogin =rootView.findViewById(R.id.layoutKeepLogin);
            txtVer =rootView.findViewById(R.id.txtVer);

            // Fields are prefilled only when keep-login was selected last time; loginHandler
            // stores an empty password when it was not.
            LocalSet localSet = new LocalSet(getActivity());
            layoutKeepLogin.setSelected(localSet.isKeepLogin());
            if(layoutKeepLogin.isSelected()) {
                editAccount.setText(localSet.getAccount());
                editPassword.setText(localSet.getPassword());
            }

            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // On failure regId keeps its previous value, and login still proceeds
                            // without a token.
                            if (!task.isSuccessful()) {
                                return;
                            }

                            regId = task.getResult().getToken();
                            Log.v("dev","regId received");
                        }
                    });

            getVer();
            setEvents();
            // Asks for permissions as soon as the screen opens; the PERMISSION_CAMERA code makes
            // onRequestPermissionsResult ignore the answer, so no login starts from here.
            CheckPermissin(PublicData.PERMISSION_CAMERA);
        }
        return rootView;
    }

    private void getVer() {
        String version= "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // version stays empty if the package lookup throws, and the label then keeps its layout
        // text.
        if(version.length()>0)
            txtVer.setText(getResources().getString(R.string.txt_version)+" "+version);
    }

    /**
     * Set Event
     */
    private void setEvents(){
        layoutKeepLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutKeepLogin.setSelected(!layoutKeepLogin.isSelected());
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a rapid second tap so two login threads are not started.
                if(Utils.isFastDoubleClick())
                    return;
                // Login always goes through the permission check: with all three permissions
                // granted it logs in at once, otherwise the grant result in
                // onRequestPermissionsResult starts it.
                CheckPermissin(PublicData.PERMISSION_CAMERA_LOGIN);
            }
        });
    }

    /**
     * Login Event
     */
    private void login(){
        // Stops before the network call when either field is empty; chkText has already shown the
        // matching toast.
        if(!chkText())
            return;

        String account = editAccount.getText().toString();
        String pwd = editPassword.getText().toString();
        loginThread(account, pwd);
    }

    private boolean chkText() {
        // Checks the account first, so when both fields are empty only the account message
        // appears.
        if(editAccount.length()==0) {
            Toast.makeText(getActivity(), R.string.msg_account_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        if(editPassword.length()==0) {
            Toast.makeText(getActivity(), R.string.msg_password_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Both request codes check the same three permissions; only PERMISSION_CAMERA_LOGIN leads to
     * login(), here when already granted or after the user grants them.
     */
    public void CheckPermissin(int requestCode) {
        // Check the location, camera and storage permissions
        int permissionLOCATION = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCAMERA = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int permissionWRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCAMERA == PackageManager.PERMISSION_GRANTED &&
                permissionLOCATION == PackageManager.PERMISSION_GRANTED &&
                permissionWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
            // We already have permission, log in when requested by the login button
            switch(requestCode){
                case PublicData.PERMISSION_CAMERA_LOGIN:
                    login();
                    break;
                default:
                    break;
            }
        } else {
            // Need to request permission
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, requestCode);
        }
    }


    /**
     * Receives the ResultLogin posted by loginThread; a null obj means the request produced no
     * response and is reported as an internet error.
     */
    Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The fragment may have been detached while the request ran; returning early avoids
            // using a null activity.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultLogin result = (ResultLogin)msg.obj;
            if(result==null)
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            else if(!result.isStatus())
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            else{
                LocalSet localSet = new LocalSet(getActivity());
                localSet.setLoginFlag(true);
                localSet.setKeepLogin(layoutKeepLogin.isSelected());
                localSet.setAccount(editAccount.getText().toString());
                // When keep-login is off, the stored password is overwritten with an empty string,
                // so the next visit shows an empty password field.
                if(layoutKeepLogin.isSelected())
                    localSet.setPassword(editPassword.getText().toString());
                else
                    localSet.setPassword("");
                localSet.setDataLogin(result.getData());
                localSet.saveSet();
                if(callback!=null)
                    callback.onLogin(result.getData());
                // The fragment removes itself only after the callback has run, so the caller can
                // switch screens first.
                getFragmentManager().beginTransaction().remove(FragmentLogin.this).commit();

            }
        }
    };

    private void loginThread(final String account, final String pwd) {
        // The loading dialog opened here is closed by loginHandler whatever the result.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_login));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultLogin result = httpAdapter.login(account, pwd,regId);



                // The token is the token type and access token joined by a space, e.g. "Bearer"
                // and "abc" give "Bearer abc", and is set before createDlvInfo so that call is
                // authorised.
                if(result!=null && result.isStatus()){
                    // 設定 API Token
                    httpAdapter.setAccessToken(result.getData().getOriginal().getToken_type()+" "+result.getData().getOriginal().getAccess_token());

                    // 取得出貨資料
                    ResultCreateDlvInfo resultCreateDlvInfo = httpAdapter.createDlvInfo();
                    // A failed delivery-info request does not fail the login; the successful login
                    // result is still posted and PickerSet is left as it was.
                    if(resultCreateDlvInfo!=null && resultCreateDlvInfo.isStatus()){
                        // 儲存出貨資料
                        PickerSet pickerSet = new PickerSet(getContext());
                        Log.v("dev","resultCreateDlvInfo="+resultCreateDlvInfo.getStation().size());
                        pickerSet.setResultCreateDlvInfo(resultCreateDlvInfo);
                        pickerSet.saveSet();
                    }

                }

                // The result is posted to the handler because views and toasts may only be touched
                // on the handler's thread.
                Message msg = loginHandler.obtainMessage();
                msg.obj =result;
                loginHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Asks for storage permission only; when it is already granted, login starts directly.
     */
    private void getWriteExternalStorage() {
        // Check if we have WRITE_EXTERNAL permission
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PublicData.PERMISSION_WRITE_EXTERNAL_STORAGE
            );
        }else
        {
            login();
        }



    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PublicData.PERMISSION_CAMERA: {
                return;
            }
            case PublicData.PERMISSION_CAMERA_LOGIN: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 3
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        ) {
                    // All permissions granted, continue with the login.
                    login();
                } else {
                    // Permission denied, tell the user that login needs it.
                    Toast.makeText(getContext(), R.string.msg_permissing_disagree_login, Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }
}
