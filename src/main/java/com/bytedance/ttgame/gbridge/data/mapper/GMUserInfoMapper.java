/*
 * Maps account data from the SDK's API types into the GMUserInfo and GMDetailErrorInfo models.
 * Each method returns null for null input and otherwise fills a new object through chained
 * setters.
 */
package com.bytedance.ttgame.gbridge.data.mapper;

import com.bytedance.ttgame.unity.data.model.GMDetailErrorInfo;
import com.bytedance.ttgame.unity.data.model.GMUserInfo;
import com.bytedance.ttgame.rocketapi.account.DetailErrorInfo;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;

public class GMUserInfoMapper {

    private GMUserInfoMapper() {

    }

    /**
     * ExtraData exposes getters. The user id and the conflicting user id are turned into strings
     * with String.valueOf, and the bind data from getI18nBindData fills the connect infos.
     */
    public static GMUserInfo transform(ExtraData data) {
        if (null == data) {
            return null;
        }

        GMUserInfo userInfo = new GMUserInfo();
        userInfo.setGuest(data.isGuest())
                .setUserType(data.getUserType())
                .setVerified(data.isVerified())
                .setUserId(String.valueOf(data.getUserId()))
                .setChannel(data.getChannel())
                .setChannelId(data.getChannelId())
                .setConnectInfos(data.getI18nBindData())
                .setConflictUserId(String.valueOf(data.getConflictUserId()))
                .setAccountCode(data.getAccountCode());

        return userInfo;
    }

    /**
     * Copies the error code and message, and the detailed code and message, from the public fields
     * of DetailErrorInfo.
     */
    public static GMDetailErrorInfo transformDetailErrorInfo(DetailErrorInfo data) {
        if (null == data) {
            return null;
        }

        GMDetailErrorInfo detailErrorInfo = new GMDetailErrorInfo();
        detailErrorInfo.setErrorCode(data.errorCode)
                .setErrorMsg(data.errorMsg)
                .setDetailErrorCode(data.detailErrorCode)
                .setDetailErrorMsg(data.detailErrorMsg);

        return detailErrorInfo;

    }

    /**
     * GameUserInfo exposes public fields, and its ids and connect_infos are passed to the setters
     * as they are, without String.valueOf.
     */
    public static GMUserInfo transform(GameUserInfo data) {

        if (null == data) {
            return null;
        }

        GMUserInfo userInfo = new GMUserInfo();
        userInfo.setGuest(data.isGuest)
                .setUserType(data.userType)
                .setVerified(data.isVerified)
                .setUserId(data.userId)
                .setChannel(data.channel)
                .setChannelId(data.channelId)
                .setConnectInfos(data.connect_infos)
                .setConflictUserId(data.conflictUserId)
                .setAccountCode(data.accountCode);

        return userInfo;
    }

}
