package com.bytedance.melbevia.main.internal;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.util.Map;

import org.json.JSONObject;

/**
 * Contract between SDK modules and the host for context, config, locale, applog and monitoring;
 * every payload is an org.json JSONObject, so keys and value types are checked only at runtime.
 */
public interface IMainInternalService extends IService {
    Context getAppContext();

    /**
     * 业务需要添加其他SDK时使用
     *
     * @return SDK配置
     */
    SdkConfig getSdkConfig();

    /**
     * 环境
     */
    String getEnv();

    /**
     * 渠道配置（已通过去重校验）
     *
     * key1->  access_key (String)
     * key2->  根据实际需求定义
     * ....
     *
     * @return 渠道配置
     */
    Map<String, Object> getChannelConfig();

    /**
     * 获取applog 当前的会话ID
     */
    String getApplogSession();

    /**
     * 发送applog日志
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    void sendLog(String eventName, JSONObject params);

    /**
     * 发送applog日志
     *
     * @param useDebug  是否使用debug通道发送
     * @param eventName 事件名称
     * @param params    事件参数
     */
    void sendLog(boolean useDebug, String eventName, JSONObject params);

    /**
     * 监控打点
     *
     * @param msg    数据信息
     * @param logTag 数据tag
     */
    void monitorCommonLog(String msg, JSONObject logTag);

    /**
     * @param serviceName  服务类型（如登录：auth）
     * @param categoryData 分类类
     * @param metricData   数值类
     * @param extraData    扩展参数
     */
    void monitorEvent(String serviceName, JSONObject categoryData,
                      JSONObject metricData, JSONObject extraData);

    /**
     * SLA 监控
     *
     * @param type        模块类型（登录：login）
     * @param status_code 自定义，根据需求
     * @param host        域名
     * @param actor       关联配置中actor_xxx参数，eg login is actor_login
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    void monitorSLA(long startTime, long endTime, String actor, String type,
                    String host, int status_code, JSONObject extras);

    /**
     * 服务端api 监控
     *
     * @param type         模块类型（登录：login）
     * @param statusCode   自定义，根据需求
     * @param actor        关联配置中actor_xxx参数，eg login is actor_login
     * @param targetApi    接口地址
     * @param startTime    开始时间
     * @param endTime      结束时间
     */
    void monitorApiError(long startTime, long endTime, String actor, String type,
                         String targetApi, int statusCode, JSONObject extras);

    /**
     * 监控通用case
     * 1. 第一次成功，第二次失败； 判断第一次成功的统计到达率，第二次失败的统计失败率
     * 2. 每一次执行一次监控逻辑直接返回成功失败。
     * 基于以上逻辑直接包起来，再也不用区分到达率失败率监控，只有一次执行监控
     *
     * @param eventName 打点方法名称
     * @param isSucc    是否监控成功
     * @param logTag    携带数据标志
     */
    void monitorStatusRate(String eventName, int isSucc, JSONObject logTag);

    /**
     * 事件耗时监控
     */
    void monitorDuration(String eventName, JSONObject metrics, JSONObject extras);

    /**
     * 输出log
     */
    void alog(LogLevel level, String tag, String message);

    String getCurrentLanguage();

    /**
     * Callers should use the returned Context; the signature does not promise that the passed-in
     * context itself is changed.
     */
    Context changeContextLocale(Context context);

    /**
     * Headers are refreshed here and read back through appLogGetCustomHeaders as a Bundle.
     */
    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    IAgentWebSettings generateWebSettings();

    /**
     * Returns the AgentWeb WebViewClient type, not android.webkit.WebViewClient, so it only plugs
     * into AgentWeb setups.
     */
    WebViewClient newSslWebViewClient();

    /**
     * 检查设备是否为模拟器
     *
     * @param callback onSuccess 时返回 1，表示是
     *                 onError 时 0: 不是 1 : 是 2 : 能力缺失 3 : 用户协议未授权 4: 网络错误
     */
    void isEmulator(ICallback<EmulatorResult> callback);

    /**
     * Declared from least to most severe; reordering changes ordinal() and compareTo results for
     * any code that compares levels.
     */
    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }

}
