package com.bytedance.melbevia.module.location.impl

import androidx.annotation.Keep
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter

/**
 * 附近位置请求参数
 */
@Keep
data class GetNearRequest(
    // 大数据集名称
    var dataSet: String?,

    var appId: String? = null,

    // AT
    var accessToken: String? = null,
    // 距离上限
    var maxDistance: Double = 0.0,
    // 距离下限
    var minDistance: Double = 0.0,
    // 返回结果数量
    var num: Int? = null,
    // 中心位置点 可选
    var latLng: LatLng? = null,
    // 过滤
    var filter: List<PoiFilter>? = null
)
