/*
 * Declares the payment service that the module framework exposes. init receives a PayConfig, and
 * pay takes a PayInfo and reports a PayResult through its callback. The product queries, reward
 * calls, extra callback and activity-result hook all have empty default bodies. An implementation
 * that does not override one of them never invokes the callback passed to it.
 */
package com.bytedance.melbevia.module.pay.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.List;

public interface IPayService extends IService {

  /**
   * Log tag shared by implementations. As an interface field it is implicitly public static final.
   */
  String TAG = "{PayService}";

  /**
   * 初始化
   */
  void init(Context context, PayConfig config);

  /**
   * 支付
   *
   * @param payInfo  支付信息
   * @param callback 支付结果回调
   */
  void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback);

  /**
   * 查询商品详情
   */
  default void queryProductDetails(List<String> productIds,
      @Nullable ICallback<ProductList> callback) {
  }

  /**
   * 查询订阅商品详情
   */
  default void querySubscriptionDetails(List<String> productIds,
      @Nullable ICallback<ProductList> callback) {
  }

  /**
   * 设置额外的支付结果回调
   */
  default void setExtraPayCallback(ICallback<PayResult> callback) {
  }

  /**
   * 查询游戏订单奖励状态
   */
  default void queryRewards(PayCallback<List<String>> callback) {
  }

  /**
   * 领取游戏订单奖励
   */
  default void receiveRewards(I18nPayInfo payInfo, ICallback<PayResult> callback) {
  }

  /**
   * Activity 结果回调，默认不处理
   */
  default void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}
