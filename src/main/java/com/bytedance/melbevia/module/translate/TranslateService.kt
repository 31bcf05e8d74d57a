/*
 * Sends batches of strings to a remote translation API and reports the results through callbacks.
 * The init block fetches the Retrofit and main-internal services, builds the API client and reads
 * the current language once, so every request targets the language set when the instance was
 * built. Each of the three request methods returns at once with an empty success for an empty
 * list. Otherwise it serializes the list as a JSON array string and enqueues an asynchronous call.
 * Its callback then maps the body to results and reports status 0 to TranslateMonitor, or status 1
 * with a code and message on failure.
 */
package com.bytedance.melbevia.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.melbevia.module.translate.api.DetectTranslateCallback
import com.bytedance.melbevia.module.translate.api.ITranslateService
import com.bytedance.melbevia.module.translate.api.TranslateCallback
import com.bytedance.melbevia.module.translate.api.TranslateModel
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants

import g.optional.translate.LangDetectResponse
import g.optional.translate.TranslationApi
import g.optional.translate.TranslateMonitor
import g.optional.translate.TranslateResponse

import org.json.JSONArray

class TranslateService : ITranslateService {

    /**
     * Built once in init against ChannelConstants.GSDK_SERVER_URL and shared by all three request
     * methods.
     */
    private val translateAPI: TranslationApi
    /**
     * Read only at construction, so a later language change is not seen by this instance.
     */
    private val language: String

    init {
        // The !! throws NullPointerException while constructing if either service is not
        // registered with ModuleManager.
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
        translateAPI = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(TranslationApi::class.java)

        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        language = mainInternalService.getCurrentLanguage()
    }

    override fun translate(originTexts: List<String>, callback: TranslateCallback) {
        // An empty input never reaches the network: the callback gets an empty list and the
        // monitor records a success.
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.INSTANCE.monitorStatus(0)
            return
        }
        // The whole list is sent as one string, e.g. listOf("a", "b") becomes the text ["a","b"].
        val textArray = JSONArray(originTexts)
        translateAPI.translate(textArray.toString(), targetLang = language).enqueue(object : Callback<TranslateResponse> {
            override fun onResponse(call: Call<TranslateResponse>?, response: SsResponse<TranslateResponse>?) {
                // Success needs both an HTTP success and a body whose code is 0. Any other code
                // goes to the failure branch.
                if (response != null && response.isSuccessful && response.body()?.code == 0) {
                    // A missing data or translations field gives an empty list rather than a
                    // failure, so the result size comes from the server, not from originTexts.
                    val resultList = response.body().data?.translations?.map {
                        TranslateModel(it.originText, it.targetText)
                    }.orEmpty()
                    callback.onSuccess(resultList)
                    TranslateMonitor.INSTANCE.monitorStatus(0)
                } else {
                    // Reached on a non-2xx response or a nonzero code. A parsed body passes its
                    // own code and message on. Without a body, the no-argument onFail runs and the
                    // fixed -3000 / "network error" pair is reported.
                    val body = response?.body()
                    if (body != null) {
                        callback.onFail(body.code, body.message)
                        TranslateMonitor.INSTANCE.monitorStatus(1, body.code, body.message)
                    } else {
                        callback.onFail()
                        TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
                    }
                }
            }

            // Transport failures drop the Throwable and report the same fixed pair as a response
            // without a body.
            override fun onFailure(call: Call<TranslateResponse>?, t: Throwable?) {
                callback.onFail()
                TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
            }
        })
    }

    /**
     * Same flow as translate, with mimeType added to the request; empty input, success and failure
     * handling are identical.
     */
    override fun translateWithMimeType(originTexts: List<String>, mimeType: String, callback: TranslateCallback) {
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.INSTANCE.monitorStatus(0)
            return
        }
        val textArray = JSONArray(originTexts)
        translateAPI.translate(textArray.toString(), targetLang = language, mimeType = mimeType).enqueue(object : Callback<TranslateResponse> {
            override fun onResponse(call: Call<TranslateResponse>?, response: SsResponse<TranslateResponse>?) {
                if (response != null && response.isSuccessful && response.body()?.code == 0) {
                    val resultList = response.body().data?.translations?.map {
                        TranslateModel(it.originText, it.targetText)
                    }.orEmpty()
                    callback.onSuccess(resultList)
                    TranslateMonitor.INSTANCE.monitorStatus(0)
                } else {
                    val body = response?.body()
                    if (body != null) {
                        callback.onFail(body.code, body.message)
                        TranslateMonitor.INSTANCE.monitorStatus(1, body.code, body.message)
                    } else {
                        callback.onFail()
                        TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
                    }
                }
            }

            override fun onFailure(call: Call<TranslateResponse>?, t: Throwable?) {
                callback.onFail()
                TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
            }
        })
    }

    /**
     * Asks the server whether each text is already in the current language, and reports per text
     * whether it still needs translating.
     */
    override fun needTranslate(originTexts: List<String>, callback: DetectTranslateCallback) {
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.INSTANCE.monitorStatus(0)
            return
        }
        val textArray = JSONArray(originTexts)
        translateAPI.detectTranslate(textArray.toString(), language).enqueue(object : Callback<LangDetectResponse> {
            override fun onResponse(call: Call<LangDetectResponse>?, response: SsResponse<LangDetectResponse>?) {
                if (response != null && response.isSuccessful && response.body()?.code == 0) {
                    val resultList = response.body().data?.inTargetLang?.map {
                        // Inverts each flag, e.g. inTargetLang [true, false] is reported as
                        // [false, true], meaning only the second text needs translating.
                        !it
                    }.orEmpty()
                    callback.onSuccess(resultList)
                    TranslateMonitor.INSTANCE.monitorStatus(0)
                } else {
                    // Failure handling mirrors translate: the body's code and message when
                    // present, otherwise the fixed network-error pair.
                    val body = response?.body()
                    if (body != null) {
                        callback.onFail(body.code, body.message)
                        TranslateMonitor.INSTANCE.monitorStatus(1, body.code, body.message)
                    } else {
                        callback.onFail()
                        TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
                    }
                }
            }

            override fun onFailure(call: Call<LangDetectResponse>?, t: Throwable?) {
                callback.onFail()
                TranslateMonitor.INSTANCE.monitorStatus(1, -3000, "network error")
            }
        })
    }

}
