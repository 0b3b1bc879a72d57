package com.telneza.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.telneza.driver.data.DataGPS;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultAppCheck;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultCreateDlvInfo;
import com.telneza.driver.data.ResultLogin;
import com.telneza.driver.data.ResultMenu;
import com.telneza.driver.data.ResultMessageHistory;
import com.telneza.driver.database.PhotoEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's API. Each call posts its parameters as JSON to SERVER_URL + its name, with the
 * access token from login, and blocks until the reply, which Gson reads into the call's Result
 * class; run it off the main thread. A call that cannot reach the server returns null. The base
 * URL is PublicData.SERVER_URL unless the system property server.url is set.
 */
public class HttpAdapter {
    private static final String TAG = "HttpAdapter";
    Context context;
    Gson gson = new Gson();

    public HttpAdapter(Context context) {
        this.context = context;
    }

    public static String getServerUrl() {
        return System.getProperty("server.url", PublicData.SERVER_URL);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("HttpAdapter", Activity.MODE_PRIVATE);
    }

    /**
     * Kept for every later call, as "token_type access_token".
     */
    public void setAccessToken(String accessToken) {
        getPreferences().edit().putString("accessToken", accessToken).commit();
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private <T> T post(String api, Object body, Class<T> type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getServerUrl() + api).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = getPreferences().getString("accessToken", "");
            if (token.length() > 0)
                conn.setRequestProperty("Authorization", token);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; )
                text.write(buffer, 0, n);
            return gson.fromJson(text.toString("UTF-8"), type);
        } catch (Exception e) {
            Log.d(TAG, api + ": " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public ResultAppCheck appCheck(String version) {
        return post("appCheck", params("version", version, "os", "android"), ResultAppCheck.class);
    }

    public ResultLogin login(String account, String password, String regId) {
        return post("login", params("account", account, "password", password, "reg_id", regId), ResultLogin.class);
    }

    public ResultBase logout() {
        return post("logout", params(), ResultBase.class);
    }

    public ResultCreateDlvInfo createDlvInfo() {
        return post("createDlvInfo", params(), ResultCreateDlvInfo.class);
    }

    public ResultMenu menu() {
        return post("menu", params(), ResultMenu.class);
    }

    public ResultMessageHistory messageHistory() {
        return post("messageHistory", params(), ResultMessageHistory.class);
    }

    public ResultBase updateGps(List<DataGPS> gpsList, String car_no) {
        return post("updateGps", params("car_no", car_no, "gps", gpsList), ResultBase.class);
    }

    public ResultBase detailArrive(String ord_no, String station_cd, String relay_by, String lat, String lng) {
        return post("detailArrive", params("ord_no", ord_no, "station_cd", station_cd, "relay_by", relay_by, "lat", lat, "lng", lng), ResultBase.class);
    }

    public ResultBase exchangeCabinet(String postordno, String parterordno, double lat, double lng) {
        return post("exchangeCabinet", params("postordno", postordno, "parterordno", parterordno, "lat", lat, "lng", lng), ResultBase.class);
    }

    private ResultBase uploadPhoto(String api, PhotoEntity photo) {
        return post(api, params("error_no", photo.getError_no(), "error_id", photo.getError_id(), "type", photo.getType(),
                "filename", photo.getFilename(), "img", photo.getImg(), "user_type", photo.getUser_type()), ResultBase.class);
    }

    public ResultBase uploadPhotoForCarCheck(PhotoEntity photo) {
        return uploadPhoto("uploadPhotoForCarCheck", photo);
    }

    public ResultBase uploadPhotoForStackerCheck(PhotoEntity photo) {
        return uploadPhoto("uploadPhotoForStackerCheck", photo);
    }

    public ResultBase uploadPhotoForLowTempCage(PhotoEntity photo) {
        return uploadPhoto("uploadPhotoForLowTempCage", photo);
    }
}
