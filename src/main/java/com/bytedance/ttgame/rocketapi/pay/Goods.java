/*
 * Gson reads a product from JSON, renaming snake_case keys through @SerializedName, while aid,
 * price, status and extra match by their own names. The activity_products array becomes a list of
 * ActivityProduct. Boxed numbers such as price are null when absent, not zero.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One product on sale, with the activities running on it. */
@Keep
public class Goods {
    public String aid;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_name")
    public String productName;
    public Long price;
    @SerializedName("price_desc")
    public String priceDesc;
    @SerializedName("currency_type")
    public String currencyType;
    public Integer status;
    @SerializedName("create_time")
    public Long createTime;
    @SerializedName("update_time")
    public Long updateTime;
    @SerializedName("goods_type")
    public Integer goodsType;
    public String extra;
    @SerializedName("activity_products")
    public List<ActivityProduct> activityProducts;
}
