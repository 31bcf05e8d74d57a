/*
 * Holds the points reward for one span of rank positions, startPosition to endPosition. The fields
 * sit behind getters, and nothing in the class checks that the start is not past the end.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** The reward of a range of rank positions. */
public class RankRewardInfo {
    private String rankId;
    private String name;
    private int startPosition;
    private int endPosition;
    /**
     * A long, like the other point amounts in these classes.
     */
    private long reward;

    public String getRankId() {
        return rankId;
    }

    public String getName() {
        return name;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public long getReward() {
        return reward;
    }
}
