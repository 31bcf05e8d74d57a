/*
 * Receives what checkScheme finds: clipboard text, with a flag, and the launch link.
 */
package com.bytedance.ttgame.module.deeplink.api.callback;

public interface DeeplinkCallback {

    void dealWithClipboard(boolean isCheckedClipboard, String text);

    void dealWithSchema(String schema);
}
