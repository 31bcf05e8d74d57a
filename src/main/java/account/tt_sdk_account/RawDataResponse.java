/*
 * BaseResult carrying one public JSONObject, which stays null until a caller assigns it.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

/**
 * 封装了原始的回复内容的数据
 */
public class RawDataResponse extends BaseResult {

    public JSONObject rawData;

    public RawDataResponse(boolean isSuccess, int error) {
        super(isSuccess, error);
    }
}
