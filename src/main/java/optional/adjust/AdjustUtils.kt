package optional.adjust

import com.adjust.sdk.Adjust
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import org.json.JSONObject

/**
 * Reports the device's Adjust attribution to the SDK's event log ("adjust_info": adid, tracker
 * name, network, campaign), so the SDK's server can join the device with its Adjust id.
 */
object AdjustUtils {

    fun reportAdjustInfo() {
        val attribution = Adjust.getAttribution() ?: return
        val params = JSONObject()
            .put("adid", attribution.adid)
            .put("tracker_name", attribution.trackerName)
            .put("network", attribution.network)
            .put("campaign", attribution.campaign)
        SdkCoreData.getInstance().sendLog("adjust_info", params)
    }
}
