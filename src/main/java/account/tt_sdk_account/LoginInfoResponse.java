/*
 * BaseResult holding a map from integer keys to LoginInfoEntity, null until assigned. toString
 * prints the map along with the inherited success, error and errorMsg fields, so an unset map
 * shows as loginInfoEntityMap=null.
 */
package account.tt_sdk_account;

import java.util.Map;

/**
 * 一个LoginInfoResponse对象表示了多个用户的登录信息。
 */
public class LoginInfoResponse extends BaseResult {

    public Map<Integer, LoginInfoEntity> loginInfoEntityMap;

    public LoginInfoResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }

    @Override
    public String toString() {
        return "LoginInfoResponse{" +
                "loginInfoEntityMap=" + loginInfoEntityMap +
                ", success=" + success +
                ", error=" + error +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
