/*
 * Holds one rank's configuration as private fields behind getters. Nothing in the class sets them
 * or interprets the cron string, the interval, the position or the status codes.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** A rank's configuration: what it ranks and over which period. */
public class RankConfig {
    private String rankId;
    private String title;
    private String desc;
    private int rankType;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String cron;
    private int interval;
    private int position;
    /**
     * beginTime and endTime are longs whose unit the class does not fix; it never compares them.
     */
    private long beginTime;
    private long endTime;
    private int status;

    public String getRankId() {
        return rankId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getRankType() {
        return rankType;
    }

    public String getCron() {
        return cron;
    }

    public int getInterval() {
        return interval;
    }

    public int getPosition() {
        return position;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
