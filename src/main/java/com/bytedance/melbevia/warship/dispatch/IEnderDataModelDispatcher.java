/*
 * Callback through which EnderDataDispatcherManger hands each data model to a listener.
 */
package com.bytedance.melbevia.warship.dispatch;

import com.bytedance.melbevia.ender.model.TransDataModel;

public interface IEnderDataModelDispatcher {

    void onNotify(TransDataModel dataModel);
}
