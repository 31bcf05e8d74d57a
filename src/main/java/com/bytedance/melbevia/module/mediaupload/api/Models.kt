package com.bytedance.melbevia.module.mediaupload.api

/**
 * 网络未连接
 */
const val MEDIA_NETWORK_ERROR = 1

/**
 * 拍摄/选取的源图片尺寸异常
 */
const val MEDIA_SOURCE_IMAGE_SIZE_ERROR = 2

/**
 * 获取图片参数失败
 */
const val MEDIA_IMAGE_PARAMS_FETCH_ERROR = 3

/**
 * 上传图片到云端失败
 */
const val MEDIA_IMAGE_UPLOAD_CLOUD_ERROR = 4

/**
 * 请求审核失败
 */
const val MEDIA_IMAGE_REQUEST_REVIEW_ERROR = 5

/**
 * 获取图片下载链接失败
 */
const val MEDIA_FETCH_URL_ERROR = 6

/**
 * 上传图片入参校验失败
 */
const val MEDIA_PARAMS_INVALID_ERROR = 7

/**
 * 调用上传图片的用户未登录
 */
const val MEDIA_NOT_LOGIN_ERROR = 8

/**
 * 源图片不存在
 */
const val MEDIA_SOURCE_IMAGE_NOT_EXIST_ERROR = 9

/**
 * 上传图片格式不合法
 */
const val MEDIA_SOURCE_IMAGE_FORMAT_ERROR = 10

/**
 * 拍摄/选取的源图片比例异常
 */
const val MEDIA_SOURCE_IMAGE_RATIO_ERROR = 11

/**
 * 初始化Uploader失败
 */
const val MEDIA_INIT_UPLOADER_ERROR = 12

/**
 * 权限未授予
 */
const val MEDIA_PERMISSION_DENY_ERROR = 13

/**
 * 用户取消
 */
const val MEDIA_ACCESS_CANCEL = 14

/**
 * 请求失败
 */
const val MEDIA_REQUEST_UPLOAD_FAIL = 15

/**
 * 超出数量限制
 */
const val MEDIA_IMAGE_EXCEED_QUANTITY_LIMIT = 16

/**
 * 设备环境异常限制
 */
const val MEDIA_EMULATOR_ERROR = 100
