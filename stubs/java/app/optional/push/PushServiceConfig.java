/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.optional.push):
 * what the push core starts with. The SDK's listeners and handlers are kept as given; the
 * stand-in core never calls them, since no push message ever arrives.
 */
package app.optional.push;

import android.app.Application;

/**
 * Gathers the settings a push core starts with: the Builder takes the application and app info up
 * front, each setter stores one value and returns the same builder for chaining, and build copies
 * every field into final fields of the config without checking any of them, so unset strings and
 * listeners stay null and unset flags false.
 */
public class PushServiceConfig {
    public final Application application;
    public final AppInfoBuilder appInfo;
    public final boolean debugMode;
    public final boolean i18nBuild;
    public final String processName;
    public final String host;
    public final Object hostListener;
    public final Object eventSink;
    public final Object networkListener;
    public final Object messageHandler;
    public final Object generalListener;

    private PushServiceConfig(Builder builder) {
        application = builder.application;
        appInfo = builder.appInfo;
        debugMode = builder.debugMode;
        i18nBuild = builder.i18nBuild;
        processName = builder.processName;
        host = builder.host;
        hostListener = builder.hostListener;
        eventSink = builder.eventSink;
        networkListener = builder.networkListener;
        messageHandler = builder.messageHandler;
        generalListener = builder.generalListener;
    }

    public static class Builder {
        private final Application application;
        private final AppInfoBuilder appInfo;
        private boolean debugMode;
        private boolean i18nBuild;
        private String processName;
        private String host;
        private Object hostListener;
        private Object eventSink;
        private Object networkListener;
        private Object messageHandler;
        private Object generalListener;

        public Builder(Application application, AppInfoBuilder appInfo) {
            this.application = application;
            this.appInfo = appInfo;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setI18nBuild(boolean i18nBuild) {
            this.i18nBuild = i18nBuild;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setHostListener(Object hostListener) {
            this.hostListener = hostListener;
            return this;
        }

        public Builder setEventSink(Object eventSink) {
            this.eventSink = eventSink;
            return this;
        }

        public Builder setNetworkListener(Object networkListener) {
            this.networkListener = networkListener;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setMessageHandler(Object messageHandler) {
            this.messageHandler = messageHandler;
            return this;
        }

        public Builder setGeneralListener(Object generalListener) {
            this.generalListener = generalListener;
            return this;
        }

        public PushServiceConfig build() {
            return new PushServiceConfig(this);
        }
    }
}
