/*
 * Holds one role's fields, all nullable; roleLevel is text while realServerId is an integer.
 */
package com.bytedance.melbevia.unity.data.model

data class GMRoleModel(
    val roleId: String?,
    val roleName: String?,
    val roleLevel: String?,
    val realServerId: Int?,
    val serverName: String?,
    val loginTime: Long?,
    val avatarUrl: String?,
    val job: String?,
    val extra: String?
)
