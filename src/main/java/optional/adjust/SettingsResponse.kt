/*
 * Gson model of the settings reply, where success depends only on message equalling "success",
 * ignoring case, and not on data.
 */
package optional.adjust

import com.google.gson.annotations.SerializedName

class SettingsResponse {
    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: ResponseData? = null

    fun isSuccess(): Boolean {
      return "success".equals(message, true)
    }

    class ResponseData {
      @SerializedName("settings")
      var settings: Map<String, Any?>? = null

      @SerializedName("vid_info")
      var vidInfo: Map<String, Any?>? = null
    }
}
