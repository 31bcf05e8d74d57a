/*
 * Holds the tunable settings for the IM module as public fields with defaults: first-load and
 * per-page message counts of 20, conversation filters, and broadcast polling timings in
 * milliseconds.
 */
package com.bytedance.melbevia.module.im.api.bridge.model;

import androidx.annotation.Keep;

/**
 * The defaults work out to 10 000 ms (10 s) between broadcast polls in the normal state and 2 000
 * ms (2 s) while the WebSocket or status code is failing, so polling is five times more frequent
 * on failure.
 */
@Keep
public class GMIMConfig {

    /**
     * 是否使用shark通道拉取消息
     */
    public boolean isNeedShark = false;
    /**
     * 角色ID
     */
    public String roleID;
    /**
     * 服务器ID
     */
    public int serverID;
    /**
     * 会话消息初次拉取数量
     */
    public int initialMessageCount = 20;
    /**
     * 会话消息分页拉取数量
     */
    public int messageCountPerPage = 20;
    /**
     * 是否过滤空会话
     */
    public boolean filterEmptyConversation;
    /**
     * 是否过滤属于已解散群聊的会话，默认为true
     */
    public boolean filterDissolvedGroup = true;
    /**
     * 是否过滤离开群聊的会话
     */
    public boolean filterSelfRemovedGroup;
    /**
     * 广播消息发送处理逻辑延时(毫秒)
     */
    public long broadCastThrottleDelay = 100;

    /**
     * 正常状态时拉取广播消息的轮询间隔(毫秒)
     */
    public long broadCastPollingInterval = 10 * 1000;
    /**
     * WS异常、status code异常时，拉取广播消息轮训时长，2s内一次(毫秒)
     */
    public long broadCastPollingIntervalWhenWSDisconnected = 2 * 1000;
    /**
     * 广播消息轮训单次分页
     */
    public int broadCastPollingLimit = 30;

}
