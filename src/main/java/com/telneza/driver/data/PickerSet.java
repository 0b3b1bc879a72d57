/*
 * Keeps one ResultCreateDlvInfo across app runs as Gson JSON, under a single key in its own
 * private SharedPreferences file, "PickerSet". The constructor loads it right away, and
 * setResultCreateDlvInfo changes only memory until saveSet persists it.
 */
package com.telneza.driver.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PickerSet {
    Context             context;
    ResultCreateDlvInfo     resultCreateDlvInfo;

    public ResultCreateDlvInfo getResultCreateDlvInfo() {
        return resultCreateDlvInfo;
    }

    public void setResultCreateDlvInfo(ResultCreateDlvInfo resultCreateDlvInfo) {
        this.resultCreateDlvInfo = resultCreateDlvInfo;
    }

    public PickerSet(Context context) {
        this.context = context;
        loadSet();
    }

    public void loadSet() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("PickerSet",
                Activity.MODE_PRIVATE);

        Gson        gson = new Gson();
        String      strJson = mySharedPreferences.getString("resultCreateDlvInfo", "");
        // Empty text, which saveSet writes for null, restores null; anything else is parsed by
        // Gson into a full ResultCreateDlvInfo, nested lists included.
        if (strJson.length() == 0) this.resultCreateDlvInfo = null;
        else this.resultCreateDlvInfo = gson.fromJson(strJson, ResultCreateDlvInfo.class);
    }

    public void saveSet() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("PickerSet",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        Gson        gson = new Gson();
        if (this.resultCreateDlvInfo == null) editor.putString("resultCreateDlvInfo", "");
        else {
            String      strJson = gson.toJson(this.resultCreateDlvInfo);
            editor.putString("resultCreateDlvInfo", strJson);
        }
        // commit blocks until the data is written, and its boolean result is not checked.
        editor.commit();
    }
}
