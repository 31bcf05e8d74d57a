/*
 * Holds one reward rule of a rank as private fields behind getters, which nothing in the class
 * sets. A rule covers a span of positions and names a reward type, a product or item with its
 * count, and a point count.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** What a range of rank positions is given. */
public class RewardConfigInfo {
    private int appId;
    private String rankId;
    private String rewardType;
    private int startPosition;
    private int endPosition;
    private String productId;
    private String itemType;
    /**
     * An int here, while ProductInfo keeps its itemId as a String.
     */
    private int itemId;
    private int itemCount;
    private int pointCount;
    /**
     * createTime and updateTime are longs in a unit the class leaves unstated.
     */
    private long createTime;
    private long updateTime;

    public int getAppId() {
        return appId;
    }

    public String getRankId() {
        return rankId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getProductId() {
        return productId;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPointCount() {
        return pointCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
