/*
 * Converts ExtraData into a GMUserInfo through chained setters, returning null for null input.
 */
package com.bytedance.melbevia.unity.data.mapper;

import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.melbevia.unity.data.model.GMUserInfo;

public class GMUserInfoMapper {

    private GMUserInfoMapper() {

    }

    /**
     * 将 ExtraData 对象转换成 GMUserInfo 对象
     *
     * @param data ExtraData 对象
     * @return GMUserInfo 对象
     */
    public static GMUserInfo transform(ExtraData data) {
        if (data == null) {
            return null;
        }
        GMUserInfo userInfo = new GMUserInfo();
        userInfo.setGuest(data.isGuest())
                .setUserType(data.getUserType())
                .setVerified(data.isVerified())
                .setUserId(String.valueOf(data.getUserId()))
                .setChannel(data.getChannel())
                .setChannelId(data.getChannelId())
                .setConnectInfos(data.getI18nBindData());
        return userInfo;
    }
}
