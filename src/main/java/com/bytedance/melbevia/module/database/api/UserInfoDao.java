/*
 * Saves, deletes and lists the accounts that logged in on this device.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/**
 * The accounts that logged in on this device (user_info), newest login first.
 */
@Dao
public interface UserInfoDao {

    /**
     * REPLACE deletes any row with the same primary key before inserting, so logging in again
     * updates that account's row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(UserInfoData userInfo);

    /**
     * Matches by primary key and returns the number of rows removed, 0 when none matched.
     */
    @Delete
    int deleteAccount(UserInfoData userInfoData);

    @Query("select * from user_info order by login_time desc")
    LiveData<List<UserInfoData>> getHistoryAccount();

    /**
     * Blocking form of the query above; the LiveData form reruns on every change to user_info.
     */
    @Query("select * from user_info order by login_time desc")
    List<UserInfoData> getHistoryAccountByThread();
}
