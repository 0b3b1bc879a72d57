package com.telneza.driver.database;

import androidx.room.Dao;
import androidx.room.Query;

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
     * The newest template of the category for the car type.
     */
    @Query("SELECT * FROM ItemEntity WHERE cate = :cate AND type = :type ORDER BY id DESC LIMIT 1")
    Single<ItemEntity> getItemEntityByCateAndTypeDesc(String cate, String type);
}
