package com.bytedance.melbevia.module.rating.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.melbevia.module.rating.api.configration.IRatingConfig;

/**
 * Rating module API. Only the IRatingConfig overload of showRatingView is not deprecated. The
 * callback-based overload and dismissRatingView are both deprecated, and setCustomUICallback takes
 * an ICustomRatingDialog.
 */
public interface IRatingService extends IService {
    /**
     * 展示 RatingView 界面
     *
     * @param activity Activity
     * @param callback 回调接口
     */
    @Deprecated
    void showRatingView(Activity activity, IRatingViewCallback callback);


    /**
     * 关闭 RatingView 界面
     */
    @Deprecated
    void dismissRatingView();


    /**
     * 通过配置数据展示 RatingView 界面
     *
     * @param activity Activity
     * @param config 配置数据
     */
    void showRatingView(Activity activity, IRatingConfig config);


    /**
     * 设置自定义 RatingView UI 的回调
     *
     * @param dialog dialog
     */
    void setCustomUICallback(ICustomRatingDialog dialog);
}
