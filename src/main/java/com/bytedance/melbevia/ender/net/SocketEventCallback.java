package com.bytedance.melbevia.ender.net;

/**
 * socket event callback
 */
public interface SocketEventCallback {
    /**
     * 客户端发消息
     * @param message 合法消息内容体
     */
    void OnReceivedMessage(String message);

    /**
     * aloha客户端发消息
     * @param message 合法消息内容体
     */
    void OnReceivedAlohaMessage(String message);

    /**
     * 连接状态改变
     *
     * @param status 连接状态
     */
    void OnConnected(int status);
}
