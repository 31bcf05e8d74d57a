/*
 * Converts game-info records between the gameinfo API types and the GM models. Zone conversion
 * nests server conversion, which nests tag conversion. Each list function turns a null input into
 * an empty list. The two transform extensions map a single server in each direction, with null GM
 * fields replaced by empty or zero defaults on the API side.
 */
package com.bytedance.melbevia.unity.data.model

import com.bytedance.melbevia.module.gameinfo.api.Role
import com.bytedance.melbevia.module.gameinfo.api.ServerInfo
import com.bytedance.melbevia.module.gameinfo.api.ServerTag
import com.bytedance.melbevia.module.gameinfo.api.ServerZone

/**
 * @Description 类型转换
 */
fun transformServerZone(zoneList: List<ServerZone>?): List<GMZoneModel> {
    // A null zone list yields an empty list, and each zone's servers go through
    // transformServerInfo, so a null server list inside a zone also becomes empty.
    return zoneList?.map {
        GMZoneModel(
            zoneName =it.name,
            zoneId = it.zoneId,
            channelId = it.channelId,
            extraInfo = it.extraInfo,
            extraKV = it.extraKV,
            servers = transformServerInfo(it.serverList),
        )
    } ?: listOf()
}

fun transformServerInfo(servers: List<ServerInfo>?): List<GMServerModel> {
    return servers?.map {
        // Ids that are not plain integers collapse to 0: "12" gives 12, but "s12" gives 0, so
        // distinct non-numeric ids can no longer be told apart.
        GMServerModel(
            serverId = it.serverId.toIntOrNull() ?: 0,
            serverName = it.serverName,
            serverType = it.serverType,
            serverEntry = it.entry,
            opStatus = it.opStatus,
            realServerId = it.realServerId,
            isMerged = it.isMerged,
            onlineLoad = it.onlineLoad,
            extraInfo = it.extraInfo,
            tags = transformServerTag(it.tags),
            openTimestamp = it.openTimestamp.toInt(),
            extraKV = it.extraKV,
            pingAddr = it.pingAddr,
            time = it.time
        )
    } ?: listOf()
}

fun transformServerTag(tag: List<ServerTag>?): List<GMServerTagModel> {
    // Name and value are copied one-to-one.
    return tag?.map {
        GMServerTagModel(
            tagName = it.name,
            tagValue = it.value,
            )
    } ?: listOf()
}

fun transformRole(roleList: List<Role>?): List<GMRoleModel> {
    // Role fields are copied unchanged and only renamed, such as name to roleName and level to
    // roleLevel.
    return roleList?.map {
        GMRoleModel(
            roleId = it.roleId,
            roleName = it.name,
            roleLevel = it.level,
            realServerId = it.realServerId,
            serverName = it.serverName,
            loginTime = it.loginTime,
            avatarUrl = it.avatarUrl,
            job = it.job,
            extra = it.extra
        )
    } ?: listOf()
}

fun GMServerModel.transform(): com.bytedance.melbevia.module.gameinfo.api.ServerInfo {
    // Null text becomes an empty string, null numbers become 0, isMerged falls back to false and
    // extraKV to an empty map. backupEntrys, mergeServerInfo and channels are always sent empty.
    return com.bytedance.melbevia.module.gameinfo.api.ServerInfo(
        serverId =serverId.toString(),
        serverName = serverName ?: "",
        serverType = serverType ?: 0,
        entry = serverEntry ?: "",
        pingAddr = pingAddr ?: "",
        backupEntrys = listOf(),
        opStatus = opStatus ?: 0,
        realServerId = realServerId ?: 0,
        isMerged = isMerged ?: false,
        onlineLoad = onlineLoad ?: 0,
        extraInfo = extraInfo ?: "",
        mergeServerInfo = listOf(),
        channels = listOf(),
        tags = tags?.map {
            // Positional arguments: tag value first, then name.
            ServerTag(
                it.tagValue ?: 0,
                it.tagName ?: ""
            )
        } ?: listOf(),
        openTimestamp = openTimestamp?.toLong() ?: 0,
        extraKV = extraKV ?: mapOf(),
        time = time ?: 0
    )
}

fun com.bytedance.melbevia.module.gameinfo.api.ServerInfo.transform(): GMServerModel {
    // Fields are copied without null fallbacks. backupEntrys, mergeServerInfo and channels are not
    // carried over, so a round trip through both extensions returns them empty.
    return GMServerModel(
        serverId = serverId.toIntOrNull() ?: 0,
        serverName = serverName,
        serverType = serverType,
        serverEntry = entry,
        opStatus = opStatus,
        realServerId = realServerId,
        isMerged = isMerged,
        onlineLoad = onlineLoad,
        extraInfo = extraInfo,
        tags = tags.map { GMServerTagModel(it.name, it.value) },
        openTimestamp = openTimestamp.toInt(),
        extraKV = extraKV,
        pingAddr = pingAddr,
        time = time
    )
}
