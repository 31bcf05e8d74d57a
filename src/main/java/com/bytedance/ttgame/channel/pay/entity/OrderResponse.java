package com.bytedance.ttgame.channel.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The gsdk server's answer to an order: code 0 and the order to pay, signed by the server.
 */
public class OrderResponse {
    public int code;
    @SerializedName("message")
    public String msg;
    public OrderData data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public static class OrderData {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("product_id")
        public String productId;
        @SerializedName("merchant_id")
        public String merchantId;
        public String sign;
        public long timestamp;
        /** JSON text: the order's risk data (uid, did) under "risk_info", or "RiskInfo" for a subscription. */
        @SerializedName("biz_content")
        public String bizContent;
        /** In the currency's hundredths. */
        public int price;
        public String currency;
    }
}
