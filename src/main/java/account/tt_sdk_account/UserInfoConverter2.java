/*
 * Copies a TTUserInfo into a new UserInfoData, one field at a time. Any UserInfoData field not
 * assigned here keeps its default value.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

public class UserInfoConverter2 {

    public static UserInfoData invertTTUserInfoToUserInfoData(TTUserInfo user) {
        // A null user throws NullPointerException on the first getter call.
        UserInfoData userInfoData = new UserInfoData();
        userInfoData.avatarUrl = user.getAvatarUrl();
        userInfoData.awemeName = user.getAwemeName();
        userInfoData.canBindVisitor = user.isCanBindVisitor();
        userInfoData.email = user.getEmail();
        // hasPwd is read directly from the field, while every other value comes through a getter.
        // A change to how TTUserInfo computes hasPwd would therefore not show up here.
        userInfoData.hasPwd = user.hasPwd;
        userInfoData.isAwemeNew = user.isAwemeNew();
        userInfoData.isBound = user.isBound();
        userInfoData.isPay = user.isPay();
        userInfoData.isToutiaoNew = user.isToutiaoNew();
        userInfoData.isVerified = user.isVerified();
        userInfoData.loginTime = user.getLoginTime();
        userInfoData.loginWay = user.getLoginWay();
        userInfoData.mobile = user.getMobile();
        userInfoData.nickname = user.getNickname();
        userInfoData.sdkOpenId = user.getSdkOpenId();
        userInfoData.token = user.getToken();
        userInfoData.toutiaoName = user.getToutiaoName();
        userInfoData.userType = user.getUserType();
        userInfoData.userId = user.getUserId();
        return userInfoData;
    }

}
