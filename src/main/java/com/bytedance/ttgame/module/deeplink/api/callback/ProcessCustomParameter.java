/*
 * Callback of doAttribution, handed the attribution data as one JSON object.
 */
package com.bytedance.ttgame.module.deeplink.api.callback;

import org.json.JSONObject;

public interface ProcessCustomParameter {

    /** The attribution's custom parameters. */
    void processCustomParameter(JSONObject zlinkData);
}
