package com.telneza.driver.database;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo storage operations in RxJava types. Reads emit one list through Single. Writes report only
 * completion or error through Completable.
 */
public interface PhotoDao {

    Single<List<PhotoEntity>> getPhotoEntitiesAll();

    Single<List<PhotoEntity>> getPhotoEntitiesByErrorNo(String error_no);

    Single<List<PhotoEntity>> getPhotoEntitiesForCarCheck();

    Single<List<PhotoEntity>> getPhotoEntitiesForCarError();

    Single<List<PhotoEntity>> getPhotoEntitiesForStackerCheck();

    Single<List<PhotoEntity>> getPhotoEntitiesForStackerError();

    Single<List<PhotoEntity>> getPhotoEntitiesForLowTempCage();

    Single<List<PhotoEntity>> getPhotoEntitiesByLowTempCageId(Long error_id);

    Completable updateErrorNoByLowTempCageRecordEntityId(String error_no, Long lowTempCageRecordEntityId);

    Completable deletePhotoById(Long id);

    Completable deletePhotoByFileName(String filename);

    Completable deletePhotoByErrorNo(String error_no);

    Completable deletePhotoWhereErrorNoIsNull();

    Completable deletePhotoByIds(List<Long> ids);

    Completable deletePhotoByLowTempCageId(Long error_id);

    Completable insertPhotoEntities(ArrayList<PhotoEntity> photoEntities);

}
