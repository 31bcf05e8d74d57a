/*
 * Picks local images, uploads them with a server review step, reviews by token alone, and turns
 * stored image ids into download addresses. A one-key upload may first go through
 * ProxyPermissionActivity and then MediaAccessActivity. Their results arrive on the main looper in
 * MediaUploadReceiver, which writes the picked path into a copy of the caller's map and calls
 * uploadGameImage. That call fetches upload parameters, runs the local checks in
 * checkThenUploadVCloud, uploads through ImageUploader and finishes in requestReview. Each entry
 * point checks its inputs before starting an activity or a request; outside local image access,
 * failures also go to FailureReport.report. The companion BOE flag, read once, picks the server
 * address for the instance's retrofit client and decides whether review requests carry the unique
 * id.
 */
package com.bytedance.melbevia.module.mediaupload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.TextUtils

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.melbevia.framework.module.spi.ServiceManager
import com.bytedance.melbevia.framework.module.util.PermissionUtil
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.melbevia.module.mediaupload.api.AccessImageResult
import com.bytedance.melbevia.module.mediaupload.api.AccessImgCallback
import com.bytedance.melbevia.module.mediaupload.api.DownLoadImageResult
import com.bytedance.melbevia.module.mediaupload.api.DownloadImagesCallback
import com.bytedance.melbevia.module.mediaupload.api.DownloadImgCallback
import com.bytedance.melbevia.module.mediaupload.api.ErrorResponse
import com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_ACCESS_CANCEL
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_FETCH_URL_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_IMAGE_PARAMS_FETCH_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_IMAGE_REQUEST_REVIEW_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_IMAGE_UPLOAD_CLOUD_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_NETWORK_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_NOT_LOGIN_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_PARAMS_INVALID_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_PERMISSION_DENY_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_SOURCE_IMAGE_FORMAT_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_SOURCE_IMAGE_NOT_EXIST_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_SOURCE_IMAGE_RATIO_ERROR
import com.bytedance.melbevia.module.mediaupload.api.MEDIA_SOURCE_IMAGE_SIZE_ERROR
import com.bytedance.melbevia.module.mediaupload.api.Response
import com.bytedance.melbevia.module.mediaupload.api.ReviewImageResult
import com.bytedance.melbevia.module.mediaupload.api.ReviewImgCallback
import com.bytedance.melbevia.module.mediaupload.api.UploadImageResult
import com.bytedance.melbevia.module.mediaupload.api.UploadImgCallback
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import g.optional.mediaupload.UploadParams
import g.optional.mediaupload.ReviewImage
import g.optional.mediaupload.ReviewRequest
import g.optional.mediaupload.ImageUploader
import g.optional.mediaupload.ReviewResult
import g.optional.mediaupload.UploadListener
import g.optional.mediaupload.StoredImage
import g.optional.mediaupload.ImageChecks
import g.optional.mediaupload.MediaMonitor
import g.optional.mediaupload.FailureReport

import java.io.File

import timber.log.Timber

/**
 * Each instance holds one retrofit client built at construction. The receivers below do not keep a
 * reference to this instance; they re-enter through whatever ServiceManager returns for
 * IMediaUploadService.
 */
class MediaUploadService : IMediaUploadService {

    companion object {

        const val TAG = "{gsdk_mediaupload}"

        /**
         * Set once from the SDK core config. It is read when each instance chooses its url, and on
         * every review request to decide whether gameId is sent.
         */
        private var BOE = false

        init {
            // Runs when the companion is first initialised, so a later change to mIsBoe in the
            // config does not reach BOE.
            val sdkCoreData = SdkCoreData.getInstance()
            BOE = sdkCoreData.config.mIsBoe
        }

        /**
         * Body code that the request handlers treat as success. fetchGameImage compares with the
         * literal 0 instead, which is the same value.
         */
        private const val SUCCESS = 0
        /**
         * Applies only when the server's upload parameters are missing or carry no maxSize.
         */
        private const val IMAGE_MAX_SIZE_UPLOAD = 100 * 1024
        /**
         * Applies when uploadParams is null or its maxRatio string does not parse as a Double. An
         * image whose ImageChecks.sideRatio is above the limit in force is rejected.
         */
        private const val IMAGE_MAX_RATIO_UPLOAD = 1.8
        /**
         * These come back as result codes from the proxy activities. The permission code means a
         * permission round finished, and the other three each carry a picked path, or none, under
         * KEY_FILE_PATH in the result bundle.
         */
        const val REQUEST_CODE_PERMISSION = 0x258 //600
        const val REQUEST_CODE_CROP = REQUEST_CODE_PERMISSION + 1 //601
        const val REQUEST_CODE_CAMERA = REQUEST_CODE_PERMISSION + 2 //602
        const val REQUEST_CODE_SELECT = REQUEST_CODE_PERMISSION + 3 //603

        /**
         * Intent extra names that hand the receiver, the permission list, the source type, the
         * crop flag and the aspect values to the proxy activities.
         */
        const val KEY_RESULT_RECEIVER = "result_receiver"
        const val KEY_PERMISSIONS = "permissions"
        const val KEY_SOURCE_TYPE = "source_type"
        const val KEY_NEED_CROP = "need_crop"
        const val KEY_ASPECT_X = "aspect_x"
        const val KEY_ASPECT_Y = "aspect_y"
        /**
         * Keys read from the caller's map: the token, the local file path, an opaque extra that is
         * echoed in every upload callback, and the security policy that fastRequestReview sends.
         * KEY_FILE_PATH also names the picked path in the receivers' result bundle.
         */
        const val KEY_IMAGE_TOKEN = "image_token"
        const val KEY_FILE_PATH = "file_path"
        const val KEY_EXTRA = "extra"
        const val KEY_SECURITY_POLICY = "security_policy"

        private const val BOE_CN_URL = "https://media-cn.example/"

        private const val BOE_OVERSEA_URL = "https://media-intl.example/"

        /**
         * Only these two sourceType values are accepted; any other gives
         * MEDIA_PARAMS_INVALID_ERROR. CAMERA also requires the camera permission.
         */
        const val PHOTO_ALBUM = 1
        const val CAMERA = 2
    }


    /**
     * Server base address. Under BOE it is one of two fixed hosts, chosen by isI18nFlavor;
     * otherwise it is the channel's GSDK server URL.
     */
    private var url = if (BOE) {
        if (isI18nFlavor()) {
            BOE_OVERSEA_URL
        } else {
            BOE_CN_URL
        }
    } else {
        ChannelConstants.GSDK_SERVER_URL
    }
    /**
     * Built once from the url value at construction, so assigning url later does not change where
     * requests go. Every request below creates its Request proxy from this client.
     */
    private var retrofit: IRetrofit = (ServiceManager.get().getService(IRetrofitService::class.java) as IRetrofitService).createNewRetrofit(this.url)

    /**
     * Lets the user pick or shoot a local image and returns its description through
     * AccessImgCallback. If permissions are missing, it only opens ProxyPermissionActivity, and
     * MediaAccessReceiver calls this method again once they are granted. The aspect parsing and
     * picker start below therefore run only on a pass where the permissions are already held, so a
     * bad aspect value is detected on that pass. The map is handed to the receiver unchanged.
     */
    override fun accessLocalImage(context: Activity, sourceType: Int, needCrop: Boolean, map: Map<String, String>, callback: AccessImgCallback) {

        val mCallback = callback

        //若参数错误，应当提示
        if (sourceType != PHOTO_ALBUM && sourceType != CAMERA) {
            // Failures in this method reach only the callback; FailureReport.report is not called here.
            mCallback.onAccessFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error)))
            return
        }
        //若权限没有获取到，先进行权限获取
        val permission = if (sourceType == CAMERA) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!PermissionUtil.hasPermissions(context, permission)) {
            val intent = Intent(context, ProxyPermissionActivity::class.java)
            // The receiver travels inside the intent. When it gets REQUEST_CODE_PERMISSION, it
            // either fails through the callback or re-enters this method.
            intent.putExtra(KEY_RESULT_RECEIVER, MediaAccessReceiver(context, sourceType, needCrop, map, mCallback))
            intent.putExtra(KEY_PERMISSIONS, permission)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, MediaAccessActivity::class.java)
            try {
                // A missing aspect key defaults to 1. A value that is not an integer fails with
                // MEDIA_PARAMS_INVALID_ERROR before any activity is started.
                val aspectX = map[KEY_ASPECT_X]?.toInt() ?: 1
                val aspectY = map[KEY_ASPECT_Y]?.toInt() ?: 1
                intent.putExtra(KEY_ASPECT_X, aspectX)
                intent.putExtra(KEY_ASPECT_Y, aspectY)
            } catch (e: NumberFormatException) {
                mCallback.onAccessFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error)))
                return
            }
            // MediaAccessActivity answers through this receiver with the crop, camera or select
            // code and the picked path.
            intent.putExtra(KEY_RESULT_RECEIVER, MediaAccessReceiver(context, sourceType, needCrop, map, mCallback))
            intent.putExtra(KEY_SOURCE_TYPE, sourceType)
            intent.putExtra(KEY_NEED_CROP, needCrop)
            context.startActivity(intent)
        }
    }

    /**
     * Uploads the image at map[KEY_FILE_PATH] under map[KEY_IMAGE_TOKEN]. The steps chain through
     * callbacks: upload parameters from the server, then checkThenUploadVCloud, then
     * ImageUploader, then requestReview. onUploadSuccess is called only from requestReview. The
     * same map is passed along every step, so map[KEY_EXTRA] is echoed in every callback, progress
     * included.
     */
    override fun uploadGameImage(
        context: Activity,
        map: Map<String, String>,
        callback: UploadImgCallback
    ) {
        val mCallback = callback

        // Checks run in this order: path and token (MEDIA_PARAMS_INVALID_ERROR), storage
        // permission (MEDIA_PERMISSION_DENY_ERROR), login (MEDIA_NOT_LOGIN_ERROR). Only then does
        // any network request start. Every failure notifies both the callback and
        // FailureReport.report with the same code and message.
        if (map[KEY_FILE_PATH].isNullOrBlank() || map[KEY_IMAGE_TOKEN].isNullOrBlank()) {
            val errorResponse = ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error))
            return
        }

        //未获取到权限则回调失败
        if (!PermissionUtil.hasPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            val errorResponse = ErrorResponse(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_permission_deny_error))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_permission_deny_error))
            return
        }

        //未登录
        if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
            // A null or empty unique id counts as not logged in.
            val errorResponse = ErrorResponse(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login))
            return
        }

        //获取上传参数
        val request = retrofit.create(Request::class.java)
        // The elvis fallback is never reached, because a null or blank token returned above. The
        // token is the only argument of this request.
        request.acquireUploadParams(map[KEY_IMAGE_TOKEN] ?: "").enqueue(object : Callback<Response<UploadParams>> {
            override fun onResponse(call: Call<Response<UploadParams>>?, response: SsResponse<Response<UploadParams>>?) {
                // Two levels of success: the HTTP call must succeed, and the body code must be
                // SUCCESS. Either failing gives MEDIA_IMAGE_PARAMS_FETCH_ERROR. MEDIA_NETWORK_ERROR
                // below is used only when the call itself throws.
                if (response != null && response.isSuccessful) {
                    if (response.body().code == SUCCESS) {
                        // data may be null. checkThenUploadVCloud then uses the built-in ratio and
                        // size limits and passes the null on to ImageUploader.
                        val resultData = response.body().data
                        checkThenUploadVCloud(resultData, map[KEY_FILE_PATH]
                                ?: "", mCallback, map, context)
                    } else {
                        val error = ErrorResponse(MEDIA_IMAGE_PARAMS_FETCH_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
                        mCallback.onUploadFailed(error, map[KEY_EXTRA])
                        FailureReport.report(MEDIA_IMAGE_PARAMS_FETCH_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
                    }
                } else {
                    val error = ErrorResponse(MEDIA_IMAGE_PARAMS_FETCH_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
                    mCallback.onUploadFailed(error, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_IMAGE_PARAMS_FETCH_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
                }
            }

            // The message here is the same one used for a failed parameter fetch; only the error
            // code tells the two apart.
            override fun onFailure(call: Call<Response<UploadParams>>?, t: Throwable) {
                val error = ErrorResponse(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
                mCallback.onUploadFailed(error, map[KEY_EXTRA])
                FailureReport.report(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_fetch_upload_params_error))
            }
        })
    }

    /**
     * MediaUploadReceiver gets a mutable copy of the map, because it later stores the chosen file
     * path into it before calling uploadGameImage. The token is checked first, so a bad call fails before any
     * permission prompt or picker is shown.
     */
    override fun oneKeyUploadGameImage(
        context: Activity,
        sourceType: Int,
        needCrop: Boolean,
        map: Map<String, String>,
        callback: UploadImgCallback
    ) {
        val mCallback = callback

        // Unlike uploadGameImage, no file path is required yet, because the receiver fills it in
        // after the pick.
        if (map[KEY_IMAGE_TOKEN].isNullOrBlank()) {
            val errorResponse = ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error))
            return
        }

        //若参数错误，应当提示
        if (sourceType != PHOTO_ALBUM && sourceType != CAMERA) {
            val errorResponse = ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
            return
        }

        //未登录
        if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
            val errorResponse = ErrorResponse(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login))
            mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
            FailureReport.report(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login))
            return
        }

        //若权限没有获取到，先进行权限获取
        val permission = if (sourceType == CAMERA) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!PermissionUtil.hasPermissions(context, permission)) {
            val intent = Intent(context, ProxyPermissionActivity::class.java)
            // After the permission round, the receiver re-enters this method, which copies the map
            // again. The copy that finally gets the picked path is the one made on the picker
            // pass.
            intent.putExtra(KEY_RESULT_RECEIVER, MediaUploadReceiver(context, sourceType, needCrop, map.toMutableMap(), mCallback))
            intent.putExtra(KEY_PERMISSIONS, permission)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, MediaAccessActivity::class.java)
            try {
                // A non-integer aspect value fails here through the upload callback and
                // FailureReport.report, before the picker starts; a missing value defaults to 1.
                val aspectX = map[KEY_ASPECT_X]?.toInt() ?: 1
                val aspectY = map[KEY_ASPECT_Y]?.toInt() ?: 1
                intent.putExtra(KEY_ASPECT_X, aspectX)
                intent.putExtra(KEY_ASPECT_Y, aspectY)
            } catch (e: NumberFormatException) {
                val errorResponse = ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
                mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
                FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
                return
            }
            intent.putExtra(KEY_RESULT_RECEIVER, MediaUploadReceiver(context, sourceType, needCrop, map.toMutableMap(), mCallback))
            intent.putExtra(KEY_SOURCE_TYPE, sourceType)
            intent.putExtra(KEY_NEED_CROP, needCrop)
            context.startActivity(intent)
        }
    }

    /**
     * Looks up the download address for one uuid, and echoes extra in every callback. A success
     * with no data still calls onDownloadSuccess, with DownLoadImageResult(null).
     */
    override fun fetchGameImage(
        context: Activity,
        uuid: String,
        extra: String?,
        callback: DownloadImgCallback
    ) {
        val mCallback = callback
        if (uuid.isBlank()) {
            val errorResponse = ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty))
            mCallback.onDownloadFailed(errorResponse, extra)
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty))
            return
        }

        //获取下载链接
        val request = retrofit.create(Request::class.java)
        // An HTTP failure or a non-zero body code gives MEDIA_FETCH_URL_ERROR; only a failed call
        // gives MEDIA_NETWORK_ERROR.
        request.queryImageUrl(uuid).enqueue(object : Callback<Response<DownLoadImageResult>> {
            override fun onResponse(call: Call<Response<DownLoadImageResult>>?, response: SsResponse<Response<DownLoadImageResult>>?) {
                if (response != null && response.isSuccessful) {
                    if (response.body().code == 0) {
                        val downLoadInfo = response.body().data ?: DownLoadImageResult(null)
                        mCallback.onDownloadSuccess(downLoadInfo, extra)
                    } else {
                        val error = ErrorResponse(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                        mCallback.onDownloadFailed(error, extra)
                        FailureReport.report(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                    }
                } else {
                    val error = ErrorResponse(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                    mCallback.onDownloadFailed(error, extra)
                    FailureReport.report(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                }
            }

            override fun onFailure(call: Call<Response<DownLoadImageResult>>?, t: Throwable) {
                val error = ErrorResponse(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                mCallback.onDownloadFailed(error, extra)
                FailureReport.report(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
            }
        })
    }

    /**
     * Reviews an image already uploaded under the token (the one last uploaded with it). Failures
     * are reported as in the upload: MEDIA_PARAMS_INVALID_ERROR for a blank token,
     * MEDIA_NOT_LOGIN_ERROR without login, MEDIA_IMAGE_REQUEST_REVIEW_ERROR when the review fails.
     */
    override fun fastRequestReview(
        context: Activity,
        map: Map<String, String>,
        callback: ReviewImgCallback
    ) {
        val mCallback = callback
        if (map[KEY_IMAGE_TOKEN].isNullOrBlank()) {
            mCallback.onReviewFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error)))
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_image_path_or_token_error))
            return
        }
        if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
            mCallback.onReviewFailed(ErrorResponse(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login)))
            FailureReport.report(MEDIA_NOT_LOGIN_ERROR, context.resources.getString(R.string.gsdk_mediaupload_not_login))
            return
        }
        // Headers are read under this instance's lock, the same lock requestReview takes, so the
        // two never call getSecureHeaders at the same time on one instance.
        var headerStr : String
        synchronized(this) {
            val secureService = ServiceManager.get().getService(ISecureService::class.java) as ISecureService
            headerStr = secureService.getSecureHeaders()
        }
        // The unique id goes out as gameId only under BOE; otherwise null is passed.
        var gameId : String? = null
        if (BOE) {
            gameId = GameSdkConfig.getUniqueId()
        }
        val request = retrofit.create(Request::class.java)
        // The !! cannot throw, because a null or blank token returned above. Here ReviewImage
        // carries an empty string where requestReview puts the uploaded image's storeUri, and the
        // map's security policy is added as a further argument.
        request.requestReviewImage(gameId, true, ReviewRequest(map[KEY_IMAGE_TOKEN]!!, ReviewImage(true, ""), headerStr),
                map[KEY_SECURITY_POLICY]).enqueue(object : Callback<Response<ReviewResult>> {
            override fun onResponse(call: Call<Response<ReviewResult>>?, response: SsResponse<Response<ReviewResult>>?) {
                // All three conditions are folded into one test, so an HTTP failure and a
                // non-SUCCESS body give the same error. reviewResult is passed as null when the
                // body has no data.
                if (response != null && response.isSuccessful && response.body().code == SUCCESS) {
                    mCallback.onReviewSuccess(ReviewImageResult(response.body().data?.reviewResult))
                } else {
                    mCallback.onReviewFailed(ErrorResponse(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, context.resources.getString(R.string.gsdk_mediaupload_review_error)))
                    FailureReport.report(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, context.resources.getString(R.string.gsdk_mediaupload_review_error))
                }
            }

            override fun onFailure(call: Call<Response<ReviewResult>>?, t: Throwable) {
                mCallback.onReviewFailed(ErrorResponse(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, context.resources.getString(R.string.gsdk_mediaupload_review_error)))
                FailureReport.report(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, context.resources.getString(R.string.gsdk_mediaupload_review_error))
            }
        })
    }

    /**
     * Null width and height pass the checks in fetchGameCompressImages and are sent with each
     * request as null.
     */
    override fun fetchGameImages(
        context: Activity,
        uuids: Array<String>?,
        extra: String?,
        callback: DownloadImagesCallback
    ) {
        fetchGameCompressImages(context, uuids, extra, null, null, callback)
    }

    /**
     * fetchGameImage with the image rescaled to width x height (null or 0: the stored size).
     */
    override fun fetchGameCompressImage(
        context: Activity,
        uuid: String,
        extra: String?,
        width: Int?,
        height: Int?,
        callback: DownloadImgCallback
    ) {
        val mCallback = callback
        if (uuid.isBlank()) {
            mCallback.onDownloadFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty)), extra)
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty))
            return
        }
        // Null counts as 0 for this check, so only negative sizes are rejected. For example, width
        // 0 with height null passes, while width -1 fails before any request.
        if ((width ?: 0) < 0 || (height ?: 0) < 0) {
            mCallback.onDownloadFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error)), extra)
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
            return
        }
        val request = retrofit.create(Request::class.java)
        // width and height are sent as given, nulls included.
        request.queryImageUrl(uuid, width, height).enqueue(object : Callback<Response<DownLoadImageResult>> {
            override fun onResponse(call: Call<Response<DownLoadImageResult>>?, response: SsResponse<Response<DownLoadImageResult>>?) {
                if (response != null && response.isSuccessful && response.body().code == SUCCESS) {
                    mCallback.onDownloadSuccess(response.body().data ?: DownLoadImageResult(null), extra)
                } else {
                    mCallback.onDownloadFailed(ErrorResponse(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error)), extra)
                    FailureReport.report(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                }
            }

            override fun onFailure(call: Call<Response<DownLoadImageResult>>?, t: Throwable) {
                mCallback.onDownloadFailed(ErrorResponse(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error)), extra)
                FailureReport.report(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
            }
        })
    }

    /**
     * The addresses of several images, uuid to address, once all have answered; the first failure
     * is reported instead, once. The answers arrive on the main thread.
     */
    override fun fetchGameCompressImages(
        context: Activity,
        uuids: Array<String>?,
        extra: String?,
        width: Int?,
        height: Int?,
        callback: DownloadImagesCallback
    ) {
        val mCallback = callback
        // A single blank entry rejects the whole batch before any request is made.
        if (uuids == null || uuids.isEmpty() || uuids.any { it.isBlank() }) {
            mCallback.onDownloadFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty)), extra)
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_uuid_empty))
            return
        }
        if ((width ?: 0) < 0 || (height ?: 0) < 0) {
            mCallback.onDownloadFailed(ErrorResponse(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error)), extra)
            FailureReport.report(MEDIA_PARAMS_INVALID_ERROR, context.resources.getString(R.string.gsdk_mediaupload_param_error))
            return
        }
        // Each duplicate uuid is queried once. With [a, b, a], wanted has 2 entries, two requests
        // are made, and success fires once both have answered, with one key per distinct uuid.
        val wanted = uuids.distinct()
        // mapping and failed belong to this call only and are shared by all of its request
        // callbacks.
        val mapping = mutableMapOf<String, String>()
        var failed = false
        val request = retrofit.create(Request::class.java)
        wanted.forEach { uuid ->
            request.queryImageUrl(uuid, width, height).enqueue(object : Callback<Response<DownLoadImageResult>> {
                override fun onResponse(call: Call<Response<DownLoadImageResult>>?, response: SsResponse<Response<DownLoadImageResult>>?) {
                    // After the first failure, later answers are dropped, so the caller gets a
                    // single failure and no success.
                    if (failed) {
                        return
                    }
                    if (response != null && response.isSuccessful && response.body().code == SUCCESS) {
                        // A success without a url maps the uuid to an empty string instead of
                        // failing the batch.
                        mapping[uuid] = response.body().data?.url ?: ""
                        // Completion is counted rather than tracked per uuid. The success callback
                        // fires when the number of stored entries reaches the number of distinct
                        // uuids.
                        if (mapping.size == wanted.size) {
                            mCallback.onDownloadSuccess(mapping, extra)
                        }
                    } else {
                        failed = true
                        mCallback.onDownloadFailed(ErrorResponse(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error)), extra)
                        FailureReport.report(MEDIA_FETCH_URL_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                    }
                }

                override fun onFailure(call: Call<Response<DownLoadImageResult>>?, t: Throwable) {
                    if (failed) {
                        return
                    }
                    failed = true
                    mCallback.onDownloadFailed(ErrorResponse(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error)), extra)
                    FailureReport.report(MEDIA_NETWORK_ERROR, context.resources.getString(R.string.gsdk_mediaupload_download_image_error))
                }
            })
        }
    }

    //上传图片到Vcloud
    private fun checkThenUploadVCloud(uploadParams: UploadParams?, path: String, callback: UploadImgCallback, map: Map<String, String>, activity: Activity) {
        // Runs the local checks in order: existence, format, side ratio, size. Each check ends the
        // upload with its own error code; only a file that passes all four is handed to
        // ImageUploader. uploadParams may be null, and then the built-in limits apply.
        val mCallback = callback
        //判断图片是否存在
        if (!ImageChecks.exists(path)) {
            val error = ErrorResponse(MEDIA_SOURCE_IMAGE_NOT_EXIST_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_not_exist))
            mCallback.onUploadFailed(error, map[KEY_EXTRA])
            FailureReport.report(MEDIA_SOURCE_IMAGE_NOT_EXIST_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_not_exist))
            return
        }

        //判断图片格式
        val picType = ImageChecks.imageFormat(path)
        if (picType.isEmpty()) {
            val error = ErrorResponse(MEDIA_SOURCE_IMAGE_FORMAT_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_format_error))
            mCallback.onUploadFailed(error, map[KEY_EXTRA])
            FailureReport.report(MEDIA_SOURCE_IMAGE_FORMAT_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_format_error))
            return
        }

        //判断图片比例
        val maxRatio = uploadParams?.maxRatio?.toDoubleOrNull() ?: IMAGE_MAX_RATIO_UPLOAD
        val ratio = ImageChecks.sideRatio(path)
        if (ratio > maxRatio) {
            val error = ErrorResponse(MEDIA_SOURCE_IMAGE_RATIO_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_ratio_error))
            mCallback.onUploadFailed(error, map[KEY_EXTRA])
            FailureReport.report(MEDIA_SOURCE_IMAGE_RATIO_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_ratio_error))
            return
        }

        //图片的大小“必须”小于等于xxKB
        val size = ImageChecks.sizeInKb(File(path))
        // The check is strict, so a size equal to the limit is accepted. Without a server value
        // the limit is 100 * 1024 = 102400, in KB, the unit ImageChecks.sizeInKb(File) returns.
        if (size > (uploadParams?.maxSize ?: IMAGE_MAX_SIZE_UPLOAD)) {
            val error = ErrorResponse(MEDIA_SOURCE_IMAGE_SIZE_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_size_error))
            mCallback.onUploadFailed(error, map[KEY_EXTRA])
            FailureReport.report(MEDIA_SOURCE_IMAGE_SIZE_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_image_size_error))
            return
        }

        //上传图片
        ImageUploader.upload(uploadParams, path, object : UploadListener {
            override fun onSuccess(imageInfo: StoredImage) {
                requestReview(activity, mCallback, map, imageInfo)
            }

            override fun onProgress(progress: Long) {
                mCallback.onUploading(progress, map[KEY_EXTRA])
            }

            // The uploader's own code and message are not passed on. The caller always sees
            // MEDIA_IMAGE_UPLOAD_CLOUD_ERROR here, and only the path is logged.
            override fun onFailure(errorCode: Int, errorMsg: String?) {
                Timber.tag(TAG).e("upload image ($path) to vcloud fail")
                val error = ErrorResponse(MEDIA_IMAGE_UPLOAD_CLOUD_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_upload_vcloud_error))
                mCallback.onUploadFailed(error, map[KEY_EXTRA])
                FailureReport.report(MEDIA_IMAGE_UPLOAD_CLOUD_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_upload_vcloud_error))
            }
        })
    }

    /**
     * Last step of an upload: sends the token and the uploaded image's storeUri for review, and
     * reports the final outcome through the upload callback, not a review callback.
     */
    private fun requestReview(activity: Activity, callback: UploadImgCallback, map: Map<String, String>, info: StoredImage) {
        // Fetch secure headers
        var headerStr : String
        // This takes the same instance lock as fastRequestReview around getSecureHeaders.
        synchronized(this) {
            val secureService = ServiceManager.get().getService(ISecureService::class.java) as ISecureService
            headerStr = secureService.getSecureHeaders()
        }

        var gameId : String? = null
        if(BOE) {
            gameId = GameSdkConfig.getUniqueId()
        }

        // Submit the image for review
        val request = retrofit.create(Request::class.java)
        // The !! relies on uploadGameImage having rejected a null or blank token. A null storeUri
        // is sent as an empty string, and unlike fastRequestReview no security policy argument is
        // passed.
        request.requestReviewImage(gameId, true, ReviewRequest(map[KEY_IMAGE_TOKEN]!!, ReviewImage(true, info.storeUri
                ?: ""), headerStr)).enqueue(object : Callback<Response<ReviewResult>> {
            override fun onResponse(call: Call<Response<ReviewResult>>?, response: SsResponse<Response<ReviewResult>>?) {
                // check network status and content
                if (response == null || !response.isSuccessful) {
                    val error = ErrorResponse(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
                    callback.onUploadFailed(error, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
                    return
                }
                // Inside this branch resultCode always equals SUCCESS when it is stored in
                // UploadImageResult.
                if (response.body().code == SUCCESS) {
                    val resultCode = response.body().code
                    val resultMessage = response.body().message
                    val resultData = response.body().data
                    // The result combines the local path from the map, the server's reviewResult
                    // and imageUrl, the uploader's storeUri, and a fresh
                    // ImageChecks.accessImageResult of the local file when the path is present.
                    val result = UploadImageResult(resultCode, resultMessage, resultData?.reviewResult, map[KEY_FILE_PATH], resultData?.imageUrl, info.storeUri, map[KEY_FILE_PATH]?.let { ImageChecks.accessImageResult(it) })
                    callback.onUploadSuccess(result, map[KEY_EXTRA])

                    // The status metric is recorded only on this full-success path.
                    MediaMonitor.monitorStatus("gsdk_mediaupload_status_all", 0)
                } else {
                    val error = ErrorResponse(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
                    callback.onUploadFailed(error, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
                }
            }

            override fun onFailure(call: Call<Response<ReviewResult>>?, t: Throwable) {
                val error = ErrorResponse(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
                callback.onUploadFailed(error, map[KEY_EXTRA])
                FailureReport.report(MEDIA_IMAGE_REQUEST_REVIEW_ERROR, activity.resources.getString(R.string.gsdk_mediaupload_review_error))
            }
        })
    }

    /**
     * Handles results from the permission proxy and the picker for accessLocalImage. Because of
     * the main-looper Handler, onReceiveResult runs on the main thread, and failures reach only
     * AccessImgCallback.
     */
    private class MediaAccessReceiver(
            private val context: Activity,
            private val sourceType: Int,
            private val needCrop: Boolean,
            private val map: Map<String, String>,
            callback: AccessImgCallback
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {

        private val mCallback = callback

        /**
         * Result codes other than the permission code and the three picker codes produce no
         * callback at all.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            //未获取到权限则回调失败
            if (resultCode == REQUEST_CODE_PERMISSION) {
                // Storage is checked first, so if both permissions are denied the caller gets the
                // storage message, not the camera one.
                if (resultData.getInt(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    val errorResponse = ErrorResponse(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_permission_deny_error))
                    mCallback.onAccessFailed(errorResponse)
                    return
                }
                if (sourceType == CAMERA && resultData.getInt(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    val errorResponse = ErrorResponse(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_camera_permission_deny_error))
                    mCallback.onAccessFailed(errorResponse)
                    return
                }
                // With permissions granted, this calls accessLocalImage again through
                // ServiceManager. That call rechecks them and, on this pass, starts
                // MediaAccessActivity with the aspect values from the same map.
                val service = ServiceManager.get().getService(IMediaUploadService::class.java) as IMediaUploadService
                service.accessLocalImage(context, sourceType, needCrop, map, mCallback)
            } else if (resultCode == REQUEST_CODE_CROP || resultCode == REQUEST_CODE_CAMERA || resultCode == REQUEST_CODE_SELECT) {
                val path = resultData.getString(KEY_FILE_PATH)
                // A picker result without a path is treated as the user cancelling, with
                // MEDIA_ACCESS_CANCEL.
                if (path == null) {
                    val errorResponse = ErrorResponse(MEDIA_ACCESS_CANCEL, context.resources.getString(R.string.gsdk_mediaupload_media_access_cancel))
                    mCallback.onAccessFailed(errorResponse)
                    return
                }
                mCallback.onAccessSuccess(ImageChecks.accessImageResult(path))
            }
        }
    }

    /**
     * Mirrors MediaAccessReceiver, but it also reports each failure through FailureReport.report,
     * and after a pick it continues straight into the upload.
     */
    private class MediaUploadReceiver(
            private val context: Activity,
            private val sourceType: Int,
            private val needCrop: Boolean,
            private val map: MutableMap<String, String>,
            callback: UploadImgCallback
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {

        private val mCallback = callback

        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            //未获取到权限则回调失败
            if (resultCode == REQUEST_CODE_PERMISSION) {
                // Storage is checked before camera, as in MediaAccessReceiver, and each denial is
                // also sent to FailureReport.report.
                if (resultData.getInt(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    val errorResponse = ErrorResponse(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_permission_deny_error))
                    mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_permission_deny_error))
                    return
                }
                if (sourceType == CAMERA && resultData.getInt(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    val errorResponse = ErrorResponse(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_camera_permission_deny_error))
                    mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_PERMISSION_DENY_ERROR, context.resources.getString(R.string.gsdk_mediaupload_camera_permission_deny_error))
                    return
                }
                // Re-enters oneKeyUploadGameImage with this receiver's map. That call checks the
                // token, source type and login again before it starts the picker.
                val service = ServiceManager.get().getService(IMediaUploadService::class.java) as IMediaUploadService
                service.oneKeyUploadGameImage(context, sourceType, needCrop, map, mCallback)
            } else if (resultCode == REQUEST_CODE_CROP || resultCode == REQUEST_CODE_CAMERA || resultCode == REQUEST_CODE_SELECT) {
                val path = resultData.getString(KEY_FILE_PATH)
                if (path == null) {
                    val errorResponse = ErrorResponse(MEDIA_ACCESS_CANCEL, context.resources.getString(R.string.gsdk_mediaupload_media_access_cancel))
                    mCallback.onUploadFailed(errorResponse, map[KEY_EXTRA])
                    FailureReport.report(MEDIA_ACCESS_CANCEL, context.resources.getString(R.string.gsdk_mediaupload_media_access_cancel))
                    return
                }
                // This writes the picked path into the copy of the caller's map. uploadGameImage then
                // finds it under KEY_FILE_PATH, and the success result reports it back.
                map[KEY_FILE_PATH] = path
                val service = ServiceManager.get().getService(IMediaUploadService::class.java) as IMediaUploadService
                // uploadGameImage checks the path, token, storage permission and login again
                // before its first network request, and then runs the whole upload chain with this
                // map.
                service.uploadGameImage(context, map, mCallback)

            }
        }
    }
}
