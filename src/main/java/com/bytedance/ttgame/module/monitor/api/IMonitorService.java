/*
 * Declares trace and span markers plus resource sampling: a trace starts, spans open and close by
 * service and name, and the trace either ends with a duration or is cancelled. CPU and memory
 * collection starts and stops per category.
 */
package com.bytedance.ttgame.module.monitor.api;

import com.bytedance.melbevia.framework.module.spi.IService;

public interface IMonitorService extends IService {
    /**
     * trace 开始事件打点
     * */
    void startTrace();

    /**
     * span 开始事件打点
     * */
    void startSpan(String spanService, String spanName);

    /**
     * span 结束事件打点
     * */
    void endSpan(String spanService, String spanName);

    /**
     * trace 结束事件打点
     * */
    void endTrace(String spanService, String spanName, long duration);

    /**
     * 取消 trace事件打点
     * */
    void cancelTrace();

    /**
     * 线程创建监控
     * */
    void reportThreadCount(String stage);

    /**
     * 开始统计当前请求的CPU和内存数据
     * */
    void startCollectCurrent(String category);

    /**
     * 结束统计当前请求的CPU和内存数据
     * */
    void stopCollectCurrent(String category);
}
