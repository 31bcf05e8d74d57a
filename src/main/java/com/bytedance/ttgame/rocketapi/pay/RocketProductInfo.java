/*
 * Holds one store product's id, display price, currency and price in micro-units, set once in the
 * constructor and read back through getters or the public fields.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/** A product as the store lists it: id, display price and currency, price in micro-units. */
@Keep
public class RocketProductInfo {
    public String productId;
    public String price;
    public String currency;
    /**
     * The price times one million as a whole number, so a price of 0.99 is held as 990000.
     */
    public long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
