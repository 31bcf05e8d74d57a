package com.bytedance.melbevia.module.database.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The channel users and the sdk_open_id / access token the SDK server gave them (fusion_userinfo).
 */
@Dao
public interface FusionUserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FusionUserInfoData fusionUserInfoData);

    @Query("select * from fusion_userinfo WHERE channel_userId = ?")
    List<FusionUserInfoData> getFusionUserInfo(String channelUserId);
}
