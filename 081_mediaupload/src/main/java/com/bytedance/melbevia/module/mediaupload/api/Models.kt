package com.bytedance.melbevia.module.mediaupload.api

/**
 * Common definitions
 */

// error code defines
const val MEDIA_NETWORK_ERROR = 1  // network error (common)
/**
 * Values run 1 to 14 with no gaps; new codes should take 15 onward so existing numbers keep their
 * meaning for callers.
 */
const val MEDIA_SOURCE_IMAGE_SIZE_ERROR = 2  // source image size error
const val MEDIA_IMAGE_PARAMS_FETCH_ERROR = 3  // error when fetching upload params
const val MEDIA_IMAGE_UPLOAD_CLOUD_ERROR = 4  // error when uploading to cloud
const val MEDIA_IMAGE_REQUEST_REVIEW_ERROR = 5  // error when requesting image review
const val MEDIA_FETCH_URL_ERROR = 6  // error when fetching url
const val MEDIA_PARAMS_INVALID_ERROR = 7
const val MEDIA_NOT_LOGIN_ERROR = 8  // user not logged in (common)
const val MEDIA_SOURCE_IMAGE_NOT_EXIST_ERROR = 9  // source image does not exist
const val MEDIA_SOURCE_IMAGE_FORMAT_ERROR = 10  // image format error
const val MEDIA_SOURCE_IMAGE_RATIO_ERROR = 11  // image ratio error
const val MEDIA_INIT_UPLOADER_ERROR = 12
const val MEDIA_PERMISSION_DENY_ERROR = 13
/**
 * Reported when the user backs out of access, not as a failure.
 */
const val MEDIA_ACCESS_CANCEL = 14
