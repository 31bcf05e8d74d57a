/*
 * Holds a payment order for the international payment path and checks whether it matches the
 * current player and device. Each setter returns this for chaining. isLocalSharkBlock parses
 * bizContent and reads a nested risk-info JSON string from it. It picks the key by whether
 * goodType marks a subscription, then compares uid and did with the ids the main and config
 * services report at call time.
 */
package com.bytedance.melbevia.module.pay.api;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class I18nPayInfo extends PayInfo {

  /**
   * 订阅商品的类型
   */
  public static final int SUBSCRIPTION = 3;

  private String sign;
  private String merchantId;
  private long timestamp;
  private String bizContent;
  private String productId;
  private String orderId;
  /**
   * isSubscription compares this value with SUBSCRIPTION, and that result picks which risk-info
   * key isLocalSharkBlock reads.
   */
  private int goodType;
  private int price;

  public String getSign() {
    return sign;
  }

  public I18nPayInfo setSign(String sign) {
    this.sign = sign;
    return this;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public I18nPayInfo setMerchantId(String merchantId) {
    this.merchantId = merchantId;
    return this;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public I18nPayInfo setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public String getProductId() {
    return productId;
  }

  public I18nPayInfo setProductId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getBizContent() {
    return bizContent;
  }

  public I18nPayInfo setBizContent(String bizContent) {
    this.bizContent = bizContent;
    return this;
  }

  public String getOrderId() {
    return orderId;
  }

  public I18nPayInfo setOrderId(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public int getPrice() {
    return price;
  }

  public I18nPayInfo setPrice(int price) {
    this.price = price;
    return this;
  }

  public int getGoodType() {
    return goodType;
  }

  public I18nPayInfo setGoodType(int goodType) {
    this.goodType = goodType;
    return this;
  }

  public boolean isSubscription() {
    return goodType == SUBSCRIPTION;
  }

  /**
   * Follows the same rule as the CN order. It returns false only when uid and did are both
   * non-empty and equal the current unique id and device id, and true in every other case.
   */
  @Override
  public boolean isLocalSharkBlock() {
    if (TextUtils.isEmpty(bizContent)) {
      // 字段为空，不能判断支付篡改行为
      return true;
    }

    try {
      JSONObject bizContentJson = new JSONObject(bizContent);
      // Subscriptions read the key RiskInfo, while other goods read risk_info. A missing key gives
      // an empty string, which the JSONObject constructor rejects, so that case goes to the catch
      // and returns true. Example: goodType 3 with only risk_info present returns true.
      JSONObject riskInfoJson = new JSONObject(isSubscription() ? bizContentJson.optString("RiskInfo") : bizContentJson.optString("risk_info"));
      String uid = riskInfoJson.optString("uid");
      String did = riskInfoJson.optString("did");
      if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(did)) {
        // 字段为空，不能判断支付篡改行为
        return true;
      }

      IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
      IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
      return !(TextUtils.equals(mainService.getDeviceId(), did) && TextUtils.equals(gameSdkConfigService.getsUniqueIdLast(), uid));
    } catch (JSONException e) {
      // Logs the whole bizContent text along with the parser message.
      Timber.tag("TTPayDelegate").e(bizContent + " parse to json error:" + e.getLocalizedMessage());
      // 解析失败，不能判断支付篡改行为
      return true;
    }
  }
}
