/*
 * Declares the callbacks a share panel fires on item click, on show, on plain dismissal and on
 * dismissal after a cancelled share, plus an implementation that does nothing for each.
 */
package com.bytedance.melbevia.module.share.api.panel;

import com.bytedance.melbevia.module.share.api.entity.TTShareResult;

public interface OnTTPanelActionCallback {

    /**
     * 面板条目点击回调通知
     *
     * @param item 被点击的面板条目
     */
    void onPanelClick(ITTPanelItem item);

    /**
     * 面板显示回调通知
     */
    void onPanelShow();

    /**
     * 面板隐藏回调通知
     *
     * @param isClickAction 点击事件触发
     */
    void onPanelDismiss(boolean isClickAction);

    /**
     * 面板因取消分享而隐藏的回调通知
     */
    void onPanelDismissByShareCanel(TTShareResult result);

    /**
     * Concrete, so it can be passed directly as a no-op listener or subclassed to override only
     * some of the events.
     */
    class EmptyPanelActionCallback implements OnTTPanelActionCallback {

        @Override
        public void onPanelClick(ITTPanelItem item) {
        }

        @Override
        public void onPanelShow() {
        }

        @Override
        public void onPanelDismiss(boolean isClickAction) {
        }

        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {
        }
    }
}
