package com.bytedance.melbevia.module.fileupload.api

/**
 * Upload status feedback: succ tells whether the file was uploaded.
 */
interface Callback {
    fun onResult(succ: Boolean)
}
