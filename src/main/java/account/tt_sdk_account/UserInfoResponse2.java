/*
 * BaseResult with a UserInfo, two long fields defaulting to 0, several strings and a raw
 * JSONObject, none set by the constructor. getUserInfo fulfils HasUserInfo by returning mUserInfo,
 * so it yields null until that field is assigned.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

public class UserInfoResponse2 extends BaseResult implements HasUserInfo {
    public UserInfo mUserInfo;
    public long mCancelTime;
    public String mCancelAvatarUrl;
    public String mCancelNickName;
    public long mCancelApplyTime;
    public String mCancelToken;
    public String mErrorCaptcha;
    public String mSmsCodeKey;

    /**
     * 封装了原始的回复内容的数据
     */
    public JSONObject rawData;

    public UserInfoResponse2(boolean isSuccess, int error) {
        super(isSuccess, error);
    }

    @Override
    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
