package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.List;

/**
 * The server's near-POI answer: the points found and the token of the next page.
 */
public class NearPoiDataResult {
    private List<NearPoiData> points;
    private String nextPageToken;

    public List<NearPoiData> getPoints() {
        return points;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
