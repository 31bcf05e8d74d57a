/*
 * Declares fetching of in-game notices: the caller passes a context and string request parameters,
 * and the result comes back through the callback as response data on success or as a fetch error.
 */
package com.bytedance.ttgame.module.notice.api;

import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.Map;

public interface INoticeService extends IService {
    /**
     * 拉取游戏内公告
     *
     * @param context
     * @param params
     * @param fetchNoticesCallback
     */
    void fetchNotices(Context context, Map<String, String> params, FetchNoticesCallback fetchNoticesCallback);

    interface FetchNoticesCallback {
        /**
         * 拉取游戏内公告
         *
         * @param responseData
         */
        void onSuccess(ResponseData responseData);

        /**
         * 拉去游戏内公告失败
         *
         * @param error
         */
        void onFail(NoticeFetchError error);
    }
}
