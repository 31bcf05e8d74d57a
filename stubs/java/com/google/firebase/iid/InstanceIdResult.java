/*
 * Part of the stand-in for Firebase Instance ID (com.google.firebase.iid; not served): the app
 * instance's id and its messaging token.
 */
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String id;
    private final String token;

    InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
