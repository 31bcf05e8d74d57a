package com.bytedance.melbevia.module.rn.api;

import java.util.List;
import java.util.Map;

/**
 * Answer of openFaceVerify: one map of strings per entry.
 */
public interface IActivityListener {

    void onMarketListGet(List<Map<String, String>> listData);
}
