/*
 * Each public method builds an ordered map of request fields with params, then hands post an
 * endpoint name, that body and a reply class; post does the whole exchange on the calling thread.
 * The Authorization value comes from the private "HttpAdapter" preferences file, written by
 * setAccessToken and read on every post, so a token must be saved before other calls carry it. A
 * reply with status 400 or more is still parsed, from the error stream, so a non-null Result does
 * not by itself mean the call succeeded. Any exception in post, malformed JSON included, is logged
 * and becomes null.
 */
package com.telneza.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.DataDlvStationCageSend;
import com.telneza.driver.data.DataGPS;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultAppCheck;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultCarGps;
import com.telneza.driver.data.ResultCreateDlvInfo;
import com.telneza.driver.data.ResultDlvCageDetail;
import com.telneza.driver.data.ResultDlvEdit;
import com.telneza.driver.data.ResultDlvGet;
import com.telneza.driver.data.ResultDlvStationCage;
import com.telneza.driver.data.ResultDlvStore;
import com.telneza.driver.data.ResultErrorData;
import com.telneza.driver.data.ResultErrorNo;
import com.telneza.driver.data.ResultImgGet;
import com.telneza.driver.data.ResultLogin;
import com.telneza.driver.data.ResultMenu;
import com.telneza.driver.data.ResultMessageHistory;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.data.carCheck.ResultCarCheck;
import com.telneza.driver.data.finalUpdate.ResultFinalUpdate;
import com.telneza.driver.data.item.DataItem;
import com.telneza.driver.data.stackerCheck.ResultStackerCheck;
import com.telneza.driver.database.PhotoEntity;
import com.telneza.driver.utils.Utils;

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
    /**
     * Log tag for the one debug line post writes when a call fails.
     */
    private static final String TAG = "HttpAdapter";
    /**
     * Used only to open the preferences file that holds the token.
     */
    Context context;
    /**
     * One Gson instance both writes request bodies and reads replies, so both sides use the same
     * default field-name mapping.
     */
    Gson gson = new Gson();

    public HttpAdapter(Context context) {
        this.context = context;
    }

    /**
     * The endpoint name is appended with nothing in between: with server.url unset and a base
     * ending in "/", login posts to that base followed by "login".
     */
    public static String getServerUrl() {
        return System.getProperty("server.url", PublicData.SERVER_URL);
    }

    /**
     * The same file serves setAccessToken and post, so the token written by one is what the other
     * reads.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("HttpAdapter", Activity.MODE_PRIVATE);
    }

    /**
     * Kept for every later call, as "token_type access_token".
     */
    public void setAccessToken(String accessToken) {
        // commit() writes at once, so the next post already sees the new value. Passing null
        // removes the key, and post then falls back to "" and sends no Authorization header.
        getPreferences().edit().putString("accessToken", accessToken).commit();
    }

    /**
     * Reads arguments in key, value pairs: params("ord_no", "A1", "sn_no", "9") gives {ord_no=A1,
     * sn_no=9} in that order. A key that is not a String throws ClassCastException, and an odd
     * count throws ArrayIndexOutOfBoundsException. A repeated key keeps its first position but
     * takes the later value. A null value is left out of the JSON, because this Gson does not
     * serialize nulls.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * Sends body as UTF-8 JSON and parses the whole reply text into type. A connect over 15 s, or
     * a read gap over 30 s, throws and so gives null.
     */
    private <T> T post(String api, Object body, Class<T> type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getServerUrl() + api).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Before any token is saved, the default "" applies and no header is sent.
            String token = getPreferences().getString("accessToken", "");
            if (token.length() > 0)
                conn.setRequestProperty("Authorization", token);
            // Closing the stream in try-with-resources ends the request body before
            // getResponseCode asks for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // getErrorStream can be null when the server sends no body; the loop guard below then
            // leaves the text empty.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; )
                text.write(buffer, 0, n);
            // A reply whose JSON does not fit type throws JsonSyntaxException, which the catch
            // turns into null.
            return gson.fromJson(text.toString("UTF-8"), type);
        } catch (Exception e) {
            // A timeout logs, for example, "login: java.net.SocketTimeoutException ..." and the
            // caller only sees null.
            Log.d(TAG, api + ": " + e);
            return null;
        } finally {
            // Runs on success and failure alike, so every call releases its connection.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Only the version varies; os is always the literal "android".
     */
    public ResultAppCheck appCheck(String version) {
        return post("appCheck", params("version", version, "os", "android"), ResultAppCheck.class);
    }

    /**
     * The reply's token is not stored here; the caller has to pass it to setAccessToken before
     * later calls carry it.
     */
    public ResultLogin login(String account, String password, String regId) {
        return post("login", params("account", account, "password", password, "reg_id", regId), ResultLogin.class);
    }

    /**
     * Sends an empty JSON object. The stored token is left in place, so it goes out on later calls
     * until setAccessToken replaces or removes it.
     */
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

    /**
     * The list goes out as a JSON array under "gps", next to car_no.
     */
    public ResultBase updateGps(List<DataGPS> gpsList, String car_no) {
        return post("updateGps", params("car_no", car_no, "gps", gpsList), ResultBase.class);
    }

    /**
     * lat and lng go out as JSON strings here; exchangeCabinet sends them as numbers.
     */
    public ResultBase detailArrive(String ord_no, String station_cd, String relay_by, String lat, String lng) {
        return post("detailArrive", params("ord_no", ord_no, "station_cd", station_cd, "relay_by", relay_by, "lat", lat, "lng", lng), ResultBase.class);
    }

    public ResultBase exchangeCabinet(String postordno, String parterordno, double lat, double lng) {
        return post("exchangeCabinet", params("postordno", postordno, "parterordno", parterordno, "lat", lat, "lng", lng), ResultBase.class);
    }

    /**
     * Shared by the three upload endpoints, which send the same six PhotoEntity fields. A null
     * photo throws NullPointerException here, before post's catch can turn it into null.
     */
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

    public ResultDlvGet driverMission() {
        return post("driverMission", params(), ResultDlvGet.class);
    }

    /**
     * Dispatches an untreated mission.
     */
    public ResultBase dlvCar(String ord_no) {
        return post("dlvCar", params("ord_no", ord_no), ResultBase.class);
    }

    /**
     * Sends a dispatched mission's car off with its number.
     */
    public ResultBase sendCar(String ord_no, String sn_no) {
        return post("sendCar", params("ord_no", ord_no, "sn_no", sn_no), ResultBase.class);
    }

    public ResultDlvCageDetail dlvCageDetail(String ord_no, String id, String listflag) {
        return post("dlvCageDetail", params("ord_no", ord_no, "id", id, "listflag", listflag), ResultDlvCageDetail.class);
    }

    public ResultBase dlvFail(String ord_no) {
        return post("dlvFail", params("ord_no", ord_no), ResultBase.class);
    }

    public ResultBase dlvDetailFail(String id, String station_cd, String station_nm) {
        return post("dlvDetailFail", params("id", id, "station_cd", station_cd, "station_nm", station_nm), ResultBase.class);
    }

    /**
     * Stores a station of mission id with its counts; with a null cart it only reads the stored one.
     */
    public ResultDlvStationCage dlvDetail(String id, String ord_no, String station_cd, String station_nm, String remark,
                                          int re_un_pallet, int un_lowtempcage, int re_un_normalcage, int re_un_lowtempcage,
                                          int un_normalcage, int un_pallet, List<DataDlvStationCageSend> cart) {
        // The six counts are ints, so each is always sent, zero included. A null cart drops the
        // "cart" key from the JSON entirely, because nulls are not serialized.
        return post("dlvDetail", params("id", id, "ord_no", ord_no, "station_cd", station_cd, "station_nm", station_nm,
                "remark", remark, "re_un_pallet", re_un_pallet, "un_lowtempcage", un_lowtempcage,
                "re_un_normalcage", re_un_normalcage, "re_un_lowtempcage", re_un_lowtempcage,
                "un_normalcage", un_normalcage, "un_pallet", un_pallet, "cart", cart), ResultDlvStationCage.class);
    }

    public ResultDlvStore dlvStore(String car_no, String exchangecar, String nightcarryon, String lastcar, String cntr_no,
                                   String dlv_cust_no, String oneday_arrive, String overtimebill, String repair_status) {
        // Every flag is passed as a String and sent as given; a null one is omitted from the body.
        return post("dlvStore", params("car_no", car_no, "exchangecar", exchangecar, "nightcarryon", nightcarryon,
                "lastcar", lastcar, "cntr_no", cntr_no, "dlv_cust_no", dlv_cust_no, "oneday_arrive", oneday_arrive,
                "overtimebill", overtimebill, "repair_status", repair_status), ResultDlvStore.class);
    }

    public ResultDlvEdit dlvedit(DataDlvGet data) {
        // Posts the object itself rather than a params map, so Gson takes the JSON keys from
        // DataDlvGet's field names.
        return post("dlvedit", data, ResultDlvEdit.class);
    }

    public ResultCarGps getCarGps(String ord_no, String car_no) {
        return post("getCarGps", params("ord_no", ord_no, "car_no", car_no), ResultCarGps.class);
    }

    public ResultErrorData getErrorData() {
        return post("getErrorData", params(), ResultErrorData.class);
    }

    /**
     * A station's error report and its photos.
     */
    public ResultImgGet imgGet(String ord_no, String station_cd) {
        return post("imgGet", params("ord_no", ord_no, "station_cd", station_cd), ResultImgGet.class);
    }

    public ResultBase errorReport(String id, String error_cd, String error_nm, String error_remark) {
        return post("errorReport", params("id", id, "error_cd", error_cd, "error_nm", error_nm, "error_remark", error_remark), ResultBase.class);
    }

    public ResultBase uploadimg(String id, String station_cd, DataPhoto photo) {
        // Sends the stored img string when there is one; otherwise it sends the string
        // Utils.Bitmap2String makes from the bitmap. A null photo throws NullPointerException
        // before post is reached.
        return post("uploadimg", params("id", id, "station_cd", station_cd, "filename", photo.getFilename(),
                "img", photo.getImg() != null ? photo.getImg() : Utils.Bitmap2String(photo.getBitmap())), ResultBase.class);
    }

    public ResultBase delImg(String id) {
        return post("delImg", params("id", id), ResultBase.class);
    }

    /**
     * The vehicle's check data: its last mileage and limits, its last errors, and whether today's
     * check is still to do (showcheckview).
     */
    public ResultCarCheck getCarCheck(String car_no) {
        return post("getCarCheck", params("car_no", car_no), ResultCarCheck.class);
    }

    /**
     * The check templates of a vehicle type, by its description.
     */
    public ResultFinalUpdate getFinalUpdate(String type_descp) {
        return post("getFinalUpdate", params("type_descp", type_descp), ResultFinalUpdate.class);
    }

    public ResultBase checkMileByCarNo(String car_no, String mile) {
        return post("checkMileByCarNo", params("car_no", car_no, "mile", mile), ResultBase.class);
    }

    /**
     * Sends the daily check; the reply's error number is the one its photos are uploaded under.
     */
    public ResultErrorNo updateCarCheckDaily(DataCarCheck data, DataItem item) {
        // data and item are nested as whole objects under the keys "data" and "item".
        return post("updateCarCheckDaily", params("data", data, "item", item), ResultErrorNo.class);
    }

    public ResultErrorNo updateCarCheckReport(DataCarCheck data, DataItem item) {
        // The same body shape as updateCarCheckDaily, sent to the report endpoint.
        return post("updateCarCheckReport", params("data", data, "item", item), ResultErrorNo.class);
    }

    /**
     * The stacker's daily and monthly check data.
     */
    public ResultStackerCheck getStackerCheck(String car_no) {
        return post("getStackerCheck", params("car_no", car_no), ResultStackerCheck.class);
    }

    public ResultErrorNo updateStackerCheckDaily(DataCarCheck data, DataItem item) {
        // Daily, monthly and report stacker updates share this body shape and differ only in the
        // endpoint name.
        return post("updateStackerCheckDaily", params("data", data, "item", item), ResultErrorNo.class);
    }

    public ResultErrorNo updateStackerCheckMonthly(DataCarCheck data, DataItem item) {
        return post("updateStackerCheckMonthly", params("data", data, "item", item), ResultErrorNo.class);
    }

    public ResultErrorNo updateStackerCheckReport(DataCarCheck data, DataItem item) {
        return post("updateStackerCheckReport", params("data", data, "item", item), ResultErrorNo.class);
    }
}
