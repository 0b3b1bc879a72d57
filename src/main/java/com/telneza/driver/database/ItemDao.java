/*
 * Room queries over ItemEntity. Each returns an RxJava Single or Completable, so nothing runs
 * until a caller subscribes, and results arrive on the scheduler that caller chooses.
 */
package com.telneza.driver.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The stored check templates.
 */
@Dao
public interface ItemDao {

    @Query("SELECT * FROM ItemEntity")
    Single<List<ItemEntity>> getFinalUpdateDetailEntities();

    /**
     * The newest template of the category for the vehicle type's description.
     */
    @Query("SELECT * FROM ItemEntity WHERE cate = :cate AND type_descp = :type_descp ORDER BY id DESC LIMIT 1")
    Single<ItemEntity> getItemEntityByCateAndTypeDesc(String cate, String type_descp);

    @Insert
    Completable insertItemEntities(List<ItemEntity> entities);

    /**
     * Removes every row with that type_descp, whatever its cate.
     */
    @Query("DELETE FROM ItemEntity WHERE type_descp = :type_descp")
    Completable deleteItemEntitiesByTypeDesc(String type_descp);
}
