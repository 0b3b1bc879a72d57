/*
 * Wraps SQLiteOpenHelper for a database whose name the caller chooses. On the file's first open
 * the framework calls onCreate, which runs the statement held in PublicData.CreateGpsLog.
 */
package com.telneza.driver.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telneza.driver.data.PublicData;

/**
 * Opens the named database and creates the GpsLog table in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version stored in the database file; SQLiteOpenHelper calls onUpgrade only when this
     * number is higher than the stored one.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PublicData.CreateGpsLog);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
