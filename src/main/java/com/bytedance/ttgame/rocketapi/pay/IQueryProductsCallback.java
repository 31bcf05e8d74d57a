/*
 * Success passes a list of RocketProductInfo; failure passes an int code and a message.
 */
package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> products);

    void onFailed(int errCode, String errMsg);
}
