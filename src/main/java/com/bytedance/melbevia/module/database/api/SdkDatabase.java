/*
 * Declares the three tables the DAO queries read, request_cloud, user_info and fusion_userinfo,
 * and the abstract DAO getters that Room implements.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * The SDK's Room database (schema 18); SdkDatabase_Impl is its generated code.
 */
@Database(entities = {RequestCloudData.class, UserInfoData.class, FusionUserInfoData.class}, version = 18, exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {

    // DatabaseService calls these on its single built instance.
    public abstract RequestCloudDao requestCloudDao();

    public abstract UserInfoDao loadUserInfoDao();

    public abstract FusionUserInfoDao loadFusionUserInfoDao();
}
