package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Map;

/**
 * GPM 游戏性能监控服务
 */
@InternalApi
public interface IGPMService extends IService {

    /**
     * 单个场景耗时统计上报: start
     *
     * @param sceneName 场景名称（单个场景耗时）
     * @param sceneId 场景id（阶段耗时统计）
     * @param extraLog   事件标签，和场景名称相同时可不填
     */
    void logSceneStart(String sceneName, String sceneId, Map<String, Object> extraLog);

    /**
     * 单个场景耗时统计上报: end
     *
     * @param sceneName 场景名称（单个场景耗时）
     * @param sceneId 场景id（阶段耗时统计）
     */
    void logSceneEnd(String sceneName, String sceneId);

    /**
     * 单个场景耗时统计上报: end
     *
     * @param sceneName 场景名称（单个场景耗时）
     * @param sceneId 场景id（阶段耗时统计）
     * @param isCancel   此流程是否取消
     */
    void logSceneEnd(String sceneName, String sceneId, boolean isCancel);

    /**
     * 单个场景耗时统计上报
     *
     * @param sceneName 场景名称（单个场景耗时）
     * @param sceneId 场景id（阶段耗时统计）
     * @param pluginName 插件名称
     * @param pluginVersion 插件版本
     */
    void logSceneInfo(final String sceneName, final String sceneId, final String pluginName, final int pluginVersion);

    /**
     * 单个场景耗时统计上报
     *
     * @param sceneName 场景名称（单个场景耗时）
     * @param sceneId 场景id（阶段耗时统计）
     * @param key 额外的key
     * @param value 额外的value
     */
    void logSceneInfo(final String sceneName, final String sceneId, final String key, final String value);

    /**
     * 服务统计:上报：次数统计
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param extra       上报的额外字段
     */
    void monitorReport(String serviceName, String metricName, Map<String, Object> extra);

    /**
     * 服务统计:上报：耗时
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param duration    耗时 ms
     * @param extra       上报的额外字段
     */
    void monitorCost(String serviceName, String metricName, long duration, Map<String, Object> extra);

    /**
     * 服务统计:耗时统计 上报：开始统计
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param stage       耗时阶段 如limit_num 限流部分的统计，adapt 后台接口部分的统计，invoke插件方法部分统计
     * @param extra       上报的额外字段
     */
    void monitorCostStart(String serviceName, String metricName, String stage, Map<String, Object> extra);

    /**
     * 服务统计:耗时统计 上报：中继阶段统计
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param stage       耗时阶段 如某个阶段结束使用该方法标识
     */
    void monitorCostStage(String serviceName, String metricName, String stage);

    /**
     * 服务统计:耗时统计 上报：耗时结束
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param error       错误信息
     * @param extra       上报的额外字段
     */
    void monitorCostEnd(String serviceName, String metricName, String error, Map<String, Object> extra);

    /**
     * 服务统计:成功率统计 上报：成功
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param extra       上报的额外字段
     */
    void monitorRateSuccess(String serviceName, String metricName, Map<String, Object> extra);

    /**
     * 服务统计:成功率统计 上报：失败
     *
     * @param serviceName 服务名称
     * @param metricName  指标名称
     * @param extra       上报的额外字段
     */
    void monitorRateFailed(String serviceName, String metricName, Map<String, Object> extra);

    /**
     * Takes no scene or metric names, unlike every other method here.
     */
    void logMemoryUsage();
}
