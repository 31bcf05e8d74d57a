package com.bytedance.melbevia.module.location.impl

import androidx.annotation.Keep

/**
 * 删除数据
 */
@Keep
data class DelDataRequest(

    // 大数据集名称
    var dataSet: String,

    var appId: String? = null,

    // AT
    var accessToken: String? = null,

    //主键名称
    var primaryKeys: List<String>
)
