/*
 * Read-only page of live rooms: there are getters and no setters, so the values come from whatever
 * fills the object. The room list is null if nothing filled it.
 */
package com.bytedance.ttgame.module.live.api;

import java.util.List;

/** One page of live rooms. */
public class LiveRoomInfos {
    private int totalNum;
    private int pageSize;
    private int pageNum;
    private List<LiveRoomInfo> liveRoomInfos;

    public int getTotalNum() {
        return totalNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<LiveRoomInfo> getLiveRoomInfos() {
        return liveRoomInfos;
    }
}
