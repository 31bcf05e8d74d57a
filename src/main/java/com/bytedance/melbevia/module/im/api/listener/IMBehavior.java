/*
 * Hooks for request headers, login and token events, WebSocket failures, and initialization
 * progress per inbox and overall. Every method has an empty body or returns null, so a subclass
 * overrides only the events it needs.
 */
package com.bytedance.melbevia.module.im.api.listener;

import java.util.Map;

public abstract class IMBehavior {

    /**
     * 发送请求时获取公参
     */
    public Map<String, String> getRequestCommonHeader() {
        // By default no common header map is supplied; override this to add shared request
        // parameters.
        return null;
    }

    /**
     * token失效
     */
    public void onTokenInvalid() {
    }

    /**
     * 登录结果
     *
     * @param success 登录成功/失败
     * @param uid     用户id
     */
    public void onLogin(boolean success, long uid) {
    }

    /**
     * WS工作异常
     */
    public void onWSClosedAbnormally() {
    }

    /**
     * openlogin sec uid获取
     */
    public String getSecUid() {
        // By default no sec uid is supplied, and the method returns null.
        return null;
    }

    /**
     * 状态监控：IM初始化start
     */
    public void onIMInitResult(int inboxType, int result) {
    }

    /**
     * 状态监控：IM初始化分页拉取
     */
    public void onIMInitPageResult(int inboxType, long fromTimeInMills, long toTimeInMills) {
    }

    /**
     * 状态监控：一次拉取， IM拉取
     */
    public void onPullMsg(int inboxType, int reason) {
    }

    /**
     * 状态监控：IM pulling
     */
    public void onGlobalPulling(int inboxType, int result) {
    }

    /**
     * DB proxy
     */
    public void doDBProxy() {
    }

    /**
     * 每个收件箱的消息初始化结束
     */
    public void onInboxInitMessageEnd(int inboxType) {
    }

    /**
     * 所有消息初始化结束
     */
    public void onInitMessageEnd() {
    }

    /**
     * 每个收件箱初始化结束
     */
    public void onInboxInitEnd(int inboxType) {
    }

    /**
     * 所有收件箱初始化结束
     */
    public void onInitEnd() {
    }
}
