package com.bytedance.melbevia.main.module.log.api

import com.bytedance.melbevia.framework.module.spi.IService

interface ILogService: IService {

    /**
     * 记录日志
     *
     * @param level 日志等级
     * @param content 日志内容
     */
    fun log(level: LogLevel, content: String): Int

    enum class LogLevel {
        /**
         * Declaration order sets each level's ordinal; reordering entries changes them.
         */
        Warn, Error, Exception, Assert, ProcessInfo;
    }
}
