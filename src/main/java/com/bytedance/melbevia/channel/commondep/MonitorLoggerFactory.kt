package com.bytedance.melbevia.channel.commondep

/**
 * <p>用来创建{@link IMonitorLogger}对象的工厂</p>
 */
object MonitorLoggerFactory {
    const val TYPE_GSDK: Int = 1

    /**
     * <p>用来创建{@link IMonitorLogger}对象</p>
     *
     * @param type
     * @return 可用的{@link IMonitorLogger}对象，GSDK下为{@link GsdkMonitorLogger}对象，在其他环境下，
     * 应该为其他支持的实现类；当type无法识别时，会默认返回{@link GsdkMonitorLogger}对象
     */
    fun newMonitorLogger(type: Int): IMonitorLogger {
        // Every type, recognised or not, yields a GsdkMonitorLogger, so an unknown type never
        // fails here.
        when(type) {
            TYPE_GSDK -> return GsdkMonitorLogger()
            else -> return GsdkMonitorLogger()
        }
    }
}
