/*
 * Room data-access interface for PhotoEntity rows, using RxJava types: reads return Single lists
 * and writes return Completable. Photos are found by task, by error_no or by their cage record
 * link. A photo stays invisible to the task queries until its error_no is set.
 */
package com.telneza.driver.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface PhotoDao {

    /**
     * Room runs the query only when the Single is subscribed; it emits an empty list when no rows
     * match.
     */
    @Query("SELECT * FROM PhotoEntity")
    Single<List<PhotoEntity>> getPhotoEntitiesAll();

    /**
     * A null error_no matches nothing, because in SQL "= NULL" is never true.
     */
    @Query("SELECT * FROM PhotoEntity WHERE error_no = :error_no")
    Single<List<PhotoEntity>> getPhotoEntitiesByErrorNo(String error_no);

    /**
     * The task text must match exactly, and rows whose error_no is still null are excluded.
     */
    @Query("SELECT * FROM PhotoEntity WHERE task = 'carCheck' AND error_no IS NOT NULL")
    Single<List<PhotoEntity>> getPhotoEntitiesForCarCheck();

    @Query("SELECT * FROM PhotoEntity WHERE task = 'carError' AND error_no IS NOT NULL")
    Single<List<PhotoEntity>> getPhotoEntitiesForCarError();

    @Query("SELECT * FROM PhotoEntity WHERE task = 'stackerCheck' AND error_no IS NOT NULL")
    Single<List<PhotoEntity>> getPhotoEntitiesForStackerCheck();

    @Query("SELECT * FROM PhotoEntity WHERE task = 'stackerError' AND error_no IS NOT NULL")
    Single<List<PhotoEntity>> getPhotoEntitiesForStackerError();

    @Query("SELECT * FROM PhotoEntity WHERE task = 'lowTempCage' AND error_no IS NOT NULL")
    Single<List<PhotoEntity>> getPhotoEntitiesForLowTempCage();

    @Query("SELECT * FROM PhotoEntity WHERE lowTempCageRecordEntityId = :error_id")
    Single<List<PhotoEntity>> getPhotoEntitiesByLowTempCageId(Long error_id);

    /**
     * Stamping error_no on a cage record's photos is what makes them appear in
     * getPhotoEntitiesForLowTempCage.
     */
    @Query("UPDATE PhotoEntity SET error_no = :error_no WHERE lowTempCageRecordEntityId = :lowTempCageRecordEntityId")
    Completable updateErrorNoByLowTempCageRecordEntityId(String error_no, Long lowTempCageRecordEntityId);

    @Query("DELETE FROM PhotoEntity WHERE id = :id")
    Completable deletePhotoById(Long id);

    @Query("DELETE FROM PhotoEntity WHERE filename = :filename")
    Completable deletePhotoByFileName(String filename);

    @Query("DELETE FROM PhotoEntity WHERE error_no = :error_no")
    Completable deletePhotoByErrorNo(String error_no);

    /**
     * Removes every photo not yet attached to an error, whatever its task.
     */
    @Query("DELETE FROM PhotoEntity WHERE error_no IS NULL")
    Completable deletePhotoWhereErrorNoIsNull();

    @Query("DELETE FROM PhotoEntity WHERE id IN (:ids)")
    Completable deletePhotoByIds(List<Long> ids);

    @Query("DELETE FROM PhotoEntity WHERE lowTempCageRecordEntityId = :error_id")
    Completable deletePhotoByLowTempCageId(Long error_id);

    /**
     * Rows with a null id get generated ids; the whole list is inserted in one call.
     */
    @Insert
    Completable insertPhotoEntities(ArrayList<PhotoEntity> photoEntities);

}
