/*
 * Converts an account ExtraData record into a GMUserInfo by copying its guest, verified and
 * user-type flags, its channel fields and its bind data, one setter at a time. A null input yields
 * null, and both user ids are stored as text through String.valueOf.
 */
package com.bytedance.melbevia.unity.data.mapper;

import com.bytedance.melbevia.rocketapi.account.ExtraData;
import com.bytedance.melbevia.unity.data.model.GMUserInfo;

public class GMUserInfoMapper {

    private GMUserInfoMapper() {
    }

    public static GMUserInfo transform(ExtraData extraData) {

        if (extraData == null) {
            return null;
        }

        GMUserInfo gmUserInfo = new GMUserInfo();
        gmUserInfo.setGuest(extraData.isGuest());
        gmUserInfo.setUserType(extraData.getUserType());
        gmUserInfo.setVerified(extraData.isVerified());
        gmUserInfo.setUserId(String.valueOf(extraData.getUserId()));
        gmUserInfo.setChannel(extraData.getChannel());
        gmUserInfo.setChannelId(extraData.getChannelId());
        gmUserInfo.setConnectInfos(extraData.getI18nBindData());
        gmUserInfo.setConflictUserId(String.valueOf(extraData.getConflictUserId()));
        return gmUserInfo;
    }
}
