package com.bytedance.melbevia.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.module.share.api.entity.TTShareData;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContent;

/**
 * Share module API. The TTShareData entry points carry the Activity and callbacks inside the data
 * object, while the deprecated ones take the Activity directly. Results that arrive through the
 * host Activity's onActivityResult and onRequestPermissionsResult reach the module only if the
 * host forwards them through the two forwarding methods below.
 */
public interface IShareService extends IService {
    /**
     * @deprecated 使用 {@link #shareContent(TTShareData, boolean)} 替代
     */
    @Deprecated
    void share(Activity activity, TTShareModel shareContent);


    /**
     * 后台分享入口，调用前需确认 {@link #shareBehindEnable()} 返回true
     *
     * @deprecated 使用 {@link #shareContentSilent(TTShareData, boolean)} 替代
     */
     @Deprecated
    void shareContentBehind(Activity activity, TTShareModel shareModel, boolean
            isFromFloatingWindow);

    /**
     * 是否可以进行后台分享
     */
    boolean shareBehindEnable();

    /**
     * 分享入口
     *
     * @param shareData 分享相关的接入数据
     * @param isFromFloatingWindow 是不是从浮窗外显
     */
    void shareContent(TTShareData shareData, boolean isFromFloatingWindow);
    /**
     * 静默分享入口
     *
     * @param shareData 分享相关的接入数据
     * @param isFromFloatingWindow 是不是从浮窗外显
     */
    void shareContentSilent(TTShareData shareData, boolean isFromFloatingWindow);


    /**
     * @deprecated 使用 {@link #shareContent(TTShareData, boolean)} 替代
     */
    @Deprecated
    void showPanel(Activity activity, TTPanelContent panelData);

    /**
     * 将当前Activity的onActivityResult回调转发给分享模块
     * @param requestCode activity在回调onActivityResult传入的requestCode
     * @param resultCode activity在回调onActivityResult传入的resultCode
     * @param data activity在回调onActivityResult传入的data
     */
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 将当前Activity的onRequestPermissionsResult回调转发给分享模块
     * @param activity 回调的Activity
     * @param requestCode activity在回调onRequestPermissionsResult传入的requestCode
     * @param permissions activity在回调onRequestPermissionsResult传入的permissions
     * @param grantResults activity在回调onRequestPermissionsResult传入的grantResults
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults);


}
