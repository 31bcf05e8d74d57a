/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served): what a settings manager works with, the app's context and the request service.
 */
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;

public class SettingsConfig {
    private final Context context;
    private final RequestService requestService;

    private SettingsConfig(Builder builder) {
        context = builder.context;
        requestService = builder.requestService;
    }

    public Context getContext() {
        return context;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    public static class Builder {
        private Context context;
        private RequestService requestService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(this);
        }
    }
}
