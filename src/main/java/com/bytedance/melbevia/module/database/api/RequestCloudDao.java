/*
 * Stores fetched cloud configurations and reads back only the newest of them.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The cloud configuration last fetched (request_cloud): the row with the highest id.
 */
@Dao
public interface RequestCloudDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData requestCloudData);

    /**
     * "limit 0,1" means offset 0 and one row; the LiveData emits again whenever the table changes.
     */
    @Query("select * from request_cloud order by id desc limit 0,1")
    LiveData<RequestCloudData> getLast();

    /**
     * Blocking form, returning null on an empty table; call it off the main thread.
     */
    @Query("select * from request_cloud order by id desc limit 0,1")
    RequestCloudData getLastWithThread();
}
