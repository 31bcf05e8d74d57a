/*
 * Request for fetchLiveRooms, built only through setters; no getters are shown. Any field left
 * unset keeps its Java default: 0, false or null.
 */
package com.bytedance.ttgame.module.live.api;

import java.util.List;

/** What a live room list asks for: order, page, platforms, streamer and game plays. */
public class LiveRoomFilter {
    private int sortType;
    /**
     * pageNum and pageSize pick the page. LiveRoomInfos carries the same two fields back with the
     * total count.
     */
    private int pageNum;
    private int pageSize;
    private boolean allPlayType;
    private boolean needNormalRooms;
    /**
     * The list is kept as given, not copied, so later changes to the caller's list show through.
     * The same holds for playFilters.
     */
    private List<Integer> liveAppIds;
    private String streamerNickname;
    /**
     * Each entry is a PlayFilter. Null when never set.
     */
    private List<PlayFilter> playFilters;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAllPlayType(boolean allPlayType) {
        this.allPlayType = allPlayType;
    }

    public void setNeedNormalRooms(boolean needNormalRooms) {
        this.needNormalRooms = needNormalRooms;
    }

    public void setLiveAppIds(List<Integer> liveAppIds) {
        this.liveAppIds = liveAppIds;
    }

    public void setStreamerNickname(String streamerNickname) {
        this.streamerNickname = streamerNickname;
    }

    public void setPlayFilters(List<PlayFilter> playFilters) {
        this.playFilters = playFilters;
    }
}
