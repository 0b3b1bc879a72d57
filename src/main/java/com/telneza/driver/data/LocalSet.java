/*
 * Keeps login state across app runs in the private SharedPreferences file "LocalSet": two flags,
 * an account, a password and a DataLogin object. The constructor loads the stored values right
 * away. Setters change only memory until saveSet writes every field back, and calling loadSet
 * overwrites any unsaved changes with what is stored. Account and password pass through
 * KeyStoreHelper, encrypted on save and decrypted on load, while DataLogin is stored as Gson JSON.
 */
package com.telneza.driver.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telneza.driver.utils.KeyStoreHelper;

public class LocalSet {
    Context             context;
    private String      account;
    private String      password;
    private DataLogin   dataLogin;
    boolean             loginFlag;
    boolean             keepLogin;
    KeyStoreHelper keyStoreHelper;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DataLogin getDataLogin() {
        return dataLogin;
    }

    public void setDataLogin(DataLogin dataLogin) {
        this.dataLogin = dataLogin;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public boolean isKeepLogin() {
        return keepLogin;
    }

    public void setKeepLogin(boolean keepLogin) {
        this.keepLogin = keepLogin;
    }

    public LocalSet(Context context) {
        this.context = context;
        // Must run before loadSet, which calls decrypt on this helper; swapping the two lines
        // would throw a NullPointerException.
        keyStoreHelper = new com.telneza.driver.utils.KeyStoreHelper(context);
        loadSet();
    }

    public void loadSet() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("LocalSet",
                Activity.MODE_PRIVATE);
        loginFlag = mySharedPreferences.getBoolean("loginFlag", false);
        keepLogin = mySharedPreferences.getBoolean("keepLogin", false);
        this.account = keyStoreHelper.decrypt(mySharedPreferences.getString("account", ""));
        this.password =keyStoreHelper.decrypt(mySharedPreferences.getString("password", ""));

        Gson        gson = new Gson();
        String      strJson = mySharedPreferences.getString("dataLogin", "");
        // An empty string is the marker saveSet writes for a null DataLogin, so null survives a
        // save and load; any non-empty text is parsed as JSON.
        if (strJson.length() == 0) this.dataLogin = null;
        else this.dataLogin = gson.fromJson(strJson, DataLogin.class);
    }

    public void saveSet() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("LocalSet",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor    editor = mySharedPreferences.edit();
        editor.putBoolean("loginFlag", this.loginFlag);
        editor.putBoolean("keepLogin", this.keepLogin);
        // These keys must match the ones loadSet reads, or values saved under one name are never
        // found.
        editor.putString("password", keyStoreHelper.encrypt(this.password));
        editor.putString("account", keyStoreHelper.encrypt(this.account));

        Gson        gson = new Gson();
        if (this.dataLogin == null) editor.putString("dataLogin", "");
        else {
            String      strJson = gson.toJson(this.dataLogin);
            editor.putString("dataLogin", strJson);
        }
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }
}
