package com.bytedance.melbevia.module.rn.api;

/**
 * Answer to a config or activity-notify query: the raw JSON on success.
 */
public interface IConfigLoadListener {

    void onsuccess(String json);

    void onfailed();
}
