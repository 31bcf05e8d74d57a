package com.bytedance.ttgame.channel.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gsdk server's pay configuration of a channel: the store's products and whether a guest may
 * pay.
 */
public class ProductsResponse {
    public int code;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public static class Data {
        public List<Product> products;
        @SerializedName("visitor_pay")
        public boolean visitorPay;
    }

    public static class Product {
        @SerializedName("product_id")
        public String productId;
        /** The price as the store shows it, e.g. "$0.99". */
        public String price;
        public String currency;
        @SerializedName("price_amount_micros")
        public long priceAmountMicros;
    }
}
