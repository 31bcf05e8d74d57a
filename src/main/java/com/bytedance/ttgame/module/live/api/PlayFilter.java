/*
 * Setter-only filter that LiveRoomFilter.setPlayFilters takes. Unset fields stay 0, false or null,
 * and playIds keeps the caller's own list.
 */
package com.bytedance.ttgame.module.live.api;

import java.util.List;

/** Which game plays a live room list keeps. */
public class PlayFilter {
    private int playType;
    private boolean matching;
    private boolean allSubType;
    private List<Integer> playIds;

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setMatching(boolean matching) {
        this.matching = matching;
    }

    public void setAllSubType(boolean allSubType) {
        this.allSubType = allSubType;
    }

    public void setPlayIds(List<Integer> playIds) {
        this.playIds = playIds;
    }
}
