/*
 * Callback contract for reporting an upgrade's outcome. Implementers need only the no-argument
 * success and code-only failure methods, since the richer overloads delegate to them by default.
 */
package com.bytedance.melbevia.module.upgrade.api;

import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;

public interface IUpgradeCallBack {

    /**
     * (onUpgradeSuccess) 升级成功回调方法
     */
    void onUpgradeSuccess();

    /**
     * (onUpgradeSuccess) Check升级信息成功之后回调方法，默认转调无参版本
     */
    default void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
        this.onUpgradeSuccess();
    }

    /**
     * (onUpgradeFailed) 升级失败回调方法
     */
    void onUpgradeFailed(int errCode);

    /**
     * (onUpgradeFailed) 升级失败回调方法，默认转调只带错误码的版本
     * @param errMsg 具体错误原因
     */
    default void onUpgradeFailed(int errCode , String errMsg){
        // errMsg is dropped here unless this overload is overridden.
        this.onUpgradeFailed(errCode);
    }
}
