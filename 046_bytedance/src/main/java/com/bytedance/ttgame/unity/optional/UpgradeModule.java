package com.bytedance.ttgame.unity.optional;

import android.app.Activity;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeService;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

/**
 * Upgrade checking and download for Unity. Check results go to the per-call callback; download
 * progress goes out as an event.
 */
public class UpgradeModule implements BaseModule {

    private static final String UPGRADE_DOWNLOADING = "upgradeDownloadResult";


    private final GameApplication mGameApplication;


    public UpgradeModule(GameApplication application) {
        mGameApplication = application;
    }

    @UNBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@UNBridgeParam(value = "withUI") boolean withUI, @UNBridgeParam UNBridgeContext callBack) {
        Activity activity = mGameApplication.getCurrentActivity();
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        final JSONObject jb = new JSONObject();
        // The listener is installed before tryForceUpgrade, so results of this check reach this
        // call's jb and callBack.
        service.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jb, "needUpgrade", true);
                callBack.callBackResult(jb);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                BaseModule.add(jb, "channelId", upgradeCheckResult.getChannelId());
                BaseModule.add(jb, "url", upgradeCheckResult.getUrl());
                BaseModule.add(jb, "backUrl", upgradeCheckResult.getBakUrl());
                BaseModule.add(jb, "urlType", upgradeCheckResult.getUrlType());
                BaseModule.add(jb, "text", upgradeCheckResult.getText());
                BaseModule.add(jb, "targetVersion", upgradeCheckResult.getTargetVersion());
                BaseModule.add(jb, "isForceUpgrade", upgradeCheckResult.isForceUpdate());
                BaseModule.add(jb, "minVersion", upgradeCheckResult.getMinVersion());
                BaseModule.add(jb, "maxVersion", upgradeCheckResult.getMaxVersion());
                BaseModule.add(jb, "forceUpdateType", upgradeCheckResult.getForceUpdateType());
                // Adds the detail fields first, then delegates so the same object also gets
                // needUpgrade=true and callBack fires once.
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(int code) {
                BaseModule.add(jb, "needUpgrade", false);
                BaseModule.add(jb, "code", code);
                callBack.callBackResult(jb);
            }
        });
        // Without UI, the dialog hook shows nothing. Progress is sent as UPGRADE_DOWNLOADING
        // events, and the game drives the download through startCustomUpgrade and
        // cancelCustomUpgrade.
        if (!withUI) {
            service.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult result) {
                }

                @Override
                public void downloadUpdate(long dowloadSize, long totalSize, int downloadStatus) {
                    JSONObject resultObject = new JSONObject();
                    BaseModule.add(resultObject, "message", "downloading");
                    BaseModule.add(resultObject, "downloadStatus", downloadStatus);
                    BaseModule.add(resultObject, "curBytes", dowloadSize);
                    BaseModule.add(resultObject, "totalBytes", totalSize);
                    UNBridge.sendEvent(UPGRADE_DOWNLOADING, resultObject);
                }
            });
        }
        service.tryForceUpgrade(activity);
    }

    @UNBridgeMethod(callName = "startCustomUpgrade")
    public void startCustomUpgrade() {
        // The progress event is registered only here, before the download starts, so
        // downloadUpdate events have a registered receiver.
        UNBridge.registerEvent(UPGRADE_DOWNLOADING);
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        service.startForceUpgrade(mGameApplication.getCurrentActivity());
    }

    @UNBridgeMethod(callName = "cancelCustomUpgrade")
    public void cancelCustomUpgrade() {
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        service.cancelUpgrade();

    }

}
