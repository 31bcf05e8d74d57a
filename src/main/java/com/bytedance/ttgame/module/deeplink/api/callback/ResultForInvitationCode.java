/*
 * Result of obtainInvitationCode: a success flag, an error description and the data as text.
 */
package com.bytedance.ttgame.module.deeplink.api.callback;

public interface ResultForInvitationCode {

    void onResultForInvitationCode(boolean isSuccess, String errorDescription, String data);
}
