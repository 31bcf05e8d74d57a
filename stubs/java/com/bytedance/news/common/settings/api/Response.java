/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served): what a RequestService answers.
 */
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class Response {
    public boolean success;
    public SettingsData settingsData;
    public JSONObject vidInfo;
}
