package com.bytedance.ttgame.channel.account;

import android.os.AsyncTask;

import com.bytedance.melbevia.module.database.api.FusionUserInfoData;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import timber.log.Timber;

/**
 * Keeps the SDK session of each channel user (fusion_userinfo: open id, access token, create time
 * by channel user id), which getLatestUserInfo reads back for the latest history account; once it
 * is kept, the latest login info is made again from it.
 */
public class FusionUserInfoDataManager {

    public static void saveFusionUserInfo(final SdkUserInfo.Data data) {
        if (data == null || data.getChannel_uid() == null) {
            return;
        }
        final FusionUserInfoData fusion = new FusionUserInfoData();
        fusion.channelUserId = data.getChannel_uid();
        fusion.sdkOpenId = data.getSdkOpenId();
        fusion.accessToken = data.getAccessToken();
        fusion.createTime = data.getCreateTime();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao().insert(fusion);
                AccountLoader.updateLatestUserInfo();
            } catch (Exception e) {
                Timber.tag("gsdk_login").e(e);
            }
        });
    }
}
