/*
 * Serializable holder for one response: three token strings and a refresh time, a list of
 * DataOriginalData items, an error code, further time strings, a station type and a permission
 * list. Each time value is kept as an unparsed string, so any parsing is left to the code that
 * reads it. Every field starts null. The setters store the caller's list itself, so later changes
 * to that list show through getData and getApp_permission.
 */
package com.telneza.driver.data;

import java.io.Serializable;
import java.util.List;

public class DataOriginal implements Serializable {
    private String                  token_type;
    private String                  access_token;
    private String                  refresh_token;
    private String                  refresh_time;
    /**
     * Null rather than empty until setData is called, so check for null before iterating.
     */
    private List<DataOriginalData>  data;
    private String                  errorcd;
    private String                  gps_time;
    private String                  userstation_type;
    /**
     * A plain list of strings; nothing in this class checks it for duplicates or empty entries.
     */
    private List<String>            app_permission;
    private String                  user_time;
    public List<DataOriginalData> getData() {
        return data;
    }

    public void setData(List<DataOriginalData> data) {
        this.data = data;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time;
    }

    public String getGps_time() {
        return gps_time;
    }

    public void setGps_time(String gps_time) {
        this.gps_time = gps_time;
    }

    public String getErrorcd() {
        return errorcd;
    }

    public void setErrorcd(String errorcd) {
        this.errorcd = errorcd;
    }

    public String getUserstation_type() {
        return userstation_type;
    }

    public void setUserstation_type(String userstation_type) {
        this.userstation_type = userstation_type;
    }

    public List<String> getApp_permission() {
        return app_permission;
    }

    public void setApp_permission(List<String> app_permission) {
        this.app_permission = app_permission;
    }

    public String getUser_time() {
        return user_time;
    }

    public void setUser_time(String user_time) {
        this.user_time = user_time;
    }
}
