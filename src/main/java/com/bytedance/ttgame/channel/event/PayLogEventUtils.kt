/**
 * @desc : 主服支付打点上报
 */
@file:JvmName("PayLogEventUtils")

package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import org.json.JSONObject

/**
 * 支付调用
 */
@JvmOverloads
fun payCall(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    // Fills in the shared order fields and sends the event under the key "purchase_call". When
    // extra is omitted, each call gets a new empty JSONObject.
    sendPayLog("purchase_call", payInfo, extra)
}

/**
 * 开始请求购买支付
 */
@JvmOverloads
fun payStartCreateOrder(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    // Sends "start_create_order". When extra is omitted, each call gets a new empty JSONObject.
    sendPayLog("start_create_order", payInfo, extra)
}

/**
 * 请求购买支付成功
 */
fun payCreateOrder(payInfo: RocketPayInfo, extra: JSONObject) {
    // Sends "create_order". Unlike the two functions above, extra has no default here, so Java
    // callers must pass one.
    sendPayLog("create_order", payInfo, extra)
}

/**
 * 请求购买支付失败
 */
fun payCreateOrderFail(payInfo: RocketPayInfo, extra: JSONObject) {
    sendPayLog("create_order_fail", payInfo, extra)
}

/**
 * 开始支付
 */
fun payStart(payInfo: RocketPayInfo, extra: JSONObject) {
    // The flag is written into the caller's own JSONObject, so the caller sees the change after
    // the call.
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    // sendPayLog then adds the order fields to that same object.
    sendPayLog("start_purchase", payInfo, extra)
}

/**
 * 支付成功
 */
fun paySuccess(payInfo: RocketPayInfo, extra: JSONObject) {
    // Success events carry the same flag as start and fail events when isCnFlavor() is true.
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    // Success always writes fixed error fields, so a caller's own error_code or error_msg is
    // replaced by JSONObject.put.
    extra.put("error_code", "0")
    extra.put("error_msg", "")
    // duration comes from payInfo, not from extra.
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_success", payInfo, extra)
}

/**
 * 支付失败
 */
fun payFailed(payInfo: RocketPayInfo, extra: JSONObject) {
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    // Unlike paySuccess, no error fields are set here, so any error_code or error_msg must already
    // be in extra.
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_fail", payInfo, extra)
}

/**
 * 模拟器拉起支付相关打点
 */
fun simulatorCall(extra: JSONObject = JSONObject()) {
    // Uses the overload without order info, so only the caller's keys are sent.
    sendPayLog("simulator_call", extra)
}

/**
 * Sends extra unchanged under "simulator_result".
 */
fun simulatorResult(extra: JSONObject) {
    sendPayLog("simulator_result", extra)
}

/**
 * Merges the order fields into extra and sends it as the named event. Every path with a
 * RocketPayInfo goes through here.
 */
private fun sendPayLog(key: String, payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    if (isCnFlavor()) {
        extra.put("purchase_scene", "normal")
    }
    // put overwrites same-named keys the caller supplied, so these payInfo values always win.
    extra.put("role_id", payInfo.roleId)
    extra.put("server_id", payInfo.serverId)
    extra.put("amount", payInfo.amount)
    extra.put("currency", payInfo.currency)
    extra.put("game_product_id", payInfo.productId)
    extra.put("channel_product_id", payInfo.productId)
    extra.put("vip_level", payInfo.roleVipLevel)
    // The safe call means the event is dropped without error if IMainInternalService is not
    // registered.
    ModuleManager.getService(IMainInternalService::class.java)?.sendLog(key, extra)
}

private fun sendPayLog(key: String, extra: JSONObject = JSONObject()) {
    // Unlike the overload above, !! throws NullPointerException when the service is missing.
    ModuleManager.getService(IMainInternalService::class.java)!!.sendLog(key, extra)
}
