/*
 * Gives read-only access to the current user's type and id, both returned as strings.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface BsdkUserInfoContext {
    String getUserType();

    String getUserId();
}
