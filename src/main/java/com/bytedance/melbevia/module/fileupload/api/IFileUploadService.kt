package com.bytedance.melbevia.module.fileupload.api

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * type and scene may be null; params, path and callback may not, so pass an empty map when there
 * are no extras.
 */
interface IFileUploadService : IService {
    /**
     * Upload the file at the given path
     *
     * @param type Upload type
     * @param scene Upload scene
     * @param params Extra parameters to report
     * @param path File path
     * @param callback Upload status feedback
     */
    fun uploadFileAtPath(
        type: String?,
        scene: String?,
        params: Map<String, String>,
        path: String,
        callback: Callback
    )
}
