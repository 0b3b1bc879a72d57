package com.telneza.driver.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.telneza.driver.Sqlite.DatabaseHelper;
import com.telneza.driver.data.DataGPS;
import com.telneza.driver.data.PublicData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static helpers for the GpsLog table in "PEL_DB". Each call opens and closes its own connection;
 * the calls take turns, since the GPS service reads and deletes on its own thread while fixes are
 * inserted on the main one.
 */
public class SQL_DB_Adapter {
    public static synchronized Boolean insertGpsLog(Context context,DataGPS dataGPS){
        DatabaseHelper dbHelper    = new DatabaseHelper(context,"PEL_DB");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Gson gson=new Gson();
        long rowid;
        db.beginTransaction();
        ContentValues initialValues = new ContentValues();

        // dt is the sort key in getGpsLogAll, so its string order must follow time order.
        initialValues.put("dt",  PublicData.sdfYYYY_MM_DD_HH_mm_ss_SSS.format(new Date()));
        initialValues.put("jsonStr", gson.toJson(dataGPS));

        // insert returns -1 on failure; that result is only logged.
        rowid=db.insert("GpsLog", null, initialValues);
        Log.v("driverlog", "insertGpsLog= " + rowid);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return  true;
    }

    public static synchronized List<DataGPS> getGpsLogAll(Context context) {
        DatabaseHelper dbHelper    = new DatabaseHelper(context,"PEL_DB");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Gson gson=new Gson();
        // Ordered by dt ascending, so the oldest point comes first.
        Cursor    cursor = db.query("GpsLog"
                , new String[]{"*"}
                , null
                , null
                , null
                , null
                , "dt");

        List<DataGPS> tmpList =new ArrayList<>();
        // An empty table yields an empty list, not null.
        while (cursor.moveToNext())
        {


            String strJson= cursor.getString(cursor.getColumnIndex("jsonStr"));

            // Each row is decoded back from the JSON written by insertGpsLog. Gson throws on text
            // it cannot parse.
            DataGPS tmpData = gson.fromJson(strJson,DataGPS.class);
            tmpList.add(tmpData);
        }
        if(!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return tmpList;
    }

    public static synchronized Boolean deleteGpsLog(Context context, int count){

        DatabaseHelper dbHelper    = new DatabaseHelper(context,"PEL_DB");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removes the oldest count rows, the ones getGpsLogAll read, so fixes inserted since stay.
        // The returned value is the number of rows deleted.
        long rowid=db.delete("GpsLog", "dt IN (SELECT dt FROM GpsLog ORDER BY dt LIMIT ?)", new String[]{String.valueOf(count)});

        Log.v("driverlog", "deleteGpsLog= " + rowid);
        db.close();
        return  true;
    }
}
