/*
 * Static registry that passes each TransDataModel to every registered dispatcher. Listeners add
 * and remove themselves, and the HashSet keeps each one at most once.
 */
package com.bytedance.melbevia.warship.dispatch;

import com.bytedance.melbevia.ender.model.TransDataModel;

import java.util.HashSet;
import java.util.Set;

public class EnderDataDispatcherManger {

    private static Set<IEnderDataModelDispatcher> mSets = new HashSet<>();

    public static void registerDispatcher(IEnderDataModelDispatcher dispatcher) {
        mSets.add(dispatcher);
    }

    public static void unRegisterDispatcher(IEnderDataModelDispatcher dispatcher) {
        mSets.remove(dispatcher);
    }

    /**
     * Listeners are called in HashSet order, not in the order they registered.
     */
    public static void notifyDataChange(TransDataModel dataModel) {
        for (IEnderDataModelDispatcher dispatcher : mSets) {
            dispatcher.onNotify(dataModel);
        }
    }
}
