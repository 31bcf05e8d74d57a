/*
 * Wraps the nullable review outcome passed to ReviewImgCallback.onReviewSuccess.
 */
package com.bytedance.melbevia.module.mediaupload.api

data class ReviewImageResult(
    val reviewResult: Boolean?  // 审核结果
)
