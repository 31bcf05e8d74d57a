/*
 * Holds one points product as private fields behind getters. Nothing in the class sets a field or
 * checks values against each other.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** A product bought with points. */
public class ProductInfo {
    private String productId;
    private String itemId;
    private String name;
    /**
     * The price is a long, while the count and limit fields are ints.
     */
    private long price;
    private int priority;
    private String coverUrl;
    private int count;
    /**
     * limit, limitType, used and resetTime are kept as raw ints. The class computes no remaining
     * quantity from limit and used, and does not read limitType or resetTime.
     */
    private int limit;
    private int limitType;
    private int used;
    private int resetTime;

    public String getProductId() {
        return productId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public int getPriority() {
        return priority;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public int getLimitType() {
        return limitType;
    }

    public int getUsed() {
        return used;
    }

    public int getResetTime() {
        return resetTime;
    }
}
