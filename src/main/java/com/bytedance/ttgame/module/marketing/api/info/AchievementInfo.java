/*
 * Holds one achievement's progress and reward as private fields. Only getters expose them, and
 * nothing in the class sets them.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** An achievement and the points it rewards. */
public class AchievementInfo {
    private String achievementId;
    private String name;
    /**
     * needAmount and nowAmount are separate longs; the class does not compare them or derive the
     * finish flag from them.
     */
    private long needAmount;
    private long nowAmount;
    private long reward;
    private boolean isFinish;
    /**
     * isGet is a flag of its own, independent of isFinish here.
     */
    private boolean isGet;

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public long getNeedAmount() {
        return needAmount;
    }

    public long getNowAmount() {
        return nowAmount;
    }

    public long getReward() {
        return reward;
    }

    /**
     * The getters take the flag names as they are, so isFinish() returns isFinish and isGet()
     * returns isGet.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public boolean isGet() {
        return isGet;
    }
}
