package com.bytedance.melbevia.module.rn.api.model;

import java.util.Map;

/**
 * A message from an RN page to the game: an action, a text and optional parameters.
 */
public class UnityMessage {
    private String action;
    private String message;
    private Map<String, Object> params;

    public UnityMessage(String action, String message, Map<String, Object> params) {
        this.action = action;
        this.message = message;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
