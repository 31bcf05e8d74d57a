/*
 * Callback receiving a list of string-to-string maps on success, or a failure.
 */
package com.bytedance.melbevia.module.rn.api;

import java.util.List;
import java.util.Map;

public interface ScenseDataListener {

    void onSuccess(List<Map<String, String>> key);

    void onFailed();
}
