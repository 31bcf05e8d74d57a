/*
 * One logged message exchange, built by EnderBridgeManager and handed to EnderDataDetailProvider;
 * it is Serializable so it can be passed along intact.
 */
package com.bytedance.melbevia.ender.model;

import java.io.Serializable;

public class TransDataModel implements Serializable {
    //消息target
    public String target;
    //传输类型
    public int transType;
    //是否同步调用
    public boolean isSync;
    //类型
    public int enderType;
    //完整的桥消息内容
    public String fullValue;
    //同步消息时value数据
    public String syncValue;
    //消息ID
    public int callEnderId;
    //到达或发送消息的时间
    public long time;

    /**
     * Includes every field, fullValue in full, so a large bridge message yields an equally long
     * string.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TransDataModel{");
        sb.append("target='").append(target).append('\'');
        sb.append(", transType=").append(transType);
        sb.append(", isSync=").append(isSync);
        sb.append(", enderType=").append(enderType);
        sb.append(", fullValue='").append(fullValue).append('\'');
        sb.append(", syncValue='").append(syncValue).append('\'');
        sb.append(", callEnderId=").append(callEnderId);
        sb.append(", time=").append(time);
        sb.append('}');
        return sb.toString();
    }
}
