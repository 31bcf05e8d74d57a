/*
 * Tells its holder that an RN window closed, passing a boolean status.
 */
package com.bytedance.melbevia.module.rn.api;

public interface WindowListener {

    void onWindowClosed(boolean status);
}
