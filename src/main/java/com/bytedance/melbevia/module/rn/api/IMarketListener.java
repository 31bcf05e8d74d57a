package com.bytedance.melbevia.module.rn.api;

/**
 * Answer with one url (activity page, scene page).
 */
public interface IMarketListener {

    void onMarketListGet(String url);
}
