package com.bytedance.ttgame.module.push.api

/**
 * 本地推送超出限制时的返回码
 */
const val LOCAL_PUSH_LIMIT_ERROR = -1004
