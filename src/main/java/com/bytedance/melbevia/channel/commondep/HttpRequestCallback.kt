package com.bytedance.melbevia.channel.commondep

/**
 * The answer of HttpUtil's post: success, or why it failed
 */
interface HttpRequestCallback {
    fun onSuccess()

    fun onFailure(msg: String)
}
