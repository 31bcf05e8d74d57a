/*
 * Runs one upgrade check for the configured channel and routes the answer. A usable update becomes
 * a result that goes first to the registered callback, then to the custom dialog if one is set, or
 * else to the built-in dialog. No update, or an error, runs notForceUpgrade and then reports
 * failure. The raw reply is kept in checkResponse, which startForceUpgrade and cancelUpgrade read,
 * so both need an earlier successful check. Subclasses perform the actual download in
 * startUpgrade.
 */
package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.spi.IReleasable;
import com.bytedance.melbevia.module.upgrade.api.ICustomDialogUI;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeService;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCode;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import optional.upgrade.UpgradeCallback;
import optional.upgrade.UpgradeChecker;
import optional.upgrade.UpgradeDialog;
import optional.upgrade.UpgradeLogger;
import game.optional.upgrade.UpgradeUtils;

/**
 * 模板类，如果有各渠道差异，则重写对应的逻辑
 * 渠道有差异就实现 startUpgrade，按需重写 notForceUpgrade 即可
 */
public abstract class BaseUpgradeService implements IReleasable, IUpgradeService {
    /**
     * This optional UI is supplied by the caller; when it is set, it replaces the default dialog
     * and is passed to startUpgrade by startForceUpgrade.
     */
    private ICustomDialogUI mICustomDialogUI;
    private IUpgradeCallBack mCallBack;
    private String channel;
    private UpgradeDialog mDialog;
    private UpgradeCheckResponse.Data checkResponse;

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setCustomDialog(ICustomDialogUI customDialog) {
        mICustomDialogUI = customDialog;
    }

    /**
     * 执行检查动作，有更新会执行对应操作
     */
    @Override
    public void tryForceUpgrade(@NonNull final Activity activity) {
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        channel = config.getChannelOp();
        String version = UpgradeUtils.getPackageVersion(activity);
        UpgradeChecker checker = new UpgradeChecker();
        checker.setCallback(new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeCheckResponse.Data data) {
                checkResponse = data;
                // The server sends forceUpdate as an int, and it becomes true only for the value
                // 1, so 0 or 2 both give an optional update.
                UpgradeCheckResult result = new UpgradeCheckResult(data.channelId, data.url, data.bakUrl, data.urlType, data.text, data.forceUpdate == 1, data.forceUpdateType, data.version, data.minVersion, data.maxVersion, data.openAntiHijack);
                if (mCallBack != null) {
                    mCallBack.onUpgradeSuccess(result);
                }
                // 如果设置了自定义弹框则只回调它，否则弹默认弹框
                if (mICustomDialogUI != null) {
                    mICustomDialogUI.customDialog(result);
                } else {
                    showDefaultDialog(activity, data, result);
                }
            }

            /**
             * 只有code为0的情况才会被回调到这里
             * 如果是其他情况走onError回调
             */
            @Override
            public void onFailure() {
                // The request worked but returned no usable upgrade. The no-upgrade hook runs
                // first, then the caller gets code -72002.
                notForceUpgrade(activity.getApplication());
                if (mCallBack != null) {
                    mCallBack.onUpgradeFailed(UpgradeCode.UPGRADE_NOT_NEED);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int errorTimes) {
                // Transport or server errors report -72003 with the message only. The error code and
                // retry count are dropped here.
                notForceUpgrade(activity.getApplication());
                if (mCallBack != null) {
                    mCallBack.onUpgradeFailed(UpgradeCode.UPGRADE_REQUEST_FAILED, errorMsg);
                }
            }
        });
        // The checker answers through the callback set above, so that callback must be in place
        // before this call; the request itself is enqueued and completes later.
        checker.checkUpgrade(activity, config.getChannelOp(), config.appId, version);
    }

    /**
     * This is the hook for the no-update and error paths; it is empty here, so by default nothing
     * extra runs before the failure callback.
     */
    public void notForceUpgrade(Context context) {

    }

    private void showDefaultDialog(final Activity activity, final UpgradeCheckResponse.Data data, UpgradeCheckResult result) {
        // A finishing activity cannot host a dialog, so the default prompt is skipped entirely;
        // the callback has already fired by this point.
        if (activity.isFinishing()) {
            return;
        }
        // A dialog is built only when none exists. A second success while one is showing leaves it
        // untouched, because the text refresh below runs only when the dialog is hidden.
        if (mDialog == null) {
            mDialog = new UpgradeDialog(activity, new UpgradeDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    data.channelId = channel;
                    startUpgrade(activity, data, mDialog);
                    if (checkResponse.forceUpdate != 1) {
                        UpgradeLogger.logQuit(false);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling pauses all downloads through the shared downloader and closes the
                    // dialog; for a forced update it also finishes the host activity.
                    Downloader.getInstance(activity).pauseAll();
                    mDialog.dismiss();
                    if (data.forceUpdate == 1) {
                        activity.finish();
                    }
                }
            });
            // Every dismissal clears the field, so the next success builds a fresh dialog. It also
            // calls cancelUpgrade, which logs a quit only for optional updates.
            mDialog.setOnDismissListener(dialog -> {
                mDialog = null;
                cancelUpgrade();
            });
            mDialog.create();
        }
        if (!mDialog.isShowing()) {
            mDialog.customDialog(result);
            mDialog.show();
        }
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        // This needs checkResponse from an earlier successful check. The custom UI passed as the
        // progress target may be null when no custom dialog was set.
        checkResponse.channelId = channel;
        startUpgrade(activity, checkResponse, mICustomDialogUI);
        if (checkResponse.forceUpdate != 1) {
            UpgradeLogger.logQuit(false);
        }
    }

    @Override
    public void cancelUpgrade() {
        if (checkResponse.forceUpdate != 1) {
            UpgradeLogger.logQuit(true);
        }
    }

    public abstract void startUpgrade(Activity activity, UpgradeCheckResponse.Data data, ICustomDialogUI customDialog);

    @Override
    public void onRelease() {
        mCallBack = null;
        mDialog = null;
    }
}
