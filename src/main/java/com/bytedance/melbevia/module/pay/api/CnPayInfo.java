/*
 * Holds the fields of a payment order for the CN payment path and checks whether the order matches
 * the current player and device. Gson maps each field to a snake_case JSON key through its
 * @SerializedName annotation. Each setter returns this, so an order can be filled in one chained
 * expression. isLocalSharkBlock reads sdk_open_id and device_id from the JSON string in exts and
 * compares them with the values the main and config services report at call time.
 */
package com.bytedance.melbevia.module.pay.api;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CnPayInfo extends PayInfo {

  @SerializedName(value = "out_order_no")
  private String outOrderNo;

  @SerializedName("uid")
  private String uid;

  @SerializedName("merchant_id")
  private String merchantId;

  @SerializedName("app_id")
  private String appId;

  /**
   * Held as a plain long with no unit conversion in this class, so whatever unit the server uses
   * is passed through unchanged.
   */
  @SerializedName("total_amount")
  private long totalAmount;

  @SerializedName("currency")
  private String currency;

  @SerializedName("subject")
  private String subject;

  @SerializedName("body")
  private String body;

  @SerializedName("trade_time")
  private String tradeTime;

  @SerializedName("valid_time")
  private String validTime;

  @SerializedName("product_code")
  private String productCode;

  @SerializedName("product_id")
  private String productId;

  @SerializedName("payment_type")
  private String paymentType;

  @SerializedName("trade_type")
  private String tradeType;

  @SerializedName("version")
  private String version;

  @SerializedName("sign_type")
  private String signType;

  @SerializedName("sign")
  private String sign;

  @SerializedName("notify_url")
  private String notifyUrl;

  @SerializedName("risk_info")
  private String riskInfo;

  /**
   * Expected to hold a JSON object as text. isLocalSharkBlock is the only shown code that looks
   * inside it, and it needs the keys sdk_open_id and device_id.
   */
  @SerializedName("exts")
  private String exts;

  public String getOutOrderNo() {
    return outOrderNo;
  }

  /**
   * All setters follow this pattern and return the same instance so calls can be chained.
   */
  public CnPayInfo setOutOrderNo(String outOrderNo) {
    this.outOrderNo = outOrderNo;
    return this;
  }

  public String getUid() {
    return uid;
  }

  public CnPayInfo setUid(String uid) {
    this.uid = uid;
    return this;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public CnPayInfo setMerchantId(String merchantId) {
    this.merchantId = merchantId;
    return this;
  }

  public String getAppId() {
    return appId;
  }

  public CnPayInfo setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public long getTotalAmount() {
    return totalAmount;
  }

  public CnPayInfo setTotalAmount(long totalAmount) {
    this.totalAmount = totalAmount;
    return this;
  }

  public String getCurrency() {
    return currency;
  }

  public CnPayInfo setCurrency(String currency) {
    this.currency = currency;
    return this;
  }

  public String getSubject() {
    return subject;
  }

  public CnPayInfo setSubject(String subject) {
    this.subject = subject;
    return this;
  }

  public String getBody() {
    return body;
  }

  public CnPayInfo setBody(String body) {
    this.body = body;
    return this;
  }

  public String getTradeTime() {
    return tradeTime;
  }

  public CnPayInfo setTradeTime(String tradeTime) {
    this.tradeTime = tradeTime;
    return this;
  }

  public String getValidTime() {
    return validTime;
  }

  public CnPayInfo setValidTime(String validTime) {
    this.validTime = validTime;
    return this;
  }

  public String getProductCode() {
    return productCode;
  }

  public CnPayInfo setProductCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  public String getProductId() {
    return productId;
  }

  public CnPayInfo setProductId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public CnPayInfo setPaymentType(String paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  public String getTradeType() {
    return tradeType;
  }

  public CnPayInfo setTradeType(String tradeType) {
    this.tradeType = tradeType;
    return this;
  }

  public String getVersion() {
    return version;
  }

  public CnPayInfo setVersion(String version) {
    this.version = version;
    return this;
  }

  public String getSignType() {
    return signType;
  }

  public CnPayInfo setSignType(String signType) {
    this.signType = signType;
    return this;
  }

  public String getSign() {
    return sign;
  }

  public CnPayInfo setSign(String sign) {
    this.sign = sign;
    return this;
  }

  public String getNotifyUrl() {
    return notifyUrl;
  }

  public CnPayInfo setNotifyUrl(String notifyUrl) {
    this.notifyUrl = notifyUrl;
    return this;
  }

  public String getRiskInfo() {
    return riskInfo;
  }

  public CnPayInfo setRiskInfo(String riskInfo) {
    this.riskInfo = riskInfo;
    return this;
  }

  public String getExts() {
    return exts;
  }

  public CnPayInfo setExts(String exts) {
    this.exts = exts;
    return this;
  }

  /**
   * Returns false only when exts parses as a JSON object whose sdk_open_id and device_id are both
   * non-empty and equal the current unique id and device id. Every other outcome returns true:
   * empty exts, a missing or empty key, a mismatch, or a parse error. Example: exts
   * {"sdk_open_id":"u1","device_id":"d1"} with current device id d1 and unique id u1 returns
   * false. The same exts with device id d2 returns true.
   */
  @Override
  public boolean isLocalSharkBlock() {
    if (TextUtils.isEmpty(exts)) {
      // 字段为空，不能判断支付篡改行为
      return true;
    }

    try {
      JSONObject extsJson = new JSONObject(exts);
      // optString returns an empty string for a missing key. An absent id therefore lands in the
      // emptiness check below instead of throwing.
      String sdkOpenId = extsJson.optString("sdk_open_id");
      String deviceId = extsJson.optString("device_id");
      if (TextUtils.isEmpty(sdkOpenId) || TextUtils.isEmpty(deviceId)) {
        // 字段为空，不能判断支付篡改行为
        return true;
      }

      // Both services are looked up on every call, so the comparison uses the ids current at call
      // time.
      IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
      IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
      // The ids from exts are already known to be non-empty here. If either service returns null,
      // TextUtils.equals fails, the conjunction is false, and the negation returns true.
      return !(TextUtils.equals(mainService.getDeviceId(), deviceId) && TextUtils.equals(gameSdkConfigService.getsUniqueIdLast(), sdkOpenId));
    } catch (JSONException e) {
      // The full exts text is logged together with the parser message under the TTPayDelegate tag.
      Timber.tag("TTPayDelegate").e(exts + " parse to json error:" + e.getLocalizedMessage());
      // 解析失败，不能判断支付篡改行为
      return true;
    }
  }
}
