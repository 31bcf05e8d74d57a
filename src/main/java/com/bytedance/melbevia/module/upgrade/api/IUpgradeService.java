/*
 * Service interface, extending the framework's IService, through which a host registers an upgrade
 * callback and a custom dialog, then checks for, starts or cancels a forced upgrade against a
 * given Activity.
 */
package com.bytedance.melbevia.module.upgrade.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

public interface IUpgradeService extends IService {
    /**
     * 配置升级回调
     */
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    /**
     * 检测版本更新
     */
    void tryForceUpgrade(Activity activity);

    void setCustomDialog(ICustomDialogUI customDialog);

    /**
     * 手动开始强制更新
     */
    void startForceUpgrade(Activity activity);

    /**
     * cancelUpgrade 手动取消进行中的更新
     */
    void cancelUpgrade();
}
