/*
 * Converts account types into the plain GMUserInfo and GMDetailErrorInfo models through static
 * methods. Each returns null for null input, and otherwise builds a new model with chained
 * setters.
 */
package com.bytedance.ttgame.unity.data.mapper;

import com.bytedance.ttgame.rocketapi.account.DetailErrorInfo;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;
import com.bytedance.ttgame.unity.data.model.GMDetailErrorInfo;
import com.bytedance.ttgame.unity.data.model.GMUserInfo;

public class GMUserInfoMapper {

    /**
     * Private so the class is used only through its static methods.
     */
    private GMUserInfoMapper() {

    }

    /**
     * User and conflict ids go through String.valueOf. Bind data goes through setConnectInfos,
     * which rebuilds it as GMConnectInfo entries, or as null when empty. accountCode is not set
     * here, so it stays null.
     */
    public static GMUserInfo transform(ExtraData extraData) {
        if (extraData == null) {
            return null;
        }

        GMUserInfo gmUserInfo = new GMUserInfo();
        gmUserInfo.setGuest(extraData.isGuest())
                .setUserType(extraData.getUserType())
                .setVerified(extraData.isVerified())
                .setUserId(String.valueOf(extraData.getUserId()))
                .setChannel(extraData.getChannel())
                .setChannelId(extraData.getChannelId())
                .setConnectInfos(extraData.getI18nBindData())
                .setConflictUserId(String.valueOf(extraData.getConflictUserId()));

        return gmUserInfo;
    }

    /**
     * Copies the two code/message pairs as they are.
     */
    public static GMDetailErrorInfo transformDetailErrorInfo(DetailErrorInfo info) {
        if (info == null) {
            return null;
        }

        GMDetailErrorInfo gmDetailErrorInfo = new GMDetailErrorInfo();
        gmDetailErrorInfo.setErrorCode(info.errorCode)
                .setErrorMsg(info.errorMsg)
                .setDetailErrorCode(info.detailErrorCode)
                .setDetailErrorMsg(info.detailErrorMsg);

        return gmDetailErrorInfo;
    }

    /**
     * Reads the public fields of GameUserInfo and passes the ids through unchanged. Like the other
     * overload, it leaves accountCode unset.
     */
    public static GMUserInfo transform(GameUserInfo gameUserInfo) {
        if (gameUserInfo == null) {
            return null;
        }

        GMUserInfo gmUserInfo = new GMUserInfo();
        gmUserInfo.setGuest(gameUserInfo.isGuest)
                .setUserType(gameUserInfo.userType)
                .setVerified(gameUserInfo.isVerified)
                .setUserId(gameUserInfo.userId)
                .setChannel(gameUserInfo.channel)
                .setChannelId(gameUserInfo.channelId)
                .setConnectInfos(gameUserInfo.connect_infos)
                .setConflictUserId(gameUserInfo.conflictUserId);

        return gmUserInfo;
    }
}
