/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served): the host's way of fetching the settings, called off the main thread.
 */
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response request();
}
