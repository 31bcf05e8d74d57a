/*
 * Groups optional zone and role lists; either list may be null.
 */
package com.bytedance.melbevia.unity.data.model

data class GMServerAndRoleModel(
    val zones: List<GMZoneModel>?,
    val roles: List<GMRoleModel>?,
)
