package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Experiments are registered first and prepared asynchronously, so getExperimentValue can still
 * return its empty-string default until data arrives.
 */
public interface IABTestService extends IService {
    /**
     * Log tag for this service.
     */
    String TAG = "gsdk_abtest_service";

    //-- 实验注册相关接口
    /**
     * 注册一个字段，异步准备
     * @param symbol    AB配置表中的唯一实验标识ID
     * @param remark    AB配置表中的实验备注
     * @param group     AB配置表中的实验分组，字段表示为多个英文逗号分割的分组名
     * @param version   AB配置表中实验版本号
     */
    void registerExperiment(final String symbol,
                            final String remark,
                            final String group,
                            final String version);

    /**
     * 注册一个字段，异步准备
     *
     * @param sticky 是否支持数据缓存
     */
    void registerExperiment(final String symbol,
                            final String remark,
                            final String group,
                            final String version,
                            final boolean sticky);
    //-- 实验注册相关接口End

    //-- 功能功能相关接口
    /**
     * 获取AB主动注册的值，默认值为空字符串，不会为null
     * @param symbol AB实验配置表中的唯一标识符，一个实验一个标识字段
     * @return symbol对于已到达设备的值
     */
    String getExperimentValue(String symbol);

    /**
     * 添加ABTestManager 状态监听器
     */
    void registerListener(ABSettingUpdateListener listener);
    //-- 功能功能相关接口End
}
