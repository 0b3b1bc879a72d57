package com.telneza.driver.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telneza.driver.data.DataDlvInfoStation;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PickerSet;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the previous one, so a double tap acts once.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500)
            return true;
        lastClickTime = time;
        return false;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text, 32 digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static void customLogd(String msg, String tag) {
        Log.d(tag, msg);
    }

    public static float convertDpToPixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows or hides the soft keyboard for the view.
     */
    public static void setKeyborak(Context context, boolean show, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The file path of a media content URI, or "" when it has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null)
                path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the image file scaled down so that its longer side is at most maxSize pixels.
     */
    public static Bitmap reSize(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) return bitmap;
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * JPEG of the bitmap as Base64 text; convertString2Bmp reads it back.
     */
    public static String Bitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap convertString2Bmp(String str) {
        if (str == null) return null;
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The stations the station picker (FragmentDeliverStation) offers. The start picker offers
     * every station. Otherwise the reference type is the given station's cust_type, or the user's
     * station type when none is given. A non-TRANSFER reference shows only TRANSFER stations; a
     * TRANSFER reference shows all. equals is called on these values, so a null type throws.
     */
    public static List<DataDlvInfoStation> getStations(Context context, boolean isStart, DataDlvInfoStation dataDlvInfoStation) {
        PickerSet pickerSet = new PickerSet(context);
        List<DataDlvInfoStation> workList = new ArrayList<>();
        String UserstationType = new LocalSet(context).getDataLogin().getOriginal().getUserstation_type();
        if(isStart){
            workList.addAll(pickerSet.getResultCreateDlvInfo().getStation());
        }else {
            if(dataDlvInfoStation==null){
                if(!UserstationType.equals("TRANSFER")){
                    for (DataDlvInfoStation item : pickerSet.getResultCreateDlvInfo().getStation()) {
                        if (item.getCust_type().equals("TRANSFER")) {
                            workList.add(item);
                        }
                    }
                }else {
                    workList.addAll(pickerSet.getResultCreateDlvInfo().getStation());
                }
            }else {
                if(!dataDlvInfoStation.getCust_type().equals("TRANSFER")){
                    for (DataDlvInfoStation item : pickerSet.getResultCreateDlvInfo().getStation()) {
                        if (item.getCust_type().equals("TRANSFER")) {
                            workList.add(item);
                        }
                    }
                }else {
                    workList.addAll(pickerSet.getResultCreateDlvInfo().getStation());
                }
            }
        }
        return workList;
    }

    /**
     * The station whose number is the code, among those the station picker offers with the same
     * arguments (getStations). Null when there is none.
     */
    public static DataDlvInfoStation checkStation(Context context, String code, boolean isStart, DataDlvInfoStation reference) {
        PickerSet pickerSet = new PickerSet(context);
        if (pickerSet.getResultCreateDlvInfo() == null || pickerSet.getResultCreateDlvInfo().getStation() == null)
            return null;
        for (DataDlvInfoStation item : getStations(context, isStart, reference))
            if (item.getCust_no().equals(code.trim()))
                return item;
        return null;
    }
}
