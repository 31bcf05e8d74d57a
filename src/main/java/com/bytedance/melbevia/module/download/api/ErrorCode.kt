package com.bytedance.melbevia.module.download.api

/**
 * Codes are grouped by thousands: 1xxx local IO, 2xxx local non-IO, 3xxx network, 4xxx HTTP, and
 * 9999 for anything else. In each group, x999 is the unknown catch-all. HTTP codes are 4000 plus
 * the HTTP status, so 404 becomes 4404.
 */
object ErrorCode {

    /************** 1000-1999 文件 IO 相关错误 **************/
    //权限不足，没有存储权限
    const val ERROR_NO_STORAGE_PERMISSION = 1000
    //空间不足，没有充足的空间来存放文件
    const val ERROR_INSUFFICIENT_SPACE = 1001
    //无法获取可用空间
    const val ERROR_GET_AVAILABLE_SPACE = 1002

    //没有目标存储文件路径
    const val ERROR_NO_FILE_PATH = 1100
    //非法存储文件路径
    const val ERROR_ILLEGAL_SAVE_PATH = 1101
    //储存路径不存在，创建失败
    const val ERROR_SAVE_PATH_CREATE_FAILED = 1102
    //创建临时 temp 文件失败
    const val ERROR_TEMP_FILE_CREATE_FAILED = 1103
    //临时 tmp 文件不存在
    const val ERROR_TEMP_FILE_NOT_EXIST = 1104
    //tmp 移到目标文件失败
    const val ERROR_TEMP_TO_TARGET_FAILED = 1105
    //目标目录创建失败
    const val ERROR_TARGET_DIR_MKDIR_FAILED = 1106

    //未知的本地 IO 错误
    const val ERROR_UNKNOWN_LOCAL_IO = 1999

    /************** 2000-2999 文件非 IO 相关错误 **************/
    //下载前预测文件大小，失败
    const val ERROR_PRE_CHECK_FILE_LENGTH_FAILED = 2000
    //md5 校验失败
    const val ERROR_MD5_INVALID = 2001
    //TotalBytes 为 0，无法下载
    const val ERROR_TOTAL_BYTES_ZERO = 2002
    //长度不一致，已下载大小 CurBytes != total size TotalBytes
    const val ERROR_CUR_NOT_EQUALS_TOTAL = 2003

    //未知的非 IO 本地错误
    const val ERROR_UNKNOWN_LOCAL_EXCEPT_IO = 2999

    /************** 3000-3999 网络相关错误 **************/
    //无联网权限
    const val ERROR_NO_ACCESS_NETWORK_PERMISSION = 3000
    //无网络，或网络不可用
    const val ERROR_NETWORK_NOT_AVAILABLE = 3001
    //仅支持 wifi 情况下下载
    const val ERROR_ONLY_WIFI = 3002
    //url 不合法
    const val ERROR_URL_INVALID = 3003

    //https 相关错误
    const val ERROR_HTTPS_DATA = 3100

    //网络连接超时
    const val ERROR_NETWORK_TIME_OUT = 3200
    //无法解析 host（服务器 IP 地址） 情况
    const val ERROR_UNKNOWN_HOST = 3210
    //通信 Protocol 错误
    const val ERROR_PROTOCOL = 3220

    //未知的网络连接错误
    const val ERROR_UNKNOWN_NETWORK_CONNECTION = 3299

    //未知的网络错误
    const val ERROR_UNKNOWN_NETWORK = 3999

    /************** 4000-4999 http 相关错误---用等于 http 错误码的方式 **************/

    /**
     * 401 错误
     */
    const val ERROR_HTTP_401 = 4401

    /**
     * 403 错误
     */
    const val ERROR_HTTP_403 = 4403

    /**
     * 404 错误
     */
    const val ERROR_HTTP_404 = 4404

    /**
     * 416 错误：range 范围不合法
     */
    const val ERROR_HTTP_416 = 4416
    /**
     * 服务器内部错误
     */
    const val ERROR_HTTP_500 = 4500

    //未知的 http 错误
    const val ERROR_UNKNOWN_HTTP = 4999

    //未知错误
    const val ERROR_UNKNOWN = 9999
}
