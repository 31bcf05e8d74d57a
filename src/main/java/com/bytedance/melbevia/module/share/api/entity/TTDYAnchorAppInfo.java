/*
 * Mutable holder of an anchor business type code and a JSON extra, attached to a TTShareModel
 * through its anchor-info setters. It does no validation: an unset type stays 0 and an unset extra
 * stays null.
 */
package com.bytedance.melbevia.module.share.api.entity;

import org.json.JSONObject;

public class TTDYAnchorAppInfo {
    private int mAnchorBusinessType;
    private JSONObject gameExtra;

    public int getAnchorBusinessType() {
        return mAnchorBusinessType;
    }

    public void setAnchorBusinessType(int anchorBusinessType) {
        mAnchorBusinessType = anchorBusinessType;
    }

    public JSONObject getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(JSONObject gameExtra) {
        this.gameExtra = gameExtra;
    }

    /**
     * String concatenation prints the JSONObject through its own toString, and a null extra shows
     * as "null".
     */
    @Override
    public String toString() {
        return "TTDYAnchorAppInfo{" +
                "mAnchorBusinessType=" + mAnchorBusinessType +
                ", gameExtra=" + gameExtra +
                '}';
    }
}
