package com.bytedance.melbevia.module.im.api.listener;

/**
 * FileName: SdkListener
 * Description: SDK 回调监听器
 */
public abstract class SdkListener {

    /**
     * 某个收件箱消息拉取结束会回调
     */
    public void onInboxInitMessageEnd(int inboxType) {
    }

    /**
     * 所有收件箱消息拉取结束会回调
     */
    public void onInitMessageEnd() {
    }

    /**
     * WS工作异常
     */
    public void onWSClosedAbnormally() {
    }

}
