/*
 * Converts a UserInfoResult into a PeerNetworkUserInfoResult. It copies the code, message, data
 * and detailed error fields and attaches the given open id. A null input yields null.
 */
package com.bytedance.ttgame.channel.utils;

import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

public class PeerNetworkUserInfoManager {

    public static PeerNetworkUserInfoResult invertToPeerNetworkInfo(String openId, UserInfoResult userInfoResult) {
        if (userInfoResult == null) {
            return null;
        }

        PeerNetworkUserInfoResult peerNetworkUserInfoResult = new PeerNetworkUserInfoResult();
        peerNetworkUserInfoResult.code = userInfoResult.code;
        peerNetworkUserInfoResult.message = userInfoResult.message;
        // The data reference is shared with the source, not copied.
        peerNetworkUserInfoResult.data = userInfoResult.data;
        peerNetworkUserInfoResult.sdkOpenId = openId;
        if (userInfoResult.detailErrorInfo != null) {
            // Writes into the new result's own detailErrorInfo, so this relies on the constructor
            // creating it. When the source has none, the target keeps its defaults.
            peerNetworkUserInfoResult.detailErrorInfo.errorCode = userInfoResult.detailErrorInfo.errorCode;
            peerNetworkUserInfoResult.detailErrorInfo.errorMsg = userInfoResult.detailErrorInfo.errorMsg;
            peerNetworkUserInfoResult.detailErrorInfo.detailErrorCode = userInfoResult.detailErrorInfo.detailErrorCode;
            peerNetworkUserInfoResult.detailErrorInfo.detailErrorMsg = userInfoResult.detailErrorInfo.detailErrorMsg;
        }

        return peerNetworkUserInfoResult;
    }

}
