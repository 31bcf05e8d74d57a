package com.bytedance.melbevia.module.share.api.panel;

import com.bytedance.melbevia.module.share.api.entity.TTShareResult;

/**
 * Callbacks for share panel events. Only onPanelDismissByShareCanel has a default body, so
 * implementers must supply the other three. EmptyPanelActionCallback gives no-op versions of all
 * four.
 */
public interface OnTTPanelActionCallback {

    /**
     * 分享面板按钮点击事件的回调
     */
    void onPanelClick(ITTPanelItem item);

    /**
     * 分享面板show事件回调
     */
    void onPanelShow();

    /**
     * 分享面板dismiss事件回调
     * @param isClickItem dismiss的时候, 是否点击了Item
     *                    true: item点击dismiss, false: 返回键、蒙层 dismiss
     */
    void onPanelDismiss(boolean isClickItem);

    /**
     * 分享面板因分享取消而dismiss
     * 注意默认不进行 {@link #onPanelDismiss(boolean)} 回调
     * @param result 分享任务执行结果
     */
    default void onPanelDismissByShareCanel(TTShareResult result) {

    }

    /**
     * 分享面板回调空实现
     */
    class EmptyPanelActionCallback implements  OnTTPanelActionCallback {

        @Override
        public void onPanelClick(ITTPanelItem item) {

        }

        @Override
        public void onPanelShow() {

        }

        @Override
        public void onPanelDismiss(boolean isClickItem) {

        }

        /**
         * Overridden as a no-op, like the default. onPanelDismiss is not called from here either.
         */
        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {

        }
    }
}
