package com.bytedance.melbevia.module.upgrade.api;

import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;

/**
 * The upgrade UI that the service drives: the default UpgradeDialog, or one the game supplies
 * through IUpgradeService.setCustomDialog.
 */
public interface ICustomDialogUI {

    /**
     * Shows what the check found.
     */
    void customDialog(UpgradeCheckResult result);

    /**
     * Download state: 1 started, 2 in progress, 3 done, 4 failed, 5 out of space.
     */
    void downloadUpdate(long downloadSize, long totalSize, int downloadStatus);
}
