package com.telneza.driver.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: photos waiting for upload, low-temperature cage records and the check
 * templates. One instance per process.
 */
@Database(entities = {PhotoEntity.class, LowTempCageRecordEntity.class, ItemEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract PhotoDao getPhotoDao();

    public abstract ItemDao getItemDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "driver.db").build();
        return instance;
    }
}
