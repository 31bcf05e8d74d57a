/*
 * Posts form data asynchronously and reduces the reply to success or a failure message: params
 * become form fields, the device id is appended to the URL query when one is known, and the result
 * field of the response JSON decides which HttpRequestCallback method runs.
 */
package com.bytedance.melbevia.channel.commondep

import android.content.Context
import android.net.Uri
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import standin.redirect.StandInRedirect
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

fun post(context: Context, url: String, params: Map<String, Any>, callback: HttpRequestCallback) {
    // post请求参数
    val builder = FormBody.Builder()
    for (param in params.entries) {
        // Each value is sent as its toString text, e.g. the number 5 becomes "5".
        builder.add(param.key, param.value.toString())
    }
    val requestBody = builder.build()
    // url中增加设备did
    val urlBuilder = Uri.parse(url).buildUpon()
    val did = getDeviceId(context)
    if (did.isNotEmpty()) {
        urlBuilder.appendQueryParameter("device_id", did)
    }

    val request = Request.Builder().url(urlBuilder.build().toString())
        .post(requestBody)
        .build()

    // enqueue returns at once; the callback methods run later on an OkHttp background thread.
    OkHttpClient.Builder().addInterceptor(StandInRedirect()).build().newCall(request).enqueue(object : Callback {
        @Override
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(e.toString())
        }

        @Override
        override fun onResponse(call: Call, response: Response) {
            // A reply outside the 2xx range fails with its HTTP code and message, without reading
            // the body.
            if (!response.isSuccessful()) {
                response.close()
                callback.onFailure("code:" + response.code()
                    .toString() + "msg:" + response.message())
                return
            }

            try {
                val resultString = response.body()?.string() ?: ""
                val result = JSONObject(resultString)
                val code = result.optString("result")
                // optString turns a numeric result into text, so {"result":0} and {"result":"0"}
                // both succeed, while a missing field gives an empty code and fails.
                if(code == "0") {
                    callback.onSuccess()
                } else {
                    callback.onFailure("return code:" + code)
                }
            } catch (e: JSONException) {
                callback.onFailure(e.toString())
            }
        }
    })
}
