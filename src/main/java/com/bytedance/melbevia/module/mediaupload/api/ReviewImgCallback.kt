/*
 * Receives a review outcome: ReviewImageResult on success, ErrorResponse on failure.
 */
package com.bytedance.melbevia.module.mediaupload.api

interface ReviewImgCallback {
    fun onReviewSuccess(data: ReviewImageResult)
    fun onReviewFailed(error: ErrorResponse)
}
