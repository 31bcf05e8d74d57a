/*
 * Callback for a notification query, given the parsed NotifyData list on success or told of
 * failure.
 */
package com.bytedance.melbevia.module.rn.api;

import com.bytedance.melbevia.module.rn.api.model.NotifyData;

import java.util.List;

public interface IQueryNotifyListener {

    /**
     * 获取数据成功
     */
    void onSuccess(List<NotifyData> data);

    /**
     * 获取数据失败
     */
    void onFailed();

}
