/*
 * Setter-only description of one game play, passed to updateGamePlayInfo. An int field left unset
 * reads as 0 and a String as null, so nothing here tells an unset value from an explicit 0.
 */
package com.bytedance.ttgame.module.live.api;

/** A game play's properties to update. */
public class PlayInfo {
    private int playId;
    private int playType;
    private String playName;
    private int playStatus;
    private int searchStatus;
    private String extraInfo;

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setSearchStatus(int searchStatus) {
        this.searchStatus = searchStatus;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
